/*
 * Sets up Swagger UI at run time. It copies the top-level files of the webjar folder that
 * IndexHtmlCreator's class loader sees into the swagger-ui directory under java.io.tmpdir, then
 * writes an index.html pointing at the "/swagger" document. Finally it stores the handler that
 * serves that directory at "/swagger-ui" as "proxykey69". IO and URI failures stop the start with
 * an IllegalStateException naming the directory.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.swaggerui.runtime.SwaggerUiRecorder;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;
import io.smallrye.openapi.ui.IndexHtmlCreator;
import io.smallrye.openapi.ui.Option;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Startup step that copies the Swagger UI webjar's files to a directory, writes its index.html
 * pointing at "/swagger" there, and stores the handler serving that directory as "proxykey69".
 */
public class SwaggerUiProcessor$registerSwaggerUiHandler600112816 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SwaggerUiProcessor.registerSwaggerUiHandler");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new SwaggerUiRecorder();
        results[2] = Config.SwaggerUiRuntimeConfig;
        // The same path is used on every start, so files from an earlier run are overwritten
        // rather than cleared.
        results[3] = Paths.get(System.getProperty("java.io.tmpdir"), "swagger-ui");
        Path destination = (Path) results[3];
        try {
            // getResource returns null when the folder is missing, and toURI then throws a
            // NullPointerException that the catch below does not cover.
            URI webjar = IndexHtmlCreator.class.getClassLoader().getResource("META-INF/resources/openapi-ui/").toURI();
            Files.createDirectories(destination);
            // The webjar URI gets a file system of its own so its entries can be listed.
            // Try-with-resources closes the listing stream and that file system once the copy is
            // done.
            try (FileSystem webjarFiles = FileSystems.newFileSystem(webjar, Collections.emptyMap());
                    Stream<Path> files = Files.list(webjarFiles.provider().getPath(webjar))) {
                // Files.list does not descend into subfolders, so only the entries directly under
                // openapi-ui are copied.
                for (Path file : (Iterable<Path>) files::iterator) {
                    // The name is passed as a String because resolving a Path from the webjar's
                    // file system against a default file system path would throw a
                    // ProviderMismatchException. REPLACE_EXISTING lets a restart overwrite the
                    // previous copy.
                    Files.copy(file, destination.resolve(file.getFileName().toString()),
                            StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // IndexHtmlCreator adds its defaults to this map, so it must be mutable.
            Map<Option, String> options = new HashMap<>();
            // The UI loads the API document from "/swagger" and links to itself at "/swagger-ui";
            // the handler below is mounted at the same path.
            options.put(Option.url, "/swagger");
            options.put(Option.selfHref, "/swagger-ui");
            // The generated page replaces any index.html that the webjar copy brought along.
            Files.write(destination.resolve("index.html"), IndexHtmlCreator.createIndexHtml(options));
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not set up Swagger UI in " + destination, e);
        }
        SwaggerUiRecorder recorder = (SwaggerUiRecorder) results[0];
        // The handler serves files from the directory path as a string, under the same
        // "/swagger-ui" root the page links to.
        context.putValue("proxykey69", recorder.handler(destination.toString(), "/swagger-ui",
                (SwaggerUiRuntimeConfig) results[2]));
    }
}

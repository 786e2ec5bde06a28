/*
 * Holds the config roots the startup steps read as public static fields. createBuildTimeConfig
 * builds one SmallRyeConfig, registers it as the current config and fills the build-time roots.
 * createRunTimeConfig, which must come later, fills the run-time roots from that same config
 * object. fill invokes ConfigInstantiator's private handleObject reflectively with an explicit
 * prefix for each root.
 */
package io.quarkus.runtime.generated;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.lang.reflect.Method;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;

/**
 * The config roots the startup steps read, each filled under its real prefix from one SmallRye
 * config of application.properties, environment variables and system properties.
 */
public class Config {
    /**
     * These two build-time roots are set by createBuildTimeConfig; the rest stay null until
     * createRunTimeConfig runs.
     */
    public static HttpBuildTimeConfig HttpBuildTimeConfig;
    public static LiveReloadConfig LiveReloadConfig_2;
    public static HttpConfiguration HttpConfiguration_2;
    public static OpenApiRuntimeConfig OpenApiRuntimeConfig;
    public static SwaggerUiRuntimeConfig SwaggerUiRuntimeConfig;
    public static ShutdownConfig ShutdownConfig;
    public static ThreadPoolConfig ThreadPoolConfig;
    public static VertxConfiguration VertxConfiguration;

    /**
     * Set only by createBuildTimeConfig; calling createRunTimeConfig or fill before it would pass
     * null as the config.
     */
    private static SmallRyeConfig config;

    public static void createBuildTimeConfig() {
        // The builder is created with true and the NORMAL launch mode; the config is built once
        // and reused by both phases.
        config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL).build();
        QuarkusConfigFactory.setConfig(config);
        // It is registered for the thread context class loader, so a later
        // ConfigProvider.getConfig() on that loader, as in the OpenApiDocumentService bean,
        // returns this same config.
        ConfigProviderResolver.instance().registerConfig(config, Thread.currentThread().getContextClassLoader());
        HttpBuildTimeConfig = fill("quarkus.http", new HttpBuildTimeConfig());
        LiveReloadConfig_2 = fill("quarkus.live-reload", new LiveReloadConfig());
    }

    public static void createRunTimeConfig() {
        // HttpConfiguration shares the "quarkus.http" prefix with HttpBuildTimeConfig; each root
        // reads its own fields from the same properties.
        HttpConfiguration_2 = fill("quarkus.http", new HttpConfiguration());
        OpenApiRuntimeConfig = fill("quarkus.smallrye-openapi", new OpenApiRuntimeConfig());
        SwaggerUiRuntimeConfig = fill("quarkus.swagger-ui", new SwaggerUiRuntimeConfig());
        ShutdownConfig = fill("quarkus.shutdown", new ShutdownConfig());
        ThreadPoolConfig = fill("quarkus.thread-pool", new ThreadPoolConfig());
        VertxConfiguration = fill("quarkus.vertx", new VertxConfiguration());
    }

    // ConfigInstantiator's public handleObject guesses the prefix from the class name, which is
    // wrong for HttpBuildTimeConfig, OpenApiRuntimeConfig and SwaggerUiRuntimeConfig.
    private static <T> T fill(String prefix, T root) {
        // handleObject is looked up by its exact parameter types on every call; if that signature
        // changes, the lookup fails and is reported below.
        try {
            Method handleObject = ConfigInstantiator.class.getDeclaredMethod("handleObject", String.class,
                    Object.class, SmallRyeConfig.class);
            handleObject.setAccessible(true);
            // The null receiver works only because handleObject is static. The root is filled in
            // place, which is why root is returned after the call.
            handleObject.invoke(null, prefix, root, config);
            return root;
        } catch (ReflectiveOperationException e) {
            // Lookup, access and invocation failures are all rethrown with the prefix that was
            // being read.
            throw new IllegalStateException("Could not read the config under " + prefix, e);
        }
    }
}

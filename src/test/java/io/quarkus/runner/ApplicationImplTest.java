/*
 * Runs the application in this JVM on a free port and checks each route over real HTTP with one
 * shared HttpClient, through the request and send helpers that build URLs for localhost. One test
 * also starts GeneratedMain in a child JVM on its own port to check its settings and its shutdown
 * log. The static application and port are set once in start and read by every test, and
 * OrderAnnotation puts the stop test after all the others.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.check.AuthenticatedCheck;
import io.quarkus.security.runtime.interceptor.check.DenyAllCheck;
import io.quarkus.security.runtime.interceptor.check.PermitAllCheck;
import io.quarkus.security.runtime.interceptor.check.RolesAllowedCheck;
import io.quarkus.security.spi.runtime.MethodDescription;
import io.quarkus.security.spi.runtime.SecurityCheck;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.eclipse.microprofile.context.spi.ContextManagerProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts the program once, as GeneratedMain does, and tries each job over real HTTP. The config is
 * read once per JVM, so every setting is in place before the one start; the stop comes last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationImplTest {
    static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * Null and zero until start runs; every test depends on these being set by then.
     */
    static ApplicationImpl application;
    static int port;

    @BeforeAll
    static void start() throws IOException {
        // freePort binds port 0 so the operating system picks an unused port, then closes the
        // socket as the try block ends, leaving the port for the server.
        port = freePort();
        System.setProperty("quarkus.http.port", String.valueOf(port));
        System.setProperty("quarkus.http.cors", "true");
        // Only this origin is allowed, which gives the CORS test both an accepted and a refused
        // case.
        System.setProperty("quarkus.http.cors.origins", "http://a.example");
        application = new ApplicationImpl();
        application.start(new String[0]);
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Blocks until the full body is read as a string; with no server listening it throws
     * ConnectException, which the stop test expects.
     */
    static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpRequest.Builder request(String path) {
        return request(port, path);
    }

    /**
     * Takes the port explicitly so the child-process test can reach its own server rather than the
     * shared one.
     */
    static HttpRequest.Builder request(int port, String path) {
        return HttpRequest.newBuilder(URI.create("http://localhost:" + port + path));
    }

    @Test
    void theStartCommandTakesItsSettingsAndStopsCleanlyOnSigterm() throws Exception {
        // A second free port keeps the child server from clashing with the one started in start.
        int otherPort = freePort();
        // Uses the same java binary and class path as this JVM; OpenAPI and Swagger UI are turned
        // off so the 404 checks below prove the flags reach the child, and stderr is merged so
        // exceptions appear in the output read here.
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dquarkus.http.port=" + otherPort, "-Dquarkus.smallrye-openapi.enable=false",
                "-Dquarkus.swagger-ui.enable=false", "-cp", System.getProperty("java.class.path"),
                GeneratedMain.class.getName()).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Reads until the start line for this port; if the child exits first, readLine returns
        // null and the assertion below fails instead of the loop running on.
        do {
            line = output.readLine();
        } while (line != null && !line.contains("Listening on: http://0.0.0.0:" + otherPort));
        assertNotNull(line, "no start line");
        assertEquals(404, send(request(otherPort, "/swagger")).statusCode());
        assertEquals(404, send(request(otherPort, "/swagger-ui/")).statusCode());
        // destroy asks for normal termination, which on POSIX is SIGTERM, so the child runs its
        // shutdown and prints the stop line.
        process.toHandle().destroy();
        StringBuilder rest = new StringBuilder();
        // Drains output until end of stream, which comes once the child closes it on exit, so the
        // shutdown log is complete before it is checked.
        while ((line = output.readLine()) != null) {
            rest.append(line).append('\n');
        }
        // waitFor returns false if the child is still alive after 30 seconds.
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        assertTrue(rest.toString().contains("http-application stopped in"), rest.toString());
        assertFalse(rest.toString().contains("Exception"), rest.toString());
    }

    @Test
    void pathsNoOtherRouteTakesReachResteasy() throws Exception {
        // Both the root and an arbitrary path must fall through to RESTEasy, shown by the empty
        // body.
        for (String path : new String[] { "/", "/any/path" }) {
            HttpResponse<String> response = send(request(path));
            assertEquals(404, response.statusCode(), path);
            // Vert.x's own 404 has a "Resource not found" page; RESTEasy's is empty.
            assertEquals("", response.body(), path);
        }
    }

    @Test
    void healthRoutesUnderQReportUpWithNoChecks() throws Exception {
        // The empty suffix tests /q/health itself; with no checks installed every group reports UP
        // with an empty list.
        for (String path : new String[] { "", "/live", "/ready", "/group", "/well", "/started" }) {
            HttpResponse<String> response = send(request("/q/health" + path));
            assertEquals(200, response.statusCode(), path);
            assertEquals("application/json; charset=UTF-8", response.headers().firstValue("content-type").get(), path);
            // Whitespace is stripped so only the JSON content is compared, not its formatting.
            assertEquals("{\"status\":\"UP\",\"checks\":[]}", response.body().replaceAll("\\s", ""), path);
        }
        // Health is served only under /q, not at the bare path.
        assertEquals(404, send(request("/health")).statusCode());
    }

    @Test
    void openApiDocumentIsServedAsYamlOrJson() throws Exception {
        // With no Accept header the document comes back as YAML.
        HttpResponse<String> yaml = send(request("/swagger"));
        assertEquals(200, yaml.statusCode());
        assertEquals("application/yaml;charset=UTF-8", yaml.headers().firstValue("content-type").get());
        assertTrue(yaml.body().contains("openapi: 3.0.3"), yaml.body());
        // An Accept header for JSON switches the format, and the format=json query must give the
        // same body.
        HttpResponse<String> accepted = send(request("/swagger").header("Accept", "application/json"));
        assertEquals("application/json;charset=UTF-8", accepted.headers().firstValue("content-type").get());
        assertTrue(accepted.body().contains("\"openapi\" : \"3.0.3\""), accepted.body());
        assertEquals(accepted.body(), send(request("/swagger?format=json")).body());
    }

    @Test
    void swaggerUiRedirectsToItsPageThatShowsTheDocument() throws Exception {
        // The path without a trailing slash redirects to the one with it.
        HttpResponse<String> redirect = send(request("/swagger-ui"));
        assertEquals(302, redirect.statusCode());
        assertEquals("/swagger-ui/", redirect.headers().firstValue("location").get());
        HttpResponse<String> page = send(request("/swagger-ui/"));
        assertEquals(200, page.statusCode());
        // The page must load its document from /swagger.
        assertTrue(page.body().contains("url: '/swagger'"), page.body());
        HttpResponse<String> css = send(request("/swagger-ui/swagger-ui.css"));
        assertEquals(200, css.statusCode());
        assertEquals("text/css;charset=UTF-8", css.headers().firstValue("content-type").get());
    }

    @Test
    void corsAnswersAPreflightFromAnAllowedOriginOnly() throws Exception {
        // A preflight from the allowed origin gets that origin echoed back.
        HttpResponse<String> allowed = send(request("/x").method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                .header("Origin", "http://a.example").header("Access-Control-Request-Method", "GET"));
        assertEquals("http://a.example", allowed.headers().firstValue("access-control-allow-origin").orElse(null));
        // Any other origin gets no allow-origin header at all.
        HttpResponse<String> other = send(request("/x").method("OPTIONS", HttpRequest.BodyPublishers.noBody())
                .header("Origin", "http://b.example").header("Access-Control-Request-Method", "GET"));
        assertFalse(other.headers().firstValue("access-control-allow-origin").isPresent());
    }

    @Test
    void securityChecksAreStoredForTheEightInterceptorMethods() {
        // Keys are built from the class name, method name and parameter type names; "<init>" names
        // the constructor.
        String interceptors = "io.quarkus.security.runtime.interceptor.";
        String[] context = { "javax.interceptor.InvocationContext" };
        String[] none = {};
        Object[][] expected = {
                { "DenyAllInterceptor", "intercept", context, DenyAllCheck.INSTANCE },
                { "DenyAllInterceptor", "<init>", none, DenyAllCheck.INSTANCE },
                { "PermitAllInterceptor", "intercept", context, PermitAllCheck.INSTANCE },
                { "PermitAllInterceptor", "<init>", none, PermitAllCheck.INSTANCE },
                { "AuthenticatedInterceptor", "intercept", context, AuthenticatedCheck.INSTANCE },
                { "AuthenticatedInterceptor", "<init>", none, AuthenticatedCheck.INSTANCE },
                { "RolesAllowedInterceptor", "intercept", context, RolesAllowedCheck.of(new String[] { "" }) },
                { "RolesAllowedInterceptor", "<init>", none, RolesAllowedCheck.of(new String[] { "" }) } };
        for (Object[] method : expected) {
            SecurityCheck check = SecurityCheckRecorder.getStorage().getSecurityCheck(
                    new MethodDescription(interceptors + method[0], (String) method[1], (String[]) method[2]));
            // assertSame passes only if the stored check is the very instance in the row, so for
            // RolesAllowed it relies on of returning the same object for the same roles.
            assertSame(method[3], check, method[0] + "." + method[1]);
        }
    }

    @Test
    void theManagedExecutorRunsTasksOnTheWorkerPool() throws Exception {
        // A context manager must be registered before the managed executor is used.
        assertTrue(ContextManagerProvider.instance().getContextManager() != null);
        // The stored value is read as a Supplier whose get yields the managed ExecutorService.
        Supplier<?> managedExecutor = (Supplier<?>) ApplicationImpl.STARTUP_CONTEXT.getValue("proxykey58");
        ExecutorService executor = (ExecutorService) managedExecutor.get();
        // Bounded at 10 seconds so a stuck pool fails the test instead of hanging it.
        String thread = executor.submit(() -> Thread.currentThread().getName()).get(10, TimeUnit.SECONDS);
        // Worker-pool threads carry this name prefix, which shows the task did not run on the
        // caller's thread.
        assertTrue(thread.startsWith("executor-thread-"), thread);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void stoppingClosesTheServerAndVertx() {
        // Ordered last since it shuts the shared server down; afterwards a connection is refused
        // and the static Vert.x reference is cleared.
        application.stop();
        assertThrows(ConnectException.class, () -> send(request("/")));
        assertNull(VertxCoreRecorder.getVertx());
    }
}

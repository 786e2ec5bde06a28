/*
 * Registers routes through a VertxHttpRecorder built from the HTTP configuration, on two routers
 * kept in the StartupContext. The swagger-ui, swagger and root routes go on the router stored
 * under "proxykey60", each with a handler that another task put in the context. The six health
 * routes go on a new router this step creates with initializeRouter and stores under
 * "proxykey133", each with a freshly built SmallRye handler and the BLOCKING handler type. The new
 * router must be stored before the health routes read it back, and the router and handlers under
 * the other keys must already be in the context. One recorder object, kept in results[0], serves
 * every addRoute call.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter1092737031 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // The array holds 38 slots: 0 for the recorder, 2 to 35 for the route and handler objects,
        // and 36 and 37 for the two configurations.
        deploy_0(context, new Object[38]);
    }

    /**
     * Each route follows one pattern: a new BasicRoute is written to a slot, copied to the next
     * slot, given its path, then read back and passed with its router, handler and the shared
     * recorder to addRoute.
     */
    public void deploy_0(StartupContext context, Object[] results) {
        results[36] = Config.HttpBuildTimeConfig;
        results[37] = Config.HttpConfiguration_2;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) results[36];
        HttpConfiguration httpConfiguration = (HttpConfiguration) results[37];
        RuntimeValue<HttpConfiguration> configurationValue = new RuntimeValue<HttpConfiguration>(httpConfiguration);
        // Every later local ending in Recorder is a cast of this same object from results[0], not
        // a new recorder.
        results[0] = new VertxHttpRecorder(buildTimeConfig, configurationValue);
        results[2] = new BasicRoute();
        results[3] = results[2];
        BasicRoute swaggerUiRoute = (BasicRoute) results[3];
        // This is the exact path; the next route adds the "/swagger-ui*" form, which Vert.x treats
        // as a prefix match, so subpaths reach the same handler.
        swaggerUiRoute.setPath("/swagger-ui");
        results[3] = swaggerUiRoute;
        RuntimeValue swaggerUiRouter = (RuntimeValue) context.getValue("proxykey60");
        // Both swagger-ui routes read "proxykey69" with nothing stored in between, so one handler
        // object serves both paths.
        Handler swaggerUiHandler = (Handler) context.getValue("proxykey69");
        VertxHttpRecorder swaggerUiRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedSwaggerUiRoute = (BasicRoute) results[3];
        // Registered with HandlerType.NORMAL, as are the two root routes; the swagger route and
        // all six health routes use BLOCKING.
        swaggerUiRecorder.addRoute(swaggerUiRouter,storedSwaggerUiRoute,swaggerUiHandler,HandlerType.NORMAL);
        results[4] = new BasicRoute();
        results[5] = results[4];
        BasicRoute swaggerUiWildcardRoute = (BasicRoute) results[5];
        swaggerUiWildcardRoute.setPath("/swagger-ui*");
        results[5] = swaggerUiWildcardRoute;
        RuntimeValue swaggerUiWildcardRouter = (RuntimeValue) context.getValue("proxykey60");
        Handler swaggerUiWildcardHandler = (Handler) context.getValue("proxykey69");
        VertxHttpRecorder swaggerUiWildcardRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedSwaggerUiWildcardRoute = (BasicRoute) results[5];
        swaggerUiWildcardRecorder.addRoute(swaggerUiWildcardRouter,storedSwaggerUiWildcardRoute,swaggerUiWildcardHandler,HandlerType.NORMAL);
        Supplier vertx = (Supplier) context.getValue("proxykey53");
        VertxHttpRecorder frameworkRecorder = (VertxHttpRecorder) results[0];
        // This creates a second router, separate from the one under "proxykey60", from the same
        // Vert.x supplier.
        RuntimeValue result = frameworkRecorder.initializeRouter(vertx);
        // Stored before the health routes below, so each of their getValue("proxykey133") calls
        // returns this router; the finalizeRouter task later reads the same key to mount it at
        // "/q/".
        context.putValue("proxykey133", result);
        results[6] = new BasicRoute();
        results[7] = results[6];
        BasicRoute healthRoute = (BasicRoute) results[7];
        healthRoute.setPath("/health");
        results[7] = healthRoute;
        // Each health route gets its own newly built handler object, unlike the swagger and root
        // routes, whose handlers come from the context.
        results[8] = new SmallRyeHealthHandler();
        results[9] = results[8];
        RuntimeValue healthRouter = (RuntimeValue) context.getValue("proxykey133");
        SmallRyeHealthHandler healthHandler = (SmallRyeHealthHandler) results[9];
        VertxHttpRecorder healthRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedHealthRoute = (BasicRoute) results[7];
        healthRecorder.addRoute(healthRouter,storedHealthRoute,healthHandler,HandlerType.BLOCKING);
        results[10] = new BasicRoute();
        results[11] = results[10];
        BasicRoute livenessRoute = (BasicRoute) results[11];
        // Like "/health" above, this and the following health paths go on the router under
        // "proxykey133", not on the main router.
        livenessRoute.setPath("/health/live");
        results[11] = livenessRoute;
        results[12] = new SmallRyeLivenessHandler();
        results[13] = results[12];
        RuntimeValue livenessRouter = (RuntimeValue) context.getValue("proxykey133");
        SmallRyeLivenessHandler livenessHandler = (SmallRyeLivenessHandler) results[13];
        VertxHttpRecorder livenessRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedLivenessRoute = (BasicRoute) results[11];
        livenessRecorder.addRoute(livenessRouter,storedLivenessRoute,livenessHandler,HandlerType.BLOCKING);
        results[14] = new BasicRoute();
        results[15] = results[14];
        BasicRoute readinessRoute = (BasicRoute) results[15];
        readinessRoute.setPath("/health/ready");
        results[15] = readinessRoute;
        results[16] = new SmallRyeReadinessHandler();
        results[17] = results[16];
        RuntimeValue readinessRouter = (RuntimeValue) context.getValue("proxykey133");
        SmallRyeReadinessHandler readinessHandler = (SmallRyeReadinessHandler) results[17];
        VertxHttpRecorder readinessRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedReadinessRoute = (BasicRoute) results[15];
        readinessRecorder.addRoute(readinessRouter,storedReadinessRoute,readinessHandler,HandlerType.BLOCKING);
        results[18] = new BasicRoute();
        results[19] = results[18];
        BasicRoute groupRoute = (BasicRoute) results[19];
        // The group route is registered as the exact path "/health/group", with no wildcard form.
        groupRoute.setPath("/health/group");
        results[19] = groupRoute;
        results[20] = new SmallRyeHealthGroupHandler();
        results[21] = results[20];
        RuntimeValue groupRouter = (RuntimeValue) context.getValue("proxykey133");
        SmallRyeHealthGroupHandler groupHandler = (SmallRyeHealthGroupHandler) results[21];
        VertxHttpRecorder groupRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedGroupRoute = (BasicRoute) results[19];
        groupRecorder.addRoute(groupRouter,storedGroupRoute,groupHandler,HandlerType.BLOCKING);
        results[22] = new BasicRoute();
        results[23] = results[22];
        BasicRoute wellnessRoute = (BasicRoute) results[23];
        wellnessRoute.setPath("/health/well");
        results[23] = wellnessRoute;
        results[24] = new SmallRyeWellnessHandler();
        results[25] = results[24];
        RuntimeValue wellnessRouter = (RuntimeValue) context.getValue("proxykey133");
        SmallRyeWellnessHandler wellnessHandler = (SmallRyeWellnessHandler) results[25];
        VertxHttpRecorder wellnessRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedWellnessRoute = (BasicRoute) results[23];
        wellnessRecorder.addRoute(wellnessRouter,storedWellnessRoute,wellnessHandler,HandlerType.BLOCKING);
        results[26] = new BasicRoute();
        results[27] = results[26];
        BasicRoute startupRoute = (BasicRoute) results[27];
        startupRoute.setPath("/health/started");
        results[27] = startupRoute;
        results[28] = new SmallRyeStartupHandler();
        results[29] = results[28];
        RuntimeValue startupRouter = (RuntimeValue) context.getValue("proxykey133");
        SmallRyeStartupHandler startupHandler = (SmallRyeStartupHandler) results[29];
        VertxHttpRecorder startupRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedStartupRoute = (BasicRoute) results[27];
        startupRecorder.addRoute(startupRouter,storedStartupRoute,startupHandler,HandlerType.BLOCKING);
        results[30] = new BasicRoute();
        results[31] = results[30];
        BasicRoute swaggerRoute = (BasicRoute) results[31];
        // "/swagger" goes back on the main router under "proxykey60" and uses handler key
        // "proxykey77", not the swagger-ui handler under "proxykey69".
        swaggerRoute.setPath("/swagger");
        results[31] = swaggerRoute;
        RuntimeValue swaggerRouter = (RuntimeValue) context.getValue("proxykey60");
        Handler swaggerHandler = (Handler) context.getValue("proxykey77");
        VertxHttpRecorder swaggerRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedSwaggerRoute = (BasicRoute) results[31];
        // Unlike the swagger-ui routes, this route uses the BLOCKING handler type.
        swaggerRecorder.addRoute(swaggerRouter,storedSwaggerRoute,swaggerHandler,HandlerType.BLOCKING);
        results[32] = new BasicRoute();
        results[33] = results[32];
        BasicRoute rootRoute = (BasicRoute) results[33];
        rootRoute.setPath("/");
        // The two root routes are the only routes in this step given an explicit order, and both
        // get the same value: right after the default route.
        rootRoute.setOrder(VertxHttpRecorder.DEFAULT_ROUTE_ORDER + 1);
        results[33] = rootRoute;
        RuntimeValue rootRouter = (RuntimeValue) context.getValue("proxykey60");
        Handler rootHandler = (Handler) context.getValue("proxykey131");
        VertxHttpRecorder rootRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedRootRoute = (BasicRoute) results[33];
        rootRecorder.addRoute(rootRouter,storedRootRoute,rootHandler,HandlerType.NORMAL);
        results[34] = new BasicRoute();
        results[35] = results[34];
        BasicRoute rootWildcardRoute = (BasicRoute) results[35];
        rootWildcardRoute.setPath("/*");
        rootWildcardRoute.setOrder(VertxHttpRecorder.DEFAULT_ROUTE_ORDER + 1);
        results[35] = rootWildcardRoute;
        RuntimeValue rootWildcardRouter = (RuntimeValue) context.getValue("proxykey60");
        Handler rootWildcardHandler = (Handler) context.getValue("proxykey131");
        VertxHttpRecorder rootWildcardRecorder = (VertxHttpRecorder) results[0];
        BasicRoute storedRootWildcardRoute = (BasicRoute) results[35];
        // This is the last route added to the main router in this step; the finalizeRouter task
        // later reads the same "proxykey60" key as its HTTP router.
        rootWildcardRecorder.addRoute(rootWildcardRouter,storedRootWildcardRoute,rootWildcardHandler,HandlerType.NORMAL);
    }
}

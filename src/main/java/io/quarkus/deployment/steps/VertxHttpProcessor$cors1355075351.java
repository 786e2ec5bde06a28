package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

/**
 * Startup step that stores the CORS handler as "proxykey31"; it is null unless quarkus.http.cors is
 * true, and finalizeRouter skips a filter without a handler.
 */
public class VertxHttpProcessor$cors1355075351 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.cors");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[2] = Config.HttpConfiguration_2;
        results[0] = new CORSRecorder((HttpConfiguration) results[2]);
        context.putValue("proxykey31", ((CORSRecorder) results[0]).corsHandler());
    }
}

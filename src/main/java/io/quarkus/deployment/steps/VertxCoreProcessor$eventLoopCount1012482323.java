/*
 * Computes the event loop thread count from the run-time Vert.x config and stores it as
 * "proxykey33" for openSocket to read.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

/**
 * Startup step that stores the number of event loop threads as "proxykey33", which openSocket reads.
 */
public class VertxCoreProcessor$eventLoopCount1012482323 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new VertxCoreRecorder();
        results[2] = Config.VertxConfiguration;
        VertxCoreRecorder recorder = (VertxCoreRecorder) results[0];
        // The count depends only on Config.VertxConfiguration, so this step must run after
        // createRunTimeConfig.
        context.putValue("proxykey33", recorder.calculateEventLoopThreads((VertxConfiguration) results[2]));
    }
}

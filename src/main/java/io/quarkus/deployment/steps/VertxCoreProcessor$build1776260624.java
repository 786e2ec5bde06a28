/*
 * Configures Vert.x on the worker pool that ThreadPoolSetup stored as "proxykey46" and stores the
 * result of configureVertx as "proxykey53". ApplicationImpl runs ThreadPoolSetup directly before
 * this step, and createRunTimeConfig must already have filled Config.VertxConfiguration.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Startup step that configures Vert.x on the worker pool ("proxykey46") and stores its supplier as
 * "proxykey53".
 */
public class VertxCoreProcessor$build1776260624 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new VertxCoreRecorder();
        results[2] = Config.VertxConfiguration;
        // This empty list goes to configureVertx as its list argument.
        results[3] = new ArrayList();
        VertxCoreRecorder recorder = (VertxCoreRecorder) results[0];
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        // The cast assumes the stored value is an ExecutorService; a missing key would pass null
        // on to configureVertx.
        ExecutorService executor = (ExecutorService) context.getValue("proxykey46");
        // The launch mode is fixed to NORMAL, matching the mode ThreadPoolSetup uses.
        context.putValue("proxykey53", recorder.configureVertx((VertxConfiguration) results[2],
                LaunchMode.NORMAL, shutdownContext, (List) results[3], executor));
    }
}

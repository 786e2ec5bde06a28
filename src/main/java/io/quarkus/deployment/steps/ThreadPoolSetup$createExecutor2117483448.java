package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

/**
 * Startup step that creates the worker pool of Vert.x threads and stores it as "proxykey46".
 */
public class ThreadPoolSetup$createExecutor2117483448 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[2] = Config.ThreadPoolConfig;
        results[0] = new ExecutorRecorder((ThreadPoolConfig) results[2]);
        ExecutorRecorder recorder = (ExecutorRecorder) results[0];
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        // Vert.x runs its blocking handlers on this pool, so its threads must be Vert.x threads.
        results[3] = new VertxCoreRecorder();
        VertxCoreRecorder vertxCoreRecorder = (VertxCoreRecorder) results[3];
        LaunchMode launchMode = LaunchMode.NORMAL;
        context.putValue("proxykey46", recorder.setupRunTime(shutdownContext, launchMode,
                vertxCoreRecorder.createThreadFactory(launchMode), vertxCoreRecorder.executionContextHandler()));
    }
}

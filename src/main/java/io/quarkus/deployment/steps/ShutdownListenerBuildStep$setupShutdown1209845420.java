/*
 * Reads the graceful shutdown filter that finalizeRouter stored under "proxykey135" and passes it,
 * as the only listener, to a ShutdownRecorder configured from the run-time shutdown config.
 * ApplicationImpl therefore runs this step after finalizeRouter, and the config must already be
 * created.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup step that hands the graceful shutdown filter put by finalizeRouter ("proxykey135") to the
 * shutdown recorder as its one listener.
 */
public class ShutdownListenerBuildStep$setupShutdown1209845420 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[2] = Config.ShutdownConfig;
        results[0] = new ShutdownRecorder((ShutdownConfig) results[2]);
        results[3] = new ArrayList(1);
        List listeners = (List) results[3];
        // The value is added as is; no check is made that the key was ever put.
        listeners.add(context.getValue("proxykey135"));
        ((ShutdownRecorder) results[0]).setListeners(listeners);
    }
}

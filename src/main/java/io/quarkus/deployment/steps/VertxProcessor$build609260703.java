/*
 * Configures Vert.x through a VertxRecorder with empty message-consumer and codec maps and normal
 * launch mode, then force-starts it and stores the result under "proxykey92". The Vert.x supplier
 * under "proxykey53" and the shutdown context must already be in the StartupContext.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");
        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new VertxRecorder();
        VertxRecorder recorder = (VertxRecorder) results[0];
        // Both maps are new and empty, so configureVertx receives no message-consumer
        // configurations and no codecs.
        results[2] = new HashMap();
        results[3] = results[2];
        HashMap messageConsumerConfigurations = (HashMap) results[3];
        results[4] = new HashMap();
        results[5] = results[4];
        HashMap codecByClass = (HashMap) results[5];
        Supplier vertx = (Supplier) context.getValue("proxykey53");
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        recorder.configureVertx(vertx,messageConsumerConfigurations,LaunchMode.NORMAL,shutdownContext,codecByClass);
        // This reads the same key as the configureVertx call above, so the start call gets the
        // value that was just configured.
        Supplier startVertx = (Supplier) context.getValue("proxykey53");
        RuntimeValue result = recorder.forceStart(startVertx);
        // The forceStart result is kept under its own key so later tasks can read it from the
        // context.
        context.putValue("proxykey92",result);
    }
}

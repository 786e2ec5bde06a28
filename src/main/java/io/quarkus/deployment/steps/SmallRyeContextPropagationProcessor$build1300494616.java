/*
 * Sets up SmallRye context propagation at startup using an executor that an earlier task stored in
 * the StartupContext. The recorder is configured first with that executor and the shared
 * ShutdownContext. It then builds a managed executor from the same executor and stores it under
 * its own key for later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1300494616 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        Object[] locals = new Object[2];
        deploy_0(context, locals);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new SmallRyeContextPropagationRecorder();
        // This key is also read by the RESTEasy task, so context propagation and request handling
        // draw on the same stored executor.
        Object executorValue = context.getValue("proxykey46");
        Object shutdownContextValue = context.getValue("io.quarkus.runtime.ShutdownContext");
        SmallRyeContextPropagationRecorder smallRyeContextPropagationRecorder = (SmallRyeContextPropagationRecorder) locals[0];
        // configureRuntime is called before initializeManagedExecutor, so the recorder has its
        // executor and shutdown hook when the managed executor is created.
        smallRyeContextPropagationRecorder.configureRuntime((ExecutorService) executorValue,
                (ShutdownContext) shutdownContextValue);
        // The same key is read a second time; both calls receive the object that the first lookup
        // returned.
        Object managedExecutorValue = context.getValue("proxykey46");
        context.putValue("proxykey58",
                smallRyeContextPropagationRecorder.initializeManagedExecutor((ExecutorService) managedExecutorValue));
    }
}

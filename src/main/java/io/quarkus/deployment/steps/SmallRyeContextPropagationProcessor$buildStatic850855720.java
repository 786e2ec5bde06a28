/*
 * Collects every ThreadContextProvider and every ContextManagerExtension that ServiceLoader finds
 * on the class path into two lists. Both lists are handed to configureStaticInit at static init.
 * The run-time build step finishes the context manager later.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

/**
 * Startup step that starts the context manager builder with the thread context providers and
 * extensions found on the class path; the run-time step finishes it.
 */
public class SmallRyeContextPropagationProcessor$buildStatic850855720 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new SmallRyeContextPropagationRecorder();
        results[2] = new ArrayList();
        // ServiceLoader.load uses the thread context class loader and creates each provider while
        // iterating. A provider that cannot be loaded throws a ServiceConfigurationError, which
        // nothing here catches.
        for (ThreadContextProvider provider : ServiceLoader.load(ThreadContextProvider.class)) {
            ((List) results[2]).add(provider);
        }
        results[3] = new ArrayList();
        for (ContextManagerExtension extension : ServiceLoader.load(ContextManagerExtension.class)) {
            ((List) results[3]).add(extension);
        }
        SmallRyeContextPropagationRecorder recorder = (SmallRyeContextPropagationRecorder) results[0];
        // The order of each list follows the order in which ServiceLoader found the entries.
        recorder.configureStaticInit((List) results[2], (List) results[3]);
    }
}

/*
 * Starts the bean container during static init, passing it the shutdown context so it can be
 * stopped later. It then stores the resulting BeanContainer under "proxykey121" for finalizeRouter
 * to read.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup step that starts the bean container and stores its BeanContainer as "proxykey121", which
 * finalizeRouter reads.
 */
public class ArcProcessor$generateResources1025303321 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.generateResources");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new ArcRecorder();
        ArcRecorder recorder = (ArcRecorder) results[0];
        // The shutdown context is read under the fully qualified name of ShutdownContext.
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        results[2] = new ArrayList();
        try {
            // initBeanContainer receives the started container together with the empty list in
            // results[2].
            ArcContainer container = recorder.getContainer(shutdownContext);
            context.putValue("proxykey121", recorder.initBeanContainer(container, (List) results[2]));
        } catch (Exception e) {
            // Any checked exception is rethrown unchecked so that deploy keeps the StartupTask
            // signature; the failure stops the static init that runs this step.
            throw new RuntimeException(e);
        }
    }
}

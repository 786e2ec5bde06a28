package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.jboss.resteasy.spi.ResteasyDeployment;

/**
 * Startup step that starts the RESTEasy deployment under "/". The program holds no JAX-RS
 * resource, so the deployment lists none.
 */
public class ResteasyStandaloneBuildStep$staticInit345281060 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.staticInit");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        // The run-time HTTP config is not read yet during static init.
        results[0] = new ResteasyStandaloneRecorder(new RuntimeValue());
        results[2] = new ResteasyDeploymentImpl();
        ResteasyStandaloneRecorder recorder = (ResteasyStandaloneRecorder) results[0];
        recorder.staticInit((ResteasyDeployment) results[2], "/");
    }
}

package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.util.HashSet;
import java.util.Set;

/**
 * Startup step that stores the default route handler as "proxykey128". The program ships no static
 * files, so the set of known paths is empty.
 */
public class StaticResourcesProcessor$runtimeInit1493424519 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new StaticResourcesRecorder();
        results[2] = new HashSet();
        StaticResourcesRecorder recorder = (StaticResourcesRecorder) results[0];
        context.putValue("proxykey128", recorder.start((Set) results[2]));
    }
}

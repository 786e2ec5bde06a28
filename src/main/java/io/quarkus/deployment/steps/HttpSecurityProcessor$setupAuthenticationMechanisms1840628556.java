package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

/**
 * Startup step that builds the authentication handler ("proxykey41") and the authorization
 * handler ("proxykey42") that finalizeRouter installs as filters.
 */
public class HttpSecurityProcessor$setupAuthenticationMechanisms1840628556 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[2] = Config.HttpBuildTimeConfig;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) results[2];
        // The run-time HTTP config is not read yet during static init.
        results[0] = new HttpSecurityRecorder(new RuntimeValue(), buildTimeConfig);
        HttpSecurityRecorder recorder = (HttpSecurityRecorder) results[0];
        context.putValue("proxykey41", recorder.authenticationMechanismHandler(buildTimeConfig.auth.proactive));
        context.putValue("proxykey42", recorder.permissionCheckHandler());
    }
}

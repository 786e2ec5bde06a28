/*
 * Creates the OpenAPI recorder from the HTTP configuration and stores two results in the
 * StartupContext: an automatic security filter supplier and the OpenAPI request handler, which is
 * built from the runtime OpenAPI configuration.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

public class SmallRyeOpenApiProcessor$handler1940298767 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        Object[] locals = new Object[4];
        deploy_0(context, locals);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        // This static HttpConfiguration field is the same one the RESTEasy task wraps, so both
        // recorders are built from one configuration object.
        locals[3] = Config.HttpConfiguration_2;
        HttpConfiguration httpConfig = (HttpConfiguration) locals[3];
        RuntimeValue<HttpConfiguration> httpConfigValue = new RuntimeValue<>(
                httpConfig);
        locals[0] = new OpenApiRecorder(httpConfigValue);
        OpenApiRecorder openApiRecorder = (OpenApiRecorder) locals[0];
        // The supplier is requested with a null argument, and its result is stored under
        // proxykey75 before the handler is created.
        context.putValue("proxykey75", openApiRecorder.autoSecurityFilterSupplier(null));
        locals[2] = Config.OpenApiRuntimeConfig;
        // The handler receives the runtime OpenApiRuntimeConfig from the static Config class
        // rather than a value from the StartupContext.
        context.putValue("proxykey77",
                openApiRecorder.handler((OpenApiRuntimeConfig) locals[2]));
    }
}

/*
 * Builds the RESTEasy request handler for Vert.x during startup and then starts the recorder that
 * produced it. The HTTP configuration is wrapped in a RuntimeValue to construct a
 * ResteasyStandaloneRecorder. A ResteasyVertxConfig with a fixed response buffer size is combined
 * with two values that earlier startup tasks placed in the StartupContext, and all three go to
 * vertxRequestHandler, whose result is stored back for later tasks. The locals array only carries
 * objects between statements.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

/**
 * ResteasyStandalone boot
 */
public class ResteasyStandaloneBuildStep$boot1866225954 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        Object[] locals = new Object[5];
        deploy_0(context, locals);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[4] = Config.HttpConfiguration_2;
        HttpConfiguration httpConfig = (HttpConfiguration) locals[4];
        RuntimeValue<HttpConfiguration> httpConfigValue = new RuntimeValue<>(
                httpConfig);
        locals[0] = new ResteasyStandaloneRecorder(httpConfigValue);
        // The same config object sits in both locals[2] and locals[3], and the handler call reads
        // it from slot 3, so the buffer size of 8191 set next is the value it receives.
        locals[2] = new ResteasyVertxConfig();
        ((ResteasyVertxConfig) locals[2]).responseBufferSize = 8191;
        locals[3] = locals[2];
        // Both lookups rely on earlier tasks having stored values under these keys; the executor
        // key is also read by the context propagation task.
        Object supplierValue = context.getValue("proxykey53");
        Object executorValue = context.getValue("proxykey46");
        ResteasyStandaloneRecorder resteasyStandaloneRecorder = (ResteasyStandaloneRecorder) locals[0];
        context.putValue("proxykey131",
                resteasyStandaloneRecorder.vertxRequestHandler(
                        (Supplier) supplierValue,
                        (Executor) executorValue,
                        (ResteasyVertxConfig) locals[3]));
        ResteasyStandaloneRecorder startRecorder = (ResteasyStandaloneRecorder) locals[0];
        // start runs only after the handler has been stored, using the ShutdownContext shared
        // through the StartupContext and passing false as its flag.
        startRecorder.start(
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), false);
    }
}

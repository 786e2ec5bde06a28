/*
 * Creates the main HTTP router from the Vert.x supplier under "proxykey53" and stores it under
 * "proxykey60", along with a Mutiny router built from it under "proxykey62". The initializeRouter
 * and finalizeRouter tasks read both keys, so this task must run before them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
        // Four slots: 0 for the recorder, 2 and 3 for the two configurations.
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[2] = Config.HttpBuildTimeConfig;
        results[3] = Config.HttpConfiguration_2;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) results[2];
        HttpConfiguration httpConfiguration = (HttpConfiguration) results[3];
        RuntimeValue<HttpConfiguration> configurationValue = new RuntimeValue<HttpConfiguration>(httpConfiguration);
        results[0] = new VertxHttpRecorder(buildTimeConfig, configurationValue);
        Supplier vertx = (Supplier) context.getValue("proxykey53");
        VertxHttpRecorder recorder = (VertxHttpRecorder) results[0];
        RuntimeValue routerRuntimeValue = recorder.initializeRouter(vertx);
        context.putValue("proxykey60", routerRuntimeValue);
        // The Mutiny router is built from the same RuntimeValue that was just stored under
        // "proxykey60".
        context.putValue("proxykey62", recorder.createMutinyRouter(routerRuntimeValue));
    }
}

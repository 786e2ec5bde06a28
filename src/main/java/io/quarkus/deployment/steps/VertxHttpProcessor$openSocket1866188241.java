/*
 * Starts the HTTP server through a VertxHttpRecorder built from the HTTP configuration, passing
 * the Vert.x supplier, the shutdown context and the I/O thread supplier that earlier tasks stored,
 * plus an empty sub-protocol list. The whole body runs in a try block, so any throwable from
 * startServer, checked or not, is rethrown unchanged through sneakyThrow, while deploy_0 itself
 * declares no checked exceptions.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket1866188241 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        try {
            results[4] = Config.HttpBuildTimeConfig;
            results[5] = Config.HttpConfiguration_2;
            HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) results[4];
            HttpConfiguration httpConfiguration = (HttpConfiguration) results[5];
            RuntimeValue<HttpConfiguration> configurationValue = new RuntimeValue<HttpConfiguration>(httpConfiguration);
            results[0] = new VertxHttpRecorder(buildTimeConfig, configurationValue);
            // A new list with nothing added before startServer, so the server gets no
            // sub-protocols.
            results[2] = new ArrayList();
            results[3] = results[2];
            List subProtocols = (List) results[3];
            Supplier vertx = (Supplier) context.getValue("proxykey53");
            // The shutdown context is stored under its class name rather than under a numbered
            // key.
            ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
            VertxHttpRecorder recorder = (VertxHttpRecorder) results[0];
            Supplier ioThreads = (Supplier) context.getValue("proxykey33");
            // Launch mode NORMAL and the three boolean flags are fixed values, not read from
            // configuration.
            recorder.startServer(vertx,shutdownContext,LaunchMode.NORMAL,false,true,ioThreads,subProtocols,false);
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally, so this throw only lets the compiler see that
            // the catch block ends here.
            throw sneakyThrow(thrown);
        }

    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; at the
        // call site T is inferred as RuntimeException, which keeps checked types out of the
        // compiler's view.
        throw (T) thrown;
    }
}

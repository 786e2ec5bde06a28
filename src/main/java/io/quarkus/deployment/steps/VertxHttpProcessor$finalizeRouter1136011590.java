/*
 * Finishes the main HTTP router using a VertxHttpRecorder built from the HTTP build-time and
 * runtime configuration, plus values that earlier startup tasks put in the StartupContext. It
 * stores a graceful-shutdown handler and mounts the router held under "proxykey133" onto the one
 * under "proxykey60" at "/q/". It then wraps three stored handlers as prioritized filters and
 * passes everything to one finalizeRouter call, with live-reload and shutdown config, an empty
 * main router, root path "/" and normal launch mode. Every key it reads except "proxykey135" must
 * already have been put by earlier tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter1136011590 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        // The step name is set on the context before deploy_0 runs, so it is in place for every
        // call that follows.
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // The array is sized for indices 0 to 14, the highest slot deploy_0 writes (14, the
        // HttpConfiguration).
        deploy_0(context, new Object[15]);
    }

    /**
     * Intermediate values pass through results, so each value is cast back out of the slot it was
     * written to, and slot numbers must match between each write and its later read.
     */
    public void deploy_0(StartupContext context, Object[] results) {
        results[13] = Config.HttpBuildTimeConfig;
        results[14] = Config.HttpConfiguration_2;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) results[13];
        HttpConfiguration httpConfiguration = (HttpConfiguration) results[14];
        // The recorder constructor takes the runtime configuration wrapped in a RuntimeValue, so
        // it is wrapped here rather than passed directly.
        RuntimeValue<HttpConfiguration> configurationValue = new RuntimeValue<HttpConfiguration>(httpConfiguration);
        results[0] = new VertxHttpRecorder(buildTimeConfig, configurationValue);
        VertxHttpRecorder recorder = (VertxHttpRecorder) results[0];
        // This value is read back under the same key for the finalizeRouter call below, so the put
        // must stay ahead of that read.
        context.putValue("proxykey135", recorder.createGracefulShutdownHandler());
        RuntimeValue httpRouter = (RuntimeValue) context.getValue("proxykey60");
        RuntimeValue frameworkRouter = (RuntimeValue) context.getValue("proxykey133");
        // The router under "proxykey133" is the one the initializeRouter task creates and fills
        // with the health routes, so those routes sit under the "/q/" mount of the main router.
        recorder.mountFrameworkRouter(httpRouter,frameworkRouter,"/q/");
        // Initial capacity 3 matches the three filters added below.
        ArrayList<SimpleFilter> filters = new ArrayList<SimpleFilter>(3);
        results[8] = filters;
        results[2] = new SimpleFilter();
        SimpleFilter firstFilter = (SimpleFilter) results[2];
        Handler firstHandler = (Handler) context.getValue("proxykey31");
        firstFilter.setHandler(firstHandler);
        // The three filters get priorities 300, 200 and 100, and are added to the list in that
        // same descending order.
        firstFilter.setPriority(300);
        results[3] = firstFilter;
        results[4] = new SimpleFilter();
        // Slots 4 and 5 hold the same SimpleFilter object, so the setters below change what both
        // slots refer to.
        results[5] = results[4];
        SimpleFilter secondFilter = (SimpleFilter) results[5];
        Handler secondHandler = (Handler) context.getValue("proxykey41");
        secondFilter.setHandler(secondHandler);
        secondFilter.setPriority(200);
        results[5] = secondFilter;
        results[6] = new SimpleFilter();
        results[7] = results[6];
        SimpleFilter thirdFilter = (SimpleFilter) results[7];
        Handler thirdHandler = (Handler) context.getValue("proxykey42");
        thirdFilter.setHandler(thirdHandler);
        thirdFilter.setPriority(100);
        results[7] = thirdFilter;
        // Slot 8 holds the same ArrayList created above as filters, so these adds fill that list,
        // which is then stored again in slot 9.
        ArrayList filterList = (ArrayList) results[8];
        SimpleFilter storedFirstFilter = (SimpleFilter) results[3];
        filterList.add(storedFirstFilter);
        SimpleFilter storedSecondFilter = (SimpleFilter) results[5];
        filterList.add(storedSecondFilter);
        SimpleFilter storedThirdFilter = (SimpleFilter) results[7];
        filterList.add(storedThirdFilter);
        results[9] = filterList;
        results[10] = Config.LiveReloadConfig_2;
        // An empty Optional is passed as the main router, so finalizeRouter gets no separate main
        // router from this step.
        Optional emptyMainRouter = Optional.empty();
        results[11] = emptyMainRouter;
        results[12] = Config.ShutdownConfig;
        Consumer defaultRouteHandler = (Consumer) context.getValue("proxykey128");
        List storedFilters = (List) results[9];
        Supplier vertx = (Supplier) context.getValue("proxykey53");
        LiveReloadConfig liveReloadConfig = (LiveReloadConfig) results[10];
        Optional mainRouter = (Optional) results[11];
        // This is the same key as httpRouter's, and nothing in this method puts it in between, so it
        // is the router mounted above.
        RuntimeValue finalHttpRouter = (RuntimeValue) context.getValue("proxykey60");
        RuntimeValue mutinyRouter = (RuntimeValue) context.getValue("proxykey62");
        String rootPath = "/";
        LaunchMode launchMode = LaunchMode.NORMAL;
        GracefulShutdownFilter gracefulShutdownFilter = (GracefulShutdownFilter) context.getValue("proxykey135");
        ShutdownConfig shutdownConfig = (ShutdownConfig) results[12];
        Executor executor = (Executor) context.getValue("proxykey46");
        BeanContainer beanContainer = (BeanContainer) context.getValue("proxykey121");
        // Arguments are positional, and several neighbors share a type (finalHttpRouter and
        // mutinyRouter are both RuntimeValue), so swapping them would still compile but hand
        // finalizeRouter the wrong router; false and null are fixed values for two parameters.
        recorder.finalizeRouter(beanContainer,defaultRouteHandler,storedFilters,vertx,liveReloadConfig,mainRouter,finalHttpRouter,mutinyRouter,rootPath,launchMode,false,null,gracefulShutdownFilter,shutdownConfig,executor);
    }
}

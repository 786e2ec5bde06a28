/*
 * Runs the startup in two phases that share one StartupContext, through which the steps pass
 * values by key. Class loading runs the static init: the build-time config first, then the
 * failed-start logging hook, then six steps. doStart reads the run-time config and runs fifteen
 * steps, each after the steps whose keys it reads. doStop closes the shared context.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.ArcProcessor$generateResources1025303321;
import io.quarkus.deployment.steps.BlockingOperationControlBuildStep$blockingOP558072755;
import io.quarkus.deployment.steps.HttpSecurityProcessor$setupAuthenticationMechanisms1840628556;
import io.quarkus.deployment.steps.ResteasyStandaloneBuildStep$boot1866225954;
import io.quarkus.deployment.steps.ResteasyStandaloneBuildStep$staticInit345281060;
import io.quarkus.deployment.steps.SecurityProcessor$gatherSecurityChecks364299317;
import io.quarkus.deployment.steps.ShutdownListenerBuildStep$setupShutdown1209845420;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$build1300494616;
import io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$buildStatic850855720;
import io.quarkus.deployment.steps.SmallRyeOpenApiProcessor$handler1940298767;
import io.quarkus.deployment.steps.StaticResourcesProcessor$runtimeInit1493424519;
import io.quarkus.deployment.steps.SwaggerUiProcessor$registerSwaggerUiHandler600112816;
import io.quarkus.deployment.steps.ThreadPoolSetup$createExecutor2117483448;
import io.quarkus.deployment.steps.VertxCoreProcessor$build1776260624;
import io.quarkus.deployment.steps.VertxCoreProcessor$eventLoopCount1012482323;
import io.quarkus.deployment.steps.VertxHttpProcessor$cors1355075351;
import io.quarkus.deployment.steps.VertxHttpProcessor$finalizeRouter1136011590;
import io.quarkus.deployment.steps.VertxHttpProcessor$initializeRouter1092737031;
import io.quarkus.deployment.steps.VertxHttpProcessor$openSocket1866188241;
import io.quarkus.deployment.steps.VertxHttpProcessor$preinitializeRouter1141331088;
import io.quarkus.deployment.steps.VertxProcessor$build609260703;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

/**
 * The application: static init reads the build-time config, sets up console logging and runs the
 * static-init steps; the start reads the run-time config and runs the run-time steps in the order
 * their values are put and read.
 */
public class ApplicationImpl extends Application {
    /**
     * Created once per class load and shared by both phases, so values put during static init are
     * still there in doStart.
     */
    static final StartupContext STARTUP_CONTEXT;

    static {
        Timing.staticInitStarted(false);
        // This must come first, because HttpSecurityProcessor's step below reads
        // Config.HttpBuildTimeConfig.
        Config.createBuildTimeConfig();
        LoggingSetupRecorder.handleFailedStart();
        STARTUP_CONTEXT = new StartupContext();
        // The steps run in the listed order; a step that throws aborts class initialization, and
        // the later steps never run.
        deploy(new ArcProcessor$generateResources1025303321(),
                new BlockingOperationControlBuildStep$blockingOP558072755(),
                new HttpSecurityProcessor$setupAuthenticationMechanisms1840628556(),
                new SecurityProcessor$gatherSecurityChecks364299317(),
                new SmallRyeContextPropagationProcessor$buildStatic850855720(),
                new ResteasyStandaloneBuildStep$staticInit345281060());
    }

    public ApplicationImpl() {
        // The boolean is passed unchanged to Application.
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        STARTUP_CONTEXT.setCommandLineArguments(args);
        // This must precede the steps, which read the run-time Config fields such as
        // ThreadPoolConfig and VertxConfiguration.
        Config.createRunTimeConfig();
        // The order follows the keys: "proxykey46" from ThreadPoolSetup before
        // VertxCoreProcessor.build reads it, "proxykey33" before openSocket, and "proxykey31",
        // "proxykey69" and "proxykey128" before finalizeRouter. finalizeRouter puts "proxykey135"
        // before setupShutdown reads it. openSocket runs last.
        deploy(new ThreadPoolSetup$createExecutor2117483448(),
                new VertxCoreProcessor$build1776260624(),
                new VertxCoreProcessor$eventLoopCount1012482323(),
                new VertxProcessor$build609260703(),
                new SmallRyeContextPropagationProcessor$build1300494616(),
                new SmallRyeOpenApiProcessor$handler1940298767(),
                new VertxHttpProcessor$cors1355075351(),
                new SwaggerUiProcessor$registerSwaggerUiHandler600112816(),
                new StaticResourcesProcessor$runtimeInit1493424519(),
                new VertxHttpProcessor$preinitializeRouter1141331088(),
                new ResteasyStandaloneBuildStep$boot1866225954(),
                new VertxHttpProcessor$initializeRouter1092737031(),
                new VertxHttpProcessor$finalizeRouter1136011590(),
                new ShutdownListenerBuildStep$setupShutdown1209845420(),
                new VertxHttpProcessor$openSocket1866188241());
        // The application name, the feature list and the "prod" profile appear in the printed
        // startup line.
        Timing.printStartupTime(getName(), "1.0.0", "2.5.4.Final",
                "cdi, resteasy, security, smallrye-context-propagation, smallrye-health, smallrye-openapi, swagger-ui, vertx",
                "prod", false, false);
    }

    /**
     * Each step gets the same STARTUP_CONTEXT, one after the other on the calling thread, and the
     * first exception stops the rest.
     */
    private static void deploy(StartupTask... steps) {
        for (StartupTask step : steps) {
            step.deploy(STARTUP_CONTEXT);
        }
    }

    @Override
    protected void doStop() {
        // Both phases put their values into this one context, and it is closed here.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        // This name is also passed to the startup time line printed by doStart.
        return "http-application";
    }
}

/*
 * Builds a SmallRyeHealthReporter without the container doing the injection: it reads four
 * settings from MicroProfile Config with fallbacks, fills each check field with a container
 * selection per qualifier, and gives one AsyncHealthCheckFactory to all four registries. Order
 * matters: the factory must exist before the registry calls, which read it from the reporter, and
 * initChecks runs only once every field is set, as a post-construct would after injection.
 */
package io.smallrye.health;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.smallrye.health.api.AsyncHealthCheck;
import io.smallrye.health.api.Wellness;
import io.smallrye.health.registry.AbstractHealthRegistry;
import io.smallrye.health.registry.LivenessHealthRegistry;
import io.smallrye.health.registry.ReadinessHealthRegistry;
import io.smallrye.health.registry.StartupHealthRegistry;
import io.smallrye.health.registry.WellnessHealthRegistry;

import javax.enterprise.inject.Any;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.Liveness;
import org.eclipse.microprofile.health.Readiness;
import org.eclipse.microprofile.health.Startup;

/**
 * Stands in for the bean class the framework's build generates for SmallRyeHealthReporter: it sets
 * the reporter's checks, registries, async factory and settings, then runs its post-construct.
 */
public class SmallRyeHealthReporter_Bean {
    public static SmallRyeHealthReporter create() {
        ArcContainer container = Arc.container();
        Config config = ConfigProvider.getConfig();
        SmallRyeHealthReporter reporter = new SmallRyeHealthReporter();
        // Each setting falls back when its key is absent; with no timeout key, for example,
        // timeoutSeconds becomes 60.
        reporter.contextPropagated = config.getOptionalValue("io.smallrye.health.context.propagation", Boolean.class)
                .orElse(false);
        reporter.emptyChecksOutcome = config.getOptionalValue("io.smallrye.health.emptyChecksOutcome", String.class)
                .orElse("UP");
        reporter.timeoutSeconds = config.getOptionalValue("io.smallrye.health.timeout.seconds", Integer.class)
                .orElse(60);
        // Created before the registries because registry() reads reporter.asyncHealthCheckFactory;
        // moving this below them would hand the registries a different value than the one the
        // reporter uses.
        reporter.asyncHealthCheckFactory = new AsyncHealthCheckFactory();
        reporter.asyncHealthCheckFactory.setUncheckedExceptionDataStyle(config
                .getOptionalValue("io.smallrye.health.uncheckedExceptionDataStyle", String.class).orElse("rootCause"));
        // Each qualifier literal narrows the selection to checks of that kind, while Any below
        // selects every HealthCheck bean whatever its qualifier.
        reporter.livenessChecks = container.select(HealthCheck.class, Liveness.Literal.INSTANCE);
        reporter.readinessChecks = container.select(HealthCheck.class, Readiness.Literal.INSTANCE);
        reporter.wellnessChecks = container.select(HealthCheck.class, Wellness.Literal.INSTANCE);
        reporter.startupChecks = container.select(HealthCheck.class, Startup.Literal.INSTANCE);
        reporter.allHealthChecks = container.select(HealthCheck.class, Any.Literal.INSTANCE);
        // The async checks are selected the same way, by the same four qualifiers plus Any.
        reporter.asyncLivenessChecks = container.select(AsyncHealthCheck.class, Liveness.Literal.INSTANCE);
        reporter.asyncReadinessChecks = container.select(AsyncHealthCheck.class, Readiness.Literal.INSTANCE);
        reporter.asyncWellnessChecks = container.select(AsyncHealthCheck.class, Wellness.Literal.INSTANCE);
        reporter.asyncStartupChecks = container.select(AsyncHealthCheck.class, Startup.Literal.INSTANCE);
        reporter.allAsyncHealthChecks = container.select(AsyncHealthCheck.class, Any.Literal.INSTANCE);
        reporter.beanManager = container.beanManager();
        reporter.livenessHealthRegistry = registry(new LivenessHealthRegistry(), reporter);
        reporter.readinessHealthRegistry = registry(new ReadinessHealthRegistry(), reporter);
        reporter.wellnessHealthRegistry = registry(new WellnessHealthRegistry(), reporter);
        reporter.startupHealthRegistry = registry(new StartupHealthRegistry(), reporter);
        // Runs last, after every field above is set, because it works from the selections and
        // registries just assigned.
        reporter.initChecks();
        return reporter;
    }

    /**
     * Generic so each caller gets back the same registry object with its concrete type, letting
     * one helper serve all four registry fields.
     */
    private static <R extends AbstractHealthRegistry> R registry(R registry, SmallRyeHealthReporter reporter) {
        registry.setAsyncHealthCheckFactory(reporter.asyncHealthCheckFactory);
        return registry;
    }
}

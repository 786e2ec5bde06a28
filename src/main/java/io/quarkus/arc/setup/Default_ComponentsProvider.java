/*
 * Builds the fixed bean registry the container reads at start: each Bean pairs a scope annotation
 * with a supplier that makes instances and, for request scoped beans, a function that wraps a
 * supplier of the current instance into a client proxy. getComponents hands that list to
 * Components with its other three arguments empty. When the container asks a Bean for an instance
 * through get, the Bean takes the first context of its scope, which keeps the instance and calls
 * create only when it holds none. A proxied bean instead returns the proxy, and each call on the
 * proxy repeats that lookup.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.security.identity.CurrentIdentityAssociation;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.runtime.IdentityProviderManagerCreator_Bean;
import io.quarkus.security.runtime.SecurityIdentityAssociation;
import io.quarkus.security.runtime.SecurityIdentityAssociation_Bean;
import io.quarkus.security.spi.runtime.AuthorizationController;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator_Bean;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer_Bean;
import io.smallrye.context.SmallRyeThreadContext;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.SmallRyeHealthReporter_Bean;
import io.vertx.ext.web.RoutingContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.context.ThreadContext;

/**
 * Stands in for the components provider the framework's build generates: it registers only the
 * beans that the start and the requests look up, each with the scope its class declares.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        // Every argument after the proxy function is a bean type; the first also becomes the bean
        // class and identifier. The thread context bean, for example, is found by
        // SmallRyeThreadContext, ThreadContext or Object. Its provider object is made once, here,
        // and its method reference serves as the creator.
        List<InjectableBean<?>> beans = Arrays.asList(
                new Bean<>(ApplicationScoped.class, HttpAuthenticator_Bean::create, null, HttpAuthenticator.class),
                new Bean<>(Singleton.class, HttpAuthorizer_Bean::create, null, HttpAuthorizer.class),
                new Bean<>(ApplicationScoped.class, IdentityProviderManagerCreator_Bean::create, null,
                        IdentityProviderManager.class),
                new Bean<>(Singleton.class, AuthorizationController::new, null, AuthorizationController.class),
                new Bean<>(RequestScoped.class, CurrentVertxRequest::new, Default_ComponentsProvider::currentVertxRequest,
                        CurrentVertxRequest.class),
                new Bean<>(Singleton.class, new SmallRyeContextPropagationProvider()::getAllThreadContext, null,
                        SmallRyeThreadContext.class, ThreadContext.class),
                new Bean<>(ApplicationScoped.class, SmallRyeHealthReporter_Bean::create, null,
                        SmallRyeHealthReporter.class),
                new Bean<>(RequestScoped.class, SecurityIdentityAssociation_Bean::create,
                        SecurityIdentityAssociation_Bean::proxy, SecurityIdentityAssociation.class,
                        CurrentIdentityAssociation.class),
                // The security filter that OpenApiRecorder.autoSecurityFilterSupplier holds is null.
                new Bean<>(ApplicationScoped.class,
                        () -> new OpenApiDocumentService(null, ConfigProvider.getConfig()), null,
                        OpenApiDocumentService.class));
        // Only the bean list carries entries; the three other collections are left empty.
        return new Components(beans, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
    }

    // The client proxy of the request scoped CurrentVertxRequest: each call goes to the instance of
    // the active request.
    private static CurrentVertxRequest currentVertxRequest(Supplier<CurrentVertxRequest> current) {
        // The proxy holds no state of its own: every method calls current.get() again, so one
        // proxy object can serve every request and always reach the instance of whichever request
        // is active when it is called.
        return new CurrentVertxRequest() {
            @Override
            public RoutingContext getCurrent() {
                return current.get().getCurrent();
            }

            @Override
            public CurrentVertxRequest setCurrent(RoutingContext routingContext) {
                return current.get().setCurrent(routingContext);
            }

            @Override
            public CurrentVertxRequest setCurrent(RoutingContext routingContext, Object otherHttpContextObject) {
                return current.get().setCurrent(routingContext, otherHttpContextObject);
            }

            @Override
            public Object getOtherHttpContextObject() {
                return current.get().getOtherHttpContextObject();
            }

            @Override
            public void setOtherHttpContextObject(Object otherHttpContextObject) {
                current.get().setOtherHttpContextObject(otherHttpContextObject);
            }
        };
    }

    /**
     * A bean of the given types, the first its bean class: its scope's context keeps the instances
     * that creator makes. A request scoped bean hands out the client proxy that proxy builds around
     * the instance of the active request.
     */
    static class Bean<T> implements InjectableBean<T> {
        private final Class<? extends Annotation> scope;
        /**
         * Called by create; the scope's context decides how often that happens, once per
         * application for the application scoped beans and once per request for the request scoped
         * ones.
         */
        private final Supplier<T> creator;
        /**
         * Null means get hands out the instance itself rather than a proxy.
         */
        private final Function<Supplier<T>, T> proxy;
        private final Class<?> beanClass;
        private final Set<Type> types;

        /**
         * At least one type is required, since types[0] throws on an empty array.
         */
        Bean(Class<? extends Annotation> scope, Supplier<T> creator, Function<Supplier<T>, T> proxy, Class<?>... types) {
            this.scope = scope;
            this.creator = creator;
            this.proxy = proxy;
            this.beanClass = types[0];
            // Duplicate types collapse in the set, so listing a type twice has no effect.
            this.types = new HashSet<>(Arrays.asList(types));
            // Object is added to every bean so that a lookup by Object matches any of them.
            this.types.add(Object.class);
        }

        @Override
        public String getIdentifier() {
            // Identifiers stay distinct only while no two beans share the same first type.
            return beanClass.getName();
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return scope;
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            // The creational context is ignored, and each call builds a new instance; caching is
            // left to the scope's context.
            return creator.get();
        }

        @Override
        public T get(CreationalContext<T> creationalContext) {
            // With a proxy, the method reference defers the lookup to each proxy call. Without
            // one, the instance of the scope is resolved and returned at once.
            return proxy != null ? proxy.apply(this::current) : current();
        }

        private T current() {
            // Only the first context registered for the scope is asked. It returns its stored
            // instance for this bean or calls create through a fresh creational context.
            return Arc.container().getContexts(scope).get(0).get(this, new CreationalContextImpl<>(this));
        }
    }
}

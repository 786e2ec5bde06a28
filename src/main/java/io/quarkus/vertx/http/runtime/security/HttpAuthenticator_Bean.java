package io.quarkus.vertx.http.runtime.security;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.quarkus.security.identity.IdentityProvider;
import io.quarkus.security.identity.IdentityProviderManager;

import javax.enterprise.inject.Instance;

/**
 * Stands in for the bean class the framework's build generates for HttpAuthenticator: it makes the
 * instance from the installed mechanisms and providers and sets its injected fields.
 */
public class HttpAuthenticator_Bean {
    public static HttpAuthenticator create() {
        ArcContainer container = Arc.container();
        HttpAuthenticator authenticator = new HttpAuthenticator(container.select(HttpAuthenticationMechanism.class),
                (Instance) container.select(IdentityProvider.class));
        authenticator.identityProviderManager = container.instance(IdentityProviderManager.class).get();
        authenticator.pathMatchingPolicy = container.select(PathMatchingHttpSecurityPolicy.class);
        return authenticator;
    }
}

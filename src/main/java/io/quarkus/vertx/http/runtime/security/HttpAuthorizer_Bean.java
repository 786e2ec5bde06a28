package io.quarkus.vertx.http.runtime.security;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.spi.runtime.AuthorizationController;

/**
 * Stands in for the bean class the framework's build generates for HttpAuthorizer: it makes the
 * instance from the installed policies and sets its injected fields.
 */
public class HttpAuthorizer_Bean {
    public static HttpAuthorizer create() {
        ArcContainer container = Arc.container();
        HttpAuthorizer authorizer = new HttpAuthorizer(container.select(HttpSecurityPolicy.class));
        authorizer.httpAuthenticator = container.instance(HttpAuthenticator.class).get();
        authorizer.identityProviderManager = container.instance(IdentityProviderManager.class).get();
        authorizer.controller = container.instance(AuthorizationController.class).get();
        return authorizer;
    }
}

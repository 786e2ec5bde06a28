package io.quarkus.security.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.identity.SecurityIdentity;
import io.smallrye.mutiny.Uni;

import java.util.function.Supplier;

/**
 * Stands in for the bean class and client proxy the framework's build generates for the request
 * scoped SecurityIdentityAssociation.
 */
public class SecurityIdentityAssociation_Bean {
    public static SecurityIdentityAssociation create() {
        SecurityIdentityAssociation association = new SecurityIdentityAssociation();
        association.identityProviderManager = Arc.container().instance(IdentityProviderManager.class).get();
        return association;
    }

    // The client proxy: each call goes to the instance of the active request.
    public static SecurityIdentityAssociation proxy(Supplier<SecurityIdentityAssociation> current) {
        return new SecurityIdentityAssociation() {
            @Override
            public void setIdentity(SecurityIdentity identity) {
                current.get().setIdentity(identity);
            }

            @Override
            public void setIdentity(Uni<SecurityIdentity> identity) {
                current.get().setIdentity(identity);
            }

            @Override
            public Uni<SecurityIdentity> getDeferredIdentity() {
                return current.get().getDeferredIdentity();
            }

            @Override
            public SecurityIdentity getIdentity() {
                return current.get().getIdentity();
            }
        };
    }
}

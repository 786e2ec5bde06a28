package io.quarkus.security.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.security.identity.IdentityProvider;
import io.quarkus.security.identity.IdentityProviderManager;
import io.quarkus.security.identity.SecurityIdentityAugmentor;

import javax.enterprise.inject.Instance;

/**
 * Stands in for the bean class the framework's build generates for the IdentityProviderManager
 * that IdentityProviderManagerCreator produces: it sets the creator's injected fields and calls
 * its producer method.
 */
public class IdentityProviderManagerCreator_Bean {
    public static IdentityProviderManager create() {
        IdentityProviderManagerCreator creator = new IdentityProviderManagerCreator();
        creator.identityProviders = (Instance) Arc.container().select(IdentityProvider.class);
        creator.augmentors = Arc.container().select(SecurityIdentityAugmentor.class);
        return creator.ipm();
    }
}

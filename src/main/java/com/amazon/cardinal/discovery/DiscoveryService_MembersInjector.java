/*
 * Dagger members injector that fills DiscoveryService's package-private mDiscoveryManager field.
 * injectMembers asks the Provider for a value on each call and passes it to the static
 * injectMDiscoveryManager. The component can also call that static method directly with a manager
 * it already holds.
 */
package com.amazon.cardinal.discovery;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoveryService_MembersInjector implements MembersInjector<DiscoveryService> {
    private final Provider<DiscoveryManager> mDiscoveryManagerProvider;

    public DiscoveryService_MembersInjector(Provider<DiscoveryManager> mDiscoveryManagerProvider) {
        this.mDiscoveryManagerProvider = mDiscoveryManagerProvider;
    }

    public static MembersInjector<DiscoveryService> create(Provider<DiscoveryManager> mDiscoveryManagerProvider) {
        return new DiscoveryService_MembersInjector(mDiscoveryManagerProvider);
    }

    @Override
    public void injectMembers(DiscoveryService instance) {
        injectMDiscoveryManager(instance, mDiscoveryManagerProvider.get());
    }

    public static void injectMDiscoveryManager(DiscoveryService instance, DiscoveryManager mDiscoveryManager) {
        instance.mDiscoveryManager = mDiscoveryManager;
    }
}

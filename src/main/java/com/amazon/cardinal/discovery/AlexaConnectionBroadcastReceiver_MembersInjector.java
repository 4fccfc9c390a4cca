/*
 * Dagger members injector that sets the DiscoveryManager field of AlexaConnectionBroadcastReceiver
 * from a provider.
 */
package com.amazon.cardinal.discovery;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlexaConnectionBroadcastReceiver_MembersInjector implements MembersInjector<AlexaConnectionBroadcastReceiver> {

    private final Provider<DiscoveryManager> mDiscoveryManagerProvider;

    public AlexaConnectionBroadcastReceiver_MembersInjector(Provider<DiscoveryManager> mDiscoveryManagerProvider) {
        this.mDiscoveryManagerProvider = mDiscoveryManagerProvider;
    }

    public static MembersInjector<AlexaConnectionBroadcastReceiver> create(Provider<DiscoveryManager> mDiscoveryManagerProvider) {
        return new AlexaConnectionBroadcastReceiver_MembersInjector(mDiscoveryManagerProvider);
    }

    @Override
    public void injectMembers(AlexaConnectionBroadcastReceiver alexaConnectionBroadcastReceiver) {
        // The provider is asked again on every injection, so whether the same manager is reused
        // depends on how that provider is bound.
        injectMDiscoveryManager(alexaConnectionBroadcastReceiver, mDiscoveryManagerProvider.get());
    }

    /**
     * Static so the field can be set without an injector instance; it writes the package-private
     * field, which needs both classes in one package.
     */
    public static void injectMDiscoveryManager(AlexaConnectionBroadcastReceiver alexaConnectionBroadcastReceiver, DiscoveryManager mDiscoveryManager) {
        alexaConnectionBroadcastReceiver.mDiscoveryManager = mDiscoveryManager;
    }
}

/*
 * Dagger factory for DiscoveryManager that takes the Context, CapabilityClient and
 * CardinalDeviceUtils from providers and passes them to the constructor.
 */
package com.amazon.cardinal.discovery;

import amazon.speech.simclient.capability.CapabilityClient;

import android.content.Context;

import com.amazon.cardinal.ui.util.CardinalDeviceUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoveryManager_Factory implements Factory<DiscoveryManager> {

    private final Provider<Context> contextProvider;

    private final Provider<CapabilityClient> capabilityClientProvider;

    private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

    public DiscoveryManager_Factory(Provider<Context> contextProvider, Provider<CapabilityClient> capabilityClientProvider, Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
        this.contextProvider = contextProvider;
        this.capabilityClientProvider = capabilityClientProvider;
        this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
    }

    /**
     * Each call reads all three providers and constructs a new DiscoveryManager; nothing is cached
     * here.
     */
    @Override
    public DiscoveryManager get() {
        return newInstance(contextProvider.get(), capabilityClientProvider.get(), cardinalDeviceUtilsProvider.get());
    }

    public static DiscoveryManager_Factory create(Provider<Context> contextProvider, Provider<CapabilityClient> capabilityClientProvider, Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
        return new DiscoveryManager_Factory(contextProvider, capabilityClientProvider, cardinalDeviceUtilsProvider);
    }

    /**
     * Static helper used by get; callers that already hold the dependencies can also build the
     * manager with it, without providers.
     */
    public static DiscoveryManager newInstance(Context context, CapabilityClient capabilityClient, CardinalDeviceUtils cardinalDeviceUtils) {
        return new DiscoveryManager(context, capabilityClient, cardinalDeviceUtils);
    }
}

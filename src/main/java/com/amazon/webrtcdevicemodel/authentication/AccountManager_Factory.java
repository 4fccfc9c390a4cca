/*
 * Dagger factory for AccountManager that pulls the attribute store, MAP account manager, event bus
 * and account storage from their providers on each get call. Every call builds a new
 * AccountManager, and that constructor may start an asynchronous name lookup when an account
 * exists. Unlike the storage factory, it runs no member injection, and create only wraps the four
 * providers.
 */
package com.amazon.webrtcdevicemodel.authentication;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AccountManager_Factory implements Factory<AccountManager> {
    private final Provider<CustomerAttributeStore> attributeStoreProvider;
    private final Provider<MAPAccountManager> accountManagerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<AccountInfoStorage> accountInfoStorageProvider;

    public AccountManager_Factory(
            Provider<CustomerAttributeStore> attributeStoreProvider,
            Provider<MAPAccountManager> accountManagerProvider,
            Provider<EventBus> eventBusProvider,
            Provider<AccountInfoStorage> accountInfoStorageProvider) {
        this.attributeStoreProvider = attributeStoreProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.eventBusProvider = eventBusProvider;
        this.accountInfoStorageProvider = accountInfoStorageProvider;
    }

    @Override
    public AccountManager get() {
        // Providers are read here in constructor order, so each instance gets whatever they supply
        // at call time.
        return new AccountManager(
                attributeStoreProvider.get(),
                accountManagerProvider.get(),
                eventBusProvider.get(),
                accountInfoStorageProvider.get());
    }

    /**
     * Static entry point that stores the providers without resolving any of them.
     */
    public static Factory<AccountManager> create(
            Provider<CustomerAttributeStore> attributeStoreProvider,
            Provider<MAPAccountManager> accountManagerProvider,
            Provider<EventBus> eventBusProvider,
            Provider<AccountInfoStorage> accountInfoStorageProvider) {
        return new AccountManager_Factory(
                attributeStoreProvider,
                accountManagerProvider,
                eventBusProvider,
                accountInfoStorageProvider);
    }
}

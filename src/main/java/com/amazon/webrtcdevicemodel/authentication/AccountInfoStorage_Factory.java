/*
 * Dagger factory that builds an AccountInfoStorage from a provided PersistentStorageManager and
 * then runs member injection on it. Each get call makes a new instance, and create is the static
 * entry point that wires the two dependencies.
 */
package com.amazon.webrtcdevicemodel.authentication;

import com.amazon.webrtcdevicemodel.storage.PersistentStorageManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountInfoStorage_Factory implements Factory<AccountInfoStorage> {
    /**
     * Runs after construction to fill injected members of the new storage.
     */
    private final MembersInjector<AccountInfoStorage> accountInfoStorageMembersInjector;

    /**
     * Queried on each get, so each instance receives whatever manager the provider returns at that
     * time.
     */
    private final Provider<PersistentStorageManager> accountInfoStorageManagerProvider;

    public AccountInfoStorage_Factory(
            MembersInjector<AccountInfoStorage> accountInfoStorageMembersInjector,
            Provider<PersistentStorageManager> accountInfoStorageManagerProvider) {
        this.accountInfoStorageMembersInjector = accountInfoStorageMembersInjector;
        this.accountInfoStorageManagerProvider = accountInfoStorageManagerProvider;
    }

    @Override
    public AccountInfoStorage get() {
        // Construction must come first: injectMembers needs an existing instance to fill.
        AccountInfoStorage instance = new AccountInfoStorage(accountInfoStorageManagerProvider.get());
        accountInfoStorageMembersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static wiring helper; it only stores the two arguments and resolves nothing until get is
     * called.
     */
    public static Factory<AccountInfoStorage> create(
            MembersInjector<AccountInfoStorage> accountInfoStorageMembersInjector,
            Provider<PersistentStorageManager> accountInfoStorageManagerProvider) {
        return new AccountInfoStorage_Factory(
                accountInfoStorageMembersInjector, accountInfoStorageManagerProvider);
    }
}

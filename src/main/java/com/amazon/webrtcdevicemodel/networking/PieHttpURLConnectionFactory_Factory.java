/*
 * Dagger provider for PieHttpURLConnectionFactory. It keeps providers for the account manager and
 * the context, and on every get it asks both for a value and builds a new factory, so no instance
 * is cached here.
 */
package com.amazon.webrtcdevicemodel.networking;

import android.content.Context;

import com.amazon.webrtcdevicemodel.authentication.AccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PieHttpURLConnectionFactory_Factory implements Factory<PieHttpURLConnectionFactory> {
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<Context> contextProvider;

    public PieHttpURLConnectionFactory_Factory(Provider<AccountManager> accountManagerProvider, Provider<Context> contextProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public PieHttpURLConnectionFactory get() {
        // The providers are queried at call time rather than at construction, so each get uses
        // whatever they currently supply.
        return new PieHttpURLConnectionFactory(this.accountManagerProvider.get(), this.contextProvider.get());
    }

    public static Factory<PieHttpURLConnectionFactory> create(Provider<AccountManager> accountManagerProvider, Provider<Context> contextProvider) {
        return new PieHttpURLConnectionFactory_Factory(accountManagerProvider, contextProvider);
    }
}

/*
 * Supplies CardinalDeviceUtils for dependency injection, building each instance from the context
 * its Provider returns.
 */
package com.amazon.cardinal.ui.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardinalDeviceUtils_Factory implements Factory<CardinalDeviceUtils> {
    private final Provider<Context> contextProvider;

    public CardinalDeviceUtils_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CardinalDeviceUtils get() {
        // Nothing is cached here: every get() builds a new instance, and each one registers its
        // own mode-switch callback when the feature exists.
        return new CardinalDeviceUtils(contextProvider.get());
    }

    public static Factory<CardinalDeviceUtils> create(Provider<Context> contextProvider) {
        return new CardinalDeviceUtils_Factory(contextProvider);
    }
}

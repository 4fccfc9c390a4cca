/*
 * Builds a CardinalDreamReceiver from a Context provider. Because the receiver registers itself on
 * construction, each get or newInstance call registers one more receiver with that context.
 */
package com.amazon.cardinal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardinalDreamReceiver_Factory implements Factory<CardinalDreamReceiver> {
    private final Provider<Context> contextProvider;

    public CardinalDreamReceiver_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CardinalDreamReceiver get() {
        // The context is resolved again on every call.
        return newInstance(contextProvider.get());
    }

    public static CardinalDreamReceiver_Factory create(Provider<Context> contextProvider) {
        return new CardinalDreamReceiver_Factory(contextProvider);
    }

    public static CardinalDreamReceiver newInstance(Context context) {
        return new CardinalDreamReceiver(context);
    }
}

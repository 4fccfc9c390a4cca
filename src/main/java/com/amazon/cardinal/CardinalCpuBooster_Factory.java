/*
 * Builds a CardinalCpuBooster from an ActivityManager provider. get resolves the provider again on
 * each call and constructs a fresh booster, while newInstance builds one from a manager already in
 * hand.
 */
package com.amazon.cardinal;

import android.app.ActivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardinalCpuBooster_Factory implements Factory<CardinalCpuBooster> {
    private final Provider<ActivityManager> activityManagerProvider;

    public CardinalCpuBooster_Factory(Provider<ActivityManager> activityManagerProvider) {
        this.activityManagerProvider = activityManagerProvider;
    }

    @Override
    public CardinalCpuBooster get() {
        // Each call returns a new booster, and nothing here caches it.
        return newInstance(activityManagerProvider.get());
    }

    public static CardinalCpuBooster_Factory create(Provider<ActivityManager> activityManagerProvider) {
        return new CardinalCpuBooster_Factory(activityManagerProvider);
    }

    public static CardinalCpuBooster newInstance(ActivityManager activityManager) {
        return new CardinalCpuBooster(activityManager);
    }
}

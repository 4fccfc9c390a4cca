/*
 * Builds a HomeStateChecker from an ActivityManager provider. Each get makes a new checker with
 * its own empty cache, so callers that need to share cached home state must share one instance.
 */
package com.amazon.cardinal;

import android.app.ActivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeStateChecker_Factory implements Factory<HomeStateChecker> {
    private final Provider<ActivityManager> activityManagerProvider;

    public HomeStateChecker_Factory(Provider<ActivityManager> activityManagerProvider) {
        this.activityManagerProvider = activityManagerProvider;
    }

    @Override
    public HomeStateChecker get() {
        return newInstance(activityManagerProvider.get());
    }

    public static HomeStateChecker_Factory create(Provider<ActivityManager> activityManagerProvider) {
        return new HomeStateChecker_Factory(activityManagerProvider);
    }

    /**
     * Constructs directly from a manager already at hand, skipping the provider.
     */
    public static HomeStateChecker newInstance(ActivityManager activityManager) {
        return new HomeStateChecker(activityManager);
    }
}

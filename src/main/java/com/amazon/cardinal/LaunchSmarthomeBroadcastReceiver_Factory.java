/*
 * Builds LaunchSmarthomeBroadcastReceiver instances from a UAMPManager provider and a MetricHelper
 * provider. get resolves both providers on each call and constructs a new receiver, while
 * newInstance builds one from values already resolved.
 */
package com.amazon.cardinal;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.cardinal.metrics.MetricHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchSmarthomeBroadcastReceiver_Factory implements Factory<LaunchSmarthomeBroadcastReceiver> {
    private final Provider<UAMPManager> uampManagerProvider;

    private final Provider<MetricHelper> metricHelperProvider;

    /**
     * Only stores the two providers; nothing is resolved until get runs.
     */
    public LaunchSmarthomeBroadcastReceiver_Factory(Provider<UAMPManager> uampManagerProvider, Provider<MetricHelper> metricHelperProvider) {
        this.uampManagerProvider = uampManagerProvider;
        this.metricHelperProvider = metricHelperProvider;
    }

    @Override
    public LaunchSmarthomeBroadcastReceiver get() {
        // The UAMP manager goes first and the metric helper second, matching the receiver's
        // constructor.
        return newInstance(uampManagerProvider.get(), metricHelperProvider.get());
    }

    public static LaunchSmarthomeBroadcastReceiver_Factory create(Provider<UAMPManager> uampManagerProvider, Provider<MetricHelper> metricHelperProvider) {
        return new LaunchSmarthomeBroadcastReceiver_Factory(uampManagerProvider, metricHelperProvider);
    }

    public static LaunchSmarthomeBroadcastReceiver newInstance(UAMPManager uampManager, MetricHelper metricHelper) {
        return new LaunchSmarthomeBroadcastReceiver(uampManager, metricHelper);
    }
}

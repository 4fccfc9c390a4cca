/*
 * Supplies the IAnalytics implementation by constructing CustomAnalytics; each createImpl call
 * returns a new instance that still needs configure(Context) before it records metrics.
 */
package com.amazon.devicemetrics.module;

import analytics.amazon.com.analyticsinterface.IAnalytics;

import com.amazon.android.module.IImplCreator;
import com.amazon.devicemetrics.glue.CustomAnalytics;

/**
 * Creates the CustomAnalytics implementation of IAnalytics.
 */
public class CustomAnalyticsImplCreator implements IImplCreator<IAnalytics> {

    @Override
    public IAnalytics createImpl() {
        return new CustomAnalytics();
    }
}

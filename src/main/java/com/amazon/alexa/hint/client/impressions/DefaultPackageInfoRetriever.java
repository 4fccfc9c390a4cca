/*
 * Answers PackageInfoRetriever from the given Context: the package name comes straight from it,
 * and the version name is looked up for that same package, with a lookup failure giving null
 * instead of an exception.
 */
package com.amazon.alexa.hint.client.impressions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Reads the calling app's package name and version name from the package manager.
 */
public class DefaultPackageInfoRetriever implements PackageInfoRetriever {
    private static final String TAG = DefaultPackageInfoRetriever.class.getSimpleName();

    @Override
    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    @Override
    public String getPackageVersion(Context context) {
        try {
            // A flags value of 0 asks for no extra details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Logs a warning and returns null, as the interface allows, instead of throwing.
            Log.w(TAG, "No package info for " + context.getPackageName(), e);
            return null;
        }
    }
}

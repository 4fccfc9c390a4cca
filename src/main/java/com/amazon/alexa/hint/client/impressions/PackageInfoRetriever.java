package com.amazon.alexa.hint.client.impressions;

import android.content.Context;

/**
 * Names the app that asks for hints, so that the service can count the hints shown in it.
 */
public interface PackageInfoRetriever {

    String getPackageName(Context context);

    /**
     * @return the app's version name, or null if it cannot be read
     */
    String getPackageVersion(Context context);
}

package com.amazon.alexa.timeoutclient.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Helper class to validate if the host application is the default Home app.
 */
public final class HomeTaskValidator {
    public static final String TAG = "HomeTaskValidator";

    /**
     * Given a context, validate if the host application is the Default Home app
     * launcher.
     *
     * @param context Input context from the host application.
     *
     * @return true if the host application is the default Home app, otherwise
     * returns false.
     */
    public static boolean isThisHome(Context context) {
        if (context == null) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // With several launchers installed and no default chosen, the system chooser may resolve
        // instead, and then this returns false.
        ComponentName homeComponent = intent.resolveActivity(context.getPackageManager());

        if (homeComponent != null) {
            String hostPackageName = context.getPackageName();
            Log.d(TAG, "hostPackageName = " + hostPackageName);
            Log.d(TAG, "homeComponent = " + homeComponent.getPackageName());

            // Only package names are compared, so any activity in the host package counts as home.
            return hostPackageName.equals(homeComponent.getPackageName());
        }

        return false;
    }
}

// Stand-in for LeakCanary 1.6.3 (com.squareup.leakcanary.LeakCanary). The served LeakCanary runs
// under Robolectric only once per JVM: its install() refuses a second Application in the same
// process ("buildAndInstall() should only be called once"), and Robolectric makes a new Application
// for every test. This stand-in does what LeakCanary's activity watcher does, without heap dumps:
// after install() it keeps a weak reference to each destroyed activity of the application, and
// getRetainedActivities() names those still reachable after a garbage collection (leak suspects).
package com.squareup.leakcanary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LeakCanary {
    /** LeakCanary analyses heap dumps in a process of its own, named with this suffix. */
    private static final String ANALYZER_PROCESS_SUFFIX = ":leakcanary";

    private static final List<WeakReference<Activity>> sDestroyedActivities = new ArrayList<>();

    private LeakCanary() {
    }

    /**
     * @return true in LeakCanary's heap-analysis process, where the app must not initialise itself.
     */
    public static boolean isInAnalyzerProcess(Context context) {
        String processName = Application.getProcessName();
        return processName != null && processName.endsWith(ANALYZER_PROCESS_SUFFIX);
    }

    /**
     * Starts watching the activities of the application: each one destroyed from now on is
     * expected to be garbage collected.
     */
    public static void install(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sDestroyedActivities) {
                    sDestroyedActivities.add(new WeakReference<>(activity));
                }
            }
        });
    }

    /**
     * Collects garbage, then names the destroyed activities that are still reachable.
     */
    public static List<String> getRetainedActivities() {
        System.gc();
        System.runFinalization();
        List<String> retained = new ArrayList<>();
        synchronized (sDestroyedActivities) {
            for (WeakReference<Activity> reference : sDestroyedActivities) {
                Activity activity = reference.get();
                if (activity != null) {
                    retained.add(activity.getClass().getName());
                }
            }
        }
        return retained;
    }
}

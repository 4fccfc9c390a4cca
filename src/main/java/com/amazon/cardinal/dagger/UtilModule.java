/*
 * Supplies Android system services, process-wide shared objects and freshly built helpers, each
 * from one method that takes at most a Context and a few other dependencies. Most methods either
 * look up a system service from the Context, return an existing singleton, or construct a new
 * object on every call. The factories in this package call these methods one at a time, and all
 * but the window-manager one reject a null result. provideTimeoutManagerController ties timeouts
 * to UampMessenger by making its back-button action the tear-down step.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.metrics.MetricsClient;
import amazon.view.AmazonWindowManager;

import android.app.ActivityManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.arcus.ArcusConfigRetriever;
import com.amazon.cardinal.discovery.DiscoveryManager;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.timeout.TimeoutManagerController;
import com.amazon.cardinal.uamp.ui.zoomcontrols.ReactScreenContext;
import com.amazon.cardinal.ui.SmartHomeDashboardLauncher;
import com.amazon.cardinal.ui.metrics.MetricUtils;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;

public class UtilModule {
    private static final NiceLogger LOGGER = Logger.forClass(UtilModule.class);

    /**
     * System feature name checked with PackageManager.hasSystemFeature before the window service
     * is cast to AmazonWindowManager.
     */
    private static final String AMAZON_FEATURE_WINDOW_MANAGER_SERVICE = "com.fireos.sdk.amazon_window_manager";

    public SharedPreferences provideSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ScheduledExecutorService provideScheduledExecutorService() {
        // Pool of one core thread, so scheduled tasks never overlap each other, and a long task
        // delays every task queued after it.
        return Executors.newScheduledThreadPool(1);
    }

    public TimeoutManagerController provideTimeoutManagerController(UampMessenger uampMessenger) {
        return TimeoutManagerController.builder()
                .setTearDownFunction(() -> {
                    LOGGER.i("Cardinal timed out by TimeoutManager - Stop live view!");
                    uampMessenger.onBackButtonPressed();
                }).build();
    }

    public EventBus provideEventBus() {
        // getDefault returns the library's process-wide bus, so every poster and subscriber shares
        // one instance however often this method is called.
        return EventBus.getDefault();
    }

    public EventRequestHandler provideEventRequestHandler() {
        // A new handler on every call, so two consumers that each obtain one through this method
        // do not share state.
        return new EventRequestHandler();
    }

    public PowerManager providePowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public ActivityManager provideActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public UAMPManager provideUampManager(Context context) {
        return UAMPManager.init(context);
    }

    public JobScheduler provideJobScheduler(Context context) {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public ActivityManager.MemoryInfo provideMemoryInfo() {
        // Returned empty: its fields keep default values until the object is passed to
        // ActivityManager.getMemoryInfo.
        return new ActivityManager.MemoryInfo();
    }

    public MetricsClient provideMetricsClient(Context context) {
        return MetricUtils.getMetricsClient(context);
    }

    public Timer provideTimer() {
        // Each java.util.Timer starts its own non-daemon background thread, so every call adds a
        // thread that lasts until that timer is cancelled.
        return new Timer();
    }

    public AmazonWindowManager provideAmazonWindowManager(Context context) {
        PackageManager pm = context.getPackageManager();
        // The cast is attempted only when the feature is reported; devices without it get null
        // instead.
        if (pm.hasSystemFeature(AMAZON_FEATURE_WINDOW_MANAGER_SERVICE)) {
            return (AmazonWindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } else {
            return null;
        }
    }

    public SmartHomeDashboardLauncher provideSmartHomeDashboardLauncher(Context context) {
        return new SmartHomeDashboardLauncher(context);
    }

    public DiscoveryManager provideDiscoveryManager(Context context, CapabilityClient capabilityDiscovery, CardinalDeviceUtils cardinalDeviceUtils) {
        return new DiscoveryManager(context, capabilityDiscovery, cardinalDeviceUtils);
    }

    public ReactScreenContext provideReactScreenContext(Context context) {
        return new ReactScreenContext(context);
    }

    public ArcusConfigRetriever provideArcusConfigRetriever() {
        return new ArcusConfigRetriever();
    }
}

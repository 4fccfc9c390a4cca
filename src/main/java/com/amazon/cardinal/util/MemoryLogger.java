/*
 * Samples this process's memory use and the system memory state every 60 seconds and sends the
 * values to a MetricsClient, tagged Foreground or Background. schedule starts a 20-minute
 * foreground run, and onTrim at the UI-hidden level or above starts a 5-minute background run
 * instead. Both paths call stop first, so one run replaces the other, and a delayed canceller ends
 * each run by shutting the executor down. Trim and low-memory counts build up between reports and
 * are cleared by each report. Every entry point synchronizes on the logger, which it shares with
 * the executor thread.
 */
package com.amazon.cardinal.util;

import amazon.speech.simclient.metrics.MetricsClient;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.os.Debug;
import android.os.Process;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.metrics.Metrics.Memory;
import com.amazon.cardinal.ui.metrics.MetricUtils;
import com.amazon.vizzini.metrics.Metric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Sends regular updates to our metrics backend on memory statistics.
 */
public class MemoryLogger {

    private final ActivityManager mActivityManager;
    /**
     * One instance for the logger's lifetime, refilled in place by getMemoryInfo on every report.
     */
    private final ActivityManager.MemoryInfo mSysMemInfo;
    private final MetricsClient mMetricsClient;
    private static final NiceLogger LOGGER = Logger.forClass(MemoryLogger.class);
    /**
     * 60,000 ms. Both the foreground and background tasks fire first one interval after
     * scheduling, then once every interval.
     */
    static final long JOB_REPEAT_INTERVAL = TimeUnit.SECONDS.toMillis(60);
    /**
     * toMinutes on a MINUTES value returns it unchanged, so this is 20. It is scheduled with
     * TimeUnit.MINUTES, so a foreground run lasts 20 minutes.
     */
    static final long MAX_RUN_TIME = TimeUnit.MINUTES.toMinutes(20);
    /**
     * Same conversion as above, giving a 5-minute background run.
     */
    static final long BACKGROUND_MAX_RUN_TIME = TimeUnit.MINUTES.toMinutes(5);

    @SuppressWarnings("FieldCanBeLocal")
    private Future mForegroundMetricUpdate;
    @SuppressWarnings("FieldCanBeLocal")
    private Future mCanceller;
    // Background metrics are only sent for a limited time
    @SuppressWarnings("FieldCanBeLocal")
    private Future mBackgroundMetricUpdate;
    /**
     * May arrive null. It is set to a one-thread pool when a run starts without one, and nulled
     * after stop(true) shuts it down, so a later run gets a fresh pool.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * A one-element array because getProcessMemoryInfo takes an array of pids; it holds only this
     * process's id.
     */
    private int[] mPid = {Process.myPid()};
    private int mTrimCount = 0;
    private int mOnLowMemCount = 0;

    /**
     * Keeps the last value passed to recordMetric for each metric key, overwritten on every
     * report; it is package-private.
     */
    Map<Metric, Long> mReportedMetrics = new HashMap<>();

    /**
     * Constructor. The executor service may be null; one is created when scheduling.
     */
    @Inject
    public MemoryLogger(ActivityManager activityManager,
                        ActivityManager.MemoryInfo sysMemInfo,
                        MetricsClient metricsClient,
                        ScheduledExecutorService executorService) {
        mActivityManager = activityManager;
        mSysMemInfo = sysMemInfo;
        mMetricsClient = metricsClient;
        mScheduledExecutorService = executorService;
    }

    /**
     * Run this method to begin scheduling recurring tasks to record memory metrics.
     */
    public synchronized void schedule() {
        LOGGER.d("Scheduling memory logger update");
        // A foreground task that is still repeating makes this a no-op. A cancelled task counts as
        // done, so a run proceeds after the canceller fires or after a background start.
        if (mForegroundMetricUpdate != null && !mForegroundMetricUpdate.isDone()) {
            LOGGER.d("MemoryLogger already scheduled to execute.");
            return;
        }
        // Cancels any background task and pending canceller and zeroes both counters. The executor
        // is kept so it can be reused below.
        stop(false);
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        }
        mForegroundMetricUpdate =
                mScheduledExecutorService.scheduleAtFixedRate(
                        () -> updateMemoryStats(false), JOB_REPEAT_INTERVAL, JOB_REPEAT_INTERVAL, TimeUnit.MILLISECONDS);
        // Without this the foreground task would repeat until some other stop. stop(true) also
        // shuts the executor down and clears it.
        mCanceller = mScheduledExecutorService.schedule(() -> {
            LOGGER.d("Cancelling metric update");
            stop(true);
        }, MAX_RUN_TIME, TimeUnit.MINUTES);
        LOGGER.d("MemoryLogger task scheduled successfully");
    }

    /**
     * Increments the current trim count unless the level is 40, and starts background metrics
     * logging if the level is 20 or higher.
     * @param level - trim memory level that was written to system logs.
     */
    public synchronized void onTrim(int level) {
        LOGGER.d("onTrim incremented, level " + level);
        // Examples: level 40 is not counted but still starts background logging, since 40 is at
        // least 20. Level 15 is only counted. Level 80 is counted and also starts background
        // logging.
        if (level != ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            mTrimCount++;
        }
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            LOGGER.d("Trim Memory level " + level + ", starting background metrics logging.");
            startBackgroundLogging();
        }
    }

    /**
     * Increments the current onLowMemory count
     */
    public synchronized void onLowMemory() {
        LOGGER.d("onLowMemory incremented");
        mOnLowMemCount++;
    }

    private synchronized void startBackgroundLogging() {
        LOGGER.d("Starting background logging");
        // stop() also zeroes both counters, so pending counts are kept across it. Each call restarts
        // the 5-minute background window.
        int trimCount = mTrimCount;
        int onLowMemCount = mOnLowMemCount;
        stop(false);
        mTrimCount = trimCount;
        mOnLowMemCount = onLowMemCount;
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        }
        // Replaces the foreground task that stop just cancelled, so reports from here on are
        // tagged Background.
        mBackgroundMetricUpdate =
                mScheduledExecutorService.scheduleAtFixedRate(
                        () -> updateMemoryStats(true), JOB_REPEAT_INTERVAL, JOB_REPEAT_INTERVAL, TimeUnit.MILLISECONDS);

        // Ends the background run by shutting the executor down; a later schedule call then builds
        // a new pool.
        mCanceller = mScheduledExecutorService.schedule(() -> {
            LOGGER.d("Cancelling metric update");
            stop(true);
        }, BACKGROUND_MAX_RUN_TIME, TimeUnit.MINUTES);
    }

    private synchronized void stop(Boolean shutdownExecutorService) {
        LOGGER.d("Cancelling all scheduled tasks, shutting down executor service? " + shutdownExecutorService);
        // Counters start from zero for every new foreground run; background runs keep pending counts.
        mOnLowMemCount = 0;
        mTrimCount = 0;
        if (mForegroundMetricUpdate != null) {
            // cancel(true) interrupts a report that is running, and has no effect on a future that
            // has already finished.
            mForegroundMetricUpdate.cancel(true);
        }
        if (mBackgroundMetricUpdate != null) {
            mBackgroundMetricUpdate.cancel(true);
        }
        if (mCanceller != null) {
            mCanceller.cancel(true);
        }
        // With false the executor stays alive for the run about to be scheduled; only the two
        // cancellers pass true.
        if (mScheduledExecutorService != null && shutdownExecutorService) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }

    /**
     * Update our memory metrics, decorated as Background or Foreground.
     */
    synchronized void updateMemoryStats(Boolean isBackgrounded) {
        LOGGER.d("Updating memory stats, isBackgrounded: " + isBackgrounded);
        // One pid goes in, so the result array has one entry, for this process.
        Debug.MemoryInfo meminfo = mActivityManager.getProcessMemoryInfo(mPid)[0];

        // Totals the Dalvik, native and other heaps, which Debug.MemoryInfo reports in kilobytes.
        int pss =meminfo.dalvikPss + meminfo.nativePss + meminfo.otherPss;
        int dirty = meminfo.dalvikPrivateDirty + meminfo.nativePrivateDirty + meminfo.otherPrivateDirty;
        int sharedDirty = meminfo.dalvikSharedDirty + meminfo.nativeSharedDirty + meminfo.otherSharedDirty;

        // Refreshes the shared mSysMemInfo with current system-wide available memory and the
        // low-memory flag.
        mActivityManager.getMemoryInfo(mSysMemInfo);

        String decorator = isBackgrounded ? "Background" : "Foreground";
        LOGGER.d("Recording memory stat metrics");
        recordMetric(Memory.TOTAL_PSS.decorate(decorator), pss);
        recordMetric(Memory.TOTAL_PRIV_DIRTY.decorate(decorator), dirty);
        recordMetric(Memory.TOTAL_SHARED_DIRTY.decorate(decorator), sharedDirty);
        recordMetric(Memory.AVAIL_MEM.decorate(decorator), mSysMemInfo.availMem);
        // The flag becomes 1 or 0 so it passes through recordMetric like the other numbers.
        recordMetric(Memory.LOW_MEM.decorate(decorator), mSysMemInfo.lowMemory ? 1 : 0);
        recordMetric(Memory.ON_LOW_MEM_COUNT.decorate(decorator), mOnLowMemCount);
        recordMetric(Memory.ON_TRIM_COUNT.decorate(decorator), mTrimCount);
        // Clearing after recording makes each report carry only the callbacks seen since the
        // previous report or the last stop.
        mTrimCount = 0;
        mOnLowMemCount = 0;
    }

    private void recordMetric(Metric memoryLogMetric, long metricContent) {
        mReportedMetrics.put(memoryLogMetric, metricContent);
        // A value of zero or more is sent as a duration carrying that value. A negative value
        // records a counter of 1 instead; the value itself is kept only in mReportedMetrics.
        if (metricContent >= 0L) {
            memoryLogMetric.recordDuration(mMetricsClient, metricContent, MetricUtils.getMetricsMetadata());
        } else {
            memoryLogMetric.recordCounter(mMetricsClient, 1, MetricUtils.getMetricsMetadata());
        }

    }
}

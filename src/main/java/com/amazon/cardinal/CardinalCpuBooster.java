package com.amazon.cardinal;

import amazon.app.AmazonActivityManager;

import android.app.ActivityManager;

import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.util.concurrent.TimeUnit;

/**
 * This class is responsible for calling AmazonActivityManager to boost the CPU.
 */
public class CardinalCpuBooster {
    private static final NiceLogger LOGGER = Logger.forClass(CardinalCpuBooster.class);

    /**
     * Two seconds, that is 2000 ms, so the int cast in boostCpu loses nothing.
     */
    static final long CPU_BOOST_TIME_MS = TimeUnit.SECONDS.toMillis(2);

    private boolean mIsAmazonActivityManager;

    private ActivityManager mActivityManager;

    public CardinalCpuBooster(ActivityManager activityManager) {
        mActivityManager = activityManager;
        // Checked once here. mActivityManager is never reassigned in this class, so the cast in
        // boostCpu cannot fail.
        mIsAmazonActivityManager = mActivityManager instanceof AmazonActivityManager;
    }

    /**
     * Boost the CPU if the ActivityManager is able to do so.
     *
     * @return True if the CPU was boosted
     */
    public boolean boostCpu() {
        // A plain ActivityManager gives false and no boost, so callers must check the result.
        if (!mIsAmazonActivityManager) {
            LOGGER.i("Cannot request CPU boost");
            return false;
        }
        return ((AmazonActivityManager) mActivityManager).requestCpuBoost((int) CPU_BOOST_TIME_MS,
                AmazonActivityManager.CPUBOOST_MODE_BROWSER_PAGE_LOAD);
    }

}

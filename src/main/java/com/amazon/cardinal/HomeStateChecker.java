/*
 * Caches whether the activity is on the home stack, read from an AmazonActivityManager when one is
 * available. The cached Boolean is null, reported as absent, until it is updated and again after a
 * reset.
 */
package com.amazon.cardinal;

import amazon.app.AmazonActivityManager;

import android.app.ActivityManager;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.google.common.base.Optional;

/**
 * Class that is responsible for checking whether the app is on the Home Stack or not.
 */
public class HomeStateChecker {
    private static final NiceLogger LOGGER = Logger.forClass(HomeStateChecker.class);

    private AmazonActivityManager mAmazonActivityManager;
    /**
     * Only the update path sets a non-null value, and that path needs the Amazon manager. With a
     * plain ActivityManager, every getter therefore returns absent.
     */
    private Boolean mIsOnHomeStackState;

    public HomeStateChecker(ActivityManager activityManager) {
        if (activityManager instanceof AmazonActivityManager) {
            mAmazonActivityManager = (AmazonActivityManager) activityManager;
        }
    }

    public Optional<Boolean> getCachedOnHomeState() {
        return Optional.fromNullable(mIsOnHomeStackState);
    }

    public void updateOnHomeState() {
        if (mAmazonActivityManager == null) {
            LOGGER.i("Unable to update Home State. Amazon ActivityManager is not available");
        } else {
            mIsOnHomeStackState = mAmazonActivityManager.isOnHomeStack();
        }
    }

    public Optional<Boolean> getLatestOnHomeState() {
        updateOnHomeState();
        return getCachedOnHomeState();
    }

    /**
     * Forces absent until the next successful update.
     */
    public void resetOnHomeState() {
        mIsOnHomeStackState = null;
    }
}

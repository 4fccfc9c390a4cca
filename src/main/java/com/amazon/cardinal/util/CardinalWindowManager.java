package com.amazon.cardinal.util;

import amazon.view.AmazonWindowManager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.cardinal.LogTag;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;

import java.util.concurrent.TimeUnit;

/**
 * Closes the picture-in-picture window through a permission-guarded broadcast, then waits a
 * bounded time for it to leave the screen.
 */
public class CardinalWindowManager {

    private static final String TAG = LogTag.forClass(CardinalWindowManager.class);

    private static final String CLOSE_PIP_WINDOW_ACTION = "com.amazon.systemui.pip.CLOSE_PIP_WINDOW";
    static final String CLOSE_PIP_WINDOW_PERMISSION = "com.amazon.systemui.tv.permission.HANDLE_PIP_UTTERANCES";
    static final Intent CLOSE_PIP_WINDOW_INTENT = new Intent(CLOSE_PIP_WINDOW_ACTION);
    static final int MAX_PIP_DISMISS_WAIT_RETRIES = 10;
    private static final int PIP_DISMISS_WAIT_SLEEP_INTERVAL = 50;

    /* There are 2 scenarios here:
    1. AmazonWindowManager supports isPipActive.
       Solution: Retry the check a maximum of 10 times with an interval of 50 milliseconds each.
    2. AmazonWindowManager does not support isPipActive.
       Solution: Fall back to a single sleep of 5 times the 50 ms interval (250 ms) for the PiP view to be hidden and then finish.
     */
    private static final int PIP_DISMISS_WAIT_SLEEP_INTERVAL_DEFAULT_MULTIPLIER = 1;
    /**
     * With the fallback multiplier, one sleep is 50 * 5 = 250 ms. With the default multiplier it
     * is 50 ms, so at most 10 * 50 = 500 ms in total.
     */
    private static final int PIP_DISMISS_WAIT_SLEEP_INTERVAL_FALLBACK_MULTIPLIER = 5;

    private final Context mContext;
    private final AmazonWindowManager mAmazonWindowManager;
    private final boolean mIsPipActiveMethodSupported;

    public CardinalWindowManager(final Context context,
                                 final AmazonWindowManager amazonWindowManager) {
        mContext = context;
        mAmazonWindowManager = amazonWindowManager;

        // Probes isPipActive once at construction. On platform builds without the method, the call
        // throws NoSuchMethodError instead of failing later at each check.
        boolean supported;
        try {
            if (mAmazonWindowManager != null) {
                mAmazonWindowManager.isPipActive();
                supported = true;
            } else {
                // A null window manager counts as unsupported, so isCardinalPipWindowOnScreen
                // never dereferences it.
                supported = false;
            }
        } catch (NoSuchMethodError e) {
            Log.i(TAG, "AmazonWindowManager does not support isPipActive");
            supported = false;
        }
        mIsPipActiveMethodSupported = supported;
    }

    private void dismissPipWindow() {
        Log.i(TAG, "Sending broadcast to dismiss PiP");
        mContext.sendBroadcast(CLOSE_PIP_WINDOW_INTENT, CLOSE_PIP_WINDOW_PERMISSION);
    }

    /**
     * When isPipActive is usable, a false result is final. Otherwise, and when it reports active,
     * the playback callback decides. A null callback means not on screen.
     */
    public boolean isCardinalPipWindowOnScreen(final PlaybackStateCallback playbackStateCallback) {
        if (mIsPipActiveMethodSupported && !mAmazonWindowManager.isPipActive()) {
            return false;
        }
        return playbackStateCallback != null && playbackStateCallback.isInPictureInPictureMode();
    }

    /**
     * Dismiss PiP window and wait for it to go away or until maximum tries |
     * MAX_PIP_DISMISS_WAIT_RETRIES| is reached
     *
     * @param playbackStateCallback is used to check whether playback is still in
     *                              picture-in-picture mode
     * @return false
     */
    public boolean dismissPipWindowAndWait(final PlaybackStateCallback playbackStateCallback) {
        dismissPipWindow();

        int tries = 0;
        // tries is post-incremented, so the logged attempt runs from 1 to
        // MAX_PIP_DISMISS_WAIT_RETRIES. If the window is already gone, no sleep happens at all.
        while (tries++ < MAX_PIP_DISMISS_WAIT_RETRIES && isCardinalPipWindowOnScreen(playbackStateCallback)) {
            Log.i(TAG, "Waiting for PiP to go away, Attempt " + tries + " out of " + MAX_PIP_DISMISS_WAIT_RETRIES);
            try {
                Log.i(TAG, "Sleeping for " + PIP_DISMISS_WAIT_SLEEP_INTERVAL + " milliseconds");
                final int multiplier =
                        mIsPipActiveMethodSupported ? PIP_DISMISS_WAIT_SLEEP_INTERVAL_DEFAULT_MULTIPLIER
                                : PIP_DISMISS_WAIT_SLEEP_INTERVAL_FALLBACK_MULTIPLIER;
                TimeUnit.MILLISECONDS.sleep(PIP_DISMISS_WAIT_SLEEP_INTERVAL * multiplier);
            } catch (Exception e) {
                Log.e(TAG, "Couldn't block execution for dismissPipWindowAndWait", e);
            }

            // Without isPipActive support, the single fallback wait is all we do
            if (!mIsPipActiveMethodSupported) {
                return false;
            }
        }
        return false;
    }
}

/*
 * Launches the progress bar activity for a home-automation media initialize. It picks the activity
 * class for the device, fills the caller's intent with the action, flags and optional extras, arms
 * a timeout and then starts the activity. When the timeout's teardown runs, it finishes every
 * progress bar activity through the shared ActivityMonitor. The constructor only stores its four
 * collaborators, so the class holds no other state.
 */
package com.amazon.cardinal.progressbar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amazon.cardinal.timeout.TimeoutManagerController;
import com.amazon.cardinal.ui.ProgressBarActivity;
import com.amazon.cardinal.ui.knight.DefaultProgressBarActivity;
import com.amazon.cardinal.ui.rook.RookProgressBarActivity;
import com.amazon.cardinal.ui.tablets.TabletsProgressBarActivity;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.Timeout;
import com.amazon.cardinal.util.ZoomLevelPersister;

public class ProgressBarHandler {

    private final Context mContext;
    private final ActivityMonitor mActivityMonitor;
    private final CardinalDeviceUtils mDeviceUtils;
    private final ZoomLevelPersister mZoomLevelPersister;

    public ProgressBarHandler(final Context context,
                              final ActivityMonitor activityMonitor,
                              final CardinalDeviceUtils deviceUtils,
                              final ZoomLevelPersister zoomLevelPersister) {
        mContext = context;
        mActivityMonitor = activityMonitor;
        mDeviceUtils = deviceUtils;
        mZoomLevelPersister = zoomLevelPersister;
    }

    public void startProgressBarActivity(final Intent initIntent,
                           final String mediaId,
                           final String manufacturerName) {
        initIntent.setAction("com.amazon.speech.HomeAutomationMedia_Initialize");
        // setFlags replaces any flags already on the caller's intent. NEW_TASK lets startActivity
        // work from a Context that is not an Activity.
        initIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        initIntent.setClass(mContext, getProgressBarActivity());
        // TextUtils.isEmpty is true for both null and an empty string, so a missing media id
        // leaves the extra out instead of storing an empty value.
        if (!TextUtils.isEmpty(mediaId)) {
            initIntent.putExtra("mediaId", mediaId);
        }
        // The zoom level extra is tied to the manufacturer name: with no name, neither extra is
        // set.
        if (!TextUtils.isEmpty(manufacturerName)) {
            initIntent.putExtra("manufacturerName", manufacturerName);
            initIntent.putExtra("zoomLevel",
                    mZoomLevelPersister.getForClientIdentifier("HomeAutomation").toString());
        }
        // Teardown finishes all progress bar activities; the resume hook does nothing.
        TimeoutManagerController timeoutManagerController = TimeoutManagerController
                .builder().setTearDownFunction(new Runnable() {
                    @Override
                    public void run() {
                        mActivityMonitor.finishAllProgressBarActivities();
                    }
                }).setOnResumeFunction(new Runnable() {
                    @Override
                    public void run() {}
                }).build();
        // The timeout is armed before startActivity, so the countdown is already running while the
        // activity launches.
        timeoutManagerController.activateTimeout(Timeout.STANDARD_INITIALIZE_TIMEOUT_SECONDS.getValue(), false);
        mContext.startActivity(initIntent);
    }

    /**
     * Tablets are checked first. A tablet in multimodal mode gets the default activity and any
     * other tablet gets the tablet one. A non-tablet Rook device gets the Rook one, and every
     * other device gets the default.
     */
    private Class<? extends ProgressBarActivity> getProgressBarActivity() {
        if (mDeviceUtils.isTabletsFamily()) {
            if (mDeviceUtils.isMultiModalModeEnabled()) {
                return DefaultProgressBarActivity.class;
            } else {
                return TabletsProgressBarActivity.class;
            }
        } else if (mDeviceUtils.isRookDevice()) {
            return RookProgressBarActivity.class;
        } else {
            return DefaultProgressBarActivity.class;
        }
    }
}

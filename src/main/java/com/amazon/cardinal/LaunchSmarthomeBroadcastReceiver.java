package com.amazon.cardinal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.metrics.MetricHelper;

/**
 * Broadcast receiver that launches a Smarthome camera stream from a notification broadcast.
 */
public class LaunchSmarthomeBroadcastReceiver extends BroadcastReceiver {

    private static final NiceLogger LOGGER = Logger.forClass(LaunchSmarthomeBroadcastReceiver.class);

    /**
     * The string corresponding to the Extra key for the activity class used to start
     * content playback
     */
    public static final String NOTIFICATION_CLASS_EXTRA = "notificationActivityClass";

    /**
     * The string corresponding to the extra key whose value will be the play directive intent
     */
    public static final String NOTIFICATION_PLAY_DIRECTIVE_INTENT_EXTRA = "notificationPlayDirectiveIntent";

    /**
     * The string corresponding to the extra key whose value will be the stream capabilities
     */
    public static final String NOTIFICATION_CAPABILITIES_EXTRA = "notificationCapabilities";

    /**
     * Intent action of the notification broadcast handled by this receiver.
     */
    public static final String NOTIFICATION_INTENT_ACTION = "com.amazon.intent.action.LAUNCH_SMARTHOME_STREAM";

    private final UAMPManager mUAMPManager;

    private final MetricHelper mMetricHelper;

    public LaunchSmarthomeBroadcastReceiver(UAMPManager uampManager, MetricHelper metricHelper) {
        mUAMPManager = uampManager;
        mMetricHelper = metricHelper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored without a log entry.
        if (NOTIFICATION_INTENT_ACTION.equals(intent.getAction())) {
            LOGGER.i("Received notification broadcast");
            // All three extras must be present. If any one is missing, the broadcast is dropped
            // with no log and no metric.
            Intent playDirectiveIntent = intent.getParcelableExtra(NOTIFICATION_PLAY_DIRECTIVE_INTENT_EXTRA);
            Bundle capabilities = intent.getBundleExtra(NOTIFICATION_CAPABILITIES_EXTRA);
            // A serializable extra that is not a Class throws ClassCastException here, before the
            // null checks run.
            Class receivingActivityClass = (Class)intent.getSerializableExtra(NOTIFICATION_CLASS_EXTRA);
            if (playDirectiveIntent != null &&
                capabilities != null &&
                receivingActivityClass != null) {
                LOGGER.i("Arguments are correct. Launching camera stream.");
                mUAMPManager.startContentPlaybackActivity(context,
                                                          playDirectiveIntent,
                                                          capabilities,
                                                          receivingActivityClass);
                // The metric is recorded only after startContentPlaybackActivity returns. If that
                // call throws, the press is not counted.
                mMetricHelper.getCurrentTransaction().onSmarthomeNotificationPressed();
            }
        }
    }
}

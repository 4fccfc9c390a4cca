/*
 * Receives the toggle broadcasts sent by the PiP speaker and microphone RemoteActions and applies
 * them to the PipActionSettings of the content renderer activity. The activity and the settings
 * sit in static weak references that every constructor overwrites, so the receiver created last
 * decides which instances onReceive acts on. If either target has been collected, the broadcast is
 * only logged. After a toggle in PiP mode it rebuilds the actions and pushes new params through a
 * builder kept for reuse.
 */
package com.amazon.android.uamp.ui.pip;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.amazon.android.logger.Logger;
import com.amazon.android.uamp.utils.DeviceUtils;

import java.lang.ref.WeakReference;

/**
 * This class is meant to receive Broadcast events for the mic and audio from the PiP view.
 */
public class PipControlsBroadcastReceiver extends BroadcastReceiver {
    /**
     * These action strings are used to build the intents in PipActionSettings, so both sides must
     * keep the same value.
     */
    public static final String ACTION_TOGGLE_SPEAKER = "com.amazon.pip.app.TOGGLE_SPEAKER";

    public static final String ACTION_TOGGLE_MIC = "com.amazon.pip.app.TOGGLE_MICROPHONE";

    private static final String TAG = "UAMP_" + PipControlsBroadcastReceiver.class.getSimpleName();

    /**
     * Static and shared by all receivers; it starts out empty, so a broadcast handled before any
     * construction is logged and dropped.
     */
    static WeakReference<Activity> sContentRendererActivity = new WeakReference<>(null);

    static WeakReference<PipActionSettings> sPipActionSettings = new WeakReference<>(null);

    /**
     * Null below API 26, as set by getPictureInPictureParams.
     */
    PictureInPictureParams.Builder mPictureInPictureParamsBuilder;

    public PipControlsBroadcastReceiver(WeakReference<Activity> activity,
            WeakReference<PipActionSettings> actionSettings) {
        this(activity, actionSettings, getPictureInPictureParams());
    }

    public PipControlsBroadcastReceiver(WeakReference<Activity> activity,
            WeakReference<PipActionSettings> actionSettings,
            DeviceUtils du) {
        this(activity, actionSettings, getPictureInPictureParams());
    }

    PipControlsBroadcastReceiver(WeakReference<Activity> activity,
            WeakReference<PipActionSettings> actionSettings,
            PictureInPictureParams.Builder builder) {
        // Assigning the statics here replaces whatever targets an earlier receiver set.
        mPictureInPictureParamsBuilder = builder;
        sContentRendererActivity = activity;
        sPipActionSettings = actionSettings;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = sContentRendererActivity.get();
        PipActionSettings actionSettings = sPipActionSettings.get();
        Logger.i(TAG, "PipControlsBroadcastReceiver onReceive: " + intent.getAction());
        if (intent.getAction() == null
                || activity == null
                || actionSettings == null) {
            Logger.e(TAG, "Null intent, action, activity or action settings. ");
            return;
        }
        // Reports the PiP button tap to the activity as a user interaction.
        activity.onUserInteraction();

        // Toggles that arrive while the activity is not in PiP mode are ignored.
        if (activity.isInPictureInPictureMode()) {
            switch (intent.getAction()) {
                case PipControlsBroadcastReceiver.ACTION_TOGGLE_SPEAKER:
                    actionSettings.setSpeakerMute(!actionSettings.isSpeakerMuted());
                    break;
                case PipControlsBroadcastReceiver.ACTION_TOGGLE_MIC:
                    // Unmuting the mic also unmutes the speaker: speaker muted and mic muted, then
                    // a mic tap, posts PIP_MIC_UNMUTED and PIP_SPEAKER_UNMUTED; muting the mic
                    // leaves the speaker as it is.
                    actionSettings.setMicMute(!actionSettings.isMicMuted());
                    if (!actionSettings.isMicMuted()) {
                        // If the MIC is unmuted Turn on speaker
                        actionSettings.setSpeakerMute(false);
                    }
                    break;
                default:
                    // An unknown action is logged, and the actions are still rebuilt and pushed
                    // below.
                    Log.e(TAG, "Error: Cannot recognise intent action: " + intent.getAction());
            }

            // setActions on the reused builder replaces the list from the previous broadcast.
            mPictureInPictureParamsBuilder.setActions(actionSettings.getPictureInPictureActions());
            activity.setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
        }
    }

    private static PictureInPictureParams.Builder getPictureInPictureParams() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new PictureInPictureParams.Builder()
                : null;
    }
}

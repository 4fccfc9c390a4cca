/*
 * Builds the picture-in-picture speaker and microphone RemoteActions for a live view fragment and
 * keeps the mute flags those actions reflect. Mute changes go through setMicMute and
 * setSpeakerMute, which drive the fragment, post a ButtonEvent tagged with the media ID and play
 * directive ID read from the activity's intent, and log. PipControlsBroadcastReceiver calls those
 * setters when a PiP action's broadcast arrives, then asks getPictureInPictureActions to rebuild
 * the shared action list from the current flags. The remote actions exist only after
 * setupRemoteActions, which the public constructor runs on API 26 and up.
 */
package com.amazon.android.uamp.ui.pip;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.amazon.android.logger.Logger;
import com.amazon.android.uamp.R;
import com.amazon.android.uamp.events.ButtonEvent;
import com.amazon.android.uamp.events.Event;
import com.amazon.android.uamp.events.EventTypes;
import com.amazon.android.uamp.model.Content;
import com.amazon.android.uamp.utils.DeviceUtils;
import com.amazon.custommediacontroller.MediaPlaybackControl;

import java.util.ArrayList;

/**
 * This class is meant to store action for PiP view.
 */
public class PipActionSettings {

    /**
     * The live view fragment these actions drive: ContentRendererFragment or the app's VideoFragment.
     */
    public interface LiveViewFragment extends MediaPlaybackControl {
        void postEvent(Event<?> event);
    }

    private static final String TAG = "UAMP_" + PipActionSettings.class.getSimpleName();

    /**
     * Both intents are static and are shared by every instance; their actions must match the
     * strings PipControlsBroadcastReceiver switches on.
     */
    private static final Intent AUDIO_INTENT = new Intent(PipControlsBroadcastReceiver.ACTION_TOGGLE_SPEAKER);

    private static final Intent MIC_INTENT = new Intent(PipControlsBroadcastReceiver.ACTION_TOGGLE_MIC);

    private final Context mContext;

    private Activity mActivity;

    private PendingIntent mAudioPendingIntent;

    private PendingIntent mMicPendingIntent;

    private RemoteAction mAudioMutedRemoteAction;

    private RemoteAction mAudioUnmutedRemoteAction;

    private RemoteAction mMicMutedRemoteAction;

    private RemoteAction mMicUnmutedRemoteAction;

    private ArrayList<RemoteAction> mActions;

    private LiveViewFragment mFragment;

    private DeviceUtils mDeviceUtils;

    private String mPlayDirectiveId;

    /**
     * Both flags start false, so the first action set shows the unmuted speaker and mic icons.
     */
    boolean mIsMicMuted = false;

    boolean mIsSpeakerMuted = false;

    private String mMediaID;

    public PipActionSettings(Context context, Activity activity, LiveViewFragment fragment, DeviceUtils du) {
        mContext = context;
        mActivity = activity;
        mFragment = fragment;
        mDeviceUtils = du;
        mActions = new ArrayList<>();

        // The intent may be null, and the Content extra is looked up under its class's simple
        // name; either one missing leaves the play directive ID null.
        Content content = (activity.getIntent() != null)
                ? (Content) activity.getIntent().getSerializableExtra(Content.class.getSimpleName())
                : null;
        mPlayDirectiveId = (content != null) ? content.getPlayDirectiveId() : null;
        Bundle extras = (activity.getIntent() != null) ? activity.getIntent().getExtras() : null;
        // A missing extras bundle or key leaves the media ID null; both IDs are passed as they are
        // into every ButtonEvent this class posts.
        mMediaID = (extras != null) ? extras.getString("MEDIA_ID_INTENT_KEY") : null;

        // RemoteAction and PictureInPictureParams need API 26 (O); on older versions the action
        // fields stay null.
        if (isPipActionsAPISupported()) {
            setupRemoteActions();
        }
    }

    /**
     * Package-private constructor that takes ready-made actions and list, so it skips intent
     * parsing and setupRemoteActions; no activity is passed in.
     */
    PipActionSettings(Context context, LiveViewFragment fragment, DeviceUtils du, RemoteAction audioMuteAction,
            RemoteAction audioUnmuteAction, RemoteAction micMuteAction, RemoteAction micUnmuteAction,
            ArrayList<RemoteAction> actions, String mediaID, String playDirectiveId) {
        mContext = context;
        mFragment = fragment;
        mDeviceUtils = du;
        mAudioMutedRemoteAction = audioMuteAction;
        mAudioUnmutedRemoteAction = audioUnmuteAction;
        mMicMutedRemoteAction = micMuteAction;
        mMicUnmutedRemoteAction = micUnmuteAction;
        mActions = actions;
        mMediaID = mediaID;
        mPlayDirectiveId = playDirectiveId;
    }

    void setupRemoteActions() {
        // Both intents use request code 0 but have different actions, so they resolve to two
        // separate PendingIntents.
        mAudioPendingIntent = PendingIntent.getBroadcast(mContext, 0, AUDIO_INTENT,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Icon icon = Icon.createWithResource(mContext, R.drawable.ic_volume_muted_wrapper);
        // The muted and unmuted actions share one PendingIntent, so either icon sends the same
        // toggle broadcast; the receiver picks the new state from the current flag.
        mAudioMutedRemoteAction = new RemoteAction(icon, mContext.getString(R.string.mute_audio_title),
                mContext.getString(R.string.mute_audio_description), mAudioPendingIntent);

        icon = Icon.createWithResource(mContext, R.drawable.ic_volume_wrapper);
        mAudioUnmutedRemoteAction = new RemoteAction(icon, mContext.getString(R.string.unmute_audio_title),
                mContext.getString(R.string.unmute_audio_description), mAudioPendingIntent);

        mMicPendingIntent = PendingIntent.getBroadcast(mContext, 0, MIC_INTENT, PendingIntent.FLAG_UPDATE_CURRENT);
        icon = Icon.createWithResource(mContext, R.drawable.ic_microphone_off_wrapper);
        mMicMutedRemoteAction = new RemoteAction(icon, mContext.getString(R.string.mute_mic_title),
                mContext.getString(R.string.mute_mic_description), mMicPendingIntent);

        icon = Icon.createWithResource(mContext, R.drawable.ic_microphone_on_wrapper);
        mMicUnmutedRemoteAction = new RemoteAction(icon, mContext.getString(R.string.unmute_mic_title),
                mContext.getString(R.string.unmute_mic_description), mMicPendingIntent);
    }

    boolean isMicMuted() {
        return mIsMicMuted;
    }

    void setMicMute(boolean mic) {
        mIsMicMuted = mic;
        // talk takes the opposite of the mute flag: setMicMute(true) calls talk(false).
        mFragment.talk(!mIsMicMuted);
        // The event type is read from the flag set just above, so the flag must be assigned before
        // posting.
        postMicToggleEvent();
        Logger.i(TAG, "setMicMute: " + mic);
    }

    boolean isSpeakerMuted() {
        return mIsSpeakerMuted;
    }

    void setSpeakerMute(boolean speaker) {
        mIsSpeakerMuted = speaker;
        // Here the event is posted before the fragment is muted or unmuted, and the branch reads
        // the flag just stored.
        postSpeakerToggleEvent();
        if (isSpeakerMuted()) {
            mFragment.mute();
        } else {
            mFragment.unmute();
        }
        Logger.i(TAG, "setSpeakerMute: " + speaker);
    }

    /**
     * Called by the fragment after the microphone changed by other means than the PiP action: the
     * mic action follows the fragment's talking state, and a window in PiP gets the new actions.
     */
    public void updatePiPMicIcon() {
        // The mic flag is derived from the fragment rather than set directly: isTalking() true
        // gives muted false.
        mIsMicMuted = !mFragment.isTalking();
        Logger.i(TAG, "updatePiPMicIcon - mic muted: " + mIsMicMuted);
        updatePictureInPictureActions();
    }

    /**
     * Called by the fragment after the speaker changed: a window in PiP gets the actions for the
     * speaker state last set through setSpeakerMute.
     */
    public void updatePiPSpeakerIcon() {
        Logger.i(TAG, "updatePiPSpeakerIcon - speaker muted: " + mIsSpeakerMuted);
        updatePictureInPictureActions();
    }

    private void updatePictureInPictureActions() {
        // Outside PiP nothing is pushed; the new flags show up the next time the params are
        // requested.
        if (isPipActionsAPISupported() && mActivity.isInPictureInPictureMode()) {
            mActivity.setPictureInPictureParams(getPictureInPictureParamsWithActions());
        }
    }

    public PictureInPictureParams getPictureInPictureParamsWithActions() {
        // Below API 26 this returns null, so callers must check before use.
        if (isPipActionsAPISupported()) {
            return new PictureInPictureParams.Builder()
                    .setActions(getPictureInPictureActions()).build();
        }
        return null;
    }

    public ArrayList<RemoteAction> getPictureInPictureActions() {
        // Clear old actions
        mActions.clear();
        // Only add actions on multi-modal devices
        if (mDeviceUtils.isMultiModalFamily()) {
            // Example: multi-modal device, speaker muted, full duplex, mic unmuted gives [audio
            // muted, mic unmuted]; on a device outside the multi-modal family the list is empty.
            if (mIsSpeakerMuted) {
                mActions.add(mAudioMutedRemoteAction);
            } else {
                mActions.add(mAudioUnmutedRemoteAction);
            }
            // Only add Microphone action when we are in full-duplex mode
            if (mFragment.isFullDuplex()) {
                if (mIsMicMuted) {
                    mActions.add(mMicMutedRemoteAction);
                } else {
                    mActions.add(mMicUnmutedRemoteAction);
                }
            }
        }
        for (RemoteAction remoteAction : mActions) {
            Logger.i(TAG, "RemoteAction Title: " + remoteAction.getTitle());
        }
        return mActions;
    }

    public void prepareForAospPipTransition() {
        Log.d(TAG, "Preparing Pip Actions for AOSP transition");
        // Mute microphone and speaker when entering the AOSP PIP transition
        setMicMute(true);
        setSpeakerMute(true);
    }

    public boolean isPipActionsAPISupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private void postMicToggleEvent() {
        EventTypes.ButtonType event = mIsMicMuted
                ? EventTypes.ButtonType.PIP_MIC_MUTED
                : EventTypes.ButtonType.PIP_MIC_UNMUTED;
        // Either ID may be null when the activity intent lacked it.
        mFragment.postEvent(new ButtonEvent(event, mMediaID, mPlayDirectiveId));
    }

    private void postSpeakerToggleEvent() {
        EventTypes.ButtonType event = mIsSpeakerMuted
                ? EventTypes.ButtonType.PIP_SPEAKER_MUTED
                : EventTypes.ButtonType.PIP_SPEAKER_UNMUTED;
        mFragment.postEvent(new ButtonEvent(event, mMediaID, mPlayDirectiveId));
    }
}

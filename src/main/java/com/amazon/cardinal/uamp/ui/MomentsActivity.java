/*
 * Hosts a video fragment and a React Native overlay fragment in one activity, reading the
 * launching intent's serialized Content and extras into fields that drive playback and
 * picture-in-picture. onCreate builds the collaborators and commits both fragments. onStart
 * registers the PiP controls receiver and publishes this instance to RenderModeBroadcastReceiver,
 * which may later call switchFromFullScreenToPip; onStop unregisters that receiver. Focus on the
 * live view controller namespace is acquired in onResume and released in onPause, and
 * mCanEnterPipMode is true only from onStart until the next onPause. Key, touch and interaction
 * events and the result callbacks are forwarded to the fragment, and onNewIntent re-reads the
 * intent and swaps the content.
 */
package com.amazon.cardinal.uamp.ui;

import amazon.speech.simclient.focus.ExplicitFocusClient;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.android.uamp.mediasession.MediaSessionHelper;
import com.amazon.android.uamp.model.Content;
import com.amazon.android.uamp.utils.DeviceUtils;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.android.uamp.utils.MetricReporter;
import com.amazon.android.uamp.utils.tracer.TraceUtils;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.fabric.liveview.ReactFragmentForOverlays;
import com.amazon.android.uamp.ui.pip.PipActionSettings;
import com.amazon.android.uamp.ui.pip.PipControlsBroadcastReceiver;
import com.amazon.custommediacontroller.model.RenderMode;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class MomentsActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler {
    /**
     * One second expressed in milliseconds (1000), exposed to subclasses.
     */
    protected static final long TIMEOUT_TICK_IN_MILLISECONDS = TimeUnit.SECONDS.toMillis(1L);
    private static final NiceLogger LOGGER = Logger.forClass(MomentsActivity.class);
    /**
     * Namespace under which acquireFocuses and releaseFocuses request and drop both focus
     * channels.
     */
    private static final String LVC_NAMESPACE = "Alexa.Camera.LiveViewController";
    private static final String SYSTRACE_TAG = "TRACE_CRA";
    /**
     * Permission a sender must hold for its broadcasts to reach the PiP controls receiver
     * registered in onStart.
     */
    private static final String PIP_REMOTE_ACTIONS_PERMISSION =
            "com.amazon.systemui.pip.permission.PIP_REMOTE_ACTIONS";
    private DeviceUtils mDeviceUtils;

    /**
     * Created first in onCreate; the key handlers, dispatchTouchEvent and onNewIntent use it
     * without a null check, so they rely on onCreate having run.
     */
    protected VideoFragment mFragment;

    private PipControlsBroadcastReceiver mPipControlsBroadcastReceiver;

    private IntentFilter mPipControlsIntentFilter;

    PipActionSettings mPipActionSettings;

    PowerManager mPowerManager;

    protected MetricReporter mMetricReporter;

    private MediaSession.Callback mMediaSessionCallback;

    private MediaSessionHelper mMediaSessionHelper;

    /**
     * Never null: it starts as "" and Bundle.getString with a default yields "" when extras or the
     * key are absent, so the hashCode calls in the log lines cannot fail.
     */
    private String mSessionId = "";

    private String mPlayDirectiveId;

    private String mMediaId;

    private Content mSelectedContent;

    private Bundle mExtrasBundle;

    private ExplicitFocusClient mExplicitFocusClient;

    /**
     * True only when the intent's Content reports multi-view; switchFromFullScreenToPip refuses
     * PiP while it is set.
     */
    private boolean mIsMultiView;

    boolean mSupportsAospPictureInPicture;

    /**
     * Set in onStart and onResume and cleared in onPause, so PiP entry is only attempted while the
     * activity is started and not paused.
     */
    boolean mCanEnterPipMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The trace section is opened inside try and closed in finally, so it ends even if
            // setup throws part way.
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onCreate", 2);
            super.onCreate(savedInstanceState);
            LOGGER.i("onCreate");
            mDeviceUtils = new DeviceUtils(this);
            mFragment = new VideoFragment();
            Context appContext = getApplicationContext();
            mExplicitFocusClient = new ExplicitFocusClient(appContext);
            mMetricReporter = new MetricReporter(appContext);
            // Needs mFragment, which is why the fragment is constructed before this line.
            mPipActionSettings = new PipActionSettings(appContext, this, mFragment, mDeviceUtils);
            mPowerManager = (PowerManager) appContext.getSystemService(POWER_SERVICE);
            mPipControlsIntentFilter = new IntentFilter();
            mPipControlsIntentFilter.addAction("com.amazon.pip.app.TOGGLE_SPEAKER");
            mPipControlsIntentFilter.addAction("com.amazon.pip.app.TOGGLE_MICROPHONE");
            // The receiver gets weak references to this activity and its PiP settings, so
            // registering it on the application context does not hold them strongly.
            mPipControlsBroadcastReceiver = new PipControlsBroadcastReceiver(
                    new WeakReference<>(this), new WeakReference<>(mPipActionSettings), mDeviceUtils);
            // Initialize Content for the Intent
            mSelectedContent =
                    (getIntent() != null) ? (Content) getIntent().getSerializableExtra(Content.class.getSimpleName()) : null;
            mPlayDirectiveId = (mSelectedContent != null) ? mSelectedContent.getPlayDirectiveId() : null;
            LOGGER.d("Play Directive ID: " + mPlayDirectiveId);
            mIsMultiView = mSelectedContent != null && mSelectedContent.isMultiView();
            LOGGER.d("isMultiView: " + mIsMultiView);
            // Initialize the Extras bundle for the Intent
            mExtrasBundle = (getIntent() != null) ? getIntent().getExtras() : null;
            // Initialize the Media ID for the Intent
            mMediaId = (mExtrasBundle != null) ? mExtrasBundle.getString("MEDIA_ID_INTENT_KEY") : null;
            LOGGER.d("Media ID: " + mMediaId);
            // Initialize Session ID for the Intent
            mSessionId = (mExtrasBundle != null) ? mExtrasBundle.getString("MULTI_VIEW_SESSION_ID", "") : "";
            LOGGER.i("Session ID: " + mSessionId.hashCode());
            if (getIntent() != null) {
                getIntent().getAction();
            }

            // Show over the keyguard and keep the screen on
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Set the layout of the activity
            setContentView(R.layout.moments_activity);
            FragmentManager fragMgr = getSupportFragmentManager();
            // Pops the top back-stack entry, if any, before the container is replaced with the new
            // fragment.
            fragMgr.popBackStackImmediate();
            FragmentTransaction fragmentTransaction = fragMgr.beginTransaction();
            // Stored for switchFromFullScreenToPip, which requires it before any PiP attempt.
            mSupportsAospPictureInPicture = mDeviceUtils.isOsPipSupportedDevice();
            LOGGER.d("AOSP Support for PiP enabled?: " + mSupportsAospPictureInPicture);
            // The whole intent extras bundle, possibly null, becomes the fragment's arguments;
            // onNewIntent later merges newer extras into these arguments.
            mFragment.setArguments(mExtrasBundle);
            fragmentTransaction.replace(R.id.fragment_container, mFragment);
            fragmentTransaction.commit();
            LOGGER.i("Add Moments RN Overlay");
            // The overlay uses a separate transaction and container, so replacing the video
            // fragment never removes it.
            ReactFragmentForOverlays rnFragment = new ReactFragmentForOverlays.Builder()
                    .setComponentName("MyReactFragment")
                    .setFabricEnabled(true)
                    .build();
            // Perform the transaction to add the fragment
            FragmentTransaction overlayTransaction = getSupportFragmentManager().beginTransaction();
            overlayTransaction.replace(R.id.overlay_container, rnFragment);
            overlayTransaction.commit();
            // Slide-in from the bottom for the entering activity, with no exit animation (0).
            overridePendingTransition(R.anim.bottom_to_top, 0);
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fragment sees every touch before normal dispatch, but only super's result decides
        // whether the event is consumed.
        mFragment.handleMotionEvents(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onStart", 2);
            LOGGER.i("Entering onStart: %s", mSessionId.hashCode());
            super.onStart();
            // Set before the render-mode check below, so the immediate PiP switch in this method
            // can pass its mCanEnterPipMode test.
            mCanEnterPipMode = true;
            // Makes this instance the target of the fullscreen-to-PiP broadcast handled by
            // RenderModeBroadcastReceiver.
            RenderModeBroadcastReceiver.updateActivity(this);
            // Registered on the application context and unregistered on the same context in
            // onStop, so each start/stop pair stays balanced.
            getApplicationContext().registerReceiver(
                    mPipControlsBroadcastReceiver, mPipControlsIntentFilter,
                    PIP_REMOTE_ACTIONS_PERMISSION, null /* scheduler */);
            // Transition the activity into PiP
            if (mSelectedContent != null && RenderMode.PICTURE_IN_PICTURE.equals(
                    mSelectedContent.getRenderMode())) {
                // Content that asks for picture-in-picture enters it at once;
                // switchFromFullScreenToPip still applies its own conditions and may do nothing.
                switchFromFullScreenToPip();
            }
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    protected void onResume() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onResume", 2);
            LOGGER.i("Entering onResume: %s", mSessionId.hashCode());
            super.onResume();
            // Paired with releaseFocuses in onPause, so focus is held only while the activity is
            // resumed.
            acquireFocuses();
            mCanEnterPipMode = true;
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    protected void onPause() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onPause", 2);
            LOGGER.i("Entering onPause: %s", mSessionId.hashCode());
            // Focus is released and PiP entry is blocked before super.onPause, so a broadcast
            // arriving while paused cannot start PiP.
            releaseFocuses();
            mCanEnterPipMode = false;
            super.onPause();
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    protected void onStop() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onStop", 2);
            LOGGER.i("Entering onStop: %s", mSessionId.hashCode());
            super.onStop();
            getApplicationContext().unregisterReceiver(mPipControlsBroadcastReceiver);
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    protected void onDestroy() {
        LOGGER.i("Entering onDestroy: %s", mSessionId.hashCode());
        // Shuts down the metrics client and the focus client that onCreate created for this
        // activity.
        mMetricReporter.shutdownMinervaClient();
        mExplicitFocusClient.teardown();
        super.onDestroy();
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Stops only the fragment's playback; the activity itself is not finished.
     */
    public void stop() {
        LOGGER.i("Stop ContentRendererActivity - sessionId: %s", mSessionId.hashCode());
        if (mFragment != null) {
            mFragment.stop();
        }
    }

    /**
     * Requests two focus types under the same namespace; releaseFocuses drops the same pair,
     * keeping acquire and release symmetric.
     */
    private void acquireFocuses() {
        LOGGER.i("Acquiring Visual and Audio focuses for LVC: %s", mSessionId.hashCode());
        mExplicitFocusClient.acquireFocus(LVC_NAMESPACE, 51);
        mExplicitFocusClient.acquireFocus(LVC_NAMESPACE, 2);
    }

    private void releaseFocuses() {
        LOGGER.i("Releasing Visual and Audio focuses for LVC: %s", mSessionId.hashCode());
        mExplicitFocusClient.releaseFocus(LVC_NAMESPACE, 51);
        mExplicitFocusClient.releaseFocus(LVC_NAMESPACE, 2);
    }

    /**
     * Invoked when new content or updates to the current content is requested
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes the following getIntent calls return this new intent rather than the
        // launching one.
        super.onNewIntent(intent);
        LOGGER.i("onNewIntent");
        setIntent(intent);
        // Initialize Content for the Intent
        mSelectedContent =
                (getIntent() != null) ? (Content) getIntent().getSerializableExtra(Content.class.getSimpleName()) : null;
        mPlayDirectiveId = (mSelectedContent != null) ? mSelectedContent.getPlayDirectiveId() : null;
        LOGGER.d("Play Directive ID: " + mPlayDirectiveId);
        mIsMultiView = mSelectedContent != null && mSelectedContent.isMultiView();
        LOGGER.d("isMultiView: " + mIsMultiView);
        // Initialize the Extras bundle for the Intent
        mExtrasBundle = (getIntent() != null) ? getIntent().getExtras() : null;
        // Initialize the Media ID for the Intent
        mMediaId = (mExtrasBundle != null) ? mExtrasBundle.getString("MEDIA_ID_INTENT_KEY") : null;
        LOGGER.d("Media ID: " + mMediaId);
        // Initialize Session ID for the Intent
        mSessionId = (mExtrasBundle != null) ? mExtrasBundle.getString("MULTI_VIEW_SESSION_ID", "") : "";
        LOGGER.i("Session ID: " + mSessionId.hashCode());
        if (intent != null) {
            intent.getAction();
        }
        // Existing arguments are merged rather than replaced, so keys absent from the new intent
        // keep their earlier values; an intent without extras merges Bundle.EMPTY.
        if (mFragment.getArguments() != null) {
            mFragment.getArguments().putAll(intent.getExtras() != null ? intent.getExtras() : Bundle.EMPTY);
        } else {
            mFragment.setArguments(intent.getExtras());
        }
        // Re-reads the content straight from the new intent, giving the same values as the reads
        // above.
        mSelectedContent = (Content) intent.getSerializableExtra(Content.class.getSimpleName());
        mPlayDirectiveId = (mSelectedContent != null) ? mSelectedContent.getPlayDirectiveId() : null;
        LOGGER.d("Play Directive ID for new content: " + mPlayDirectiveId);
        // Initialize the Extras bundle for the Intent
        mExtrasBundle = intent.getExtras();
        // Initialize the Media ID for the Intent
        mMediaId = (mExtrasBundle != null) ? mExtrasBundle.getString("MEDIA_ID_INTENT_KEY") : null;
        LOGGER.d("Media ID for new content: " + mMediaId);
        // An intent without content keeps the content already playing.
        if (mSelectedContent != null) {
            mFragment.changeContent((Content) intent.getSerializableExtra(Content.class.getSimpleName()));
        }
    }

    @Override
    public void onUserInteraction() {
        // The fragment is notified before the framework's own handling of the interaction.
        LOGGER.i("onUserInteraction");
        if (mFragment != null) {
            mFragment.onUserInteraction();
        }
        super.onUserInteraction();
    }

    @Override
    public void onBackPressed() {
        // The fragment is told first, then the task goes to the background instead of the activity
        // finishing, so it stays alive for a later return.
        LOGGER.i("Back button pressed");
        if (mFragment != null) {
            mFragment.onBackPressed();
        }
        moveTaskToBack(true);
    }

    /**
     * Called when the user is about to leave the activity. Note that this method is not always called
     * when leaving an activity, so it should be used only for special-case cleanup for the activity,
     * without relying on it always being called.
     */
    @Override
    protected void onUserLeaveHint() {
        LOGGER.i("User leaving");
        // Only logs: leaving the app never triggers PiP here; entry comes from onStart or the
        // render-mode broadcast.
        if (mDeviceUtils.isOsPipSupportedDevice()) {
            LOGGER.i("User leaving - Not Switching from full screen to PiP");
        }
    }

    @Override
    public boolean isInPictureInPictureMode() {
        // Delegates straight to the framework; switchFromFullScreenToPip uses it to skip a second
        // PiP entry.
        return super.isInPictureInPictureMode();
    }

    /**
     * Note that if the user is in PTZ mode, then back button press causes the user to exit PTZ mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in PTZ mode is consumed to leave PTZ; otherwise back falls through to super. Centre
        // shows the controls and presses the selected button unless it is the microphone button,
        // whose press is left to the fragment.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mFragment.isInFireTVPTZMode()) {
                    mFragment.switchViewForPtz();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                mFragment.showVideoControllerView();
                if (!mFragment.isMicrophoneFabCurrentlySelected()) {
                    mFragment.clickCurrentSelectedFab();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles key up events.
     *
     * Note that if the user is in PTZ mode, then back button press causes the user to exit PTZ mode.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Media keys only restart the controller timeout, left and right show the controls and
        // move the button selection, and up and down just show the controls. Centre releases the
        // button pressed in onKeyDown, again skipping the microphone button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mFragment.isInFireTVPTZMode()) {
                    mFragment.switchViewForPtz();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                mFragment.resetVideoControllerViewTimeOut();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mFragment.showVideoControllerView();
                mFragment.selectPreviousSelectableFloatingActionButton();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mFragment.showVideoControllerView();
                mFragment.selectNextSelectableFloatingActionButton();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                mFragment.showVideoControllerView();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mFragment.showVideoControllerView();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!mFragment.isMicrophoneFabCurrentlySelected()) {
                    mFragment.unclickCurrentSelectedFab();
                }
                return true;
            case KeyEvent.KEYCODE_ZOOM_IN:
                mFragment.zoomIn();
                return true;
            case KeyEvent.KEYCODE_ZOOM_OUT:
                mFragment.zoomOut();
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setInitialSpeakerState() {
        if (mFragment != null) {
            mFragment.handleSetInitialSpeakerState();
        }
    }

    /**
     * Each result callback relays its payload to the fragment and is dropped when mFragment is
     * null.
     */
    public void onRequestSingleViewFailed(String payload) {
        if (mFragment != null) {
            mFragment.handleRequestSingleViewFailed(payload);
        }
    }

    public void onRequestMultiviewFailed(String payload) {
        if (mFragment != null) {
            mFragment.handleRequestMultiviewFailed(payload);
        }
    }

    public void onMagnifyCameraFailed(String payload) {
        if (mFragment != null) {
            mFragment.handleMagnifyCameraFailed(payload);
        }
    }

    public void onClearCameraMagnificationFailed() {
        if (mFragment != null) {
            mFragment.handleClearCameraMagnificationFailed();
        }
    }

    public void onMagnifyCameraSucceeded(String payload) {
        if (mFragment != null) {
            mFragment.handleMagnifyCameraSucceeded(payload);
        }
    }

    public void onClearCameraMagnificationSucceeded() {
        if (mFragment != null) {
            mFragment.handleClearCameraMagnificationSucceeded();
        }
    }

    @Override
    public void finish() {
        // The fragment is finished before the activity, inside a trace section closed in finally.
        LOGGER.i("Finishing ContentRendererActivity - sessionId: %s", mSessionId.hashCode());
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".finish", 2);
            if (mFragment != null) {
                mFragment.finish();
            }
            super.finish();
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    protected void switchFromFullScreenToPip() {
        try {
            LOGGER.i("Entering PiP mode");
            // All six conditions must hold: OS PiP support, not already in PiP, a camera stream,
            // the activity started and not paused, single view and an interactive screen. For
            // example, multi-view content with a PiP render mode makes mIsMultiView true, so
            // onStart's call does nothing.
            if (mSupportsAospPictureInPicture && !isInPictureInPictureMode() &&
                    mFragment.isCameraStream() && mCanEnterPipMode && !mIsMultiView &&
                    mPowerManager.isInteractive()) {
                LOGGER.i("Preparing for fullscreen to PiP mode transition");
                mFragment.prepareForAospPipTransition();
                // When PiP actions are supported, the settings prepare and supply parameters
                // carrying those actions; otherwise the default PiP entry is used.
                if (mPipActionSettings.isPipActionsAPISupported()) {
                    mPipActionSettings.prepareForAospPipTransition();
                    enterPictureInPictureMode(
                            mPipActionSettings.getPictureInPictureParamsWithActions());
                } else {
                    enterPictureInPictureMode();
                }
            }
        } catch (final Exception e) {
            // Any failure is logged and swallowed, so neither onStart nor the broadcast receiver
            // crashes on a failed transition.
            LOGGER.e("Failed to transition to PiP Mode. Error: %s", e.getMessage());
        }
    }

    /**
     * Cleans up the stored intent data.
     */
    public void cleanupIntent() {
        // Clears only the content and extras; mMediaId, mPlayDirectiveId and mSessionId keep their
        // values, and a later onStart sees no content and so skips PiP.
        LOGGER.i("Cleaning up intent");
        mSelectedContent = null;
        mExtrasBundle = null;
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        // The base context is passed through the multimodal UI-mode helper before it is attached,
        // so resources resolve against whatever context it returns.
        super.attachBaseContext(
                Helpers.getMultimodalUIModeContextIfNecessary(baseContext));
    }

    /**
     * React Native's default back handling also sends the task to the background, but without
     * notifying the fragment the way onBackPressed does.
     */
    @Override public void invokeDefaultOnBackPressed() {
        moveTaskToBack(true);
    }
}

/*
 * Hosts a ContentRendererFragment built from the launching intent: onCreate reads the serialized
 * Content, media ID and session ID from the intent and passes the whole extras bundle to the
 * fragment as its arguments. Lifecycle callbacks pair up around shared state. onStart registers
 * the PiP controls receiver and the onStop unregisters it, while onResume takes the focuses and
 * onPause releases them, and mCanEnterPipMode is true only between start/resume and pause. Remote
 * key events become fragment calls, and the operation result callbacks pass straight to the
 * fragment. switchFromFullScreenToPip is reached from onStart, onUserLeaveHint and
 * RenderModeBroadcastReceiver, and it enters PiP only when all five of its guards hold.
 */
package com.amazon.android.uamp.ui;

import amazon.speech.simclient.focus.ExplicitFocusClient;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.amazon.android.uamp.Logger;
import com.amazon.android.uamp.R;
import com.amazon.android.uamp.mediasession.MediaSessionHelper;
import com.amazon.android.uamp.model.Content;
import com.amazon.android.uamp.ui.pip.PipActionSettings;
import com.amazon.android.uamp.ui.pip.PipControlsBroadcastReceiver;
import com.amazon.android.uamp.utils.DeviceUtils;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.android.uamp.utils.MetricReporter;
import com.amazon.android.uamp.utils.tracer.TraceUtils;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.model.RenderMode;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Activity hosting the ContentRendererFragment. It forwards lifecycle calls, remote key events
 * and operation results to the fragment, holds the LVC focuses while resumed and handles the
 * switch from full screen to picture-in-picture mode.
 */
public class ContentRendererActivity extends Activity {

    public static final String CONTENT_RENDERER_ACTIVITY_RESET_ACTION = "com.amazon.android.uamp.ui.contentrendereractivity.action.RESET";
    private static final String CONTENT_RENDERER_ACTIVITY_RESET_METADATA_FLAG = "com.amazon.android.uamp.ui.contentrendereractivity.metadata.RESET";
    protected ContentRendererFragment mFragment;
    private static final String LVC_NAMESPACE = "Alexa.Camera.LiveViewController";

    private static final NiceLogger LOGGER = Logger.forClass(ContentRendererActivity.class);

    /**
     * Interval of the timeout check: one tick per second.
     */
    protected static final long TIMEOUT_TICK_IN_MILLISECONDS = TimeUnit.SECONDS.toMillis(1);

    private static final String PIP_REMOTE_ACTIONS_PERMISSION = "com.amazon.systemui.pip.permission.PIP_REMOTE_ACTIONS";

    private static final String SYSTRACE_TAG = "TRACE_CRA";

    /**
     * Starts false and is set true in onStart and onResume and false in onPause; a PiP request
     * arriving while it is false is logged and ignored by switchFromFullScreenToPip.
     */
    boolean mCanEnterPipMode;

    protected MetricReporter mMetricReporter;

    private MediaSessionHelper mMediaSessionHelper;

    private MediaSession.Callback mMediaSessionCallback;

    private ExplicitFocusClient mExplicitFocusClient;

    private String mMediaId;

    private String mPlayDirectiveId;

    private Bundle mExtrasBundle;

    private Content mSelectedContent;

    private PipControlsBroadcastReceiver mPipControlsBroadcastReceiver;

    PipActionSettings mPipActionSettings;

    private IntentFilter mPipControlsIntentFilter;

    private DeviceUtils mDeviceUtils;

    private boolean mIsMultiView;

    /**
     * Starts as an empty string, and onCreate falls back to "" when the extra is missing, so the
     * hashCode calls in the log lines always have a string to work on.
     */
    private String mSessionId = "";

    boolean mSupportsAospPictureInPicture;

    PowerManager mPowerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onCreate", 2);
            super.onCreate(savedInstanceState);
            LOGGER.i("onCreate");
            mDeviceUtils = new DeviceUtils(this);
            mFragment = new ContentRendererFragment();
            Context context = getApplicationContext();
            mExplicitFocusClient = new ExplicitFocusClient(context);
            mMetricReporter = new MetricReporter(context);
            // Created before the receiver below because the receiver keeps a reference to these
            // settings; the settings get both the activity and the fragment.
            mPipActionSettings = new PipActionSettings(context, this, mFragment, mDeviceUtils);
            mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            mPipControlsIntentFilter = new IntentFilter();
            mPipControlsIntentFilter.addAction("com.amazon.pip.app.TOGGLE_SPEAKER");
            mPipControlsIntentFilter.addAction("com.amazon.pip.app.TOGGLE_MICROPHONE");
            // The receiver holds the activity and the settings only through weak references, so
            // registering it does not by itself keep them reachable.
            mPipControlsBroadcastReceiver = new PipControlsBroadcastReceiver(new WeakReference<>(this),
                    new WeakReference<>(mPipActionSettings));

            // The Content is read as a Serializable keyed by its simple class name; when the
            // intent or the extra is absent, mPlayDirectiveId stays null and mIsMultiView becomes
            // false.
            mSelectedContent = getIntent() != null ? (Content) getIntent()
                    .getSerializableExtra(Content.class.getSimpleName()) : null;
            mPlayDirectiveId = mSelectedContent != null ? mSelectedContent.getPlayDirectiveId() : null;
            LOGGER.d("Play Directive ID: " + mPlayDirectiveId);

            /*
            * Using multiview multiplayer functionality is one more condition to check to determine whether
            * entering PIP mode is applicable. See {@link ContentRendererActivity#switchFromFullScreenToPip}
            */
            mIsMultiView = mSelectedContent != null && mSelectedContent.isMultiView();
            LOGGER.d("isMultiView: " + mIsMultiView);

            // extract Extra info from Intent
            mExtrasBundle =
                    (getIntent() != null) ? getIntent().getExtras() : null;
            mMediaId = (mExtrasBundle != null) ? mExtrasBundle.getString("MEDIA_ID_INTENT_KEY") : null;
            LOGGER.d("Media ID: " + mMediaId);

            mSessionId = (mExtrasBundle != null) ? mExtrasBundle.getString("MULTI_VIEW_SESSION_ID", "") : "";
            // Only the hash code of the session ID is logged; every later log line in this class
            // does the same.
            LOGGER.i("Session ID: " + mSessionId.hashCode());

            String action = getIntent() != null
                    ? getIntent().getAction()
                    : null;
            // Keep the screen on and show the activity over the keyguard
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            setContentView(R.layout.content_renderer_activity);

            FragmentManager fragmentManager = getFragmentManager();
            // Pops the top back-stack entry, if there is one, before the fragment is added to
            // fragment_container.
            fragmentManager.popBackStackImmediate();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Cached for switchFromFullScreenToPip, while onUserLeaveHint asks DeviceUtils again
            // before calling it.
            mSupportsAospPictureInPicture =
                    mDeviceUtils.isOsPipSupportedDevice();
            LOGGER.d("AOSP Support for PiP enabled?: " + mSupportsAospPictureInPicture);

            // The fragment receives the entire extras bundle as its arguments, including
            // MEDIA_ID_INTENT_KEY and MULTI_VIEW_SESSION_ID; the bundle is null when there is no
            // intent.
            mFragment.setArguments(mExtrasBundle);
            transaction.add(R.id.fragment_container, mFragment);
            transaction.commit();
        } finally {
            // Called in finally so that the traceBegin above is closed even when setup throws;
            // every traced method here uses the same begin/finally pattern.
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // See if we need to restore the context for multimodal mode
        Context newContext = Helpers.getMultimodalUIModeContextIfNecessary(context);
        super.attachBaseContext(newContext);
    }

    /**
     * Gets activity session ID.
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Stops the ContentRendererFragment.
     */
    public void stop() {
        // Only stops the fragment; unlike finish, it leaves the activity itself running.
        LOGGER.i("Stop ContentRendererActivity - sessionId: %s", mSessionId.hashCode());
        if (mFragment != null) {
            mFragment.stop();
        }
    }

    @Override
    protected void onStart() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".onStart", 2);
            LOGGER.i("Entering onStart: %s", mSessionId.hashCode());
            super.onStart();
            // Must be set before the render-mode check below; otherwise a Content that asks for
            // PICTURE_IN_PICTURE would fail the mCanEnterPipMode guard on every start.
            mCanEnterPipMode = true;
            // Makes this instance the one that RenderModeBroadcastReceiver acts on, replacing any
            // activity it held before.
            RenderModeBroadcastReceiver.updateActivity(this);
            // Registered on the application context with a sender permission, so only broadcasts
            // from holders of PIP_REMOTE_ACTIONS_PERMISSION are delivered; onStop must unregister
            // it on the same context.
            getApplicationContext().registerReceiver(mPipControlsBroadcastReceiver,
                    mPipControlsIntentFilter, PIP_REMOTE_ACTIONS_PERMISSION, null);

            if (mSelectedContent != null) {
                // A Content whose render mode is PICTURE_IN_PICTURE goes to PiP as soon as the
                // activity starts, subject to the same guards as any other request.
                if (RenderMode.PICTURE_IN_PICTURE.equals(mSelectedContent.getRenderMode())) {
                    switchFromFullScreenToPip();
                }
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
            // The focuses are held only between onResume and onPause; acquireFocuses and
            // releaseFocuses use the same namespace and focus types.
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
            // Releases the focuses and blocks PiP before calling super; PiP requests that arrive
            // after this point do nothing until onStart or onResume set the flag again.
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
            // Matches the registration in onStart, so the receiver is registered only while the
            // activity is started.
            getApplicationContext().unregisterReceiver(mPipControlsBroadcastReceiver);
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    protected void onDestroy() {
        LOGGER.i("Entering onDestroy: %s", mSessionId.hashCode());
        // Shuts down the two clients created in onCreate; the activity does not use them after
        // this.
        mMetricReporter.shutdownMinervaClient();
        mExplicitFocusClient.teardown();
        super.onDestroy();
    }

    /**
     * Must stay in step with releaseFocuses, because each focus acquired here is released there
     * under the same namespace and type.
     */
    private void acquireFocuses() {
        LOGGER.i("Acquiring Visual and Audio focuses for LVC: %s", mSessionId.hashCode());
        // Focus types: 51 for visual, 2 for audio
        mExplicitFocusClient.acquireFocus(LVC_NAMESPACE, 51);
        mExplicitFocusClient.acquireFocus(LVC_NAMESPACE, 2);
    }

    private void releaseFocuses() {
        LOGGER.i("Releasing Visual and Audio focuses for LVC: %s", mSessionId.hashCode());
        mExplicitFocusClient.releaseFocus(LVC_NAMESPACE, 51);
        mExplicitFocusClient.releaseFocus(LVC_NAMESPACE, 2);
    }

    /**
     * Gets the PiP action settings.
     *
     * @return PipActionSettings cached settings
     */
    public PipActionSettings getPipActionSettings() {
        return mPipActionSettings;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LOGGER.i("onNewIntent");
        // Only replaces what getIntent returns; the content, media ID and session ID read in
        // onCreate are not read again, so their values stay as they were.
        setIntent(intent);
    }

    @Override
    public void onUserInteraction() {
        LOGGER.i("onUserInteraction");

        if (mFragment != null) {
            // The fragment sees the interaction before the default activity handling.
            mFragment.onUserInteraction();
        }
        super.onUserInteraction();
    }

    @Override
    public void onBackPressed() {
        LOGGER.i("Back button pressed");
        if (mFragment != null) {
            // The fragment is told first; the default super.onBackPressed then finishes the
            // activity, which goes through finish below and so calls mFragment.finish as well.
            mFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onUserLeaveHint() {
        LOGGER.i("User leaving");
        boolean supportsPictureInPicture =
                mDeviceUtils.isOsPipSupportedDevice();
        if (supportsPictureInPicture) {
            LOGGER.i("User leaving - Switching from full screen to PiP");
            switchFromFullScreenToPip();
        }
    }

    @Override
    public boolean isInPictureInPictureMode() {
        return super.isInPictureInPictureMode();
    }


    /**
     * Handles remote key presses. BACK leaves the Fire TV PTZ mode, DPAD_CENTER shows the
     * controller and clicks the selected button unless it is the microphone button.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     * @return If you handled the event, return true. If you want to allow the event to be handled
     * by the next receiver, return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // While the fragment is in PTZ mode, BACK switches the PTZ view and is consumed;
                // otherwise it falls through to the default handling.
                if (mFragment.isInFireTVPTZMode()) {
                    mFragment.switchViewForPtz();
                    return true;
                }
                break;

            // Pressing center shows the controller and clicks the selected button, and the
            // matching key-up unclicks it, so the two act as press and release; the microphone
            // button is skipped in both.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                mFragment.showVideoControllerView();
                if (!mFragment.isMicrophoneFabCurrentlySelected()) {
                    mFragment.clickCurrentSelectedFab();
                }
                return true;
        }
        // Keys not consumed above go to the default handling, which includes BACK outside PTZ
        // mode.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles remote key releases in the activity and forwards them to the fragment.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     * @return If you handled the event, return true. If you want to allow the event to be handled
     * by the next receiver, return false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (mFragment.isInFireTVPTZMode()) {
                    mFragment.switchViewForPtz();
                    return true;
                }
                break;

            // Up and down only reveal the controller, while left and right also move the button
            // selection, backward and forward.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mFragment.showVideoControllerView();
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                mFragment.showVideoControllerView();
                mFragment.selectPreviousSelectableFloatingActionButton();
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mFragment.showVideoControllerView();
                mFragment.selectNextSelectableFloatingActionButton();
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!mFragment.isMicrophoneFabCurrentlySelected()) {
                    mFragment.unclickCurrentSelectedFab();
                }
                return true;

            // Media keys only restart the controller's hide timeout, and they are consumed so the
            // default handling never sees them.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                mFragment.resetVideoControllerViewTimeOut();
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

    /**
     * Like the result callbacks below, this does nothing when the fragment has not been created;
     * the callbacks pass their stream ID through unchanged.
     */
    public void setInitialSpeakerState() {
        if (mFragment != null) {
            mFragment.handleSetInitialSpeakerState();
        }
    }

    /**
     * Notifies the fragment that the single view request failed.
     *
     * @param streamId Denotes which stream to change.
     */
    public void onRequestSingleViewFailed(String streamId) {
        if (mFragment != null) {
            mFragment.handleRequestSingleViewFailed(streamId);
        }
    }

    /**
     * Notifies the fragment that the multiview request failed.
     *
     * @param streamId Denotes which stream to change.
     */
    public void onRequestMultiviewFailed(String streamId) {
        if (mFragment != null) {
            mFragment.handleRequestMultiviewFailed(streamId);
        }
    }

    /**
     * Notifies the fragment that magnifying the camera failed.
     *
     * @param streamId Denotes which stream to change.
     */
    public void onMagnifyCameraFailed(String streamId) {
        if (mFragment != null) {
            mFragment.handleMagnifyCameraFailed(streamId);
        }
    }

    /**
     * Notifies the fragment that clearing the camera magnification failed.
     */
    public void onClearCameraMagnificationFailed() {
        if (mFragment != null) {
            mFragment.handleClearCameraMagnificationFailed();
        }
    }

    /**
     * Notifies the fragment that magnifying the camera succeeded.
     *
     * @param streamId Denotes which stream to change.
     */
    public void onMagnifyCameraSucceeded(String streamId) {
        if (mFragment != null) {
            mFragment.handleMagnifyCameraSucceeded(streamId);
        }
    }

    /**
     * Notifies the fragment that clearing the camera magnification succeeded.
     */
    public void onClearCameraMagnificationSucceeded() {
        if (mFragment != null) {
            mFragment.handleClearCameraMagnificationSucceeded();
        }
    }

    @Override
    public void finish() {

        LOGGER.i("Finishing ContentRendererActivity - sessionId: %s", mSessionId.hashCode());

        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".finish", 2);
            if (mFragment != null) {
                // The fragment finishes before the activity; a back press also comes through here.
                mFragment.finish();
            }
            super.finish();
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    /**
     * Switches from Full screen mode to a AOSP Picture-in-Picture mode
     */
    protected void switchFromFullScreenToPip() {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".switchFromFullScreenToPip", 2);
            LOGGER.i("Trying to enter PiP mode - SupportsAospPictureInPicture: %b, !isInPictureInPictureMode: %b," +
                            " CanEnterPipMode: %b, !isMultiView: %b, PowerManager.isInteractive: %b",
                    mSupportsAospPictureInPicture, (!isInPictureInPictureMode()), mCanEnterPipMode, (!mIsMultiView),
                    mPowerManager.isInteractive());
            // All five must hold. For example, multiview content on a PiP-capable device, or any
            // request while the screen is not interactive, only logs the no-op. The
            // isInPictureInPictureMode check keeps a second request from entering PiP again.
            if (mSupportsAospPictureInPicture
                    && !isInPictureInPictureMode()
                    && mCanEnterPipMode
                    && !mIsMultiView
                    && mPowerManager.isInteractive()) {
                LOGGER.i("Preparing for fullscreen to PiP mode transition");
                // The fragment is always prepared first. When the actions API is supported, the
                // settings are prepared too and their params with actions are passed; otherwise
                // PiP is entered with default parameters.
                mFragment.prepareForAospPipTransition();
                if (mPipActionSettings.isPipActionsAPISupported()) {
                    mPipActionSettings.prepareForAospPipTransition();
                    enterPictureInPictureMode(mPipActionSettings.getPictureInPictureParamsWithActions());
                } else {
                    enterPictureInPictureMode();
                }
            } else {
                LOGGER.i("PiP condition not met - No-Op!");
            }
        } finally {
            TraceUtils.traceEnd(2);
        }
    }
}

/*
 * Drives MomentsActivity and its VideoFragment through the NativeRTCPlayer React module, as the
 * overlay would. start() opens a LiveView, has MediaSessionManager start the screen for a session
 * id, retargets the recorded intent to the requested activity class, and builds it through
 * setup(). rtcPlayer() fetches the module from the application's current React context. The tests
 * cover the blurred snapshot's visibility, pinch zoom of the video container, the PiP window's
 * microphone action reaching RtcscService, and the Alexa key as push-to-talk on the voice-input
 * subclass. tearDown closes the LiveView each start opened.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.constants.FosCustomKeyCodes;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.R;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.specs.NativeRTCPlayerSpec;
import com.amazon.cardinal.uamp.ui.MomentsActivity;
import com.amazon.cardinal.uamp.ui.VideoFragment;
import com.amazon.cardinal.uamp.ui.VoiceInputContentRendererActivity;
import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The entitled single view's screen (MomentsActivity with its VideoFragment), driven as the
 * app's React Native overlay drives it through the NativeRTCPlayer module: the video and its
 * blurred snapshot, pinch zoom and pan of the video, and PiP with its window's controls; and its
 * voice-input variant (the remote's Alexa key as push-to-talk).
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsScreenTest {

    /**
     * Opened in start() and closed in tearDown; null if the test failed before start().
     */
    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    /**
     * The plain screen; the overload lets a subclass such as the voice-input screen be started
     * with the same bundle.
     */
    private MomentsActivity start(String sessionId) {
        return start(sessionId, MomentsActivity.class);
    }

    /**
     * Bounded by MomentsActivity so any subclass can be built from the same recorded intent.
     */
    private <T extends MomentsActivity> T start(String sessionId, Class<T> screen) {
        mLiveView = new LiveView(sessionId);
        Application application = RuntimeEnvironment.getApplication();
        new MediaSessionManager(null).startMomentsActivity(application, new Intent("test.PLAY"),
                UAMPManager.init(application).createCapabilitiesBundle(LiveView.camera()
                        .setUrl("lvcrtc://" + sessionId).setMultiViewSessionId(sessionId).build()),
                sessionId);
        // setClass changes only the target component, so the extras holding the capabilities
        // bundle and session id still reach the subclass.
        Intent intent = shadowOf(application).getNextStartedActivity().setClass(application, screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idles before returning so callers see the player and the module already bound to the
        // session.
        LiveView.idle();
        return activity;
    }

    /**
     * The cast holds only while Robolectric runs the app's own application class; the module is
     * found by its registered name.
     */
    private static NativeRTCPlayerSpec rtcPlayer() {
        return (NativeRTCPlayerSpec) ((CardinalApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule("NativeRTCPlayer");
    }

    @Test
    public void videoBlursAndZoomsUnderTheOverlay() {
        MomentsActivity activity = start("porch");
        NativeRTCPlayerSpec player = rtcPlayer();
        // Confirms the module is bound to the screen just started, not an earlier one.
        assertEquals("porch", player.getSessionId());
        View blurred = activity.findViewById(R.id.blurred_image);

        // Showing the blur is checked after a plain idle, while hiding it later is given 400 ms of
        // looper time.
        player.setShowBlurredBackground(true);
        LiveView.idle();
        assertEquals(View.VISIBLE, blurred.getVisibility());

        // Two fingers spread apart over the video.
        long time = SystemClock.uptimeMillis();
        // The first finger goes down alone; touch() builds a single pointer for ACTION_DOWN.
        activity.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 600, 700));
        // The pointer index 1 is shifted into the action's index bits, marking the second finger
        // as the one that went down; mirrored across (600, 700), it starts at the same point as
        // the first.
        activity.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 600, 700));
        // Each step moves finger 0 by (-60, +60) and its mirror by (+60, -60); at step 5 they sit
        // at (300, 1000) and (900, 400), so their spread grows from 0 to about 849 px.
        for (int step = 1; step <= 5; step++) {
            activity.dispatchTouchEvent(touch(time + step * 20, MotionEvent.ACTION_MOVE, 600 - step * 60, 700 + step * 60));
        }
        // Advances the main looper 100 ms so work the gesture posts with a delay is applied before
        // the scale is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View video = activity.findViewById(R.id.video_container);
        // The scale is the failure message; above 1.5 means the spread was taken as a zoom, not a
        // pan.
        assertTrue(String.valueOf(video.getScaleX()), video.getScaleX() > 1.5f);

        player.setShowBlurredBackground(false);
        // 400 ms of looper time lets delayed work from hiding the blur run before visibility is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, blurred.getVisibility());
    }

    @Test
    public void pipWindowMicActionTurnsTalkAndSpeakerOn() {
        Application application = RuntimeEnvironment.getApplication();
        // The PiP feature and the remote-actions permission are set before the screen is started.
        shadowOf(application.getPackageManager())
                .setSystemFeature("com.amazon.feature.security.camera.pip.enabled", true);
        shadowOf(application).grantPermissions("com.amazon.systemui.pip.permission.PIP_REMOTE_ACTIONS");
        MomentsActivity activity = start("garage");

        // Entering PiP is asserted first; the mode-change callback is then dispatched by
        // reflection so the activity reacts as if the system had reported the switch.
        rtcPlayer().triggerPipMode();
        assertTrue(activity.isInPictureInPictureMode());
        ReflectionHelpers.callInstanceMethod(activity, "dispatchPictureInPictureModeChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(Configuration.class, activity.getResources().getConfiguration()));
        LiveView.idle();

        // The broadcast the PiP window's microphone control sends; the test requires it to turn on
        // both the local and the remote audio of session "garage".
        application.sendBroadcast(new Intent("com.amazon.pip.app.TOGGLE_MICROPHONE"));
        LiveView.idle();

        // The RTC service's call log is the failure message, so a failure shows what the app asked
        // of it.
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().isLocalAudioEnabled("garage"));
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().isRemoteAudioEnabled("garage"));
    }

    @Test
    public void voiceInputScreenTakesTheAlexaKeyAsPushToTalk() throws InterruptedException {
        VoiceInputContentRendererActivity activity = start("hall", VoiceInputContentRendererActivity.class);
        // The fragment is private to the activity and read by reflection to check talking state.
        VideoFragment fragment = ReflectionHelpers.getField(activity, "mFragment");
        // Key presses within half a second of the screen's start (wall clock) count as spamming.
        Thread.sleep(600);

        // Key down starts talking and key up stops it, so holding the key is push-to-talk.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, FosCustomKeyCodes.KEYCODE_ALEXA));
        assertTrue(fragment.isTalking());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, FosCustomKeyCodes.KEYCODE_ALEXA));
        assertFalse(fragment.isTalking());
    }

    /** A touch of two fingers, the second mirrored across x = 600. */
    private static MotionEvent touch(long time, int action, float x, float y) {
        // ACTION_DOWN carries only the first finger; every other action carries both.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The mirror maps (x, y) to (1200 - x, 1400 - y); (600, 700) maps to itself, and (540,
            // 760) maps to (660, 640).
            coords[i].x = i == 0 ? x : 1200 - x;
            coords[i].y = i == 0 ? y : 1400 - y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both the given time; meta and button state are 0, precision
        // is 1 on both axes, and device, edge flags, source and flags are 0.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

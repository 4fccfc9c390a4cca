/*
 * Robolectric tests of talk and speaker through the fake RTC service for the "porch" session. The
 * button test toggles the full-duplex microphone with two presses. The speaker test starts the
 * live view on an already rendered frame. The Fire TV test runs under the television qualifier,
 * where the intent resolves to VoiceInputContentRendererActivity, and holds the Alexa key down and
 * then releases it. Each test checks the local or remote audio state the screen set on the session
 * and the mic events posted.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.constants.FosCustomKeyCodes;
import com.amazon.cardinal.R;
import com.amazon.cardinal.ui.firetv.FireTVMediaControllerCameraView;
import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import java.util.Arrays;

/**
 * Talk and speaker on a live view with two-way audio: the microphone button of the controller
 * switches the camera's microphone through the RTC service, and the speaker is switched on once
 * the live view has started and shows its first frame. On Fire TV the remote's Alexa key is a
 * push-to-talk key.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRendererTalkTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void micButtonTurnsTheMicrophoneOnAndOff() throws Exception {
        // A FULL_DUPLEX camera gets the full-duplex mic button looked up below.
        mLiveView = new LiveView("porch", null, LiveView.camera().setCommsAudioExperience("FULL_DUPLEX"));
        ContentRendererActivity activity = mLiveView.start();
        View micButton = activity.findViewById(R.id.full_duplex_fab).findViewById(R.id.fab_button);

        // Each press toggles the mic: the first turns it on, the second turns it off.
        press(micButton);
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().isLocalAudioEnabled("porch"));
        assertTrue(RtcscService.get().getCalls().toString(), mLiveView.fragment().isTalking());

        press(micButton);
        assertFalse(RtcscService.get().isLocalAudioEnabled("porch"));
        assertFalse(mLiveView.fragment().isTalking());
        assertTrue(mLiveView.eventTypes().toString(), mLiveView.eventTypes().containsAll(
                Arrays.asList("MIC_UNMUTED", "MIC_MUTED")));
    }

    @Test
    public void speakerIsSwitchedOnOnceTheLiveViewHasStarted() throws Exception {
        mLiveView = new LiveView("porch", null, LiveView.camera().setCommsAudioExperience("FULL_DUPLEX"));
        ContentRendererActivity activity = mLiveView.start();
        // The first frame is already drawn before the start notice arrives, so the speaker turns
        // on as soon as the live view starts.
        assertTrue(mLiveView.fragment().hasFirstFrameRendered());

        UAMPManager.init(activity).onStartLiveViewReceived("porch");
        activity.setInitialSpeakerState();
        LiveView.idle();

        // The exact log entry proves the speaker went on through setRemoteAudioState and that the
        // call succeeded.
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().getCalls()
                .contains("setRemoteAudioState(porch, true) -> SUCCESS"));
        assertTrue(mLiveView.fragment().isSpeakerEnabled());
    }

    @Test
    @Config(qualifiers = "television")
    public void alexaKeyTalksWhileHeldOnFireTv() throws Exception {
        mLiveView = new LiveView("porch", null, LiveView.camera()
                .setMediaControllerViewFQCN(FireTVMediaControllerCameraView.class.getName())
                .setCommsAudioExperience("HALF_DUPLEX"));
        // On a television configuration the launch intent names the voice-input subclass, not the
        // base activity.
        assertEquals(VoiceInputContentRendererActivity.class.getName(),
                mLiveView.intent.getComponent().getClassName());
        ContentRendererActivity activity = mLiveView.start();
        // The activity takes key presses within half a second of its start (wall clock) as spamming.
        Thread.sleep(600);

        // In HALF_DUPLEX the mic stays on only while the key is down: DOWN enables local audio and
        // UP disables it again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, FosCustomKeyCodes.KEYCODE_ALEXA));
        LiveView.idle();
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().isLocalAudioEnabled("porch"));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, FosCustomKeyCodes.KEYCODE_ALEXA));
        LiveView.idle();
        assertFalse(RtcscService.get().isLocalAudioEnabled("porch"));
        assertTrue(mLiveView.eventTypes().toString(), mLiveView.eventTypes().containsAll(
                Arrays.asList("MIC_UNMUTED", "MIC_MUTED")));
    }

    /**
     * DOWN and UP at (0, 0) with the same timestamp, then an idle so work the button posts to the
     * main looper has run before the checks.
     */
    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        LiveView.idle();
    }
}

/*
 * A Robolectric test that opens a default single-camera LiveView for "front-door" and checks the
 * whole start path. The intent must target ContentRendererActivity, and the fragment's player must
 * be an RTCMediaPlayer in the PLAYING state. The fake RTC service must report the media connected
 * and log a successful signalReadyForSession. The screen must post the waiting, ready and started
 * playback events.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.rtcmediaplayer.glue.RTCMediaPlayer;
import com.amazon.rtcsc.appclient.RtcscService;
import com.amazon.rtcsc.interfaces.RtcscMediaConnectionState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live-view screen, started from the intent the app builds for an lvcrtc url, gets
 * the RTC player from the creator the manifest registers, and plays the session through the RTC
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRendererPlaybackTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void manifestCreatorMakesTheRtcPlayerThatReachesPlayingAndPostsItsButtonEvents() throws Exception {
        mLiveView = new LiveView("front-door");
        // Checked before start(), on the intent that startContentPlaybackActivity produced in the
        // LiveView constructor.
        assertEquals(ContentRendererActivity.class.getName(), mLiveView.intent.getComponent().getClassName());

        mLiveView.start();

        // player() reads the fragment's private mPlayer by reflection; printing it as the message
        // shows the actual class on failure.
        assertTrue(String.valueOf(mLiveView.player()), mLiveView.player() instanceof RTCMediaPlayer);
        assertEquals(AMZNMediaPlayer.PlayerState.PLAYING, mLiveView.player().getPlayerState());
        assertTrue(mLiveView.fragment().isPlaying());
        assertEquals(RtcscMediaConnectionState.MEDIA_CONNECTED,
                RtcscService.get().getMediaConnectionState("front-door"));
        // Log entries take the form "method(args) -> result" and must match exactly.
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().getCalls()
                .contains("signalReadyForSession(front-door) -> SUCCESS"));
        // containsAll ignores order and repeats, so other events may sit between these three.
        assertTrue(mLiveView.eventTypes().toString(), mLiveView.eventTypes().containsAll(
                java.util.Arrays.asList("PLAYBACK_WAITING_FOR_CAMERA", "PLAYBACK_READY", "PLAYBACK_STARTED")));
    }
}

/*
 * Drives the single-camera screen end to end under Robolectric and checks how its media session
 * and the camera's live view follow each other. Each test opens a LiveView on session "den" and
 * has MediaSessionManager start MomentsActivity with a capabilities bundle built from
 * LiveView.camera(). The activity is then built from the intent the application recorded.
 * LiveView.idle() runs after every step so playback and the camera's events settle before anything
 * is asserted. The player and the MediaSession are private, so they are reached by reflection
 * through the activity's fragment.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.session.MediaSession;

import com.amazon.android.uamp.UAMP;
import com.amazon.android.uamp.UAMPManager;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.uamp.ui.MomentsActivity;
import com.amazon.mediaplayer.AMZNMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The media session of the entitled single view (the app's MomentsActivity, started with the
 * same capabilities bundle). It is active while the camera plays, and the media session's pause
 * (a remote's or the system's transport control) pauses the camera's live view.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsMediaSessionTest {

    /**
     * Set by each test before anything else and closed in tearDown, so a camera session never
     * outlives its test.
     */
    private LiveView mLiveView;

    @After
    public void tearDown() {
        // Null when a test fails before it opens its LiveView; closing is skipped then.
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void mediaSessionFollowsAndPausesTheLiveView() throws Exception {
        mLiveView = new LiveView("den");
        Application application = RuntimeEnvironment.getApplication();
        // Starting the activity through the application does not create it under Robolectric; the
        // intent is only recorded, so it must be taken back and built by hand.
        new MediaSessionManager(null).startMomentsActivity(application, new Intent("test.PLAY"),
                UAMPManager.init(application).createCapabilitiesBundle(LiveView.camera()
                        // The hint flags the app's messenger gives a directive that offers play and pause.
                        .setMediaControllerHintFlags(1792L + 4L)
                        .setUrl("lvcrtc://den").setMultiViewSessionId("den").build()),
                "den");
        // The recorded intent carries the capabilities bundle and the session id, so building from
        // it gives the screen the same camera session.
        Intent intent = shadowOf(application).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, which is what sets the
        // player playing.
        ActivityController<MomentsActivity> controller = Robolectric.buildActivity(MomentsActivity.class, intent).setup();
        // Playback starts asynchronously, so without this idle the state read below could still be
        // the one from before playing.
        LiveView.idle();
        // These private field names are read by reflection; renaming them in the app fails this
        // test only at run time.
        Object fragment = ReflectionHelpers.getField(controller.get(), "mFragment");
        UAMP player = ReflectionHelpers.getField(fragment, "mPlayer");
        MediaSession session = ReflectionHelpers.getField(
                ReflectionHelpers.getField(fragment, "mMediaSessionHelper"), "mMediaSession");
        assertEquals(AMZNMediaPlayer.PlayerState.PLAYING, player.getPlayerState());
        assertTrue(session.isActive());

        // The system hands a transport control "pause" to the session's callback.
        MediaSession.Callback callback = ReflectionHelpers.getField(
                ReflectionHelpers.getField(session, "mCallback"), "mCallback");
        // Calling the app's callback directly bypasses the system's dispatch, so only the app's
        // own reaction to a transport-control pause is tested.
        callback.onPause();
        LiveView.idle();

        // After the pause the player is expected in READY, not PLAYING and not torn down.
        assertEquals(AMZNMediaPlayer.PlayerState.READY, player.getPlayerState());
        // The event list doubles as the failure message, so a failure shows which events the
        // camera did receive.
        assertTrue(mLiveView.eventTypes().toString(), mLiveView.eventTypes().contains("PLAYBACK_PAUSED"));
    }

    @Test
    public void pausingTheScreenPausesTheLiveViewAndResumingPlaysIt() throws Exception {
        mLiveView = new LiveView("den");
        Application application = RuntimeEnvironment.getApplication();
        // No hint flags here: the lifecycle pause is expected to pause the camera without any
        // media-controller hints.
        new MediaSessionManager(null).startMomentsActivity(application, new Intent("test.PLAY"),
                UAMPManager.init(application).createCapabilitiesBundle(LiveView.camera()
                        .setUrl("lvcrtc://den").setMultiViewSessionId("den").build()),
                "den");
        ActivityController<MomentsActivity> controller = Robolectric.buildActivity(MomentsActivity.class,
                shadowOf(application).getNextStartedActivity()).setup();
        LiveView.idle();
        UAMP player = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "mFragment"), "mPlayer");

        // An activity pause is reported to the camera as a pause not from the user, unlike the
        // session's pause in the other test.
        controller.pause();
        LiveView.idle();
        assertEquals(AMZNMediaPlayer.PlayerState.READY, player.getPlayerState());
        assertTrue(mLiveView.eventTypes().toString(), mLiveView.eventTypes().contains("PLAYBACK_PAUSED_NOT_FROM_USER"));

        // Resuming must bring the same player back to PLAYING, with no new start directive needed.
        controller.resume();
        LiveView.idle();
        assertEquals(AMZNMediaPlayer.PlayerState.PLAYING, player.getPlayerState());
    }
}

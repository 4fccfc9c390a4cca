package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Leaving the live view. The back key tells the app and closes the screen, which ends the
 * camera's session and lets go of its video; the app's teardown broadcast stops the player.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRendererTeardownTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void backClosesTheScreenAndEndsTheSession() throws Exception {
        mLiveView = new LiveView("hallway");
        ContentRendererActivity activity = mLiveView.start();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LiveView.idle();
        assertTrue(activity.isFinishing());
        mLiveView.controller.pause().stop().destroy();
        LiveView.idle();

        assertTrue(mLiveView.eventTypes().toString(), mLiveView.eventTypes().contains("BACK"));
        assertNull(RtcscService.get().getSessionState("hallway"));
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().getCalls()
                .contains("RTCSurfaceView.release(hallway) -> done"));
    }

    @Test
    public void teardownBroadcastStopsThePlayer() throws Exception {
        mLiveView = new LiveView("hallway");
        ContentRendererActivity activity = mLiveView.start();

        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("com.amazon.intent.action.TEARDOWN_UAMP"));
        LiveView.idle();

        assertTrue(mLiveView.eventTypes().toString(), mLiveView.eventTypes().contains("TEARDOWN_DIRECTIVE"));
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().getCalls()
                .contains("disconnectSession(hallway, USER_TERMINATED_SESSION) -> SUCCESS"));
        assertNull(RtcscService.get().getSessionState("hallway"));
    }

    @Test
    public void finishingWithoutASessionIdClosesTheScreen() throws Exception {
        mLiveView = new LiveView("hallway");
        // A Play directive whose media collection has no identifier gives the screen no session id.
        mLiveView.intent.removeExtra("MULTI_VIEW_SESSION_ID");
        ContentRendererActivity activity = mLiveView.start();

        // As the app's ActivityMonitor finishes the screens it tracks.
        activity.finish();
        LiveView.idle();

        assertTrue(activity.isFinishing());
    }
}

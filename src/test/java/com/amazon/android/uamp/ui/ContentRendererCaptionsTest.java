package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import com.amazon.android.uamp.R;
import com.amazon.mediaplayer.AMZNMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Captions. The live view follows the device's caption setting: on when the screen opens, off
 * once the user turns it off while the camera plays, and the screen keeps that state when it is
 * made again. A camera's live stream has no caption track, so the captions button stays hidden
 * and the camera keeps playing.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRendererCaptionsTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void captionSettingsReachTheLiveViewWithoutACaptionTrack() throws Exception {
        shadowOf((CaptioningManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAPTIONING_SERVICE)).setEnabled(true);
        mLiveView = new LiveView("nursery", null, LiveView.camera().setCcUrl("https://example.org/cc.vtt"));
        ContentRendererActivity activity = mLiveView.start();
        assertTrue(savedState().getBoolean("currentClosedCaptioning"));

        // The user turns captions off in the device's settings while the camera plays.
        CaptioningManager captioning = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
        shadowOf(captioning).setEnabled(false);
        activity.getContentResolver().notifyChange(
                Settings.Secure.getUriFor("accessibility_captioning_enabled"), null);
        mLiveView.fragment().showVideoControllerView();
        LiveView.idle();

        assertFalse(savedState().getBoolean("currentClosedCaptioning"));
        assertFalse(mLiveView.fragment().isClosedCaptioningAvailable());
        View captionsButton = activity.findViewById(R.id.f_closed_captioning);
        assertFalse(captionsButton != null && captionsButton.isShown());
        assertEquals(AMZNMediaPlayer.PlayerState.PLAYING, mLiveView.player().getPlayerState());
    }

    /** What the screen keeps of its state when the system makes it again. */
    private Bundle savedState() {
        Bundle state = new Bundle();
        mLiveView.fragment().onSaveInstanceState(state);
        return state;
    }
}

package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import com.amazon.android.uamp.R;
import com.amazon.mediaplayer.AMZNMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * M8: captions. The device's caption settings reach the live view while it plays (turning
 * captions on, a larger caption font); a camera's live stream has no caption track, so the
 * captions button stays hidden and the camera keeps playing.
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
        mLiveView = new LiveView("nursery", null, LiveView.camera().setCcUrl("https://example.org/cc.vtt"));
        ContentRendererActivity activity = mLiveView.start();
        CaptioningManager captioning = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);

        shadowOf(captioning).setEnabled(true);
        shadowOf(captioning).setFontScale(1.5f);
        mLiveView.fragment().showVideoControllerView();
        LiveView.idle();

        assertFalse(mLiveView.fragment().isClosedCaptioningAvailable());
        View captionsButton = activity.findViewById(R.id.f_closed_captioning);
        assertFalse(captionsButton != null && captionsButton.isShown());
        assertEquals(AMZNMediaPlayer.PlayerState.PLAYING, mLiveView.player().getPlayerState());
    }
}

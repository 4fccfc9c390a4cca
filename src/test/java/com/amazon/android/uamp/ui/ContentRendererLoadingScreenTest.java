/*
 * Checks the loading screen and the blurred preview of a LiveView on a 1024 by 600 landscape mdpi
 * configuration. The first test holds back the camera session, then creates it and idles until the
 * first frame hides the loading view. The second renders frames and pauses so a JPEG, named from
 * the SHA-256 of "media-1", is written to the cache directory; it then starts a new LiveView and
 * waits for the preview image to get a drawable. Each wait polls up to 50 times at 100 ms, about 5
 * s.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.uamp.R;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The loading screen, shown with its text until the camera's first frame, and the preview
 * image: a blurred picture of the last frame, saved when the live view is left and shown behind
 * the loading screen the next time the camera is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ContentRendererLoadingScreenTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void loadingScreenStaysUntilTheFirstFrame() throws Exception {
        mLiveView = new LiveView("shed", null, LiveView.camera().setLoadingString("Connecting to Shed"));
        // The cloud has not offered the camera's session yet.
        RtcscService.get().reset();
        ContentRendererActivity activity = mLiveView.start();
        View loading = activity.findViewById(R.id.loadingView);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("Connecting to Shed", ((TextView) activity.findViewById(R.id.loadTextView)).getText().toString());

        // The session uses the same name as the LiveView; idling, then 2 s of looper time, lets
        // the first frame arrive.
        RtcscService.get().createSession("shed");
        LiveView.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(mLiveView.fragment().hasFirstFrameRendered());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leavingSavesABlurredPreviewShownNextTime() throws Exception {
        mLiveView = new LiveView("shed", null, LiveView.camera().setLoadingString("Connecting to Shed"));
        ContentRendererActivity activity = mLiveView.start();
        RtcscService.get().renderFrames("shed", 5);
        LiveView.idle();

        // Pausing is what leaves the live view here and starts the preview save.
        mLiveView.controller.pause();
        File preview = new File(activity.getCacheDir(), "thumbnail-blur-" + Helpers.sha256Hash("media-1") + ".jpg");
        // The file can appear after pause returns, so the loop sleeps and idles until it exists or
        // about 5 s pass; the assert then fails if it is still missing.
        for (int wait = 0; wait < 50 && !preview.exists(); wait++) {
            Thread.sleep(100);
            LiveView.idle();
        }
        assertTrue(preview.exists());
        byte[] jpeg = Files.readAllBytes(preview.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(saved);
        // Positive dimensions show the file decodes as a real image.
        assertTrue(saved.getWidth() > 0 && saved.getHeight() > 0);
        // The first screen ends fully before a new LiveView opens the same camera.
        mLiveView.controller.stop().destroy();
        mLiveView.close();

        mLiveView = new LiveView("shed", null, LiveView.camera().setLoadingString("Connecting to Shed"));
        // With no session the loading screen stays up, and the preview is what shows behind it.
        RtcscService.get().reset();
        ContentRendererActivity next = mLiveView.start();
        ImageView previewImage = next.findViewById(R.id.preview_image);
        // Same polling as above, until the preview drawable is set.
        for (int wait = 0; wait < 50 && previewImage.getDrawable() == null; wait++) {
            Thread.sleep(100);
            LiveView.idle();
        }
        assertNotNull(previewImage.getDrawable());
        assertEquals(View.VISIBLE, previewImage.getVisibility());
    }
}

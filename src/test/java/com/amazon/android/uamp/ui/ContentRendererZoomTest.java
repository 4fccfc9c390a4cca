/*
 * A Robolectric test on a 1024 x 600 landscape screen, against a camera session that LiveView
 * creates at 1280 x 720. The activity opens letterboxed, and the test reads the RTC surface's
 * layout size. It then sends the zoom key and checks the fragment's zoom level, the new surface
 * size and the last ZoomLevelChangedEvent posted.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.amazon.android.uamp.R;
import com.amazon.android.uamp.events.ZoomLevelChangedEvent;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.rtcsc.appclient.surfaceview.RTCSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Zoom. The live view opens at the zoom level the app asks for, and the device's zoom key
 * switches the camera's 1280 x 720 video on a 1024 x 600 screen from letterboxed to filling the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ContentRendererZoomTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void zoomKeyFillsTheScreen() throws Exception {
        // The live view starts at the letterbox/pillarbox level, so the zoom key has a level to
        // move away from.
        mLiveView = new LiveView("garage", null,
                LiveView.camera().setZoomLevel(VideoControllerView.ZoomLevel.LETTERBOX_OR_PILLARBOX));
        ContentRendererActivity activity = mLiveView.start();
        RTCSurfaceView video = surfaceView(activity.findViewById(R.id.videoView));
        // Letterboxed means fit to the width: 1280 x 720 scaled to 1024 wide gives a height of
        // 1024 * 720 / 1280 = 576.
        assertEquals(1024, video.getLayoutParams().width);
        assertEquals(576, video.getLayoutParams().height);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ZOOM_IN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ZOOM_IN));
        LiveView.idle();

        assertEquals(VideoControllerView.ZoomLevel.FILL_SCREEN, mLiveView.fragment().getCurrentZoomLevel());
        // Filling means fit to the height: 600 * 1280 / 720 = 1066.67, kept as 1066, which
        // overflows the 1024 width.
        assertEquals(1066, video.getLayoutParams().width);
        assertEquals(600, video.getLayoutParams().height);
        // Scans every event and keeps the last zoom change, so earlier changes made at startup do
        // not count.
        ZoomLevelChangedEvent last = null;
        for (Object event : mLiveView.events) {
            if (event instanceof ZoomLevelChangedEvent) {
                last = (ZoomLevelChangedEvent) event;
            }
        }
        assertTrue(mLiveView.eventTypes().toString(), last != null);
        assertEquals(VideoControllerView.ZoomLevel.FILL_SCREEN, last.getZoomLevel());
    }

    /**
     * Only direct children are searched. The AssertionError makes a missing surface fail the test
     * instead of returning null.
     */
    private static RTCSurfaceView surfaceView(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof RTCSurfaceView) {
                return (RTCSurfaceView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no RTC view in the video view");
    }
}

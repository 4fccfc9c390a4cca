package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amazon.android.uamp.ui.ContentRendererActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTrace;

/**
 * The switches a debuggable build reads from system properties when the app's process starts:
 * the picture-in-picture flag makes the device a PiP device, the trace levels let the player and
 * the app's messenger write their trace sections, and on a Fire TV the PTZ flag turns on its PTZ
 * layout.
 */
@RunWith(RobolectricTestRunner.class)
// The properties are read once per process: a sandbox of its own gives this class a new process.
@Config(application = SystemPropertiesTest.DebugBuildApplication.class,
        instrumentedPackages = "com.amazon.android.uamp.utils")
public class SystemPropertiesTest {

    /** The app on a debuggable build whose properties turn PiP, tracing and Fire TV PTZ on. */
    public static class DebugBuildApplication extends TestCardinalApplication {
        @Override
        public void onCreate() {
            ShadowSystemProperties.override("ro.debuggable", "1");
            ShadowSystemProperties.override("persist.amzn.uamp.enable_pip", "1");
            ShadowSystemProperties.override("amazon.uamp.debug.systrace", "2");
            ShadowSystemProperties.override("cardinal.debug.systrace", "2");
            ShadowSystemProperties.override("amazon.uamp.enable_ftv_ptz", "1");
            super.onCreate();
        }
    }

    @Test
    public void pipFlagAndTraceLevelsTakeEffect() {
        DirectedLiveView liveView = new DirectedLiveView("lv-13");
        ContentRendererActivity activity = liveView.start();
        liveView.controller.userLeaving();

        assertTrue(activity.isInPictureInPictureMode());
        // The player's screen (the media player's level) and the app's messenger (the app's level).
        assertTrue(ShadowTrace.getPreviousSections().toString(),
                ShadowTrace.getPreviousSections().containsAll(List.of("TRACE_CRA.onCreate", "TRACE_DUM.onUAMPButtonEvent")));
    }

    @Test
    @Config(qualifiers = "television")
    public void ftvPtzFlagPutsTheLiveViewControlsAside() {
        DirectedLiveView liveView = new DirectedLiveView("lv-15");
        ContentRendererActivity activity = liveView.start("[\"PHYSICAL_PAN\",\"PHYSICAL_TILT\"]");

        // On a Fire TV with PTZ the controls leave the centre for the left side of the screen.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_center_liveview_controls).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_left_liveview_controls).getVisibility());
    }
}

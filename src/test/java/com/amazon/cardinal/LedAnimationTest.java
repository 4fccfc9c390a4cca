package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.ledcontroller.LedControllerService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On a device with LEDs, talking on a live view lights the call animation, muting plays its
 * end, and the end of the live view stops them; the requests reach the device's LED service
 * (the stand-in that TestCardinalApplication registers).
 */
@RunWith(RobolectricTestRunner.class)
public class LedAnimationTest {

    @Test
    public void talkingLightsTheCallAnimation() {
        LedControllerService leds = LedControllerService.get();
        DirectedLiveView liveView = new DirectedLiveView("lv-11");
        ContentRendererActivity activity = liveView.start();
        leds.clear();

        View micButton = activity.findViewById(R.id.full_duplex_fab).findViewById(R.id.fab_button);
        press(micButton);
        liveView.settle();
        assertEquals(List.of("start call_connected"), leds.getRequests());

        press(micButton);
        liveView.settle();
        assertEquals(List.of("start call_connected", "stop call_connected", "start call_connected_end"),
                leds.getRequests());

        leds.clear();
        liveView.stop();
        assertEquals(List.of("stop call_connected", "stop call_connected_end"), leds.getRequests());
    }

    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}

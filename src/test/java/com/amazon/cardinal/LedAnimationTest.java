package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.ledcontroller.ILedController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * P6: on a device with LEDs, talking on a live view lights the call animation, muting plays its
 * end, and the end of the live view stops them; the requests reach the device's LED service.
 */
@RunWith(RobolectricTestRunner.class)
public class LedAnimationTest {

    /** The device's LED service: records each request, naming an animation by its id. */
    private static class LedService extends ILedController.Stub {
        final List<String> requests = new ArrayList<>();
        private final Map<IBinder, String> mIds = new HashMap<>();

        @Override
        public void startAnimation(IBinder tray, String id, int transparency, String resource, int layer,
                int autoStop) {
            mIds.put(tray, id);
            requests.add("start " + id);
        }

        @Override
        public void stopAnimation(IBinder tray) {
            requests.add("stop " + mIds.get(tray));
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void talkingLightsTheCallAnimation() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.amazon.led_controller.enabled", true);
        LedService leds = new LedService();
        ShadowServiceManager.addBinderService("LedController", ILedController.class, leds);
        DirectedLiveView liveView = new DirectedLiveView("lv-11");
        ContentRendererActivity activity = liveView.start();
        leds.requests.clear();

        View micButton = activity.findViewById(R.id.full_duplex_fab).findViewById(R.id.fab_button);
        press(micButton);
        liveView.settle();
        assertEquals(List.of("start call_connected"), leds.requests);

        press(micButton);
        liveView.settle();
        assertEquals(List.of("start call_connected", "stop call_connected", "start call_connected_end"),
                leds.requests);

        leds.requests.clear();
        liveView.stop();
        assertEquals(List.of("stop call_connected", "stop call_connected_end"), leds.requests);
    }

    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}

package com.amazon.ptz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.ptz.digital.events.DigitalPtzEvent;
import com.amazon.ptz.metrics.MetricRecorderImpl;
import com.amazon.ptz.physical.events.PhysicalPtzEvent;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The PTZ replacement: remote keys zoom the video digitally within its limits, and move a camera
 * that offers physical pan over the data channel (job M6).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtzTest {

    private final List<Object> mEvents = new ArrayList<>();
    private final List<String> mCommands = new ArrayList<>();
    private View mVideoView;

    @Subscribe
    public void onDigital(DigitalPtzEvent event) {
        mEvents.add(event);
    }

    @Subscribe
    public void onPhysical(PhysicalPtzEvent event) {
        mEvents.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        final Application application = RuntimeEnvironment.getApplication();
        mVideoView = new View(application);
        mVideoView.layout(0, 0, 1000, 500);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private Ptz newPtz(List<CameraPtzInstance> instances) {
        final Application application = RuntimeEnvironment.getApplication();
        return new Ptz(application, new FrameLayout(application), mVideoView, mCommands::add,
                instances, new MetricRecorderImpl());
    }

    private static KeyEvent down(int keyCode) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
    }

    @Test
    public void keysZoomAndPanTheVideoDigitally() {
        final Ptz ptz = newPtz(null);

        assertTrue(ptz.getPtzKeyEventListener().dispatchKeyEvent(down(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)));
        assertEquals(1.5f, mVideoView.getScaleX(), 0.001f);

        // A tenth of the view to the right: the picture moves 100 px left, within the 250 px margin.
        ptz.getPtzKeyEventListener().dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(-100f, mVideoView.getTranslationX(), 0.001f);
        for (int i = 0; i < 3; i++) {
            ptz.getPtzKeyEventListener().dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        assertEquals(-250f, mVideoView.getTranslationX(), 0.001f);
        assertTrue(mEvents.contains(DigitalPtzEvent.EXCEEDING_PAN_BOUNDS));

        for (int i = 0; i < 4; i++) {
            ptz.getPtzKeyEventListener().dispatchKeyEvent(down(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        }
        assertEquals(4.0f, mVideoView.getScaleX(), 0.001f);
        assertTrue(mEvents.contains(DigitalPtzEvent.ZOOMED_IN_MAX));

        ptz.getPtzKeyEventListener().resetCameraView();
        assertEquals(1.0f, mVideoView.getScaleX(), 0.001f);
        assertEquals(0f, mVideoView.getTranslationX(), 0.001f);
        assertFalse(ptz.getPtzKeyEventListener().dispatchKeyEvent(down(KeyEvent.KEYCODE_BACK)));
        assertTrue(mCommands.isEmpty());
    }

    @Test
    public void physicalPanGoesOverTheDataChannelAndEndsWithTheAnswer() throws Exception {
        final Ptz ptz = newPtz(Collections.singletonList(CameraPtzInstance.CAMERA_PAN));

        ptz.getPtzKeyEventListener().dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(1, mCommands.size());
        final JSONObject command = new JSONObject(mCommands.get(0));
        assertEquals("AdjustRangeValue", command.getJSONObject("header").getString("name"));
        assertEquals("CAMERA_PAN", command.getJSONObject("header").getString("instance"));
        assertEquals(-10.0, command.getJSONObject("payload").getDouble("rangeValueDelta"), 0.001);
        assertEquals(Collections.singletonList(PhysicalPtzEvent.DIRECTIVE_SENT), mEvents);

        // Tilt is not offered by this camera: nothing is sent.
        ptz.getPtzKeyEventListener().dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(1, mCommands.size());

        final String token = command.getJSONObject("header").getString("correlationToken");
        ptz.getResponseHandler().onResponseReceived("{\"header\":{\"name\":\"ErrorResponse\","
                + "\"correlationToken\":\"" + token + "\"},\"payload\":{\"type\":\"END_OF_RANGE\"}}");
        assertEquals(PhysicalPtzEvent.END_OF_RANGE, mEvents.get(1));
        assertEquals(PhysicalPtzEvent.MOTION_ENDED, mEvents.get(2));

        // A second answer to the same command is ignored.
        ptz.getResponseHandler().onResponseReceived("{\"header\":{\"name\":\"Response\","
                + "\"correlationToken\":\"" + token + "\"}}");
        assertEquals(3, mEvents.size());
    }
}

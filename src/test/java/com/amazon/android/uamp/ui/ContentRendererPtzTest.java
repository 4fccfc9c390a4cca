/*
 * A Robolectric test on a 1024 x 600 landscape screen for a camera with pan and tilt and a data
 * channel labelled "ptz". The test registers itself on the default EventBus after start and drags
 * across the video view. It reads the one data message the fake RTC service recorded and answers
 * it with a Response that carries the same correlation token. It then compares the
 * PhysicalPtzEvents it received. tearDown unregisters the test from EventBus before closing the
 * LiveView.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.android.uamp.R;
import com.amazon.ptz.physical.events.PhysicalPtzEvent;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;
import com.amazon.rtcsc.appclient.RtcscService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PTZ on a camera that pans and tilts. Dragging the live video to the left asks the camera,
 * over the session's data channel, to pan right; the camera's answer ends the motion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ContentRendererPtzTest {

    private LiveView mLiveView;
    /**
     * Filled in posting order by onPtzEvent and compared as a whole list, so any extra or
     * reordered event fails the test.
     */
    private final List<PhysicalPtzEvent> mPtzEvents = new ArrayList<>();

    @Subscribe
    public void onPtzEvent(PhysicalPtzEvent event) {
        mPtzEvents.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void dragPansThePhysicalCamera() throws Exception {
        mLiveView = new LiveView("driveway", "ptz", LiveView.camera().setCameraPtzInstances(
                Arrays.asList(CameraPtzInstance.CAMERA_PAN, CameraPtzInstance.CAMERA_TILT)));
        ContentRendererActivity activity = mLiveView.start();
        // Registering after start() keeps events from startup out of mPtzEvents; only the drag and
        // the answer are collected.
        EventBus.getDefault().register(this);

        // A 400 px drag to the left along y = 300, from x = 800 to x = 400.
        drag(activity.findViewById(R.id.videoView), 800, 300, 400, 300);

        assertEquals(RtcscService.get().getCalls().toString(), 1, RtcscService.get().getSentData().size());
        String sent = RtcscService.get().getSentData().get(0);
        // The fake service records each message as "<session> <label>: <text>", so the JSON starts
        // after "driveway ptz: ".
        assertTrue(sent, sent.startsWith("driveway ptz: "));
        JSONObject command = new JSONObject(sent.substring("driveway ptz: ".length()));
        assertEquals("AdjustRangeValue", command.getJSONObject("header").getString("name"));
        assertEquals("CAMERA_PAN", command.getJSONObject("header").getString("instance"));
        // A leftward drag must produce a positive pan delta.
        assertTrue(sent, command.getJSONObject("payload").getDouble("rangeValueDelta") > 0);

        // The answer echoes this token; without a matching token the controller has no reply that
        // ends the motion.
        String token = command.getJSONObject("header").getString("correlationToken");
        RtcscService.get().receiveDataMessage("driveway",
                "{\"header\":{\"name\":\"Response\",\"correlationToken\":\"" + token + "\"}}");
        LiveView.idle();

        // An exact order: the directive is sent, then the matching Response ends the motion.
        assertEquals(Arrays.asList(PhysicalPtzEvent.DIRECTIVE_SENT, PhysicalPtzEvent.MOTION_ENDED), mPtzEvents);
    }

    /**
     * Sends DOWN, four evenly spaced MOVEs and UP. For 800 to 400, the moves land at x = 700, 600,
     * 500 and 400 at 20, 40, 60 and 80 ms, and UP at 100 ms.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            float x = fromX + (toX - fromX) * step / 4;
            float y = fromY + (toY - fromY) * step / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        LiveView.idle();
    }
}

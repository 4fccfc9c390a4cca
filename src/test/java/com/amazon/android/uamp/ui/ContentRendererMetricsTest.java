package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertTrue;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Metrics of a live view, recorded through the analytics plugin the manifest registers: the
 * time to the first frame, pivoted by the camera's make, and the time on screen once it is left.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRendererMetricsTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void timeToPlayAndTimeOnScreenAreRecorded() throws Exception {
        AndroidMetricsFactoryImpl metrics = AndroidMetricsFactoryImpl.getInstance(RuntimeEnvironment.getApplication());
        int before = metrics.getRecordedEvents().size();
        mLiveView = new LiveView("attic", null, LiveView.camera().setSecurityCameraMake("Acme"));
        mLiveView.start();
        mLiveView.controller.pause().stop();

        String recorded = uampEvents(metrics.getRecordedEvents().subList(before, metrics.getRecordedEvents().size()));
        assertTrue(recorded, recorded.matches("(?s)(.*\\n)?[^\\n]*TimeToPlay[^\\n]*Acme.*"));
        assertTrue(recorded, recorded.contains("TimeOnScreen"));
    }

    private static String uampEvents(List<String> events) {
        StringBuilder uamp = new StringBuilder();
        for (String event : events) {
            if (event.contains("UAMP/CustomMetrics")) {
                uamp.append(event).append('\n');
            }
        }
        return uamp.toString();
    }
}

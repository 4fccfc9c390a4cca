package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * What the app's jobs write to the device log: each line under the app's versioned prefix and
 * the class's name, at the level asked, with its arguments filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    private static final String PREFIX = "Cardinal-1.0.216962.0_";

    @Test
    public void jobsLogUnderTheAppsTagWithTheirArguments() {
        assertTrue(lines(PREFIX + "CardinalApplication").contains(Log.INFO + " Cardinal Application Started."));

        new DirectedLiveView("lv-12").start();

        assertEquals(List.of(Log.INFO + " Preparing StartLiveView Directive!",
                Log.INFO + " Device on Home when StartLiveView directive received: true",
                Log.INFO + " Handling StartLiveView Directive!"), lines(PREFIX + "StartLiveViewDirectiveHandler"));
    }

    /** The level and message of each line logged under the tag. */
    private static List<String> lines(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.type + " " + item.msg);
        }
        return lines;
    }
}

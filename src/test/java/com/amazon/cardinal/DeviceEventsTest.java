/*
 * Checks the milestones the app writes to DeviceEventEmitter. The first test reads the last event,
 * which the app's start wrote. The others drive a live view with DirectedLiveView, take a mark at
 * the event count before the steps they test, and compare namesSince(mark), the later events each
 * with its extra, to an exact list. pipModeChanged dispatches the window mode change by
 * reflection, as the system would.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.util.DeviceEventEmitter;

import android.app.Application;
import android.content.res.Configuration;

import com.amazon.android.uamp.ui.ContentRendererActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The milestones the app writes to the device's event log: its start, and a live view's
 * connection, first frame, end and moves into and out of picture-in-picture.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {

    @Test
    public void startIsLoggedUnderTheAppsName() {
        // The start event is expected last, so nothing may log after the app starts.
        List<DeviceEventEmitter.Event> events = DeviceEventEmitter.get().getEvents();
        DeviceEventEmitter.Event last = events.get(events.size() - 1);

        assertEquals("app_started", last.getName());
        assertEquals("Cardinal", last.getPackageName());
    }

    @Test
    public void liveViewMilestonesFollowTheSession() {
        DirectedLiveView liveView = new DirectedLiveView("lv-9");
        // Marked after the constructor, so only events from the start and stop directives are
        // compared.
        int mark = DeviceEventEmitter.get().getEvents().size();

        liveView.start();
        liveView.stop();

        // The directive asks for the microphone muted.
        assertEquals(List.of("media_connection_established", "local_mic_state_changed=muted",
                "first_frame_rendered", "playback_ended"), namesSince(mark));
    }

    @Test
    public void pictureInPictureMovesAreLogged() {
        Application application = RuntimeEnvironment.getApplication();
        // The PiP feature is enabled before the live view starts.
        shadowOf(application.getPackageManager())
                .setSystemFeature("com.amazon.feature.security.camera.pip.enabled", true);
        DirectedLiveView liveView = new DirectedLiveView("lv-10");
        ContentRendererActivity activity = liveView.start();
        // Marked after start, so the connection and first-frame events are left out.
        int mark = DeviceEventEmitter.get().getEvents().size();

        // The user leaving the screen comes first, and the mode change follows, as on a device.
        liveView.controller.userLeaving();
        pipModeChanged(activity, true);
        liveView.settle();
        pipModeChanged(activity, false);
        liveView.settle();

        assertEquals(List.of("switched_to_pip", "switched_to_full_screen"), namesSince(mark));
    }

    /** The system reports the window's mode change to the activity. */
    private static void pipModeChanged(ContentRendererActivity activity, boolean inPip) {
        ReflectionHelpers.callInstanceMethod(activity, "dispatchPictureInPictureModeChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, inPip),
                ReflectionHelpers.ClassParameter.from(Configuration.class, activity.getResources().getConfiguration()));
    }

    /** The events emitted since the mark, each with its extra value if it has one. */
    private static List<String> namesSince(int mark) {
        List<String> names = new ArrayList<>();
        List<DeviceEventEmitter.Event> events = DeviceEventEmitter.get().getEvents();
        for (DeviceEventEmitter.Event event : events.subList(mark, events.size())) {
            // An event with an extra becomes "name=extra", such as
            // "local_mic_state_changed=muted"; one without stays as its bare name.
            names.add(event.getName() + (event.getExtra() == null ? "" : "=" + event.getExtra()));
        }
        return names;
    }
}

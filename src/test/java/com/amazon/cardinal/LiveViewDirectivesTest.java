/*
 * Sends StartLiveView and StopLiveView through VoiceService.send and checks what follows: the
 * screen the app launches and the events recorded as sent, or, for a CAMERA role, no screen and no
 * acknowledgement. Setup resets the RTC service, creates lv-7, settles and clears the log, so
 * event lists start empty and the session the payloads name already exists.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.app.Application;
import android.content.Intent;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.rtcsc.appclient.RtcscService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The voice service's StartLiveView and StopLiveView broadcasts, through the manifest's
 * receiver, the directive executor and its handlers, to the live-view screen and the events sent back
 * (through the event manager to the event service).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewDirectivesTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        RtcscService.get().reset();
        RtcscService.get().createSession("lv-7");
        VoiceService.settle();
        VoiceServiceStandIn.clear();
    }

    @Test
    public void startShowsLiveViewAndStopEndsIt() {
        // VIEWER is the role accepted here; cameraRoleIsRejected changes only that argument.
        send("StartLiveView", VoiceService.startLiveViewPayload("lv-7", "VIEWER", "Front Door", "[]"));

        Intent screen = shadowOf(mApplication).getNextStartedActivity();
        assertEquals(ContentRendererActivity.class.getName(), screen.getComponent().getClassName());
        // The activity is built by hand from the launched intent, and LiveViewStarted is expected
        // only after its setup and a settle.
        Robolectric.buildActivity(ContentRendererActivity.class, screen).setup();
        VoiceService.settle();
        assertEquals(List.of("LiveViewStarted"), VoiceService.eventsSent());
        // The event goes out through the event manager, its null layout left out of the payload.
        VoiceServiceStandIn.Entry started = VoiceServiceStandIn.getEntries(VoiceServiceStandIn.EVENT_SENT).get(0);
        assertEquals("Alexa.Camera.LiveViewController", started.get("namespace"));
        // The payload string is compared exactly, so any extra field, even one holding null, fails
        // this.
        assertEquals("{\"sessionId\":\"lv-7\"}", started.get("payload"));

        send("StopLiveView", "{\"sessionId\":\"lv-7\",\"status\":\"STOP_LIVE_VIEW_REQUESTED\"}");
        assertEquals(List.of("LiveViewStarted", "LiveViewStopped"), VoiceService.eventsSent());
    }

    @Test
    public void cameraRoleIsRejected() {
        send("StartLiveView", VoiceService.startLiveViewPayload("lv-7", "CAMERA", "Front Door", "[]"));

        // A null next activity means nothing was launched since setUp.
        assertNull(shadowOf(mApplication).getNextStartedActivity());
        // An empty acknowledgement list shows the directive was not acknowledged either.
        assertTrue(VoiceServiceStandIn.getEntries(VoiceServiceStandIn.DIRECTIVE_ACKNOWLEDGED).isEmpty());
    }

    private static void send(String name, String payload) {
        // Every directive in this class uses the LiveViewController namespace.
        VoiceService.send("Alexa.Camera.LiveViewController", name, payload);
    }
}

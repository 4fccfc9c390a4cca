package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.rtcsc.appclient.RtcscService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A2, A3: the voice service's StartLiveView and StopLiveView broadcasts, through the manifest's
 * receiver, the directive executor and its handlers, to the live-view screen and the events sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewDirectivesTest {

    private static final String START_PAYLOAD = "{\"sessionId\":\"lv-7\",\"sessionType\":\"SINGLEVIEW\","
            + "\"role\":\"%s\",\"participants\":{\"viewers\":[{\"endpointId\":\"echo-1\",\"name\":\"Echo\"}],"
            + "\"cameras\":[{\"endpointId\":\"cam-1\",\"name\":\"Front Door\",\"make\":\"Acme\",\"capabilities\":[]}]},"
            + "\"viewerExperience\":{\"suggestedDisplay\":{\"displayMode\":\"FULL_SCREEN\"},"
            + "\"viewerAudioProperties\":{\"talkMode\":\"PRESS\",\"microphoneState\":\"MUTED\",\"speakerState\":\"UNMUTED\"},"
            + "\"liveViewTrigger\":\"USER_ACTION\",\"timeout\":{\"timeoutInMilliseconds\":300000,\"isEligibleForExtension\":true}}}";

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        RtcscService.get().reset();
        RtcscService.get().createSession("lv-7");
        settle();
        VoiceServiceStandIn.clear();
    }

    @Test
    public void startShowsLiveViewAndStopEndsIt() {
        send("StartLiveView", String.format(START_PAYLOAD, "VIEWER"));

        Intent screen = shadowOf(mApplication).getNextStartedActivity();
        assertEquals(ContentRendererActivity.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(ContentRendererActivity.class, screen).setup();
        settle();
        assertEquals(List.of("LiveViewStarted"), eventsSent());

        send("StopLiveView", "{\"sessionId\":\"lv-7\",\"status\":\"STOP_LIVE_VIEW_REQUESTED\"}");
        assertEquals(List.of("LiveViewStarted", "LiveViewStopped"), eventsSent());
    }

    @Test
    public void cameraRoleIsRejected() {
        send("StartLiveView", String.format(START_PAYLOAD, "CAMERA"));

        assertNull(shadowOf(mApplication).getNextStartedActivity());
        assertTrue(VoiceServiceStandIn.getEntries(VoiceServiceStandIn.DIRECTIVE_ACKNOWLEDGED).isEmpty());
    }

    private void send(String name, String payload) {
        mApplication.sendBroadcast(DirectiveIntent.toIntent(new Directive(
                "Alexa.Camera.LiveViewController", name, name + "-1", payload, true)));
        settle();
    }

    /**
     * Lets the app's threads, the voice service's answers and the app's own started services run.
     */
    private void settle() {
        for (int pass = 0; pass < 20; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Intent service;
            while ((service = shadowOf(mApplication).getNextStartedService()) != null) {
                if (!TestCardinalApplication.isDeviceService(service.getComponent())) {
                    runService(service);
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void runService(Intent intent) {
        try {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Service.class), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> eventsSent() {
        List<String> names = new ArrayList<>();
        for (VoiceServiceStandIn.Entry entry : VoiceServiceStandIn.getEntries(VoiceServiceStandIn.EVENT_SENT)) {
            names.add((String) entry.get("name"));
        }
        return names;
    }
}

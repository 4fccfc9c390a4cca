/*
 * Starts a two-camera multi-view live view on a 1024 by 600 landscape configuration and asks the
 * screen's fragment to magnify one camera. It then reads the requestId of the UpdateLiveView event
 * the screen sends and answers with UpdateLiveViewSucceeded carrying that id, after which the
 * fragment's title must name the magnified camera. The reply has to echo the id the screen
 * generated, so the id is read from the sent event rather than written in the test. The fragment
 * is taken from the activity's private mFragment field by reflection.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.app.Application;
import android.content.Intent;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.android.uamp.ui.ContentRendererFragment;
import com.amazon.rtcsc.appclient.RtcscService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The voice service's answers to the screen's requests (UpdateLiveViewSucceeded here) reach
 * the screen of the current live view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LiveViewOutcomesTest {

    private static final String NAMESPACE = "Alexa.Camera.LiveViewController";
    /**
     * Template for one camera; String.format fills in endpointId, then name, e.g. cam-2 and
     * Garden.
     */
    private static final String CAMERA = "{\"endpointId\":\"%s\",\"name\":\"%s\",\"make\":\"Acme\",\"capabilities\":[],"
            + "\"viewerAudioProperties\":{\"talkMode\":\"PRESS\",\"microphoneState\":\"MUTED\",\"speakerState\":\"UNMUTED\"}}";
    /**
     * Session all-1 of type MULTIVIEW, with one viewer and cameras cam-1 (Front Door) and cam-2
     * (Garden); its id must match the one setUp creates.
     */
    private static final String MULTI_VIEW = "{\"sessionId\":\"all-1\",\"sessionType\":\"MULTIVIEW\",\"role\":\"VIEWER\","
            + "\"participants\":{\"viewers\":[{\"endpointId\":\"echo-1\",\"name\":\"Echo\"}],\"cameras\":["
            + String.format(CAMERA, "cam-1", "Front Door") + "," + String.format(CAMERA, "cam-2", "Garden") + "]},"
            + "\"viewerExperience\":{\"suggestedDisplay\":{\"displayMode\":\"FULL_SCREEN\"},\"sessionTitle\":\"Cameras\","
            + "\"viewerAudioProperties\":{\"talkMode\":\"PRESS\",\"microphoneState\":\"MUTED\",\"speakerState\":\"UNMUTED\"},"
            + "\"liveViewTrigger\":\"USER_ACTION\",\"timeout\":{\"timeoutInMilliseconds\":300000,\"isEligibleForExtension\":true}}}";

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        RtcscService.get().reset();
        // Matches the sessionId in MULTI_VIEW.
        RtcscService.get().createSession("all-1");
        VoiceService.settle();
        VoiceServiceStandIn.clear();
    }

    @Test
    public void magnifySucceededShowsTheCameraAlone() throws Exception {
        ContentRendererFragment fragment = startMultiView();

        // Asks for cam-2, whose name, Garden, is what the title must show at the end.
        fragment.magnifyCamera("cam-2");
        VoiceService.settle();
        List<VoiceServiceStandIn.Entry> sent = VoiceServiceStandIn.getEntries(VoiceServiceStandIn.EVENT_SENT);
        // Takes the last event, because starting the live view sends events before this one.
        VoiceServiceStandIn.Entry update = sent.get(sent.size() - 1);
        assertEquals("UpdateLiveView", update.get("name"));
        // The payload is a JSON string; getString throws if requestId is absent, which fails the
        // test.
        String requestId = new JSONObject((String) update.get("payload")).getString("requestId");

        VoiceService.send(NAMESPACE, "UpdateLiveViewSucceeded",
                "{\"sessionId\":\"all-1\",\"requestId\":\"" + requestId + "\"}");

        // Garden is cam-2's name in MULTI_VIEW.
        assertEquals("Garden", fragment.getContentTitle());
    }

    private ContentRendererFragment startMultiView() {
        VoiceService.send(NAMESPACE, "StartLiveView", MULTI_VIEW);
        Intent screen = shadowOf(mApplication).getNextStartedActivity();
        ContentRendererActivity activity = Robolectric.buildActivity(ContentRendererActivity.class, screen)
                .setup().get();
        VoiceService.settle();
        // Reads the private mFragment field; the generic return type is inferred as
        // ContentRendererFragment.
        return ReflectionHelpers.getField(activity, "mFragment");
    }
}

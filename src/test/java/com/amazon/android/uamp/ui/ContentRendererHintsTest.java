/*
 * Checks whether a LiveView asks the hint service and which hint its controls show. setUp puts two
 * hints for the MOVIES domain and the PLAYBACK_CONTROLS_DISPLAYED event into
 * AlexaHintServiceClient and clears VoiceServiceStandIn; tearDown puts none for the same pair so
 * later tests start empty. Requests are read from the HINTS_REQUESTED entries.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.widget.TextView;

import com.amazon.alexa.hint.client.AlexaHintServiceClient;
import com.amazon.alexa.hint.client.Hint;
import com.amazon.alexa.hint.client.HintContent;
import com.amazon.cardinal.ui.R;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Knight controls of a live view ask the device's hint service for a
 * hint on the movies domain and show the first one it gives in their hint text; a live view that
 * turns hints off asks none.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRendererHintsTest {

    private LiveView mLiveView;

    @Before
    public void setUp() {
        // Order matters: the first test expects the zoom-in hint, the first one given.
        AlexaHintServiceClient.putHints("MOVIES", "PLAYBACK_CONTROLS_DISPLAYED",
                new Hint().addHintContent(Locale.getDefault(), new HintContent("Try \"Alexa, zoom in\"")),
                new Hint().addHintContent(Locale.getDefault(), new HintContent("Try \"Alexa, go home\"")));
        VoiceServiceStandIn.clear();
    }

    @After
    public void tearDown() {
        // No hints for the same domain and event, so the two from setUp do not reach later tests.
        AlexaHintServiceClient.putHints("MOVIES", "PLAYBACK_CONTROLS_DISPLAYED");
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void controlsShowTheFirstHintOfTheService() throws Exception {
        mLiveView = new LiveView("hall");
        ContentRendererActivity activity = mLiveView.start();

        List<VoiceServiceStandIn.Entry> requests = VoiceServiceStandIn.getEntries(VoiceServiceStandIn.HINTS_REQUESTED);
        // Exactly one request on start; a second request would fail here.
        assertEquals(1, requests.size());
        assertEquals("PLAYBACK_CONTROLS_DISPLAYED", requests.get(0).get("eventType"));
        assertEquals("Try \"Alexa, zoom in\"",
                ((TextView) activity.findViewById(R.id.f_hint_text)).getText().toString());
    }

    @Test
    public void liveViewWithHintsOffAsksNone() throws Exception {
        // Turning hints off in the camera settings must leave the request entries empty.
        mLiveView = new LiveView("hall", null, LiveView.camera().setDisableAlexaHintService(true));
        mLiveView.start();

        assertTrue(VoiceServiceStandIn.getEntries(VoiceServiceStandIn.HINTS_REQUESTED).isEmpty());
    }
}

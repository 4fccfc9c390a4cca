package com.amazon.media.directive.orchestrator.csmclientmanagers.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.common.HandlerThreadManager;
import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.event.EventClient;

import android.app.Application;
import android.os.Process;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.events.LiveViewStartedEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * P2: an event sent through the event manager reaches the event service with its namespace, name
 * and payload.
 */
// A plain Application: the library runs without the app's start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventManagerTest {

    @Before
    public void setUp() {
        VoiceServiceStandIn.clear();
    }

    @Test
    public void eventReachesServiceWithNamespaceNameAndPayload() {
        String payload = JsonProcessor.serializeQuietly(new LiveViewStartedEvent("s-42", null));
        new EventManager(new EventClient(RuntimeEnvironment.getApplication()), new RequestQueue())
                .sendEvent("Alexa.Camera.LiveViewController", "LiveViewStarted", payload);

        shadowOf(HandlerThreadManager.getThreadNamed(RequestQueue.THREAD_NAME,
                Process.THREAD_PRIORITY_BACKGROUND, this).getLooper()).idle();

        List<VoiceServiceStandIn.Entry> events = VoiceServiceStandIn.getEntries(VoiceServiceStandIn.EVENT_SENT);
        assertEquals(1, events.size());
        assertEquals("Alexa.Camera.LiveViewController", events.get(0).get("namespace"));
        assertEquals("LiveViewStarted", events.get(0).get("name"));
        assertEquals("{\"sessionId\":\"s-42\"}", events.get(0).get("payload"));
    }
}

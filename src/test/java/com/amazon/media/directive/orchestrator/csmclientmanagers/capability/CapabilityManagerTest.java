package com.amazon.media.directive.orchestrator.csmclientmanagers.capability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.capability.PublishResult;
import amazon.speech.simclient.common.HandlerThreadManager;
import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.event.EventClient;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.amazon.media.directive.orchestrator.csmclientmanagers.BaseQueueRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A capability publish that the service refuses is retried with the request's delays, given
 * up after the set number of tries, and the queue goes on with the next request.
 */
// A plain Application: the library runs without the app's start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CapabilityManagerTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        VoiceServiceStandIn.clear();
        // Refused publishes are recorded with ERROR_SERVER_ERROR, which is the result the retry
        // path acts on.
        CapabilityClient.setRefusePublishes(true);
    }

    @After
    public void tearDown() {
        CapabilityClient.setRefusePublishes(false);
    }

    @Test
    public void refusedPublishIsRetriedThenGivenUp() {
        // Both managers share this queue, so the event is held behind the publish rather than sent
        // on its own.
        RequestQueue queue = new RequestQueue();
        new CapabilityManager(new CapabilityClient(mContext), queue)
                .publishDynamicCapabilities("{\"configurations\":{\"players\":[]}}");
        new EventManager(new EventClient(mContext), queue).sendEvent("Test", "AfterPublish", "{}");

        // After four seconds only the first try has been recorded, and the event is still waiting
        // in the queue.
        runFor(Duration.ofSeconds(4));
        assertEquals(1, VoiceServiceStandIn.getEntries(VoiceServiceStandIn.CAPABILITIES_PUBLISHED).size());
        assertEquals(0, VoiceServiceStandIn.getEntries(VoiceServiceStandIn.EVENT_SENT).size());

        // Sixty more seconds of clock is what the test allows for the retries to run out.
        runFor(Duration.ofSeconds(60));
        List<VoiceServiceStandIn.Entry> publishes =
                VoiceServiceStandIn.getEntries(VoiceServiceStandIn.CAPABILITIES_PUBLISHED);
        // The number of recorded publishes must equal the maximum tries exactly: no more and no
        // fewer.
        assertEquals(BaseQueueRequest.CSM_CLIENT_MAX_TRIES, publishes.size());
        for (VoiceServiceStandIn.Entry publish : publishes) {
            assertEquals(PublishResult.ERROR_SERVER_ERROR, publish.get("result"));
        }
        // The event is sent only once the publish has been given up, which shows the queue moved
        // on.
        assertEquals("AfterPublish",
                VoiceServiceStandIn.getEntries(VoiceServiceStandIn.EVENT_SENT).get(0).get("name"));
    }

    /** Lets the queue and the service answer, one second of clock at a time. */
    private void runFor(Duration duration) {
        Looper queueLooper = HandlerThreadManager.getThreadNamed(RequestQueue.THREAD_NAME,
                Process.THREAD_PRIORITY_BACKGROUND, this).getLooper();
        // Each step idles both loopers three times and only then moves the clock by one second, so
        // a retry that falls due runs on the next step. Only whole seconds count: four seconds
        // gives four steps.
        for (long second = 0; second < duration.getSeconds(); second++) {
            for (int pass = 0; pass < 3; pass++) {
                shadowOf(queueLooper).idle();
                shadowOf(VoiceServiceStandIn.getLooper()).idle();
            }
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
    }
}

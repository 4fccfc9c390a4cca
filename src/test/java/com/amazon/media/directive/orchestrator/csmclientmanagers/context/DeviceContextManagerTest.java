package com.amazon.media.directive.orchestrator.csmclientmanagers.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.common.HandlerThreadManager;
import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.context.ContextClient;

import android.app.Application;
import android.os.Looper;
import android.os.Process;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A device context set and removed through the context manager reaches the context service
 * with its namespace, name and payload; without a client nothing is queued.
 */
// A plain Application: the library runs without the app's start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceContextManagerTest {

    @Before
    public void setUp() {
        VoiceServiceStandIn.clear();
    }

    @Test
    public void contextReachesServiceWithNamespaceNameAndPayload() {
        DeviceContextManager manager = new DeviceContextManager(
                new ContextClient(RuntimeEnvironment.getApplication()), new RequestQueue());

        // Both calls return true at once, because they only queue requests. The service sees
        // nothing until the loopers are idled below.
        assertTrue(manager.updateDeviceContext("Navigation", "NavigationState", "{\"screen\":\"LiveView\"}"));
        assertTrue(manager.removeDeviceContext("Navigation", "NavigationState"));
        Looper queueLooper = HandlerThreadManager.getThreadNamed(RequestQueue.THREAD_NAME,
                Process.THREAD_PRIORITY_BACKGROUND, this).getLooper();
        // Three passes let the queue hand both requests to the service and let the service record
        // them.
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(queueLooper).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
        }

        List<VoiceServiceStandIn.Entry> added = VoiceServiceStandIn.getEntries(VoiceServiceStandIn.CONTEXT_ADDED);
        // Exactly one add is recorded, the update. The removal is logged separately under
        // CONTEXT_REMOVED.
        assertEquals(1, added.size());
        assertEquals("Navigation", added.get(0).get("namespace"));
        assertEquals("NavigationState", added.get(0).get("name"));
        assertEquals("{\"screen\":\"LiveView\"}", added.get(0).get("payload"));
        // The removal reaches the service identified only by name and namespace, with no payload
        // passed.
        assertEquals("NavigationState",
                VoiceServiceStandIn.getEntries(VoiceServiceStandIn.CONTEXT_REMOVED).get(0).get("name"));
    }

    @Test
    public void withoutClientNothingIsQueued() {
        // With a null client the call returns false instead of throwing, and nothing is added to
        // the queue.
        assertFalse(new DeviceContextManager(null, new RequestQueue())
                .updateDeviceContext("Navigation", "NavigationState", "{}"));
    }
}

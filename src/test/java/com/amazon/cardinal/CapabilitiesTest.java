/*
 * Checks that the app publishes device capabilities to the voice service through CapabilityClient,
 * reading the CAPABILITIES_PUBLISHED entries VoiceServiceStandIn records. Publishing is triggered
 * by a connectivity broadcast, by ACTION_BOOT_COMPLETED starting DiscoveryService, and, on a
 * television build with reporting on, also yields a second, dynamic publish. Publishes run on
 * their own executor, so waitForPublishes polls in real time while idling both loopers and then
 * requires an exact count. setUp clears earlier entries and tearDown turns refusal off, since that
 * flag is static and would carry into later tests.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.capability.PublishResult;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.cardinal.discovery.DiscoveryManager;
import com.amazon.cardinal.discovery.DiscoveryService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The app publishes its device capabilities to the voice service when Alexa connects, after a
 * boot and after an update, and tries again when the service refuses them.
 */
@RunWith(RobolectricTestRunner.class)
public class CapabilitiesTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Removes entries left by the app's start and earlier tests, so counts begin at zero.
        VoiceServiceStandIn.clear();
    }

    @After
    public void tearDown() {
        CapabilityClient.setRefusePublishes(false);
    }

    @Test
    public void connectivityPublishesCapabilitiesAndRetriesARefusal() throws InterruptedException {
        // Refusal is on before the broadcast so the first publish fails and a retry has to follow.
        CapabilityClient.setRefusePublishes(true);
        mApplication.sendBroadcast(new Intent("com.amazon.speech.CONNECTIVITY_ACTION")
                .putExtra("com.amazon.speech.EXTRA_CONNECTIVITY", true));
        // Waits up to 1 s for the refused publish, then lets the retry succeed.
        waitForPublishes(1, 1000);
        CapabilityClient.setRefusePublishes(false);

        // The first retry comes 2 s after the refusal.
        waitForPublishes(2, 3000);
        // The first entry is the refusal, recorded with its server-error result; the second is the
        // retry's accepted publish.
        List<VoiceServiceStandIn.Entry> publishes = publishes();
        assertEquals(PublishResult.ERROR_SERVER_ERROR, publishes.get(0).get("result"));
        assertEquals(DiscoveryManager.class.getName(), publishes.get(1).get("publisher"));
        String capabilities = (String) publishes.get(1).get("capabilities");
        // Matched as a substring, so the exact key order and spacing of the JSON array matter.
        assertTrue(capabilities, capabilities.contains("\"supportedTalkModes\":[\"PRESS\",\"PRESS_AND_HOLD\"]"));
    }

    @Test
    public void bootStartsDiscoveryServiceWhichStopsOncePublished() throws InterruptedException {
        mApplication.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the boot receiver run so it has started the service before the started intents are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = null;
        // Keeps the last DiscoveryService intent among all started services.
        for (Intent intent : shadowOf(mApplication).getAllStartedServices()) {
            if (DiscoveryService.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        // The service is started with the boot action itself, not a different one.
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getAction());

        // Built and started by hand, with flags 0 and start id 1, since the recorded start does
        // not run the service.
        ServiceController<DiscoveryService> service =
                Robolectric.buildService(DiscoveryService.class, started).create().startCommand(0, 1);
        waitForPublishes(1, 1000);

        // After its one publish the service must stop itself rather than keep running.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    @Config(application = ReportingBuildApplication.class, qualifiers = "television",
            instrumentedPackages = "com.amazon.media.directive.orchestrator.util.systemproperty")
    public void connectivityOnFireTvPublishesDynamicPlayerCapabilities() throws InterruptedException {
        mApplication.sendBroadcast(new Intent("com.amazon.speech.CONNECTIVITY_ACTION")
                .putExtra("com.amazon.speech.EXTRA_CONNECTIVITY", true));
        // Two publishes are expected here: DiscoveryManager's and the dynamic player one.
        waitForPublishes(2, 2000);

        String dynamic = null;
        for (VoiceServiceStandIn.Entry publish : publishes()) {
            // Keeps the last publish not from DiscoveryManager, which is the dynamic one.
            if (!DiscoveryManager.class.getName().equals(publish.get("publisher"))) {
                dynamic = (String) publish.get("capabilities");
            }
        }
        // String.valueOf keeps the message readable if no dynamic publish was found.
        assertTrue(String.valueOf(dynamic), dynamic.contains("\"players\":[\"LIVE_VIEW\",\"AUTO_LIVEVIEW\"]"));
        assertTrue(dynamic, dynamic.contains("{\"name\":\"AUTO_LIVEVIEW\",\"viewports\":[\"FULLSCREEN\"]}"));
    }

    /**
     * The app on a debuggable build with media-player reporting on: the properties are read once
     * per process, and a sandbox of its own (the config's instrumented package) gives this a new one.
     */
    public static class ReportingBuildApplication extends TestCardinalApplication {
        @Override
        public void onCreate() {
            // Both overrides come before super.onCreate so they are in place when the app reads
            // them during its start.
            ShadowSystemProperties.override("ro.debuggable", "1");
            ShadowSystemProperties.override("amazon.cardinal.report_mp3", "1");
            super.onCreate();
        }
    }

    /** Waits in real time (the publishes run on an executor of their own) for the voice service's answers. */
    private static void waitForPublishes(int count, long millis) throws InterruptedException {
        // Checks every 50 ms and stops early once the count is reached; for 3000 ms that is at
        // most 60 rounds.
        for (long waited = 0; waited < millis && publishes().size() < count; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
            Thread.sleep(50);
        }
        // Three more passes let late answers settle, so an extra publish also fails the exact
        // count below.
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, publishes().size());
    }

    private static List<VoiceServiceStandIn.Entry> publishes() {
        // A new list, so entries recorded later do not change the one being read.
        return new ArrayList<>(VoiceServiceStandIn.getEntries(VoiceServiceStandIn.CAPABILITIES_PUBLISHED));
    }
}

/*
 * Checks the app's start as Robolectric runs it from the manifest, and the configuration sync that
 * start schedules. The first test idles the main and voice service loopers, then checks the
 * dependency graph, static context, directive executor and activity monitor, an empty entitlement,
 * the registered benefits setting and a started EventRequestHandlingService. The second reads the
 * scheduler's pending jobs, runs the one-shot ArcusService job against a published remote
 * configuration, and reads it back through ArcusConfigRetriever. The third checks that
 * onTrimMemory records a metric.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.amazon.cardinal.arcus.ArcusConfigRetriever;
import com.amazon.cardinal.arcus.ArcusService;
import com.amazon.cardinal.arcus.pojos.CardinalConfiguration;
import com.amazon.cardinal.arcus.pojos.RingSVSSupportedLocalesFeature;
import com.amazon.cardinal.event.EventRequestHandlingService;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as Robolectric runs it from the manifest, and the configuration sync it
 * schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class CardinalApplicationTest {

    @Test
    public void startBuildsGraphAsksEntitlementAndStartsEventService() {
        CardinalApplication application = (CardinalApplication) RuntimeEnvironment.getApplication();
        // Three passes of both loopers so replies passing between the app and the voice service
        // finish.
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
        }

        assertNotNull(application.getAppComponent());
        assertSame(application, CardinalApplication.getContext());
        assertNotNull(application.mCardinalDirectiveExecutor);
        assertNotNull(application.mActivityMonitor);
        // Empty, since no test seeded the benefits setting before this start.
        assertEquals("", application.mAlexaEntitlement.getAlexaEntitlement());
        // The voice service's full dump is the failure message.
        assertTrue(VoiceServiceStandIn.dump(), VoiceServiceStandIn.dump()
                .contains("Alexa.Entitlements.RemarkableAlexa.Benefits"));

        boolean eventServiceStarted = false;
        for (Intent started : shadowOf(application).getAllStartedServices()) {
            // Any one matching started service sets the flag; later non-matches do not clear it.
            eventServiceStarted |= EventRequestHandlingService.class.getName()
                    .equals(started.getComponent().getClassName());
        }
        assertTrue(eventServiceStarted);
    }

    @Test
    public void startSchedulesArcusSyncWhoseDueJobFetchesTheRemoteConfiguration() throws InterruptedException {
        CardinalApplication application = (CardinalApplication) RuntimeEnvironment.getApplication();
        JobInfo oneTime = null;
        JobInfo periodic = null;
        for (JobInfo job : application.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            // Every pending job must target ArcusService; only periodic and one-shot are told
            // apart.
            assertEquals(ArcusService.class.getName(), job.getService().getClassName());
            if (job.isPeriodic()) {
                periodic = job;
            } else {
                oneTime = job;
            }
        }
        // Six hours is 21,600,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(6), periodic.getIntervalMillis());
        // The one-shot job may run after 1 ms, close to at once.
        assertEquals(1, oneTime.getMinLatencyMillis());

        // Lists en-US and not fr-FR, as the bundled default does, for the tests that read it later.
        RemoteConfigurationManager.publishRemoteConfiguration(ArcusService.APP_CONFIG_ID,
                "{\"features\":[{\"featureName\":\"RingSVSSupportedLocales\",\"version\":1,\"locales\":[\"en-US\",\"de-DE\"]}]}");
        // Built and created by hand, then given the one-shot job's id and extras directly, with
        // the remaining parameters null, 0 or false.
        ArcusService service = Robolectric.buildService(ArcusService.class).create().get();
        // True from onStartJob means the job goes on asynchronously, so its end is awaited below.
        assertTrue(service.onStartJob(new JobParameters(null, null, oneTime.getId(), oneTime.getExtras(),
                oneTime.getTransientExtras(), null, 0, false, false, false, null, null, null)));
        // Waits up to 2 s, in 50 ms steps, until the service reports the job finished.
        for (int waited = 0; waited < 2000 && !shadowOf(service).getIsJobFinished(); waited += 50) {
            Thread.sleep(50);
        }

        // Read back as the app would; the first feature must carry the locales just published.
        CardinalConfiguration configuration = new ArcusConfigRetriever().getConfiguration(application);
        assertEquals(List.of("en-US", "de-DE"),
                ((RingSVSSupportedLocalesFeature) configuration.getFeatures().get(0)).getLocales());
    }

    @Test
    public void trimMemoryWhileUiHiddenIsReported() {
        CardinalApplication application = (CardinalApplication) RuntimeEnvironment.getApplication();
        // Clears earlier entries so the trim metric is the first one recorded.
        VoiceServiceStandIn.clear();
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        shadowOf(Looper.getMainLooper()).idle();

        // TRIM_MEMORY_UI_HIDDEN is 20, so the metric's name carries the trim level.
        assertEquals("OnTrimMemory:20", VoiceServiceStandIn.getEntries(VoiceServiceStandIn.METRIC_RECORDED)
                .get(0).get("metric"));
    }
}

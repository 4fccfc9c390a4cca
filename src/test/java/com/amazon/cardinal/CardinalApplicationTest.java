package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.amazon.cardinal.event.EventRequestHandlingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A1: the app's start, as Robolectric runs it from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class CardinalApplicationTest {

    @Test
    public void startBuildsGraphAsksEntitlementAndStartsEventService() {
        CardinalApplication application = (CardinalApplication) RuntimeEnvironment.getApplication();
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
        }

        assertNotNull(application.getAppComponent());
        assertSame(application, CardinalApplication.getContext());
        assertNotNull(application.mCardinalDirectiveExecutor);
        assertNotNull(application.mActivityMonitor);
        assertEquals("", application.mAlexaEntitlement.getAlexaEntitlement());
        assertTrue(VoiceServiceStandIn.dump(), VoiceServiceStandIn.dump()
                .contains("Alexa.Entitlements.RemarkableAlexa.Benefits"));

        boolean eventServiceStarted = false;
        for (Intent started : shadowOf(application).getAllStartedServices()) {
            eventServiceStarted |= EventRequestHandlingService.class.getName()
                    .equals(started.getComponent().getClassName());
        }
        assertTrue(eventServiceStarted);
    }

    @Test
    public void trimMemoryWhileUiHiddenIsReported() {
        CardinalApplication application = (CardinalApplication) RuntimeEnvironment.getApplication();
        VoiceServiceStandIn.clear();
        application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("OnTrimMemory:20", VoiceServiceStandIn.getEntries(VoiceServiceStandIn.METRIC_RECORDED)
                .get(0).get("metric"));
    }
}

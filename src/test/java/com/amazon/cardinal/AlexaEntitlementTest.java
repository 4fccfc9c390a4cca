/*
 * Checks AlexaEntitlement against the voice service's settings without the app's own start, since
 * the config runs a plain Application. setUp registers EndpointStateService with the bind action
 * and permission the client uses, and routes binding to a fresh service's binder. Each test seeds
 * or leaves empty the benefits setting, builds AlexaEntitlement, and settle() runs the main looper
 * and VoiceServiceStandIn's looper until the query's answer has arrived. tearDown clears
 * SettingsClient's settings so one test's value does not reach the next.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.endpointstate.EndpointStateService;
import amazon.speech.simclient.settings.SettingsClient;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The entitlement query (AlexaEntitlement through EndpointStateClient and the settings
 * service) returns what the settings service holds, and nothing entitled unless it holds that.
 */
// A plain Application: the library runs without the app's start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlexaEntitlementTest {

    /**
     * The setting key the entitlement reads, and the client id it is expected to register under.
     */
    private static final String BENEFITS_SETTING = "Alexa.Entitlements.RemarkableAlexa.Benefits";

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The device's endpoint state service, bound through its action and guarded by the
        // permission the client asks for.
        ComponentName component = new ComponentName(mApplication.getPackageName(),
                EndpointStateService.class.getName());
        // Filled in so that intent resolution on the bind action finds this service and its
        // permission.
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = component.getPackageName();
        serviceInfo.name = component.getClassName();
        serviceInfo.permission = "amazon.speech.permission.SEND_DATA_TO_ALEXA";
        shadowOf(mApplication.getPackageManager()).addOrUpdateService(serviceInfo);
        shadowOf(mApplication.getPackageManager()).addIntentFilterForService(component,
                new IntentFilter("amazon.speech.simclient.endpointstate.BIND.V2"));
        // Every bind to this component gets the binder of the one service created here, so client
        // and service share that instance for the test.
        shadowOf(mApplication).setComponentNameAndServiceForBindService(component,
                new EndpointStateService().onBind(null));
    }

    @After
    public void tearDown() {
        SettingsClient.clearSettings();
    }

    @Test
    public void entitlementIsWhatSettingsServiceHolds() {
        // The unrelated NOT_ENTITLED benefit comes first; the expected ENTITLED result shows it
        // does not hide the matching one behind it.
        SettingsClient.setSetting(BENEFITS_SETTING, "{\"benefits\":[{\"benefitId\":\"other\","
                + "\"entitlementStatus\":\"NOT_ENTITLED\"},{\"benefitId\":\"alexa_premium_default\","
                + "\"entitlementStatus\":\"ENTITLED\"}]}");

        AlexaEntitlement entitlement = new AlexaEntitlement(mApplication);
        // Construction only starts the query; the answer comes through the loopers that settle()
        // runs.
        settle();

        assertEquals(AlexaEntitlement.ENTITLED, entitlement.getAlexaEntitlement());
    }

    @Test
    public void notEntitledUnlessSettingsServiceSaysSo() {
        AlexaEntitlement entitlement = new AlexaEntitlement(mApplication);
        settle();

        // With no setting held, the result is an empty string rather than a not-entitled constant.
        assertEquals("", entitlement.getAlexaEntitlement());
        // The first registration recorded by the voice service must carry the benefits key as its
        // client id.
        assertEquals(BENEFITS_SETTING, VoiceServiceStandIn.getEntries(VoiceServiceStandIn.SETTINGS_REGISTERED)
                .get(0).get("clientId"));
    }

    private static void settle() {
        // Three passes, each idling the main looper then the voice service's, so a reply posted
        // from one looper to the other still runs within this call.
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
        }
    }
}

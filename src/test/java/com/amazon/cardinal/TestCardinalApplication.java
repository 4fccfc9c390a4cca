package com.amazon.cardinal;

import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.endpointstate.EndpointStateService;
import amazon.speech.simclient.settings.SettingsClient;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;

import com.amazon.alexa.timeoutmanager.TimeoutService;

/**
 * The device around the app under Robolectric, which starts this class in place of the manifest's
 * {@link CardinalApplication} (its "Test" + application name rule): the device's voice services
 * that the app binds to are put in place, then the app starts as on the device.
 */
public class TestCardinalApplication extends CardinalApplication {

    @Override
    public void onCreate() {
        installDeviceServices(this);
        super.onCreate();
    }

    /**
     * Registers the endpoint state service (bound through its action, guarded by the permission the
     * client asks for) and the timeout service, each answering the app's binding, and starts from
     * an empty voice-service record and settings store.
     */
    static void installDeviceServices(Application application) {
        VoiceServiceStandIn.clear();
        SettingsClient.clearSettings();

        ComponentName endpointState = new ComponentName(application.getPackageName(),
                EndpointStateService.class.getName());
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = endpointState.getPackageName();
        serviceInfo.name = endpointState.getClassName();
        serviceInfo.permission = "amazon.speech.permission.SEND_DATA_TO_ALEXA";
        shadowOf(application.getPackageManager()).addOrUpdateService(serviceInfo);
        shadowOf(application.getPackageManager()).addIntentFilterForService(endpointState,
                new IntentFilter("amazon.speech.simclient.endpointstate.BIND.V2"));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("amazon.speech.simclient.endpointstate.BIND.V2").setComponent(endpointState),
                endpointState, new EndpointStateService().onBind(null));

        ComponentName timeout = new ComponentName(application.getPackageName(),
                TimeoutService.class.getName());
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(timeout);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(timeout), timeout, new TimeoutService().onBind(null));
    }
}

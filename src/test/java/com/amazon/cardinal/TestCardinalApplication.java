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
import android.util.Log;

import com.amazon.alexa.timeoutmanager.TimeoutService;
import com.amazon.ledcontroller.ILedController;
import com.amazon.ledcontroller.LedControllerService;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * The device around the app under Robolectric, which starts this class in place of the manifest's
 * {@link CardinalApplication} (its "Test" + application name rule): the device's voice services
 * that the app binds to are put in place, then the app starts as on the device.
 */
public class TestCardinalApplication extends CardinalApplication {

    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // The device's runtime logs a crash of any thread; the app hands its crashes on to it.
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) ->
                    Log.e("AndroidRuntime", "FATAL EXCEPTION: " + thread.getName(), throwable));
        }
        installDeviceServices(this);
        // Each start on the device is a new process; in this JVM LeakCanary still holds the watcher
        // that an earlier Application installed, and would refuse to install another.
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
    }

    /**
     * @return true for the device's services that {@link #installDeviceServices} puts in place
     */
    public static boolean isDeviceService(ComponentName component) {
        return component.getClassName().equals(EndpointStateService.class.getName())
                || component.getClassName().equals(TimeoutService.class.getName());
    }

    /**
     * Registers the endpoint state service (bound through its action, guarded by the permission the
     * client asks for) and the timeout service, each answering the app's binding, and the LED
     * service (in the service manager, with the feature that tells the app the device has LEDs),
     * and starts from an empty voice-service record, settings store and LED record.
     */
    static void installDeviceServices(Application application) {
        VoiceServiceStandIn.clear();
        SettingsClient.clearSettings();
        LedControllerService.get().clear();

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

        ShadowServiceManager.addBinderService("LedController", ILedController.class, LedControllerService.get());
        shadowOf(application.getPackageManager()).setSystemFeature("com.amazon.led_controller.enabled", true);
    }
}

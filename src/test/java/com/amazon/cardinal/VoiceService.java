package com.amazon.cardinal;

import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * For the directive tests: the device's voice service sending directive broadcasts to the app,
 * and what it received back.
 */
final class VoiceService {

    private VoiceService() {
    }

    /**
     * A single-camera StartLiveView payload.
     *
     * @param capabilities the camera's capabilities, a JSON array
     */
    static String startLiveViewPayload(String sessionId, String role, String cameraName, String capabilities) {
        return "{\"sessionId\":\"" + sessionId + "\",\"sessionType\":\"SINGLEVIEW\",\"role\":\"" + role + "\","
                + "\"participants\":{\"viewers\":[{\"endpointId\":\"echo-1\",\"name\":\"Echo\"}],"
                + "\"cameras\":[{\"endpointId\":\"cam-1\",\"name\":\"" + cameraName + "\",\"make\":\"Acme\","
                + "\"capabilities\":" + capabilities + "}]},"
                + "\"viewerExperience\":{\"suggestedDisplay\":{\"displayMode\":\"FULL_SCREEN\"},"
                + "\"viewerAudioProperties\":{\"talkMode\":\"PRESS\",\"microphoneState\":\"MUTED\",\"speakerState\":\"UNMUTED\"},"
                + "\"liveViewTrigger\":\"USER_ACTION\",\"timeout\":{\"timeoutInMilliseconds\":300000,\"isEligibleForExtension\":true}}}";
    }

    /** Broadcasts a directive as the voice service does, and lets the app handle it. */
    static void send(String namespace, String name, String payload) {
        RuntimeEnvironment.getApplication().sendBroadcast(DirectiveIntent.toIntent(new Directive(
                namespace, name, name + "-1", payload, true)));
        settle();
    }

    /**
     * Lets the app's threads, the voice service's answers and the app's own started services run.
     */
    static void settle() {
        for (int pass = 0; pass < 20; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            runStartedServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the app's own services that it started, as the system would. */
    static void runStartedServices() {
        Application application = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(application).getNextStartedService()) != null) {
            if (!TestCardinalApplication.isDeviceService(service.getComponent())) {
                try {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                            .asSubclass(Service.class), service).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** The names of the events sent, in order. */
    static List<String> eventsSent() {
        List<String> names = new ArrayList<>();
        for (VoiceServiceStandIn.Entry entry : VoiceServiceStandIn.getEntries(VoiceServiceStandIn.EVENT_SENT)) {
            names.add((String) entry.get("name"));
        }
        return names;
    }
}

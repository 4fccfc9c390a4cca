package com.amazon.cardinal;

import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.rtcmediaplayer.RTCPlaybackManager;
import com.amazon.rtcsc.appclient.RtcscService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * For the device-event, LED, logging and system-property tests: one camera's live view as the
 * voice service drives it, by the StartLiveView and StopLiveView directive broadcasts through the
 * manifest's receiver.
 */
final class DirectedLiveView {

    private final Application mApplication = RuntimeEnvironment.getApplication();
    private final String mSessionId;
    ActivityController<? extends ContentRendererActivity> controller;

    /** The device's RTC service holds the session that the directive will name. */
    DirectedLiveView(String sessionId) {
        mSessionId = sessionId;
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        // Each test is a new start of the app's process: the device's RTC service and the
        // process-wide players' state start empty.
        ReflectionHelpers.setStaticField(RTCPlaybackManager.class, "sRtcPlaybackManager", null);
        ReflectionHelpers.setStaticField(UAMPManager.class, "sInstance", null);
        // The process-wide event bus still holds the messengers of the apps that earlier tests
        // started; only this start's messenger hears the player.
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof UampMessenger
                    && subscriber != ((CardinalApplication) mApplication).mUampMessenger) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        RtcscService.get().reset();
        RtcscService.get().createSession(sessionId);
        settle();
    }

    /** StartLiveView, and the screen it asks for, shown. */
    ContentRendererActivity start() {
        return start("[]");
    }

    /** StartLiveView of a camera with the capabilities given (a JSON array), and its screen shown. */
    @SuppressWarnings("unchecked")
    ContentRendererActivity start(String cameraCapabilities) {
        send("StartLiveView", VoiceService.startLiveViewPayload(mSessionId, "VIEWER", "Garage", cameraCapabilities));
        Intent screen = shadowOf(mApplication).getNextStartedActivity();
        try {
            controller = Robolectric.buildActivity((Class<ContentRendererActivity>)
                    Class.forName(screen.getComponent().getClassName()), screen).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        return controller.get();
    }

    void stop() {
        send("StopLiveView", "{\"sessionId\":\"" + mSessionId + "\",\"status\":\"STOP_LIVE_VIEW_REQUESTED\"}");
    }

    private void send(String name, String payload) {
        mApplication.sendBroadcast(DirectiveIntent.toIntent(new Directive(
                "Alexa.Camera.LiveViewController", name, name + "-1", payload, true)));
        settle();
    }

    /**
     * Lets the app's threads, the voice service's answers and the app's own started services run.
     */
    void settle() {
        for (int pass = 0; pass < 20; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            VoiceService.runStartedServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

/*
 * Starts a live view for lv-9 and takes the screen's fragment from the activity's private
 * mFragment field. It then removes the active network, reports a player error through the
 * fragment, and checks that the first speech played is the security-camera network-error prompt.
 * Setup creates lv-9 and clears the voice log after settling, so the prompt read is the first one
 * caused after setup.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.android.uamp.ui.ContentRendererFragment;
import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the live-view screen's player reports on the app's event bus reaches the app's
 * messenger and playback manager: here a playback error while the network is lost.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerEventsTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        RtcscService.get().reset();
        RtcscService.get().createSession("lv-9");
        VoiceService.settle();
        VoiceServiceStandIn.clear();
    }

    @Test
    public void playerErrorWithoutNetworkSpeaksNetworkError() {
        ContentRendererFragment fragment = startLiveView();

        // A null active network info makes the device appear offline when the error is reported.
        shadowOf((ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The error code and message are plain strings; only the prompt that follows is checked.
        fragment.onPlayerError("ICE_FAILED", "connection lost");
        VoiceService.settle();

        // get(0) requires the network-error prompt to be the first speech; the dump is the failure
        // message.
        assertEquals(VoiceServiceStandIn.dump(), "com.amazon.cardinal:raw/knight_system_prompt_securitycamera_network_error",
                VoiceServiceStandIn.getEntries(VoiceServiceStandIn.TTS_PLAYED).get(0).get("resourceName"));
    }

    private ContentRendererFragment startLiveView() {
        VoiceService.send("Alexa.Camera.LiveViewController", "StartLiveView",
                VoiceService.startLiveViewPayload("lv-9", "VIEWER", "Porch", "[]"));
        Intent screen = shadowOf(mApplication).getNextStartedActivity();
        ContentRendererActivity activity = Robolectric.buildActivity(ContentRendererActivity.class, screen)
                .setup().get();
        VoiceService.settle();
        // The field is read by name, so renaming mFragment breaks this helper.
        return ReflectionHelpers.getField(activity, "mFragment");
    }
}

package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app sends back goes through its event service; a directive the app cannot read
 * is answered with the general-error prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRequestsTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        VoiceService.settle();
        VoiceServiceStandIn.clear();
    }

    @Test
    public void unreadableDirectiveSpeaksGeneralError() {
        // The voice service's broadcast for StopLiveView, its payload missing.
        mApplication.sendBroadcast(new Intent("com.amazon.speech.Alexa.Camera.LiveViewController_StopLiveView")
                .putExtra(DirectiveIntent.EXTRA_NAMESPACE, "Alexa.Camera.LiveViewController")
                .putExtra(DirectiveIntent.EXTRA_NAME, "StopLiveView")
                .putExtra(DirectiveIntent.EXTRA_MESSAGE_ID, "StopLiveView-1"));
        VoiceService.settle();

        assertEquals(VoiceServiceStandIn.dump(), "com.amazon.cardinal:raw/knight_system_prompt_general_error",
                VoiceServiceStandIn.getEntries(VoiceServiceStandIn.TTS_PLAYED).get(0).get("resourceName"));
    }

    @Test
    public void unreadableRecordingPlaybackSpeaksGeneralError() {
        // The voice service's broadcast for StartRecordingPlayback, its payload missing.
        mApplication.sendBroadcast(new Intent("com.amazon.speech.Alexa.Camera.RecordingPlaybackController_StartRecordingPlayback")
                .putExtra(DirectiveIntent.EXTRA_NAMESPACE, "Alexa.Camera.RecordingPlaybackController")
                .putExtra(DirectiveIntent.EXTRA_NAME, "StartRecordingPlayback")
                .putExtra(DirectiveIntent.EXTRA_MESSAGE_ID, "StartRecordingPlayback-1"));
        VoiceService.settle();

        assertEquals(VoiceServiceStandIn.dump(), "com.amazon.cardinal:raw/knight_system_prompt_general_error",
                VoiceServiceStandIn.getEntries(VoiceServiceStandIn.TTS_PLAYED).get(0).get("resourceName"));
    }
}

/*
 * Sends directive broadcasts that lack a payload extra and checks that the first text-to-speech
 * prompt the voice service records is the general-error resource. Setup grants the directive
 * permission, lets pending work run with VoiceService.settle, and then clears the recorded
 * entries, so each assertion sees only what its own broadcast caused.
 */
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
        // Grants the permission named for sending directives, so the broadcasts below come from a
        // sender that holds it.
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        // Settles before clearing, so output left from the app's start is logged first and then
        // wiped.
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
        // Lets the app's queued work run; the log is read only after that.
        VoiceService.settle();

        // The dump is the failure message only; get(0) requires the error prompt to be the first
        // speech played, not merely one of them.
        assertEquals(VoiceServiceStandIn.dump(), "com.amazon.cardinal:raw/knight_system_prompt_general_error",
                VoiceServiceStandIn.getEntries(VoiceServiceStandIn.TTS_PLAYED).get(0).get("resourceName"));
    }

    @Test
    public void unreadableStartDirectivesSpeakGeneralError() {
        // The voice service's broadcasts for StartLiveView and StartRecordingPlayback, their payload
        // missing: the receiver reads both before handing them on.
        for (String[] directive : new String[][] {{"Alexa.Camera.LiveViewController", "StartLiveView"},
                {"Alexa.Camera.RecordingPlaybackController", "StartRecordingPlayback"}}) {
            // Clearing on every pass makes get(0) below read this directive's prompt rather than
            // the one from the previous pass.
            VoiceServiceStandIn.clear();
            // The action is built as prefix, namespace, underscore and name, e.g.
            // com.amazon.speech.Alexa.Camera.LiveViewController_StartLiveView, the same form the
            // first test writes out.
            mApplication.sendBroadcast(new Intent("com.amazon.speech." + directive[0] + "_" + directive[1])
                    .putExtra(DirectiveIntent.EXTRA_NAMESPACE, directive[0])
                    .putExtra(DirectiveIntent.EXTRA_NAME, directive[1])
                    .putExtra(DirectiveIntent.EXTRA_MESSAGE_ID, directive[1] + "-1"));
            VoiceService.settle();

            assertEquals(VoiceServiceStandIn.dump(), "com.amazon.cardinal:raw/knight_system_prompt_general_error",
                    VoiceServiceStandIn.getEntries(VoiceServiceStandIn.TTS_PLAYED).get(0).get("resourceName"));
        }
    }
}

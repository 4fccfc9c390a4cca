/*
 * Drives the app as the voice service would for recording playback. A StartRecordingPlayback for a
 * session already created on the RTC service must open MomentsActivity on a Content whose URL
 * carries the session id. A later ShowRecordingResults must bring a refreshStackStatus timeout
 * call and an acknowledgement. setUp readies the session and empties the voice-service record
 * first, so each assertion sees only the entries that the test's own directives caused.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.app.Application;
import android.content.Intent;

import com.amazon.android.uamp.model.Content;
import com.amazon.cardinal.uamp.ui.MomentsActivity;
import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice service's StartRecordingPlayback opens the app's own screen on the session's
 * stream; ShowRecordingResults refreshes the screen's timeout and is acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingPlaybackTest {

    private static final String NAMESPACE = "Alexa.Camera.RecordingPlaybackController";

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        RtcscService.get().reset();
        // The session must exist before StartRecordingPlayback names it; settle then lets start-up
        // work finish, and clear drops what that work recorded.
        RtcscService.get().createSession("rec-3");
        VoiceService.settle();
        VoiceServiceStandIn.clear();
    }

    @Test
    public void recordingPlaysOnMomentsScreenAndResultsRefreshItsTimeout() {
        VoiceService.send(NAMESPACE, "StartRecordingPlayback", "{\"sessionId\":\"rec-3\",\"requestId\":\"r-1\"}");

        Intent screen = shadowOf(mApplication).getNextStartedActivity();
        assertEquals(MomentsActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("lvcrtc://rec-3", ((Content) screen.getSerializableExtra(Content.class.getSimpleName())).getUrl());
        Robolectric.buildActivity(MomentsActivity.class, screen).setup();
        VoiceService.settle();
        // Clearing once the screen has started leaves only the effects of ShowRecordingResults in
        // the record that is checked below.
        VoiceServiceStandIn.clear();

        VoiceService.send(NAMESPACE, "ShowRecordingResults", "{\"sessionId\":\"rec-3\"}");

        List<Object> timeoutCalls = new ArrayList<>();
        // Only the call name of each timeout entry matters; if refreshStackStatus is missing, the
        // assertion message is the whole dump.
        for (VoiceServiceStandIn.Entry entry : VoiceServiceStandIn.getEntries(VoiceServiceStandIn.TIMEOUT)) {
            timeoutCalls.add(entry.get("call"));
        }
        assertTrue(VoiceServiceStandIn.dump(), timeoutCalls.contains("refreshStackStatus"));
        // VoiceService.send gives each directive the id name + "-1", so the first acknowledgement
        // must carry ShowRecordingResults-1.
        assertEquals("ShowRecordingResults-1", VoiceServiceStandIn.getEntries(
                VoiceServiceStandIn.DIRECTIVE_ACKNOWLEDGED).get(0).get("directiveId"));
    }
}

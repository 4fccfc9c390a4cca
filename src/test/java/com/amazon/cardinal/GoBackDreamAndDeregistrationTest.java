/*
 * Exercises three things the app reacts to: the navigation GoBack broadcast while a live view is
 * shown, the user_setup_complete setting dropping to 0, and directives arriving during and after a
 * dream. Setup resets the RTC service and the process-wide playback manager, creates session lv-9,
 * settles and clears the voice log, so every test begins with that session ready and nothing
 * recorded. showLiveView sends StartLiveView, builds the activity from the intent the app
 * launched, and checks that LiveViewStarted was the only event sent. Whether GoBack closes the
 * screen depends on the key map sent with StartLiveView.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.rtcsc.appclient.RtcscService;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

/**
 * The voice service's "go back", the screensaver and the user's deregistration. (The RTC
 * service's start of RtcscIntentService: ForegroundNotificationTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class GoBackDreamAndDeregistrationTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        // Resetting both before createSession keeps earlier calls out of getCalls.
        RtcscService.get().reset();
        PrewarmTest.resetRtcPlaybackManager();
        RtcscService.get().createSession("lv-9");
        settle();
        VoiceServiceStandIn.clear();
    }

    @Test
    public void goBackByVoiceClosesTheLiveViewWhoseDirectiveCameWithTheKeyMap() {
        // The key map names GO_BACK as a navigation type; with it, GoBack must finish the screen
        // and disconnect lv-9 as user-terminated.
        ContentRendererActivity screen = showLiveView("{\"navigationType\":\"GO_BACK\"}");

        mApplication.sendBroadcast(new Intent("com.amazon.NavigationManager.GoBack"));
        settle();

        assertTrue(screen.isFinishing());
        // The call list is the failure message, so a mismatch shows every call the RTC service
        // received.
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().getCalls()
                .contains("disconnectSession(lv-9, USER_TERMINATED_SESSION) -> SUCCESS"));
    }

    @Test
    public void goBackByVoiceLeavesALiveViewWithoutTheKeyMap() {
        // A null key map is the only difference from the test above, and here the screen must stay
        // open.
        ContentRendererActivity screen = showLiveView(null);

        mApplication.sendBroadcast(new Intent("com.amazon.NavigationManager.GoBack"));
        settle();

        assertFalse(screen.isFinishing());
    }

    @Test
    public void deregistrationStopsTheLiveViewAndEndsTheProcess() {
        // Clears the killed-process record first, so wasKilled reflects only this test.
        ShadowProcess.clearKilledProcesses();
        ContentRendererActivity screen = showLiveView(null);

        // Setting user_setup_complete to 0 and then notifying its URI is what reaches the app's
        // observer of that setting.
        Settings.Secure.putInt(mApplication.getContentResolver(), "user_setup_complete", 0);
        mApplication.getContentResolver().notifyChange(Settings.Secure.getUriFor("user_setup_complete"), null);
        settle();
        assertTrue(screen.isFinishing());
        assertTrue(RtcscService.get().getCalls()
                .contains("disconnectSession(lv-9, USER_TERMINATED_SESSION) -> SUCCESS"));
        // After settling, the pid must still be alive; the kill comes only during the further run
        // of about 5.1 s (51 steps of 100 ms, because the bound is inclusive).
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        PrewarmTest.run(Duration.ofSeconds(5));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void directiveWakesTheScreenOnlyWhileDreaming() {
        // Dreaming starts first, and wake locks are cleared after settling, so getLatestWakeLock
        // reflects only the directive sent next.
        mApplication.sendBroadcast(new Intent(Intent.ACTION_DREAMING_STARTED));
        settle();
        ShadowPowerManager.clearWakeLocks();
        // StopLiveView for lv-0 serves only to make a directive arrive; the assertion looks at the
        // wake lock, not at the session.
        sendDirective("StopLiveView", "{\"sessionId\":\"lv-0\",\"status\":\"STOP_LIVE_VIEW_REQUESTED\"}", null);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        mApplication.sendBroadcast(new Intent(Intent.ACTION_DREAMING_STOPPED));
        settle();
        ShadowPowerManager.clearWakeLocks();
        sendDirective("StopLiveView", "{\"sessionId\":\"lv-0\",\"status\":\"STOP_LIVE_VIEW_REQUESTED\"}", null);
        // Once dreaming has stopped, the same directive must take no wake lock at all, so the
        // latest is null.
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    /**
     * The voice service starts a live view, with the key map given (or none), and its screen comes
     * up.
     */
    private ContentRendererActivity showLiveView(String keyMap) {
        // Uses lv-9, the session setUp created on the RTC service.
        sendDirective("StartLiveView", VoiceService.startLiveViewPayload("lv-9", "VIEWER", "Garage", "[]"), keyMap);
        // getNextStartedActivity returns the intent the app launched; setup runs the activity
        // through creation and resume.
        ContentRendererActivity activity = Robolectric.buildActivity(ContentRendererActivity.class,
                shadowOf(mApplication).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(List.of("LiveViewStarted"), VoiceService.eventsSent());
        return activity;
    }

    private void sendDirective(String name, String payload, String keyMap) {
        // The message id is the name plus -1, e.g. StopLiveView-1; the key map may be null.
        mApplication.sendBroadcast(DirectiveIntent.toIntent(new Directive(
                "Alexa.Camera.LiveViewController", name, name + "-1", payload, true, keyMap)));
        settle();
    }

    /** Lets the app's threads run for a second, and runs the app's own services it started. */
    private void settle() {
        // PrewarmTest.run counts 0 and 100 inclusive, so each pass advances the clock 200 ms and
        // ten passes advance it about 2 s; each pass also runs the services the app started, so
        // work they queue is picked up on the next pass.
        for (int pass = 0; pass < 10; pass++) {
            PrewarmTest.run(Duration.ofMillis(100));
            VoiceService.runStartedServices();
        }
    }
}

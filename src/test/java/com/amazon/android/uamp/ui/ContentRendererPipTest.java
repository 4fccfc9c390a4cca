/*
 * Robolectric tests of picture-in-picture for a live view. setUp declares the PiP system feature
 * and grants the PiP remote-actions permission. The tests then drive the activity controller
 * through userLeaving and, in the second test, through pause, stop and destroy. The first test
 * reads the speaker state in the fake RTC service before PiP, after the mode change and after the
 * TOGGLE_SPEAKER broadcast. The second checks that no content observer is left on the
 * privacy_status global setting.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Picture-in-picture on a device that supports it. Leaving the live view shrinks it into a
 * PiP window, which mutes the camera's speaker; the PiP window's speaker action turns it on again.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRendererPipTest {

    /**
     * The shared application, whose package manager and permissions setUp changes through its
     * shadow.
     */
    private final Application mApplication = RuntimeEnvironment.getApplication();
    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    /**
     * Runs before each test constructs its LiveView, so the feature and the permission are already
     * in place when the activity starts.
     */
    @Before
    public void setUp() {
        shadowOf(mApplication.getPackageManager())
                .setSystemFeature("com.amazon.feature.security.camera.pip.enabled", true);
        shadowOf(mApplication).grantPermissions("com.amazon.systemui.pip.permission.PIP_REMOTE_ACTIONS");
    }

    @Test
    public void leavingEntersPipAndItsSpeakerActionUnmutes() throws Exception {
        mLiveView = new LiveView("backyard");
        ContentRendererActivity activity = mLiveView.start();
        // These two calls switch the speaker on first, so the test can later see PiP mute it.
        UAMPManager.init(activity).onStartLiveViewReceived("backyard");
        activity.setInitialSpeakerState();
        LiveView.idle();
        assertTrue(RtcscService.get().isRemoteAudioEnabled("backyard"));

        // userLeaving sends the activity its leave hint. Under Robolectric the activity reports
        // PiP mode right away, but the mode-change callback still has to be sent by hand below.
        mLiveView.controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
        // The system reports the mode change once the window is in PiP.
        ReflectionHelpers.callInstanceMethod(activity, "dispatchPictureInPictureModeChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(Configuration.class, activity.getResources().getConfiguration()));
        LiveView.idle();
        assertFalse(RtcscService.get().getCalls().toString(), RtcscService.get().isRemoteAudioEnabled("backyard"));

        // Sent through the application context, so only receivers registered with the system
        // broadcast mechanism see it; LiveView.idle then runs their handlers.
        mApplication.sendBroadcast(new Intent("com.amazon.pip.app.TOGGLE_SPEAKER"));
        LiveView.idle();

        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().isRemoteAudioEnabled("backyard"));
        assertTrue(mLiveView.eventTypes().toString(), mLiveView.eventTypes().containsAll(Arrays.asList(
                "TRANSITIONING_TO_PIP", "ENTER_AOSP_PIP", "PIP_SPEAKER_UNMUTED")));
    }

    @Test
    public void closingThePipWindowLetsGoOfThePrivacyObserver() throws Exception {
        mLiveView = new LiveView("backyard");
        ContentRendererActivity activity = mLiveView.start();
        // No speaker setup here; this test only checks what is registered and unregistered around
        // PiP.
        mLiveView.controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());

        // Closing the PiP window stops and destroys the screen while it is still in PiP.
        mLiveView.controller.pause().stop().destroy();
        LiveView.idle();

        // An empty observer list for the privacy_status URI means destroying the activity while in
        // PiP unregistered its observer.
        assertTrue(shadowOf(mApplication.getContentResolver())
                .getContentObservers(Settings.Global.getUriFor("privacy_status")).isEmpty());
    }
}

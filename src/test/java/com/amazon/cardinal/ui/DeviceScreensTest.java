package com.amazon.cardinal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.cardinal.ui.firetv.FireTVMediaControllerCameraView;
import com.amazon.cardinal.ui.rook.RookCameraMediaControllerView;
import com.amazon.cardinal.ui.rook.RookProgressBarActivity;
import com.amazon.cardinal.ui.tablets.TabletsProgressBarActivity;
import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.function.BooleanSupplier;

/**
 * The screens the app picks per device, one test a device (the device family is read once, at
 * the app's start): on a Rook (model "AEORK") the media-controller view of a camera's live view
 * (MediaControllerViewFactory), with the Rook and tablet loading screens; on a Fire TV (resource
 * qualifier "television") its media-controller view, and its notification of a live view that an
 * event started.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    private static final String START_PAYLOAD = "{\"sessionId\":\"lv-9\",\"sessionType\":\"SINGLEVIEW\","
            + "\"role\":\"VIEWER\",\"participants\":{\"viewers\":[{\"endpointId\":\"echo-1\",\"name\":\"Echo\"}],"
            + "\"cameras\":[{\"endpointId\":\"cam-1\",\"name\":\"Side Gate\",\"make\":\"Acme\",\"capabilities\":[]}]},"
            + "\"viewerExperience\":{\"sessionTitle\":\"Side Gate\",\"suggestedDisplay\":{\"displayMode\":\"FULL_SCREEN\"},"
            + "\"viewerAudioProperties\":{\"talkMode\":\"PRESS\",\"microphoneState\":\"MUTED\",\"speakerState\":\"UNMUTED\"},"
            + "\"liveViewTrigger\":\"USER_ACTION\",\"timeout\":{\"timeoutInMilliseconds\":300000,\"isEligibleForExtension\":true}}}";

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(mApplication).grantPermissions("amazon.speech.permission.SEND_ALEXA_DIRECTIVE");
        RtcscService.get().reset();
        RtcscService.get().createSession("lv-9");
        settle();
    }

    @Test
    public void rookShowsItsCameraControllerAndRookAndTabletLoadingScreensShowTheCameraBeingReached() {
        ShadowBuild.setModel("AEORK");
        assertEquals(RookCameraMediaControllerView.class.getName(), startLiveViewController());

        // The intent the progress-bar handler starts them with.
        Intent loading = new Intent("com.amazon.speech.HomeAutomationMedia_Initialize")
                .putExtra("mediaId", "gate").putExtra("manufacturerName", "Acme").putExtra("zoomLevel", "FILL_SCREEN");
        RookProgressBarActivity rook = Robolectric.buildActivity(RookProgressBarActivity.class, loading).setup().get();
        TabletsProgressBarActivity tablet = Robolectric.buildActivity(TabletsProgressBarActivity.class, loading).setup().get();
        settle();

        assertEquals(View.VISIBLE, rook.findViewById(R.id.loadingView).getVisibility());
        assertEquals("Waiting for Acme camera…", ((TextView) rook.findViewById(R.id.loadTextView)).getText().toString());
        assertEquals("Waiting for Acme camera…", ((TextView) tablet.findViewById(R.id.loadTextView)).getText().toString());
        // No snapshot of the camera is cached: the tablet shows the default preview image.
        assertNotNull(((ImageView) tablet.findViewById(R.id.preview_image)).getDrawable());
    }

    @Test
    @Config(qualifiers = "television")
    public void fireTvShowsItsCameraControllerAndAnAutomatedLiveViewAsANotification() {
        shadowOf(mApplication).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        mApplication.sendBroadcast(DirectiveIntent.toIntent(new Directive("Alexa.Camera.LiveViewController",
                "StartLiveView", "start-1", START_PAYLOAD.replace("USER_ACTION", "AUTOMATED_EVENT"), true)));
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE));
        settleUntil(() -> notifications.size() > 0);

        assertNull(shadowOf(mApplication).getNextStartedActivity());
        Notification notification = notifications.getAllNotifications().get(0);
        String text = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Side Gate"));
        assertEquals("com.amazon.intent.action.LAUNCH_SMARTHOME_STREAM",
                shadowOf(notification.contentIntent).getSavedIntent().getAction());

        // Asked for by the user, the live view is shown, with the Fire TV's controls.
        assertEquals(FireTVMediaControllerCameraView.class.getName(), startLiveViewController());
    }

    /** The controller view named in the live-view screen's intent for a StartLiveView directive. */
    private String startLiveViewController() {
        mApplication.sendBroadcast(DirectiveIntent.toIntent(new Directive(
                "Alexa.Camera.LiveViewController", "StartLiveView", "start-1", START_PAYLOAD, true)));
        settleUntil(() -> shadowOf(mApplication).peekNextStartedActivity() != null);
        return shadowOf(mApplication).getNextStartedActivity().getStringExtra("MEDIA_CONTROLLER_VIEW_FQCN_INTENT_KEY");
    }

    /**
     * Lets the app run until the condition holds: the app handles a directive on its own background
     * thread, in real time.
     */
    private static void settleUntil(BooleanSupplier condition) {
        for (int pass = 0; pass < 50 && !condition.getAsBoolean(); pass++) {
            settle();
        }
    }

    private static void settle() {
        for (int pass = 0; pass < 10; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

/*
 * Checks the foreground notifications of two services under Robolectric. The first test finds the
 * event service's start intent among those the application already issued, builds the service from
 * it, and checks the notification id, channel and channel name. It then waits for the service to
 * post its stop runnable to its handler and steps the main looper's clock to see the foreground
 * end between four and six seconds later. The second test clears the shared helper's static
 * instance first, so the notification and its channel are made during this start, then checks
 * their text, importance and that the service stopped itself.
 */
package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amazon.alexa.multimodal.service.utils.ForegroundServiceHelper;
import com.amazon.cardinal.event.EventRequestHandlingService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

/**
 * The notifications the app's foreground services post: the event service's own (started by
 * the app at its start), and the shared one that the RTC service's wake-up service posts (that
 * service, RtcscIntentService, stops itself at once).
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundNotificationTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Test
    public void eventServiceRunsInForegroundUntilItsQueueIsDrained() throws Exception {
        Intent started = null;
        // Keeps the last matching intent; if the app never started the service, started stays null
        // and the assertion below fails with its message.
        for (Intent intent : shadowOf(mApplication).getAllStartedServices()) {
            if (EventRequestHandlingService.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        assertNotNull("the app starts its event service", started);
        // Builds the service from the intent the app used, so it sees the same extras;
        // startCommand passes flags 0 and start id 1.
        EventRequestHandlingService service = Robolectric.buildService(EventRequestHandlingService.class, started)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);

        // Reads what the service last passed to startForeground.
        assertEquals(1337, shadow.getLastForegroundNotificationId());
        assertEquals("com.amazon.cardinal", shadow.getLastForegroundNotification().getChannelId());
        // The channel must exist in the notification manager, not only be named on the
        // notification.
        NotificationChannel channel = notifications().getNotificationChannel("com.amazon.cardinal");
        assertEquals("Cameras", channel.getName().toString());

        // The queue is drained on the serial executor; five seconds later the service leaves the
        // foreground.
        Handler handler = ReflectionHelpers.getField(service, "mHandler");
        // Reads the service's private fields by name, so renaming mHandler or mStopServiceRunnable
        // breaks this test.
        Runnable stop = ReflectionHelpers.getField(service, "mStopServiceRunnable");
        // The drain runs on another thread, so this polls up to 100 times at 50 ms, about five
        // seconds of real time, and stops as soon as the stop runnable is queued.
        for (int wait = 0; wait < 100 && !handler.hasCallbacks(stop); wait++) {
            Thread.sleep(50);
        }
        // Four seconds on the main looper's clock falls before the five-second delay, so the
        // foreground still holds; two more, six in all, pass it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shadow.isForegroundStopped());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadow.isForegroundStopped());
    }

    @Test
    public void rtcWakeUpServicePostsTheSilentAlexaNotificationAndStopsItselfAtOnce() {
        // A new start of the app's process: the shared notification is not made yet.
        ReflectionHelpers.setStaticField(ForegroundServiceHelper.class, "sInstance", null);
        // With sInstance reset by reflection, the helper builds its notification and channel again
        // on this start, as a new process would.
        ShadowService shadow = shadowOf(Robolectric.buildService(RtcscIntentService.class)
                .create().startCommand(0, 1).get());

        assertEquals(1099, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals("com.amazon.alexa.multimodal.csm.channel", notification.getChannelId());
        assertEquals("Alexa", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Working with your cameras", notification.extras.getString(Notification.EXTRA_TEXT));
        NotificationChannel channel = notifications().getNotificationChannel(notification.getChannelId());
        assertEquals("Alexa services", channel.getName().toString());
        // IMPORTANCE_LOW lets the channel post without sound.
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        // isStoppedBySelf holds only if the service called stopSelf during this single start
        // command.
        assertTrue(shadow.isStoppedBySelf());
    }

    /**
     * Looks up the system notification manager so channels can be read by id.
     */
    private NotificationManager notifications() {
        return (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.HandlerThread;
import android.os.Looper;

import com.amazon.rtcmediaplayer.RTCPlaybackManager;
import com.amazon.rtcsc.appclient.RtcscService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Another app asks for a live view to be pre-warmed; the RTC session is prepared and
 * released after 8 s when no stream follows.
 */
@RunWith(RobolectricTestRunner.class)
public class PrewarmTest {

    private static final String REGISTER = "registerRtcscAppClientListener(SmartHome-LiveView) -> SUCCESS";
    private static final String UNREGISTER = "unregisterRtcscAppClientListener(SmartHome-LiveView) -> SUCCESS";

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test is a new start of the app's process: the device's RTC service and the
        // process-wide RTC manager (which the app's graph already holds) start empty.
        RtcscService.get().reset();
        resetRtcPlaybackManager();
        run(Duration.ofMillis(100));
    }

    @Test
    public void prewarmIntentRegistersWithRtcServiceAndReleasesAfterEightSeconds() {
        Intent intent = new Intent("com.amazon.smarthomemapviewapp.PREWARM_LIVE_VIEW");
        ResolveInfo resolved = mApplication.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(mApplication, resolved.activityInfo.name);

        Activity activity = Robolectric.buildActivity(PrewarmHandlingActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        run(Duration.ofSeconds(7));
        assertEquals(List.of(REGISTER), RtcscService.get().getCalls());

        run(Duration.ofMillis(1500));
        assertEquals(List.of(REGISTER, UNREGISTER), RtcscService.get().getCalls());
    }

    @Test
    public void prepareAfterRtcServiceDisconnectRegistersAgain() {
        RTCPlaybackManager manager = RTCPlaybackManager.getInstance(mApplication);
        manager.prewarm();
        RtcscService.get().createSession("lv-7");
        run(Duration.ofMillis(100));

        manager.onDisconnected();
        manager.prewarm();

        assertEquals(List.of(REGISTER, UNREGISTER, REGISTER), RtcscService.get().getCalls());
    }

    /**
     * Empties the process-wide RTC manager, which the app's graph took at the app's start, as a
     * new process would have it: no sessions, no listeners, not registered with the service.
     */
    static void resetRtcPlaybackManager() {
        RTCPlaybackManager manager = RTCPlaybackManager.getInstance(RuntimeEnvironment.getApplication());
        for (Field field : RTCPlaybackManager.class.getDeclaredFields()) {
            Object value = ReflectionHelpers.getField(manager, field.getName());
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof AtomicBoolean) {
                ((AtomicBoolean) value).set(false);
            }
        }
    }

    /**
     * Lets the main looper, the voice service's thread and the app's background thread run while
     * the clock moves on, 100 ms at a time.
     */
    static void run(Duration duration) {
        Looper background = backgroundLooper();
        for (long passed = 0; passed <= duration.toMillis(); passed += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
            shadowOf(background).idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(background).idle();
    }

    /** The app's background thread ("CardinalHandlerThread", HandlerModule): the newest one. */
    static Looper backgroundLooper() {
        HandlerThread newest = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().equals("CardinalHandlerThread")
                    && (newest == null || thread.getId() > newest.getId())) {
                newest = (HandlerThread) thread;
            }
        }
        return newest.getLooper();
    }
}

/*
 * Checks that a TimeoutManagerClient reaches the in-package TimeoutService over a Robolectric
 * bound service, and that its register, setTimeout and reset calls show up as TIMEOUT entries in
 * VoiceServiceStandIn. setUp makes the service component resolvable and hands Robolectric the
 * binder of a new TimeoutService, so the client's bind connects to it. The test idles the main
 * looper after making the client so the connection and registration come before the timeout calls.
 */
package com.amazon.alexa.timeoutclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.ParcelUuid;

import com.amazon.alexa.timeoutclient.dismissible.Dismissible;
import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.alexa.timeoutmanager.TimeoutService;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The timeout client binds to the in-package timeout service, registers, and its timeout set and
 * reset reach the service.
 */
// A plain Application: the library runs without the app's start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeoutManagerClientTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        VoiceServiceStandIn.clear();
        ComponentName component = new ComponentName(mApplication.getPackageName(),
                "com.amazon.alexa.timeoutmanager.TimeoutService");
        // Makes the component known to the package manager; the next line gives the bind a binder
        // for it.
        shadowOf(mApplication.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(mApplication).setComponentNameAndServiceForBindService(component,
                new TimeoutService().onBind(null));
    }

    @Test
    public void timeoutSetAndResetReachTheService() {
        TimeoutManagerClient client = new TimeoutManagerClient(mApplication,
                new Dismissible.DismissibleCallback() {
                    @Override
                    public void onResumeRequest(ParcelUuid uuid) {
                    }

                    @Override
                    public void onDismissRequest(ParcelUuid uuid) {
                    }
                }, TimeoutPolicy.DEFAULT, null);
        // Runs the posted connection work so the client has registered before setTimeout.
        shadowOf(Looper.getMainLooper()).idle();

        client.setTimeout(new TimeoutPolicy(60, 1));
        // The clock moves 5 s between set and reset, which the resetAtMillis difference below
        // checks as 5000.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        client.reset(TimeoutResetReason.GENERAL);

        List<VoiceServiceStandIn.Entry> calls = VoiceServiceStandIn.getEntries(VoiceServiceStandIn.TIMEOUT);
        assertEquals("register", calls.get(0).get("call"));
        // 30 s comes from TimeoutPolicy.DEFAULT given at construction.
        assertEquals(30, calls.get(0).get("timeoutSeconds"));
        // The last two entries are read rather than fixed indexes, so any entries between register
        // and set do not matter.
        VoiceServiceStandIn.Entry set = calls.get(calls.size() - 2);
        VoiceServiceStandIn.Entry reset = calls.get(calls.size() - 1);
        assertEquals("setTimeout", set.get("call"));
        assertEquals(60, set.get("timeoutSeconds"));
        // A reset shows up as another setTimeout with the same 60 s, only with a later
        // resetAtMillis.
        assertEquals("setTimeout", reset.get("call"));
        assertEquals(60, reset.get("timeoutSeconds"));
        assertEquals(5000L, (long) reset.get("resetAtMillis") - (long) set.get("resetAtMillis"));
        // Register and reset must come from the same client identity.
        assertEquals(calls.get(0).get("client"), reset.get("client"));
        client.onDestroy();
    }
}

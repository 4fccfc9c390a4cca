package com.amazon.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A local invocation (recording playback asked for by another app on the device) reaches the
 * React Native side as the event EventsHandler emits to JavaScript, held back until its
 * listener is there. (Calls to the app's React Native modules: RTNLiveviewSpecPackageTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LocalInvocationTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();
    private final ReactInstanceManager mReact =
            ((ReactApplication) mApplication).getReactNativeHost().getReactInstanceManager();

    @Test
    public void recordingPlaybackBroadcastReachesJavaScript() {
        mApplication.sendBroadcast(new Intent("com.amazon.cardinal.action.RECORDING_PLAYBACK")
                .putExtra("payload", "{\"clipId\":\"clip-4\"}"));
        PrewarmTest.run(Duration.ofMillis(200));

        assertEquals(List.of("OnReceiveLocalInvocation {payload={\"clipId\":\"clip-4\"}}"), jsEvents());
    }

    @Test
    public void invocationBeforeReactContextIsQueuedUntilItsListener() {
        // The pre-warm screen is opened before React Native has made its context.
        Robolectric.buildActivity(PrewarmActivity.class, new Intent()
                .setClassName(mApplication, PrewarmActivity.class.getName())
                .setData(Uri.parse("cardinal://prewarm?payload=clip%20list"))).create();
        assertNull(mReact.getCurrentReactContext());

        PrewarmTest.run(Duration.ofMillis(200));
        assertEquals(List.of("OnReceiveLocalInvocation {payload=clip list}"), jsEvents());
    }

    private List<String> jsEvents() {
        List<String> events = new ArrayList<>();
        for (DeviceEventManagerModule.EmittedEvent event
                : mReact.getCurrentReactContext().getEmittedDeviceEvents()) {
            events.add(event.toString());
        }
        return events;
    }
}

package com.amazon.cardinal.turbomodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.fabric.imageview.MomentsSnapshotView;
import com.amazon.cardinal.specs.NativeAlexaDirectivesSpec;
import com.amazon.cardinal.specs.NativeDynamicConfigurationProviderSpec;
import com.amazon.cardinal.specs.NativeEntitlementsProviderSpec;
import com.amazon.cardinal.specs.NativeMetricsSpec;
import com.amazon.cardinal.specs.NativeRTCPlayerSpec;
import com.amazon.cardinal.specs.NativeTimerSpec;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The React Native modules of RTNLiveviewSpecPackage, as the JavaScript side reaches them in the
 * React context the app's host creates at start: calls to their methods. (The events that
 * EventsHandler emits to JavaScript: LocalInvocationTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class RTNLiveviewSpecPackageTest {

    @Test
    @SuppressWarnings("unchecked")
    public void javascriptCallsTheModulesAndReceivesTheEvents() {
        CardinalApplication application = (CardinalApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = application.getReactNativeHost().getReactInstanceManager();
        // Settles before reading the current context, so the work the host queued at start has
        // already run.
        settle();
        ReactContext context = manager.getCurrentReactContext();
        // Cleared after start-up, so the entry at index 0 read below is this test's Snapshot event
        // and not something recorded while the app started.
        VoiceServiceStandIn.clear();

        NativeAlexaDirectivesSpec directives = (NativeAlexaDirectivesSpec) context.getNativeModule("NativeAlexaDirectives");
        directives.sendAlexaEvent("Alexa.Camera.LiveViewController", "Snapshot", "{\"n\":1}");
        NativeMetricsSpec metrics = (NativeMetricsSpec) context.getNativeModule("NativeMetrics");
        // The unit decides the result: "COUNTER" is accepted (true) and "seconds" is refused
        // (false), with the same name and value.
        assertTrue(metrics.record("OverlayShown", 3, "COUNTER"));
        assertFalse(metrics.record("OverlayShown", 3, "seconds"));
        // Every callback below adds to this one list, so the assertions compare by position:
        // entitlement, en-US, fr-FR, then the timer.
        List<Object> resolved = new ArrayList<>();
        ((NativeEntitlementsProviderSpec) context.getNativeModule("NativeEntitlementsProvider"))
                .getBanyanEntitlement(resolved::add);
        NativeDynamicConfigurationProviderSpec configuration = (NativeDynamicConfigurationProviderSpec)
                context.getNativeModule("DynamicConfigurationProviderModule");
        configuration.isRVSSupportedLocale("en-US", resolved::add);
        configuration.isRVSSupportedLocale("fr-FR", resolved::add);
        ((NativeTimerSpec) context.getNativeModule("TimerModule")).startTimer(1500, resolved::add);
        assertNull(((NativeRTCPlayerSpec) context.getNativeModule("NativeRTCPlayer")).getSessionId());
        // Runs the posted work, so the sent event and the immediate callbacks are in place before
        // the assertions read them.
        settle();

        Map<String, Object> event = VoiceServiceStandIn.getEntries(VoiceServiceStandIn.EVENT_SENT).get(0).getFields();
        assertEquals("Alexa.Camera.LiveViewController", event.get("namespace"));
        assertEquals("Snapshot", event.get("name"));
        assertTrue(AmazonMinervaClientBuilder.getRecordedEvents().toString(),
                AmazonMinervaClientBuilder.getRecordedEvents().toString().contains("OverlayShown"));
        // The entitlement is unpaid; the timer is not due yet.
        assertEquals(List.of("", true, false), resolved);
        // Advances the main looper's clock by exactly the timer's 1500 ms, so its callback appends
        // true as the fourth value.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(List.of("", true, false, true), resolved);

        // The snapshot view JavaScript renders, with the props it sets.
        ViewManager<MomentsSnapshotView> views = manager.createViewManager("MomentsSnapshotView");
        // The view is built the way the renderer builds one, with the React context from above.
        MomentsSnapshotView view = views.createView(context);
        Map<String, Object> props = new HashMap<>();
        props.put("showScrim", true);
        JavaOnlyMap src = new JavaOnlyMap();
        src.putString("uri", "android.resource://com.amazon.cardinal/drawable/ic_camera_placeholder");
        props.put("src", src);
        // Applies the props map through the manager, as JavaScript's prop updates would, so any
        // setters the manager declares handle showScrim and src.
        views.updateProperties(view, props);
        // The snapshot image under the scrim.
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
        // With showScrim set to true, the view's second child is expected to be VISIBLE.
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
    }

    /**
     * Three alternating passes over both loopers let work that one looper posts to the other run
     * as well. A chain of hand-offs longer than that would stay pending.
     */
    private static void settle() {
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(VoiceServiceStandIn.getLooper()).idle();
        }
    }
}

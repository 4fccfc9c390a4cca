/*
 * Hands directive intents straight to the app's directive executor, which it reads by reflection,
 * instead of broadcasting them. It then follows the screens that the handlers start in the
 * television configuration. An Initialize from the dashboard must start DefaultProgressBarActivity
 * with the mediaId and a loading text naming the manufacturer. A following Play must start
 * ContentRendererActivity carrying that same text and identifier. The handlers run off the test
 * thread, so nextStartedActivity polls the started-activity queue while settle drains the main and
 * voice-service loopers.
 */
package com.amazon.cardinal.directives.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.VoiceServiceStandIn;
import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.CardinalDirectiveExecutor;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.knight.DefaultProgressBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * HomeAutomationMedia.Initialize and MediaPlayer.Play directive intents, handed to the app's
 * directive executor (the Dagger graph that CardinalApplication builds), reach their handlers:
 * the loading screen shows, then playback starts. On a Fire TV ("television"), where Initialize
 * from the smart home dashboard shows the loading screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class InitializeAndPlayDirectiveHandlerTest {

    private final CardinalApplication mApplication = (CardinalApplication) RuntimeEnvironment.getApplication();

    @Test
    public void initializeShowsLoadingScreenAndPlayStartsPlayback() throws InterruptedException {
        // Runs what application start queued on the two loopers before any directive is handed
        // over.
        settle();
        // The executor is a private field of the application, read by its name, so renaming that
        // field breaks this test.
        CardinalDirectiveExecutor executor = ReflectionHelpers.getField(mApplication, "mCardinalDirectiveExecutor");

        // Initiator names the dashboard, the case in which Initialize shows the loading screen;
        // the manufacturerName Acme reappears in the loading text checked below.
        executor.handleIntent(DirectiveIntent.toIntent(new Directive("HomeAutomationMedia", "Initialize", "init-1",
                "{\"Initiator\":\"Smarthome.APL.Dashboard\",\"mediaId\":\"front-door\",\"manufacturerName\":\"Acme\"}",
                false)));
        Intent loading = nextStartedActivity();

        assertEquals(DefaultProgressBarActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals("com.amazon.speech.HomeAutomationMedia_Initialize", loading.getAction());
        assertEquals("front-door", loading.getStringExtra("mediaId"));
        DefaultProgressBarActivity loadingScreen = Robolectric.buildActivity(DefaultProgressBarActivity.class, loading)
                .setup().get();
        // The loading text is built from manufacturerName: Acme gives "Waiting for Acme camera…".
        assertEquals("Waiting for Acme camera…",
                ((TextView) loadingScreen.findViewById(R.id.loadTextView)).getText().toString());

        // Play names the same item identifier, front-door, as Initialize's mediaId; the asserts
        // below expect the player's intent to carry over both the loading text and that
        // identifier.
        executor.handleIntent(DirectiveIntent.toIntent(new Directive("MediaPlayer", "Play", "play-1",
                "{\"mediaCollection\":{\"identifier\":\"session-7\",\"mediaItems\":[{\"identifier\":\"front-door\","
                        + "\"source\":\"rtc://session-7\",\"metadata\":{\"title\":\"Front door\","
                        + "\"securityCameraMake\":\"Acme\"},\"extras\":{\"sourceProtocol\":\"RTC\","
                        + "\"supportedRangeControllerInstances\":\"CAMERA_PAN,CAMERA_ZOOM\"}}]},"
                        + "\"capabilityHints\":{\"play\":true,\"pause\":true},\"clientIdentifier\":\"HomeAutomation\"}",
                false)));
        Intent playback = nextStartedActivity();

        assertEquals(ContentRendererActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("MediaPlayer", playback.getStringExtra(DirectiveIntent.EXTRA_NAMESPACE));
        assertEquals("Waiting for Acme camera…", playback.getStringExtra("LOADING_INTENT_KEY"));
        assertEquals("front-door", playback.getStringExtra("LOADING_IDENTIFIER_INTENT_KEY"));
    }

    /**
     * The executor hands the directive to the app's background thread: waits until the handler
     * has started the next screen.
     */
    private Intent nextStartedActivity() throws InterruptedException {
        // Up to 200 passes, each a settle plus a 10 ms sleep, give the background thread about two
        // seconds to start the screen.
        for (int i = 0; i < 200; i++) {
            settle();
            Intent started = shadowOf(mApplication).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        // assertNotNull on null always fails, so the test ends here with this message once every
        // pass has found no started screen.
        assertNotNull("no screen started", null);
        return null;
    }

    /**
     * Unlike VoiceService.settle, this only drains the two loopers, with no clock advance and no
     * sleep; the waiting is done in nextStartedActivity.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(VoiceServiceStandIn.getLooper()).idle();
    }
}

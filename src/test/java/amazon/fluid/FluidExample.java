package amazon.fluid;

import static org.robolectric.Shadows.shadowOf;

import amazon.fluid.alexa.R;
import amazon.fluid.motion.SoftStagger;
import amazon.fluid.widget.ToggleImageButton;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Example of the widget library, the way the app's media controller views use it: a title, a
 * play/pause {@link ToggleImageButton} and a captions toggle come in with a {@link SoftStagger}
 * and fade out again. Not part of the test suite; run it with
 * {@code mvn test -Dtest=FluidExample}, it prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class FluidExample {

    @Test
    public void run() {
        // Animation frames every 16 ms of the looper's clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Fluid);
        TextView title = new TextView(context);
        title.setText("Front door");
        ToggleImageButton playPause = new ToggleImageButton(context, null);
        ToggleImageButton captions = new ToggleImageButton(context, null);
        playPause.setOnCheckedChangeListener((button, playing) ->
                System.out.println("play/pause: " + (playing ? "playing" : "paused")));
        captions.setOnCheckedChangeListener((button, on) ->
                System.out.println("captions: " + (on ? "on" : "off")));

        // Items share a level to come in together; higher levels come in later.
        SoftStagger softStagger = new SoftStagger.Builder(context)
                .addView(SoftStagger.ViewType.TITLE, title)
                .addStaggerItem(playPause, 0)
                .addStaggerItem(captions, 1)
                .build();

        softStagger.enter(SoftStagger.EnterDirection.FROM_BOTTOM).start();
        for (int ms = 0; ms <= 600; ms += 150) {
            System.out.printf("%4d ms  title %.2f  play/pause %.2f  captions %.2f%n", ms,
                    title.getAlpha(), playPause.getAlpha(), captions.getAlpha());
            advance(150);
        }

        playPause.performClick();
        captions.performClick();
        playPause.performClick();

        softStagger.exit(SoftStagger.ExitDirection.FADE).start();
        advance(1000);
        System.out.printf("after exit: title %.2f, visible %b%n", title.getAlpha(),
                title.getVisibility() == View.VISIBLE);
    }

    /** Lets the main looper's clock run on, one 16 ms frame at a time. */
    private static void advance(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}

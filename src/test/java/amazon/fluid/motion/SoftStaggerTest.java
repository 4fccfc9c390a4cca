/*
 * Plays a SoftStagger enter and a fade exit frame by frame on Robolectric's paused main looper.
 * The @Before pauses the choreographer so the test steps the looper's clock in 16 ms slices and
 * samples views between frames. The test records, for each stagger level, the first sampled time
 * its alpha is above zero. It then checks the final visibility, alpha and translation once enter
 * ends, and the alpha after the exit fade.
 */
package amazon.fluid.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The soft stagger the app's controller views play, over items at stagger levels 0 to 3.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftStaggerTest {

    @Before
    public void frameByFrame() {
        // Frames come every 16 ms of the looper's clock, instead of running each animation to its
        // end at once.
        ShadowChoreographer.setPaused(true);
        // Each 16 ms idleFor step below then advances exactly one frame delay.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @Test
    public void enterStaggersLevelsZeroToThreeAndEndsVisibleAtFullAlpha() {
        Context context = RuntimeEnvironment.getApplication();
        View title = new View(context);
        View chrome = new View(context);
        View[] items = new View[4];
        SoftStagger.Builder builder = new SoftStagger.Builder(context)
                .addView(SoftStagger.ViewType.TITLE, title)
                .addView(SoftStagger.ViewType.CHROME, chrome);
        for (int level = 0; level < items.length; level++) {
            items[level] = new View(context);
            builder.addStaggerItem(items[level], level);
        }
        SoftStagger softStagger = builder.build();

        Animator enter = softStagger.enter(SoftStagger.EnterDirection.FROM_BOTTOM);
        enter.start();
        // Every view starts transparent; each level starts moving after the one below it.
        assertEquals(0f, items[0].getAlpha(), 0f);
        // -1 marks a level not yet seen above zero alpha; a level that never shows within the
        // window keeps -1 and fails the ordering check, since -1 is below any real start time.
        long[] startedAt = {-1, -1, -1, -1};
        // Sampling comes before idling, so a start time is the clock of the step where alpha was
        // first seen positive, always a multiple of 16; e.g. a level first seen after three steps
        // gets 48. The loop runs 126 steps, about 2 s.
        for (long ms = 0; ms <= 2000; ms += 16) {
            for (int level = 0; level < items.length; level++) {
                if (startedAt[level] < 0 && items[level].getAlpha() > 0f) {
                    startedAt[level] = ms;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(startedAt[0] >= 0);
        // Strict less-than: each level must first show in a later sampled frame than the level
        // below it; two levels showing in the same frame fail.
        assertTrue(startedAt[0] < startedAt[1] && startedAt[1] < startedAt[2] && startedAt[2] < startedAt[3]);

        // About 2 s must be enough for enter to finish, so the checks below see end values and not
        // values mid-flight.
        assertFalse(enter.isRunning());
        // Title and chrome are not stagger items, so enter must also bring in the views added by
        // type.
        for (View view : new View[] {title, chrome, items[0], items[1], items[2], items[3]}) {
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(1f, view.getAlpha(), 0.001f);
            assertEquals(0f, view.getTranslationY(), 0.001f);
        }

        Animator exit = softStagger.exit(SoftStagger.ExitDirection.FADE);
        exit.start();
        // 63 steps, about 1 s of clock for the fade exit.
        for (long ms = 0; ms <= 1000; ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(exit.isRunning());
        assertEquals(0f, title.getAlpha(), 0.001f);
        // Only the title and the highest level are checked after the fade.
        assertEquals(0f, items[3].getAlpha(), 0.001f);
    }
}

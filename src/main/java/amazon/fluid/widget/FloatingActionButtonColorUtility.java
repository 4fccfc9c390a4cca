package amazon.fluid.widget;

import android.graphics.Color;

/**
 * Colour checks for {@link FloatingActionButton} backgrounds.
 */
final class FloatingActionButtonColorUtility {

    /**
     * Perceived brightness (0..255) at or above which a colour counts as bright.
     */
    private static final int BRIGHTNESS_THRESHOLD = 128;

    private FloatingActionButtonColorUtility() {
    }

    /**
     * True when the colour is bright, by the perceived brightness of its red, green and blue
     * (ITU-R BT.601 weights); alpha is not taken into account.
     */
    static boolean isBrightColored(int color) {
        final int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return brightness >= BRIGHTNESS_THRESHOLD;
    }
}

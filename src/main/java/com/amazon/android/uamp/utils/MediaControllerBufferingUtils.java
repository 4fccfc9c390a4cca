package com.amazon.android.uamp.utils;

import android.widget.SeekBar;

/**
 * Shows buffering on a seek bar that stays visible while buffering: the bar is disabled and its
 * thumb hidden until buffering ends.
 */
public final class MediaControllerBufferingUtils {

    private static final int THUMB_ALPHA_VISIBLE = 255;
    private static final int THUMB_ALPHA_HIDDEN = 0;

    private MediaControllerBufferingUtils() {
    }

    /**
     * @param seekBar   the seek bar; null is ignored.
     * @param buffering true while buffering.
     */
    public static void setBuffering(final SeekBar seekBar, final boolean buffering) {
        if (seekBar == null) {
            return;
        }
        seekBar.setEnabled(!buffering);
        if (seekBar.getThumb() != null) {
            seekBar.getThumb().setAlpha(buffering ? THUMB_ALPHA_HIDDEN : THUMB_ALPHA_VISIBLE);
        }
    }
}

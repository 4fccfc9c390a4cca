/*
 * Extends the AppCompat seek bar with a third progress value that is drawn on the layer with id
 * tertiaryProgress. setTertiaryProgress clamps and stores the value, and both it and
 * setProgressDrawable hand it to refreshProgress, which turns progress into a drawable level by
 * way of getScale.
 */
package com.amazon.custommediacontroller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.amazon.androidlogutil.nicelogger.NiceLogger;

/**
 * The Live MediaController time-based seek bar.
 */
public class LiveSeekBar extends AppCompatSeekBar {
    private static final NiceLogger LOGGER = Logger.forClass(LiveSeekBar.class);
    /**
     * Last applied tertiary value, kept within 0..getMax() by setTertiaryProgress; 0 until it is
     * set.
     */
    private int mTertiaryProgress = 0;

    public LiveSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProgressDrawable(final Drawable d) {
        LOGGER.d("setProgressDrawable");
        // Checked before super swaps the drawable, so that a new drawable receives the stored
        // tertiary level; setting the same drawable again skips the refresh.
        final boolean needUpdate = (getProgressDrawable() != d);
        super.setProgressDrawable(d);
        if (needUpdate) {
            refreshProgress(R.id.tertiaryProgress, mTertiaryProgress);
        }
    }

    /**
     * The tertiary progress value.
     * This value can be change by setTertiaryProgress().
     * The default value is zero.
     *
     * @param tertiaryProgress the tertiary progress
     */
    public synchronized void setTertiaryProgress(final int tertiaryProgress) {
        LOGGER.d("setTertiaryProgress :" + tertiaryProgress);
        // An indeterminate bar ignores the call and keeps the old stored value.
        if (isIndeterminate()) {
            return;
        }

        final int max = getMax();
        int currentTertiaryProgress = tertiaryProgress;
        // Clamps to 0..max: with max 100, -5 becomes 0 and 130 becomes 100.
        if (currentTertiaryProgress < 0) {
            currentTertiaryProgress = 0;
        } else if (currentTertiaryProgress > max) {
            currentTertiaryProgress = max;
        }
        if (currentTertiaryProgress != mTertiaryProgress) {
            mTertiaryProgress = currentTertiaryProgress;
            refreshProgress(R.id.tertiaryProgress, mTertiaryProgress);
        }
    }

    /**
     * Turns progress into a 0..10000 Drawable level; with max 200 and progress 50, the scale is
     * 0.25 and the level is 2500.
     */
    public void refreshProgress(final int id, final int progress) {
        final float scale = getScale(progress);
        final Drawable d = getProgressDrawable();
        if (d != null) {
            LayerDrawable layer = null;
            Drawable progressDrawable = null;
            // Only a LayerDrawable can supply the layer for id; otherwise, or when that layer is
            // missing, the whole drawable gets the level.
            if (d instanceof LayerDrawable) {
                layer = (LayerDrawable) d;
                progressDrawable = layer.findDrawableByLayerId(id);
            }
            final int level = (int) (scale * 10000.0f);
            if (progressDrawable != null) {
                progressDrawable.setLevel(level);
            } else {
                d.setLevel(level);
            }
        } else {
            invalidate();
        }
    }

    /**
     * A max of zero or less gives a scale of 0 instead of dividing by zero.
     */
    private float getScale(final float progress) {
        final int max = getMax();
        return max > 0 ? progress / ((float) max) : 0;
    }
}

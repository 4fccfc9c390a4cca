/*
 * A SeekBar shown and driven vertically, with the top end as the maximum. It measures with swapped
 * width and height specs, passes swapped sizes to the superclass and rotates the canvas, so the
 * superclass lays out and draws its usual horizontal bar along the view's height. Touch Y and
 * D-pad up or down are converted to progress directly. The background's ripple hotspot is kept
 * centred on the thumb.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True only while onDraw refreshes sizes, so drawable invalidations caused by that refresh do
     * not schedule yet another draw.
     */
    private boolean mBlockDrawableInvalidates;

    @Override
    public void invalidateDrawable(Drawable dr) {
        if (!mBlockDrawableInvalidates) {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        int w = getWidth();
        int h = getHeight();

        try {
            mBlockDrawableInvalidates = true;
            // Re-running the swapped size logic on each draw keeps the superclass's track laid out
            // along the current height.
            onSizeChanged(w, h, w, h);
            updateRippleBounds();
        } finally {
            mBlockDrawableInvalidates = false;
        }

        // After both steps a point x along the superclass's horizontal bar lands at view y = h -
        // x, so progress 0 sits at the bottom and the maximum at the top.
        c.rotate(-90);
        c.translate(-h, 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through so a touch down also moves the thumb to the touched spot.
                setPressed(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // p counts down from the top: with max 100, height 400 and y 100, p is 25 and the
                // progress becomes 75.
                int p = (int) (getMax() * event.getY() / getHeight());
                setProgress(getMax() - p);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
        }

        // Every event is consumed while enabled, so the parent does not intercept the drag.
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        updateRippleBounds();
    }

    private void updateRippleBounds() {
        // Update the ripple hotspot.
        final int w = getWidth();
        final int h = getHeight();

        // The hotspot band is as tall as the view is wide, centred on the thumb position.
        final float margin = w / 2.0f;
        final int paddingRight = getPaddingRight();

        final float range = h - (getPaddingLeft() + paddingRight);
        final Drawable background = getBackground();
        if (background != null) {
            // With height 400, no padding and progress 25 of 100, range is 400 and top is 300,
            // near the bottom.
            final float top = range - (getProgress() / (float) getMax()) * range + paddingRight;
            background.setHotspotBounds(0, (int) (top - margin), w, (int) (top + margin));
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped and then swapping the result gives the rotated bar its
        // correct footprint.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int progress = getProgress();
        // Only D-pad up and down are handled; any other key, or a step past either end, returns
        // false so it can be handled elsewhere.
        boolean increase = keyCode == KeyEvent.KEYCODE_DPAD_UP;
        boolean decrease = keyCode == KeyEvent.KEYCODE_DPAD_DOWN;

        // don't move beyond limits
        if (!isEnabled() || (decrease && progress == 0) || (increase && progress == getMax())
                || (!increase && !decrease)) {
            return false;
        }

        // One tenth of max per press: max 100 moves by 10, while a max below 10 gives a step of 0
        // and the key is consumed without moving.
        int step = getMax() / 10;
        step = decrease ? -1 * step : step;
        setProgress(progress + step);
        return true;
    }
}

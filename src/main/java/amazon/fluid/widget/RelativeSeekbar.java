/*
 * Draws a seek bar with a fixed tick-mark bitmap at its center. init decodes the bitmap once and
 * scales it to the width and height dimensions. It also builds a paint that recolors the bitmap
 * with the theme's colorControlNormal. Each onDraw then draws the track and thumb first and the
 * tick on top.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * SeekBar that draws a tick mark at its center.
 */
public class RelativeSeekbar extends SeekBar {

    private Bitmap mTickMark;

    private Paint mPaint;

    public RelativeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTickMark = BitmapFactory.decodeResource(getResources(), R.drawable.f_slider_tickmark);
        // The scale uses no filtering, and the tick's height here must match the value used for
        // vertical centering in onDraw.
        mTickMark = Bitmap.createScaledBitmap(mTickMark,
                getResources().getDimensionPixelSize(R.dimen.f_slider_tickmark_width),
                getResources().getDimensionPixelSize(R.dimen.f_slider_tickmark_height), false);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorControlNormal, typedValue, true);
        int iColor = typedValue.data;
        mPaint = new Paint();
        // SRC_IN keeps the bitmap's alpha and replaces its color, so the shape shows in the theme
        // control color.
        mPaint.setColorFilter(new PorterDuffColorFilter(iColor, PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // This sets the bitmap's left edge, not its middle, at the horizontal center; a 400 px
        // wide bar draws the tick from x = 200.
        int left = measuredWidth / 2;
        // A 48 px tall bar with a 16 px tick gives top = 24 - 8 = 16, which centers the tick
        // vertically.
        int top = (measuredHeight/2) - (getResources().getDimensionPixelSize(R.dimen.f_slider_tickmark_height) / 2);
        canvas.drawBitmap(mTickMark, left, top, mPaint);
    }
}

/*
 * Draws a circular shadow shape for the ShadowFrame base class. The circle fills the largest
 * square centered in the view, shrunk on every side by a styled inset. The inset also goes into
 * the key string this class reports. Drawing is skipped when either side of the view reaches
 * mPerfShadowMaxSize.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleShadowFrame
    extends ShadowFrame
{
    private float mCircleInset = 0.0F;

    public CircleShadowFrame(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.f_circleShadowFrameStyle);
    }

    public CircleShadowFrame(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleShadowFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleShadowFrame, defStyleAttr, defStyleRes);
        try
        {
            this.mCircleInset = typedArray.getDimension(R.styleable.CircleShadowFrame_f_shadowCircleInset, 0.0F);
            // The finally block still recycles the TypedArray after this return; an absent
            // attribute leaves the inset at 0.
            return;
        }
        finally
        {
            typedArray.recycle();
        }
    }

    protected void drawShadowShape(Canvas canvas, RectF bounds, Paint paint)
    {
        int width = getWidth();
        int height = getHeight();
        // The largest square centered in the view holds the circle
        RectF circleBounds;
        if (width > height)
        {
            // Size comes from the view itself rather than from bounds: 300 by 200 gives offset 50
            // and the square (50, 0, 250, 200), which an inset of 10 shrinks to (60, 10, 240,
            // 190).
            int offset = (width - height) / 2;
            circleBounds = new RectF(offset, 0.0F, offset + height, height);
        }
        else
        {
            int offset = (height - width) / 2;
            circleBounds = new RectF(0.0F, offset, width, offset + width);
        }
        float inset = this.mCircleInset;
        circleBounds.inset(inset, inset);
        canvas.drawOval(circleBounds, paint);
    }

    public float getCircleInset()
    {
        return this.mCircleInset;
    }

    protected String getShadowClassKey()
    {
        // The key changes with the inset, so an inset of 10 gives "CIRCLE_INS10.0".
        return "CIRCLE_INS" + this.mCircleInset;
    }

    protected void onDraw(Canvas canvas)
    {
        // If either side reaches mPerfShadowMaxSize nothing is drawn at all, including the base
        // class drawing.
        if ((getHeight() < mPerfShadowMaxSize) && (getWidth() < mPerfShadowMaxSize))
            super.onDraw(canvas);
    }

    public void setCircleInset(float circleInset)
    {
        // The new inset is read by drawShadowShape and getShadowClassKey.
        this.mCircleInset = circleInset;
    }
}

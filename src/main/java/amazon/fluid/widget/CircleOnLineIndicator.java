/*
 * Draws a thin bar along the view's right edge, a straight vertical line or, when the radius is
 * positive, an arc of a circle. A filled dot sits on it at the fraction mOffset divided by mRange
 * minus mExtent. The constructor reads colors, widths, radius and bar alpha from styled attributes
 * and puts them into two Paint objects that onDraw reuses. The view starts fully transparent. A
 * 1750 ms ValueAnimator, if it runs to its end without a cancel, fades the view to transparent
 * over 333 ms.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleOnLineIndicator
    extends View
{
    private int mBarColor;
    private Paint mBarPaint;
    /**
     * Multiplier for the bar color's own alpha, 1.0 when the attribute is absent.
     */
    private float mBarColorAlpha;
    private float mBarWidth;
    private float mRadius;
    /**
     * mRange, mExtent and mOffset place the dot: an offset of 0 puts it at the top of the bar and
     * an offset of range minus extent at the bottom.
     */
    private int mRange;
    private int mExtent;
    private int mOffset;
    private Paint mIndicatorPaint;
    private int mIndicatorColor;
    private float mCircleDiameter;
    private final ValueAnimator mVisibilityTimeout;

    public CircleOnLineIndicator(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.f_circleOnLineIndicatorStyle);
    }

    public CircleOnLineIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleOnLineIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleOnLineIndicator, defStyleAttr, defStyleRes);
        try
        {
            this.mBarWidth = typedArray.getDimension(R.styleable.CircleOnLineIndicator_barWidth, 4.0F);
            this.mBarColor = typedArray.getColor(R.styleable.CircleOnLineIndicator_barColor, Color.GRAY);
            this.mIndicatorColor = typedArray.getColor(R.styleable.CircleOnLineIndicator_indicatorColor, Color.LTGRAY);
            this.mRadius = typedArray.getDimension(R.styleable.CircleOnLineIndicator_barRadius, 250.0F);
            this.mBarColorAlpha = typedArray.getFloat(R.styleable.CircleOnLineIndicator_barColorAlpha, 1.0F);
            this.mCircleDiameter = typedArray.getDimension(R.styleable.CircleOnLineIndicator_indicatorWidth, 8.0F);
        }
        finally
        {
            typedArray.recycle();
        }
        this.mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mBarPaint.setColor(applyAlpha(this.mBarColor, this.mBarColorAlpha));
        this.mBarPaint.setStyle(Paint.Style.STROKE);
        this.mBarPaint.setStrokeWidth(this.mBarWidth);
        this.mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mIndicatorPaint.setColor(this.mIndicatorColor);
        this.mIndicatorPaint.setStyle(Paint.Style.FILL);
        this.mVisibilityTimeout = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.mVisibilityTimeout.setDuration(1750L);
        // Fades the indicator out once the timeout runs to completion
        this.mVisibilityTimeout.addListener(new AnimatorListenerAdapter()
        {
            // onAnimationEnd is also called after a cancel, so this flag, reset at each start,
            // keeps a cancelled timeout from fading the view.
            private boolean mIsCancelled;

            public void onAnimationCancel(Animator animator)
            {
                this.mIsCancelled = true;
            }

            public void onAnimationEnd(Animator animator)
            {
                if (!this.mIsCancelled)
                {
                    // Any running view animation is cancelled first so the fade starts from the
                    // current alpha without an earlier animation still driving it.
                    CircleOnLineIndicator.this.animate().cancel();
                    CircleOnLineIndicator.this.animate().alpha(0.0F).setDuration(333L).start();
                }
            }

            public void onAnimationStart(Animator animator)
            {
                this.mIsCancelled = false;
            }
        });
        // Fully transparent until something raises its alpha again.
        setAlpha(0.0F);
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue: alpha 255 with factor 0.5 gives
     * 127, the product being truncated.
     */
    int applyAlpha(int color, float alphaFactor)
    {
        int alpha = Color.alpha(color);
        int scaledAlpha = (int)(alpha * alphaFactor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(scaledAlpha, red, green, blue);
    }

    /**
     * Returns the Paint object onDraw uses, so changes to it show on the next draw.
     */
    Paint getBarPaint()
    {
        return this.mBarPaint;
    }

    Paint getCircleIndicatorPaint()
    {
        return this.mIndicatorPaint;
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The dot is drawn with radius mCircleDiameter / 2, so insetting by that half keeps it
        // inside the padding.
        float halfCircle = this.mCircleDiameter / 2.0F;
        float top = halfCircle + getPaddingTop();
        float right = width - getPaddingRight() - halfCircle;
        float bottom = height - getPaddingBottom() - halfCircle;
        // A radius of zero or less selects the straight bar.
        if (this.mRadius <= 0.0F) {
            // Straight bar along the right edge
            canvas.drawLine(right, top, right, bottom, this.mBarPaint);
            int scrollRange = this.mRange - this.mExtent;
            // With range not above extent there is nothing to show and no division happens; range
            // 1000, extent 200 and offset 400 put the dot at top + (bottom - top) * 400 / 800,
            // halfway down.
            if (this.mRange > this.mExtent)
            {
                float indicatorY = top + (bottom - top) * this.mOffset / scrollRange;
                canvas.drawCircle(right, indicatorY, this.mCircleDiameter / 2.0F, this.mIndicatorPaint);
            }
        }
        else
            {
                // Curved bar: an arc of a circle whose rightmost point touches the right edge
                float startAngle = -(float)Math.toDegrees(Math.asin((getHeight() / 2 - top) / (this.mRadius - halfCircle - getPaddingRight())));
                float endAngle = (float)Math.toDegrees(Math.asin((bottom - getHeight() / 2) / (this.mRadius - halfCircle - getPaddingRight())));
                float sweepAngle = endAngle - startAngle;
                // Integer division halves the height before conversion, so an odd height of 201
                // gives 100.
                float centerY = getHeight() / 2;
                float arcLeft = right - 2.0F * (this.mRadius - halfCircle - getPaddingRight());
                canvas.drawArc(arcLeft, centerY - (this.mRadius - halfCircle - getPaddingRight()), right, centerY + (this.mRadius - halfCircle - getPaddingRight()), startAngle, sweepAngle, false, this.mBarPaint);
                // The dot's angle is interpolated between start and end as in the straight case,
                // then turned back into a point on the same circle with cosine and sine.
                float indicatorAngle = startAngle + sweepAngle * this.mOffset / (this.mRange - this.mExtent);
                float indicatorX = (float)(right - (this.mRadius - halfCircle - getPaddingRight()) + Math.cos(Math.toRadians(indicatorAngle)) * (this.mRadius - halfCircle - getPaddingRight()));
                float indicatorY = (float)(centerY + (this.mRadius - halfCircle - getPaddingRight()) * Math.sin(Math.toRadians(indicatorAngle)));
                canvas.drawCircle(indicatorX, indicatorY, this.mCircleDiameter / 2.0F, this.mIndicatorPaint);
        }
    }

    public void setBarWidth(float barWidth)
    {
        // Redraws only when the width actually changes.
        if (this.mBarWidth != barWidth)
        {
            this.mBarWidth = barWidth;
            this.mBarPaint.setStrokeWidth(barWidth);
            invalidate();
        }
    }

    public void setCircleRadius(float circleRadius)
    {
        if (this.mCircleDiameter != circleRadius)
        {
            this.mCircleDiameter = circleRadius;
            this.mIndicatorPaint.setStrokeWidth(circleRadius);
            invalidate();
        }
    }

    public void setRadius(float radius)
    {
        // Zero or below switches onDraw to the straight bar on the next draw.
        if (this.mRadius != radius)
        {
            this.mRadius = radius;
            invalidate();
        }
    }
}

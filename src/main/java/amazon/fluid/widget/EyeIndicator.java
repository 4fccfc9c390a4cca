package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Displays a split view composed of two drawables stacked vertically in which the opacity
 * of each drawable can be manipulated independently.
 */
public class EyeIndicator extends View {

    private Drawable mBottomDrawable;
    /**
     * Both alphas start at 0, so nothing is drawn until a setter raises them.
     */
    private float mBottomAlpha;
    private Drawable mTopDrawable;
    private float mTopAlpha;

    public EyeIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.f_eyeIndicatorStyle);
    }

    public EyeIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EyeIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EyeIndicator, defStyleAttr,
                defStyleRes);

        try {
            mTopDrawable = styledAttributes.getDrawable(R.styleable.EyeIndicator_topDrawable);
            mBottomDrawable = styledAttributes.getDrawable(R.styleable.EyeIndicator_bottomDrawable);
        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Sets the opacity of the top half of the eye.
     * 
     * @param alpha A value from 0 to 1. 0 is transparent and 1 is opaque.
     */
    public void setTopAlpha(final float alpha) {
        // A redraw is requested only when the value changes. The value is not clamped: onDraw
        // scales it by 255, so 0.5 gives 127.
        if (mTopAlpha != alpha) {
            mTopAlpha = alpha;
            invalidate();
        }
    }

    /**
     * Sets the opacity of the bottom half of the eye.
     * 
     * @param alpha A value from 0 to 1. 0 is transparent and 1 is opaque.
     */
    public void setBottomAlpha(final float alpha) {
        if (mBottomAlpha != alpha) {
            mBottomAlpha = alpha;
            invalidate();
        }
    }

    /**
     * The split is at height / 2. With an odd height such as 101, the top covers rows 0 to 50 and
     * the bottom covers 50 to 101, so the bottom gets the extra row. If a drawable attribute is
     * missing, its field is null, so the matching alpha must stay at 0.
     */
    @Override protected void onDraw(final Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        if (mTopAlpha > 0) {
            mTopDrawable.setBounds(0, 0, width, height / 2);
            mTopDrawable.setAlpha((int) (mTopAlpha * 255));
            mTopDrawable.draw(canvas);
        }

        if (mBottomAlpha > 0) {
            mBottomDrawable.setBounds(0, height / 2, width, height);
            mBottomDrawable.setAlpha((int) (mBottomAlpha * 255));
            mBottomDrawable.draw(canvas);
        }
    }

    float getTopAlpha() {
        return mTopAlpha;
    }

    float getBottomAlpha() {
        return mBottomAlpha;
    }

}

/*
 * A delegate that gives a FloatingActionButton its circular outline, elevation, diameter and
 * tinted background. The constructor installs an oval outline with clipping and loads two ripple
 * backgrounds from theme attributes, falling back to built-in drawables. setCircleColor uses the
 * color's brightness to pick one of those backgrounds, tints its backdrop layer and applies it
 * through the button. The diameter serves as both the minimum width and the minimum height, which
 * the button uses as its measured size.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class FloatingActionButtonLollipop implements FloatingActionButtonDelegate {

    private FloatingActionButton mFab;
    private float mElevation;
    private int mDiameter;
    private int mColor;

    private Drawable mLightenBackground;
    private Drawable mDarkenBackground;

    public FloatingActionButtonLollipop(FloatingActionButton fab) {
        mFab = fab;
        // The oval spans the view's current size, and clipToOutline below clips drawing to that
        // circle.
        mFab.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, mFab.getWidth(), mFab.getHeight());
            }
        });

        Context context = mFab.getContext();
        TypedValue value = new TypedValue();
        // A theme value for the ripple attribute wins; without one, a built-in drawable is used.
        if (context.getTheme().resolveAttribute(R.attr.f_floatingActionButtonRippleDarken, value, true)) {
            mDarkenBackground = context.getDrawable(value.resourceId);
        } else {
            mDarkenBackground = context.getDrawable(R.drawable.f_fab_background_darken_dark);
        }

        if (context.getTheme().resolveAttribute(R.attr.f_floatingActionButtonRippleLighten, value, true)) {
            mLightenBackground = context.getDrawable(value.resourceId);
        } else {
            mLightenBackground = context.getDrawable(R.drawable.f_fab_background_lighten_dark);
        }

        mFab.setClipToOutline(true);
    }

    @Override
    public void setBackground (Drawable background) {
        // Goes through setBackgroundInternal, since calling the button's setBackground would route
        // straight back here.
        mFab.setBackgroundInternal(background);
    }

    @Override
    public void setElevation(float elevation) {
        mElevation = elevation;
        // The value is kept locally so getElevation returns what was set.
        mFab.setElevation(mElevation);
    }

    @Override
    public float getElevation() {
        return mElevation;
    }

    @Override
    public void setDiameter(int diameter) {
        mDiameter = diameter;
        // A layout pass is requested because the button's onMeasure reads the diameter through
        // getMinWidth and getMinHeight.
        mFab.requestLayout();
    }

    @Override
    public int getDiameter() {
        return mDiameter;
    }

    @Override
    public void setCircleColor(int color) {
        // Repeating the current color does nothing. Because mColor starts at 0, a first call with
        // color 0 also does nothing, and no background is applied.
        if(color != mColor) {
            mColor = color;

            Drawable circleDrawable;

            // Dark colors get the lightening ripple and bright colors the darkening one, so the
            // ripple stays visible against the fill.
            if(!FloatingActionButtonColorUtility.isBrightColored(color)) {
                // dark color: use the lightening ripple background
                circleDrawable = mLightenBackground;
            } else {
                // bright color: use the darkening ripple background
                circleDrawable = mDarkenBackground;
            }

            if (circleDrawable != null) {
                // Only a LayerDrawable is applied; any other drawable type leaves the background
                // unchanged.
                if (circleDrawable instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) circleDrawable;
                    Drawable backdrop = layerDrawable.findDrawableByLayerId(R.id.backdrop);
                    if (backdrop != null) {
                        // Mutated before tinting so the tint does not alter other drawables that
                        // share the same state.
                        backdrop.mutate().setTint(color);
                    }
                    // Goes through the button's setBackground override, which calls back into this
                    // delegate's setBackground.
                    mFab.setBackground(circleDrawable);
                }
            }

            mFab.invalidate();
        }
    }

    @Override
    public int getCircleColor() {
        return mColor;
    }

    @Override
    public float getMinWidth() {
        // Width and height are both the diameter, so the button always measures as a square.
        return mDiameter;
    }

    @Override
    public float getMinHeight() {
        return mDiameter;
    }

    @Override
    public float getShadowPadding() {
        return 0.0f;
    }


}

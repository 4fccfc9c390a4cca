/*
 * Draws an image button as a pill-shaped panel whose background can be tinted by a gradient color
 * at a level from 0 to 3. The constructors read the elevation dimension, then apply the color and
 * level from styled attributes. A nonzero level also raises the button and installs a press
 * animation. setGradient stores the clamped level and color, then calls drawableStateChanged. That
 * call, like every framework state change (pressed, focused), re-runs applyGradient. applyGradient
 * selects the level in the LevelListDrawable background and multiplies the color into the current
 * state's drawable.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;

import java.util.Objects;

public class PanelImageButton extends ImageButton {
    private int mGradientColor = Color.WHITE;
    private int mGradientLevel = 0;
    private float mElevationHeight = 16.0f;

    public PanelImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public PanelImageButton(Context context, AttributeSet attrs) {
        // The two-argument form takes its defaults from the f_panelImageButtonStyle theme
        // attribute.
        this(context, attrs, R.attr.f_panelImageButtonStyle);
    }

    public PanelImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mElevationHeight = getResources().getDimension(R.dimen.f_panel_button_elevation);
        setBehaviorFromAttrs(context, attrs, defStyleAttr, defStyleRes);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // A corner radius of half the height rounds the ends fully; a 48 px tall button
                // gets 24 px corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2);
            }
        });
        setClipToOutline(true);
    }

    public void setBehaviorFromAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PanelImageButton,
                defStyleAttr, defStyleRes);
        try {
            // The defaults (white, level 0) equal the initial field values, so setGradient changes
            // nothing when neither attribute is set.
            setGradient(typedArray.getColor(R.styleable.PanelImageButton_f_gradientColor, Color.WHITE),
                    typedArray.getInt(R.styleable.PanelImageButton_f_gradientLevel, 0));
            // Only a nonzero level gets elevation and the press touch listener; level 0 lies flat.
            if (mGradientLevel != 0) {
                setElevation(mElevationHeight);
                updateTouchListener();
            } else {
                setElevation(0f);
            }
        } finally {
            typedArray.recycle();
        }
    }

    public void setGradient(int gradientColor, int gradientLevel) {
        if (gradientColor != mGradientColor || gradientLevel != mGradientLevel) {
            mGradientColor = gradientColor;
            // The level is clamped to 0..3, so 5 becomes 3 and -1 becomes 0.
            mGradientLevel = getBoundedGradientLevel(gradientLevel);
            if (mGradientLevel == 0) {
                // Level 0 always resets the color to white.
                mGradientColor = Color.WHITE;
            }
            // Calling this re-applies the tint immediately instead of waiting for the next
            // framework state change.
            drawableStateChanged();
        }
    }

    public int getGradientColor() {
        return mGradientColor;
    }

    public int getGradientLevel() {
        return mGradientLevel;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The tint is reapplied after the state has been updated, because the StateListDrawable
        // may now show a different child that has no filter yet.
        applyGradient();
    }

    private void applyGradient() {
        // At level 0 the background is left untouched and may be any drawable type.
        if (mGradientLevel == 0) {
            return;
        }
        // For a nonzero level the background must be a LevelListDrawable whose selected child is a
        // StateListDrawable; any other type fails here with a ClassCastException.
        LevelListDrawable gradientBackground = (LevelListDrawable) getBackground();
        Objects.requireNonNull(gradientBackground, "gradientBackground must not be null");
        gradientBackground.setLevel(mGradientLevel);
        StateListDrawable stateListDrawable = (StateListDrawable) gradientBackground.getCurrent();
        Objects.requireNonNull(stateListDrawable, "stateListDrawable must not be null");
        // mutate gives this drawable its own state, so the color filter does not spread to other
        // users of the same resource.
        Drawable current = stateListDrawable.getCurrent().mutate();
        if (current instanceof LayerDrawable) {
            // For a LayerDrawable only the first layer is tinted; the layers above it keep their
            // own colors.
            current = ((LayerDrawable) current).getDrawable(0);
            if (current != null) {
                current.setColorFilter(mGradientColor, PorterDuff.Mode.MULTIPLY);
            }
        } else {
            current.setColorFilter(mGradientColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    private int getBoundedGradientLevel(int gradientLevel) {
        return Math.min(3, Math.max(0, gradientLevel));
    }
    private void updateTouchListener() {
        setOnTouchListener(new ElevatedButtonPressTouchListener(this,
                R.animator.f_elevated_button_press_down, R.animator.f_elevated_button_press_up));
    }
}

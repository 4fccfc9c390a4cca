/*
 * A circular button view that draws a centered icon over a background whose shape, color, size and
 * elevation are handled by a delegate. The constructor creates the delegate first, then applies
 * the styled attributes, because the color, diameter and elevation setters forward to it. The
 * measured size always comes from the delegate's minimum width and height. Drawing centers the
 * icon at its configured size and fades it when the view is disabled. For accessibility the view
 * reports itself as an ImageButton and falls back to a default spoken label.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;

public class FloatingActionButton extends View {

    /**
     * Holds the diameter, circle color and elevation; the getters and setters of this view read
     * and write through it.
     */
    private FloatingActionButtonDelegate mFabDelegate;
    private Drawable mIcon;
    /**
     * Reused on every draw instead of being allocated each time.
     */
    private Rect mIconBounds = new Rect();
    private int mIconWidth;
    private int mIconHeight;

    /**
     * 0.30 × 255 = 76.5, truncated by the int cast to 76.
     */
    private static final int DEFAULT_DISABLED_ALPHA = (int)(0.30f * 255);
    private int mDisabledAlpha = DEFAULT_DISABLED_ALPHA;

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Created before any attribute is applied, since setCircleColor, setDiameter and
        // setFloatingActionButtonElevation call into it.
        mFabDelegate = new FloatingActionButtonLollipop(this);

        TypedArray fabAttrArray = context.obtainStyledAttributes(attrs, R.styleable.f_FloatingActionButton, defStyleAttr, 0);
        setCircleColor(fabAttrArray.getColor(R.styleable.f_FloatingActionButton_f_circleColor, Color.LTGRAY));
        // The default of 40 is passed to getDimensionPixelSize as raw pixels, not dp.
        setDiameter(fabAttrArray.getDimensionPixelSize(R.styleable.f_FloatingActionButton_f_diameter, 40));
        setIcon(fabAttrArray.getDrawable(R.styleable.f_FloatingActionButton_android_icon));
        setEnabled(fabAttrArray.getBoolean(R.styleable.f_FloatingActionButton_android_enabled, true));
        setFloatingActionButtonElevation(fabAttrArray.getDimension(R.styleable.f_FloatingActionButton_f_fabElevation, 0));
        // The icon defaults to 20 by 20 pixels when the style gives no size.
        setIconDimensions(fabAttrArray.getDimensionPixelSize(R.styleable.f_FloatingActionButton_f_iconWidth, 20),
                          fabAttrArray.getDimensionPixelSize(R.styleable.f_FloatingActionButton_f_iconHeight, 20));
        fabAttrArray.recycle();

        // Always overrides the default alpha with the resource value, whatever the style set.
        mDisabledAlpha = context.getResources().getInteger(R.integer.f_fab_disabled_alpha);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        // Falls back to the theme's f_floatingActionButtonStyle attribute for defaults.
        this(context, attrs, R.attr.f_floatingActionButtonStyle);
    }

    public float getFloatingActionButtonElevation() {
        return mFabDelegate.getElevation();
    }

    public void setFloatingActionButtonElevation(float elevation) {
        mFabDelegate.setElevation(elevation);
    }

    public float getShadowPadding() {
        return mFabDelegate.getShadowPadding();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. The view is always sized to the delegate's minimum, so a
        // diameter of 40 gives 40 by 40 whatever the parent allows.
        setMeasuredDimension((int)mFabDelegate.getMinWidth(), (int)mFabDelegate.getMinHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mIcon != null) {
            // Halves use integer division. For a 40 by 40 view and a 20 by 20 icon, the bounds are
            // 10..30 on both axes. An odd icon width of 21 halves to 10, so the drawn width
            // becomes 20.
            final int iconHalfWidth = mIconWidth / 2;
            final int iconHalfHeight = mIconHeight / 2;
            mIconBounds.left = getWidth() / 2 - iconHalfWidth;
            mIconBounds.top = getHeight()/ 2 - iconHalfHeight;
            mIconBounds.right = getWidth() / 2 + iconHalfWidth;
            mIconBounds.bottom = getHeight()/ 2 + iconHalfHeight;
            mIcon.setBounds(mIconBounds);

            // Alpha is set on every draw, so toggling enabled only needs a redraw; the icon is a
            // mutated copy, so this does not affect other users of the same resource.
            if (!isEnabled()) {
                mIcon.setAlpha(mDisabledAlpha);
            } else {
                mIcon.setAlpha(255);
            }
            mIcon.draw(canvas);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through the delegate so it can choose how the background is applied. The base
        // View constructor may call this before the delegate exists, so it is applied directly then.
        if (mFabDelegate == null) {
            setBackgroundInternal(background);
            return;
        }
        mFabDelegate.setBackground(background);
    }

    // Package-private; used by mFabDelegate to set the actual view background.
    void setBackgroundInternal(Drawable background) {
        // Calls the superclass setBackgroundDrawable directly, so the overridden setBackground is
        // not entered again.
        super.setBackgroundDrawable(background);
    }

    public void setIcon(Drawable icon) {
        // The old icon is detached and its scheduled callbacks are removed, so it can no longer
        // invalidate or animate this view.
        if(mIcon != null) {
            mIcon.setCallback(null);
            unscheduleDrawable(mIcon);
            mIcon = null;
        }
        if (icon != null) {
            // Mutated so later setAlpha calls change only this copy, not the shared drawable
            // state.
            mIcon = icon.mutate();
        }
        invalidate();

        if (mIcon != null) {
            // With this view as callback, redraw requests from the icon arrive in
            // invalidateDrawable.
            mIcon.setCallback(this);
        }
    }

    public void setIcon(int resId) {
        setIcon(getContext().getResources().getDrawable(resId));
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setDiameter(int diameter) {
        mFabDelegate.setDiameter(diameter);
    }

    public void setIconSize(int size) {
        // Redraws only when the size actually changes; both sides are set to the same value.
        if ((mIconWidth != size) || (mIconHeight != size)){
            mIconWidth = size;
            mIconHeight = size;
            invalidate();
        }
    }

    public void setIconDimensions (int width, int height) {
        if ((mIconWidth != width) || (mIconHeight != height)){
            mIconWidth = width;
            mIconHeight = height;
            invalidate();
        }
    }

    public int getDiameter() {
        return mFabDelegate.getDiameter();
    }

    public void setCircleColor(int color) {
        mFabDelegate.setCircleColor(color);
    }

    public int getCircleColor() {
        return mFabDelegate.getCircleColor();
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // The icon is not a drawable that View tracks on its own, so its invalidations are turned
        // into a full redraw here.
        if (dr == mIcon) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reported as an ImageButton so accessibility services present it as a button.
        event.setClassName(ImageButton.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(ImageButton.class.getName());
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        final CharSequence label = getContentDescription();
        // The content description is spoken when set; otherwise the default string resource is
        // used, so the event always carries some text.
        if (!TextUtils.isEmpty(label)) {
            event.getText().add(label);
        }
        else {
            event.getText().add(getContext().getResources().getString(R.string.f_floating_action_button_default_content_description));
        }
    }


}

package amazon.fluid.widget;

import amazon.fluid.alexa.R;
import amazon.fluid.util.BitmapDrawableCache;
import amazon.fluid.util.SettingsUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

/**
 * A layout that renders a blurred shadow bitmap underneath its content, based on its own bounds.
 * <p>
 * Shadow bitmaps are shared across all instances through a {@link BitmapDrawableCache}.
 * <p>
 * Note: This class does not use {@link android.view.View#setElevation(float)}, but instead has its
 * own way to dynamically render the shadow bitmap.
 */
public class ShadowFrame extends SpeechStatesRelativeLayout {

    // Default shadow color.
    private static final int DEFAULT_COLOR = 0xFF000000;

    // Cache implementation settings
    private static final BitmapDrawableCache BITMAP_DRAWABLE_CACHE = new BitmapDrawableCache();

    // Rectangle used for shadow image draw
    private final Rect mShadowBitmapRect = new Rect(0, 0, 0, 0);
    /**
     * Reused by onDraw on every frame, so drawing allocates no new rectangle.
     */
    private final RectF mShadowRectF = new RectF(0, 0, 0, 0);
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Internal variables
    private float mShadowOffsetX;
    private float mShadowOffsetY = 20;
    /**
     * Must stay positive: init and setShadowBlurRadius reject values of 0 or less. The bitmap is
     * then at least 2 * mBlurRadius on each side, and Bitmap.createBitmap rejects a zero size.
     */
    private int mBlurRadius = 40;
    private float mShadowScale = 1.0f;
    private Bitmap mShadowBitmap;
    /**
     * Key of the bitmap held in mShadowBitmap. The cache is consulted only when this key changes.
     */
    private String mBitmapDrawableKey = "";

    protected int mPerfShadowMaxSize;

    /**
     * -1 means no animator resource. updateTouchListener installs a listener only when none of the
     * four is -1.
     */
    private int mShadowPressDownAnimator = -1;
    private int mShadowPressUpAnimator = -1;
    private int mChildPressDownAnimator = -1;
    private int mChildPressUpAnimator = -1;

    public ShadowFrame(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_shadowFrameStyle);
    }

    public ShadowFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShadowFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Recycled in the finally block, including when the blur radius check throws.
        TypedArray shadowFrameAttrs = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ShadowFrame, defStyleAttr, defStyleRes);
        try {
            mShadowOffsetX = shadowFrameAttrs.getDimension(R.styleable.ShadowFrame_f_shadowOffsetX, 0);
            mShadowOffsetY = shadowFrameAttrs.getDimension(R.styleable.ShadowFrame_f_shadowOffsetY, 20);
            mShadowScale = shadowFrameAttrs.getFloat(R.styleable.ShadowFrame_f_shadowScale, 1.0f);
            mBlurRadius = shadowFrameAttrs.getDimensionPixelOffset(R.styleable.ShadowFrame_f_shadowBlurRadius, 40);
            if (mBlurRadius <= 0) {
                throw new IllegalArgumentException("shadowBlurRadius must be > 0");
            }

            mShadowPaint.setColor(shadowFrameAttrs.getColor(R.styleable.ShadowFrame_f_shadowColor, DEFAULT_COLOR));
            float shadowAlpha = shadowFrameAttrs.getFloat(R.styleable.ShadowFrame_f_shadowAlpha, 1.0f);
            // Converts alpha from 0..1 to 0..255, for example 0.5 gives Math.round(127.5) = 128.
            mShadowPaint.setAlpha(Math.round(shadowAlpha * 255f));

            // A non-negative system setting overrides the styled max shadow size
            mPerfShadowMaxSize = shadowFrameAttrs.getInteger(R.styleable.ShadowFrame_f_shadowMaxSize, 0);
            int maxShadowSizeValue = SettingsUtil.get("persist.fluid.shadow.max_size", -1,
                    new SettingsUtil.IParser<Integer>() {
                @Override
                public Integer parse(String value) {
                    return Integer.parseInt(value);
                }
            });
            // -1 is the "not set" default. Any non-negative value, including 0, replaces the
            // styled size.
            if (maxShadowSizeValue >= 0) {
                mPerfShadowMaxSize = maxShadowSizeValue;
            }

            final boolean enablePressAnimation = shadowFrameAttrs.getBoolean(
                    R.styleable.ShadowFrame_f_enablePressAnimation,
                    true
            );

            // When disabled, all four IDs stay -1 and no touch listener is set.
            if (enablePressAnimation) {
                mShadowPressDownAnimator = shadowFrameAttrs.getResourceId(
                        R.styleable.ShadowFrame_f_shadowPressDownAnimator,
                        R.animator.f_horizontal_list_shadow_press_down
                );
                mShadowPressUpAnimator = shadowFrameAttrs.getResourceId(
                        R.styleable.ShadowFrame_f_shadowPressUpAnimator,
                        R.animator.f_horizontal_list_shadow_press_up
                );
                mChildPressDownAnimator = shadowFrameAttrs.getResourceId(
                        R.styleable.ShadowFrame_f_childPressDownAnimator,
                        R.animator.f_horizontal_list_image_press_down
                );
                mChildPressUpAnimator = shadowFrameAttrs.getResourceId(
                        R.styleable.ShadowFrame_f_childPressUpAnimator,
                        R.animator.f_horizontal_list_image_press_up
                );

                // Called once after all four IDs are read. Calling it per setter would build a
                // listener from partial values.
                updateTouchListener();
            }
        } finally {
            shadowFrameAttrs.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, because width and height are only known after layout. The
        // bitmap is erased and redrawn each time, even when the key is unchanged.
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default, so without this no shadow is painted.
        setWillNotDraw(false);
        // Lets children draw outside this frame's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        invalidateShadowBitmap();
    }

    /**
     * Updates the shadow bitmap based on current view's height & width.
     * If a bitmap isn't already cached for the current key, allocates a new bitmap.
     */
    public final void invalidateShadowBitmap() {
        // setup bitmap sizes / rects
        mShadowBitmapRect.right = getWidth() + 2 * mBlurRadius;
        // Adds the blur margin on every side, for example a 200x100 view with radius 40 gives a
        // 280x180 bitmap.
        mShadowBitmapRect.bottom = getHeight() + 2 * mBlurRadius;

        // try reusing shadow bitmap Drawable
        String newKey = getShadowFrameKey();
        // Frames with equal keys share one cached bitmap. Each call below erases and redraws that
        // shared bitmap.
        if (!mBitmapDrawableKey.equals(newKey)) {
            mBitmapDrawableKey = newKey;
            BitmapDrawable bitmapDrawable = BITMAP_DRAWABLE_CACHE.getBitmapFromMemCache(newKey);
            if (bitmapDrawable != null) {
                mShadowBitmap = bitmapDrawable.getBitmap();
            } else {
                mShadowBitmap = Bitmap.createBitmap(
                        mShadowBitmapRect.width(),
                        mShadowBitmapRect.height(),
                        Bitmap.Config.ARGB_8888
                );
                bitmapDrawable = new BitmapDrawable(getResources(), mShadowBitmap);
                BITMAP_DRAWABLE_CACHE.addBitmapToMemoryCache(mBitmapDrawableKey, bitmapDrawable);
            }
        }

        // clear bitmap and create a new Canvas to draw on it
        mShadowBitmap.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(mShadowBitmap);
        // Shifts the shape inside the blur margin so the blur has room to spread without being cut
        // at the bitmap edge.
        c.translate(mBlurRadius, mBlurRadius);

        // draw the shadow content
        mShadowPaint.setMaskFilter(new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL));
        mShadowPaint.setColorFilter(new PorterDuffColorFilter(mShadowPaint.getColor() | 0xFF000000, PorterDuff.Mode.SRC_IN));
        // The bitmap holds an opaque mask; color and alpha are applied when it is drawn.
        final int shadowAlpha = mShadowPaint.getAlpha();
        mShadowPaint.setAlpha(255);
        // Subclasses change the shape here. They must also override getShadowClassKey so their
        // bitmaps don't share cache entries with rectangles.
        drawShadowShape(c, new RectF(0, 0, getWidth(), getHeight()), mShadowPaint);
        mShadowPaint.setAlpha(shadowAlpha);
        // request re-draw of view's shadow
        invalidate();
    }

    @SuppressWarnings("unused")
    void setBlurRadius(int radius) {
        this.mBlurRadius = radius;
    }

    @SuppressWarnings("unused")
    Bitmap getShadowBitmap() {
        return mShadowBitmap;
    }

    public void setShadowBlurRadius(int radius) {
        // Comparing first means passing the current radius never throws and never rebuilds the
        // bitmap.
        if (radius != mBlurRadius) {
            if (radius <= 0) {
                throw new IllegalArgumentException("radius must be > 0");
            }
            this.mBlurRadius = radius;
            invalidateShadowBitmap();
        }
    }

    public void setShadowColor(int color) {
        if (color != mShadowPaint.getColor()) {
            mShadowPaint.setColor(color);
            invalidateShadowBitmap();
        }
    }

    private boolean notSameFloat(float left, float right) {
        // Values within 0.01 count as equal, for example 0.505 and 0.5.
        return Math.abs(left - right) > 0.01f;
    }

    @Override
    public void setAlpha(float alpha) {
        if (notSameFloat(alpha, getAlpha())) {
            super.setAlpha(alpha);
            // Keeps the shadow fading with the view. Every change beyond the tolerance rebuilds
            // the bitmap.
            setShadowAlpha(alpha);
        }

    }

    public void setShadowAlpha(float alpha) {
        // Compares against the alpha quantized to 1/255, not against the value last passed in.
        if (notSameFloat(alpha, getShadowAlpha())) {
            mShadowPaint.setAlpha(Math.round(alpha * 255f));
            invalidateShadowBitmap();
        }
    }

    public float getShadowAlpha() {
        return mShadowPaint.getAlpha() / 255f;
    }

    protected void drawShadowShape(Canvas canvas, RectF shapeRect, Paint paint) {
        canvas.drawRect(shapeRect, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw the shadow bitmap underneath, if available

        // Return early if there is no shadow bitmap yet
        Bitmap shadowBitmap = mShadowBitmap;
        if (shadowBitmap == null) {
            return;
        }

        // Save original canvas state
        canvas.save();

        // Offset by the blur margin and the configured shadow offset
        final float offsetShadowX = -mBlurRadius + this.mShadowOffsetX;
        final float offsetShadowY = -mBlurRadius + this.mShadowOffsetY;
        canvas.translate(offsetShadowX, offsetShadowY);

        // Apply original matrix transforms to the shadow, so that the scale takes form
        canvas.concat(getMatrix());

        // Scales around the bitmap center. For example, a 280-wide bitmap at scale 0.9 gives left
        // 14 and right 266. A scale above 1 makes left negative.
        mShadowRectF.left = (1 - mShadowScale) / 2 * shadowBitmap.getWidth();
        mShadowRectF.top = (1 - mShadowScale) / 2 * shadowBitmap.getHeight();
        mShadowRectF.right = shadowBitmap.getWidth() - mShadowRectF.left;
        mShadowRectF.bottom = shadowBitmap.getHeight() - mShadowRectF.top;

        // draw shadow and restore state
        canvas.drawBitmap(shadowBitmap, mShadowBitmapRect, mShadowRectF, mShadowPaint);
        canvas.restore();
    }

    public void setShadowOffsetX(float offsetX) {
        if (notSameFloat(offsetX, this.mShadowOffsetX)) {
            this.mShadowOffsetX = offsetX;
            // Offsets are applied at draw time, so only a redraw is needed and the bitmap is kept.
            invalidate();
        }
    }

    public float getShadowOffsetX() {
        return mShadowOffsetX;
    }

    public void setShadowOffsetY(float offsetY) {
        if (notSameFloat(offsetY, this.mShadowOffsetY)) {
            this.mShadowOffsetY = offsetY;
            invalidate();
        }
    }

    public float getShadowOffsetY() {
        return mShadowOffsetY;
    }

    public void setShadowScale(float shadowScale) {
        if (notSameFloat(shadowScale, this.mShadowScale)) {
            mShadowScale = shadowScale;
            // Scale is applied at draw time. The cache key picks up the new scale only at the next
            // invalidateShadowBitmap.
            invalidate();
        }
    }

    public float getShadowScale() {
        return mShadowScale;
    }

    /**
     * Ignored; the shadow is rendered by this class instead.
     */
    @Override
    public final void setElevation(float elevation) {
    }

    /**
     * Returns the shadow's vertical offset in place of the real translation Z.
     */
    @Override
    public float getTranslationZ() {
        return mShadowOffsetY;
    }

    /**
     * Ignored; the shadow is rendered by this class instead.
     */
    @Override
    public final void setTranslationZ(float translationZ) {
    }

    public void setShadowPressDownAnimator(int shadowPressDownAnimator) {
        mShadowPressDownAnimator = shadowPressDownAnimator;
        updateTouchListener();
    }

    public void setShadowPressUpAnimator(int shadowPressUpAnimator) {
        mShadowPressUpAnimator = shadowPressUpAnimator;
        updateTouchListener();
    }

    public void setChildPressDownAnimator(int childPressDownAnimator) {
        mChildPressDownAnimator = childPressDownAnimator;
        updateTouchListener();
    }

    public void setChildPressUpAnimator(int childPressUpAnimator) {
        mChildPressUpAnimator = childPressUpAnimator;
        updateTouchListener();
    }

    private void updateTouchListener() {
        // Does nothing until all four IDs are set. A listener already installed stays in place.
        if ((mShadowPressDownAnimator == -1) ||
                (mShadowPressUpAnimator == -1) ||
                (mChildPressDownAnimator == -1) ||
                (mChildPressUpAnimator == -1)) {
            // Not all required attributes are present, return early.
            return;
        }

        setOnTouchListener(
                new ShadowItemPressTouchListener(
                        this,
                        mShadowPressDownAnimator,
                        mShadowPressUpAnimator,
                        mChildPressDownAnimator,
                        mChildPressUpAnimator
                )
        );
    }

    /**
     * Provides a key for the shadow bitmap cache.
     *
     * @return A String that identifies the current shadow state of this frame
     */
    private String getShadowFrameKey() {
        // Alpha and scale are truncated to tenths. For example, alpha 1.0, scale 1.0, radius 40
        // and a 200x100 size give "RECT_A10S10B40H100W200". Alphas 0.51 and 0.59 share a key.
        return getShadowClassKey() + "A" + (int) (getShadowAlpha() * 10) + "S" + (int) (mShadowScale * 10) + "B" + mBlurRadius + "H" + getHeight() + "W" + getWidth();
    }

    /**
     * Subclasses should override this method and return a unique key identifying its type.
     *
     * @return The key subclasses use to identify themselves, default value is "RECT_"
     */
    protected String getShadowClassKey() {
        // Subclasses that draw another shape must return a distinct value, or they will reuse
        // rectangle bitmaps of the same size.
        return "RECT_";
    }
}

package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A ring-shaped ProgressBar. Drawing, animation and the indeterminate state are handled by a
 * {@link RingProgressBarDelegate}, which is built from the XML attributes in the constructor.
 *
 * Options read from XML:
 * {@code
 *   <!-- Angle of which to start the ring (default 0) -->
 *   <attr name="start_angle_deg" />
 *   <!-- Angle of which to end the ring (default 360) -->
 *   <attr name="end_angle_deg" />
 *   <!-- orientation angle of the ring (default 0) -->
 *   <attr name="orientation_angle_deg" />
 *   <!-- inner radius of the ring -->
 *   <attr name="ring_inner_radius" />
 *   <!-- thickness of the colored inside of the ring -->
 *   <attr name="ring_thickness" />
 *   <!-- thickness of color for indeterminate mode -->
 *   <attr name="indeterminate_thickness" />
 *   <!-- thickness of colored background of ring (defaults to ring_thickness) -->
 *   <attr name="background_thickness" />
 *   <!-- duration of indeterminate animation cycle -->
 *   <attr name="indeterminate_duration" />
 *   <!-- show sign of life in indeterminate mode -->
 *   <attr name="indeterminate_sign_of_life" />
 *   <!-- autoscale ring's radius (default true) -->
 *   <attr name="autoscale_radius" />
 *   <!-- color of the ring -->
 *   <attr name="progress_color" />
 *   <!-- color of secondary progress (if exists) -->
 *   <attr name="secondary_progress_color" />
 *   <!-- transparency of the primary color, set between [0, 0xFF] -->
 *   <attr name="progress_alpha" />
 *   <!-- color of translucent background of ring -->
 *   <attr name="background_color" />
 *   <!-- transparency of the background color, set between [0, 0xFF] -->
 *   <attr name="background_alpha" />
 *   <!-- tickmarks -->
 *   <attr name="tickmarks" />
 *   <!-- transparency of the tickmarks color, set between [0, 0xFF] -->
 *   <attr name="tickmark_alpha" />
 *   <!-- the color of the tickmark -->
 *   <attr name="tickmark_color" />
 *   <!-- the span (in degrees) of each tickmark -->
 *   <attr name="tickmark_sweep" />
 * }
 **/
public class RingProgressBar extends ProgressBar {
    private static final String TAG = RingProgressBar.class.getSimpleName();
    private boolean mAutoscaleRadius;
    private DashPathEffect mDashPathEffect;
    private float mRadius;
    private Drawable mIndeterminateDrawable;
    private RingProgressBarDelegate mRingProgressBarDelegate;
    /**
     * The mode the super constructor asked for, kept by setIndeterminate before the delegate
     * exists. It has no initializer, so the value survives once super() returns.
     */
    private boolean mIndeterminateFromAttrs;
    private int mEndAngle;
    private int mStartAngle;

    public RingProgressBar(final Context context, final AttributeSet attrs) {
        // Without an explicit style attribute, the theme's f_progressBarMediaControllerStyle
        // supplies the defaults.
        this(context, attrs, R.attr.f_progressBarMediaControllerStyle);
    }

    public RingProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RingProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // One dash effect of 4.5 on and 4.5 off, starting at phase 0. It is built before the
        // delegate so that setSignOfLife can hand it over.
        mDashPathEffect = new DashPathEffect(new float[] { 4.5f, 4.5f }, 0);
        final TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RingProgressBar,
                defStyleAttr, defStyleRes);
        try {
            mStartAngle = array.getInt(R.styleable.RingProgressBar_start_angle_deg, 0);
            mEndAngle = array.getInt(R.styleable.RingProgressBar_end_angle_deg, 360);
            // XML orientation is shifted by -90 before it reaches every controller. The default 0
            // becomes -90, and 90 becomes 0.
            final int orientationAngle = array.getInt(R.styleable.RingProgressBar_orientation_angle_deg,
                    0) - 90;
            mRadius = array.getDimension(R.styleable.RingProgressBar_ring_inner_radius,
                    100);
            final float ringThickness = array.getDimension(R.styleable.RingProgressBar_ring_thickness,
                    5);
            final float indeterminateThickness = array.getDimension(R.styleable.RingProgressBar_indeterminate_thickness,
                    10);
            // The fallback is the ring thickness read above, so this must stay after that read.
            final float backgroundThickness = array.getDimension(R.styleable.RingProgressBar_background_thickness,
                    ringThickness);
            final int indeterminateDuration = array.getInt(R.styleable.RingProgressBar_indeterminate_duration,
                    12000);
            final boolean signOfLife = array.getBoolean(R.styleable.RingProgressBar_indeterminate_sign_of_life,
                    false);
            mAutoscaleRadius = array.getBoolean(R.styleable.RingProgressBar_autoscale_radius,
                    true);

            final Integer progressColor = array.getColor(R.styleable.RingProgressBar_progress_color,
                    0xFF000000);
            // progress_alpha replaces the alpha of progress_color. The default 0b01100110 is 0x66,
            // so 0xFF336699 becomes 0x66336699. Keep it in [0, 0xFF], since Color.argb does not
            // clamp and larger values spill into the other channels.
            final int progressAlpha = array.getInteger(R.styleable.RingProgressBar_progress_alpha,
                    0b01100110);
            final Integer roundedProgressAlpha = Math.round(progressAlpha);
            final int red = Color.red(progressColor);
            final int green = Color.green(progressColor);
            final int blue = Color.blue(progressColor);
            // Only the red, green and blue of progressColor are kept. The final alpha is roundedProgressAlpha.
            final int color = Color.argb(roundedProgressAlpha, red, green, blue);
            final RingPaintController progressableRingController = new RingPaintController.Builder()
                    .withOrientationAngle(orientationAngle)
                    .withPaint(color, ringThickness, null)
                    .build();
            final RingPaintController secondaryProgressRingController;
            // Without secondary_progress_color the secondary controller is null. When set, the
            // color is used as given, with no alpha override.
            if (array.hasValue(R.styleable.RingProgressBar_secondary_progress_color)) {
                final Integer secondaryColor = array.getColor(R.styleable.RingProgressBar_secondary_progress_color,
                        0xFF000000);
                secondaryProgressRingController = new RingPaintController.Builder()
                        .withOrientationAngle(orientationAngle)
                        .withPaint(secondaryColor, ringThickness, null)
                        .build();
            } else {
                secondaryProgressRingController = null;
            }
            final RingPaintController translucentRingController;
            // Without background_color no background controller is built, and null is handed to
            // the delegate.
            if (array.hasValue(R.styleable.RingProgressBar_background_color)) {
                final Integer backgroundColor = array.getColor(R.styleable.RingProgressBar_background_color,
                        0xFF000000);
                // The background alpha defaults to 0, so a background_color without
                // background_alpha draws a fully transparent ring.
                final int backgroundAlpha = array.getInteger(R.styleable.RingProgressBar_background_alpha,
                        0);
                final Integer roundedBackgroundAlpha = Math.round(backgroundAlpha);
                final int bgRed = Color.red(backgroundColor);
                final int bgGreen = Color.green(backgroundColor);
                final int bgBlue = Color.blue(backgroundColor);
                final int translucentColor = Color.argb(roundedBackgroundAlpha, bgRed, bgGreen, bgBlue);
                translucentRingController = new RingPaintController.Builder()
                        .withOrientationAngle(orientationAngle)
                        .withPaint(translucentColor, backgroundThickness, null)
                        .build();
            } else {
                translucentRingController = null;
            }
            // The indeterminate ring gets progressColor with its own alpha, not progress_alpha. With the
            // default color it is opaque black.
            final RingPaintController indeterminateRingController = new RingPaintController.Builder()
                    .withOrientationAngle(orientationAngle)
                    .withPaint(progressColor, indeterminateThickness, null)
                    .build();
            // A resource id of 0 means no tickmarks attribute. This gives an empty array rather
            // than null.
            final int tickmarksId = array.getResourceId(R.styleable.RingProgressBar_tickmarks, 0);
            final int[] tickmarks;
            if (tickmarksId == 0) {
                tickmarks = new int[0];
            } else {
                tickmarks = getResources().getIntArray(tickmarksId);
            }
            // The default 0b01100110 is 0x66, the same as for progress_alpha.
            final Integer tickmarkAlpha = array.getInteger(R.styleable.RingProgressBar_tickmark_alpha, 0b01100110);
            // Without an explicit tickmark color, the tickmarks use the primary progress color
            final Integer tickmarkColor;
            if (array.hasValue(R.styleable.RingProgressBar_tickmark_color)) {
                final Integer tickmarkBaseColor = array.getColor(R.styleable.RingProgressBar_tickmark_color, 0xFF000000);
                // Like the progress color, the alpha of tickmark_color is replaced by
                // tickmark_alpha.
                tickmarkColor = Color.argb(Math.round(tickmarkAlpha), Color.red(tickmarkBaseColor), Color.green(tickmarkBaseColor),
                        Color.blue(tickmarkBaseColor));
            } else {
                // This is the primary color with progress_alpha already applied. tickmark_alpha
                // only takes effect when tickmark_color is set.
                tickmarkColor = color;
            }
            // Sweep is in degrees per tickmark, read as a float. The default is 2.
            final float tickmarkSweep = array.getFloat(R.styleable.RingProgressBar_tickmark_sweep, 2.0f);
            final TickmarkPaintController tickmarkPaintController = new TickmarkPaintController.Builder()
                    .withOrientationAngle(orientationAngle)
                    .withPaint(tickmarkColor, ringThickness, null)
                    .withTickmarks(tickmarks)
                    .withSweep(tickmarkSweep)
                    .build();
            mRingProgressBarDelegate = new RingProgressBarDelegate(progressableRingController,
                    indeterminateRingController, secondaryProgressRingController, translucentRingController,
                    tickmarkPaintController, indeterminateDuration);
            // The super constructor's call to setIndeterminate reached this class before the
            // delegate existed and was kept in mIndeterminateFromAttrs, so the mode it read is
            // replayed here.
            setIndeterminate(mIndeterminateFromAttrs);
            // Needs the delegate built above. setSignOfLife would fail before it exists.
            setSignOfLife(signOfLife);
            // Tint attributes handled by the super constructor may have been applied to the
            // drawable before all were read, so the tint is applied once more now that
            // construction is done.
            applyIndeterminateTint();
        } finally {
            // The typed array is recycled even when reading an attribute or building a controller
            // throws.
            array.recycle();
        }
    }

    /**
     * Turns the sign of life for indeterminate mode on or off. The dashed path effect
     * of this view is handed to the delegate for it.
     *
     * @param signOfLife sets the sign of life to show for indeterminate mode
     */
    public void setSignOfLife(final boolean signOfLife) {
        mRingProgressBarDelegate.setSignOfLife(this, signOfLife, mDashPathEffect);
    }

    /**
     * Sets the alpha value for which the background color of the
     * ring to show.
     *
     * @param alpha alpha value in range of [0 - 0xFF]
     */
    public void setBackgroundAlpha(final int alpha) {
        // Only the alpha changes. The red, green and blue of the current background color are
        // kept. alpha must be in [0, 0xFF], as Color.argb does not clamp.
        final int color = mRingProgressBarDelegate.getBackgroundRingController().getColor();
        mRingProgressBarDelegate.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color),
                Color.blue(color)));
    }

    /**
     * Sets the inner radius of the ring. If the view is already laid out, the radius used is
     * the one recalculated by the delegate, which depends on
     * {@link RingProgressBar#setAutoscaleRadius(boolean)}. Otherwise the passed value is kept.
     *
     * @param radius the value to base the calculations on
     */
    public void setRingInnerRadius(final float radius) {
        // The delegate is asked even before layout, but its result is kept only once the view is
        // laid out. Before that the raw value is stored, and onLayout recalculates from it.
        final float newRadius = mRingProgressBarDelegate.onDimensionsChanged(this, radius,
                mAutoscaleRadius);
        if (isLaidOut()) {
            mRadius = newRadius;
        } else {
            mRadius = radius;
        }
        // Logs the radius chosen on every call.
        Log.d(TAG, "Using: " + mRadius);
        invalidate();
    }

    /**
     * Gets the ring's inner radius. This might differ from the value passed to
     * {@link RingProgressBar#setRingInnerRadius(float)}, since the radius is recalculated on layout.
     *
     * @return the inner radius of the ring
     */
    public float getRingInnerRadius() {
        return mRadius;
    }

    /**
     * Sets the start angle for drawing.
     *
     * @param startAngle angle to start drawing at
     */
    public void setStartAngleDeg(final int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    /**
     * Returns the start angle for drawing as defined by {@link RingProgressBar#setStartAngleDeg(int)}.
     *
     * @return the predefined starting angle.
     * @see RingProgressBar#setStartAngleDeg(int)
     */
    public int getStartAngleDeg() {
        return mStartAngle;
    }

    /**
     * Sets the end angle for drawing.
     *
     * @param endAngle angle to end drawing at
     */
    public void setEndAngleDeg(final int endAngle) {
        mEndAngle = endAngle;
        invalidate();
    }

    /**
     * Returns the end angle for drawing as defined by {@link RingProgressBar#setEndAngleDeg(int)}.
     *
     * @return the predefine ending angle.
     * @see RingProgressBar#setEndAngleDeg(int)
     */
    public int getEndAngleDeg() {
        return mEndAngle;
    }

    /**
     * Sets the orientation angle of the ring, to which the start and end angles are relative.
     *
     * @param angle rotation angle of ring
     */
    public void setOrientationAngleDeg(final int angle) {
        mRingProgressBarDelegate.setOrientationAngle(angle);
        invalidate();
    }

    /**
     * Gets the orientation angle of the ring.
     *
     * @return the angle of rotation to take when drawing the ring
     */
    public int getOrientationAngleDeg() {
        return mRingProgressBarDelegate.getOrientationAngle();
    }

    /**
     * This method changes the thickness of the primary and secondary progress rings.
     *
     * @param thickness value to set for the thickness of the progress rings
     */
    public void setRingThickness(final float thickness) {
        // One thickness is set for both the primary and secondary rings. Background, indeterminate
        // and tickmark thickness are left unchanged.
        mRingProgressBarDelegate.setPrimaryThickness(thickness);
        mRingProgressBarDelegate.setSecondaryThickness(thickness);
        if (isLaidOut()) {
            // Before layout the radius is left as is, since onLayout recalculates it from mRadius.
            mRadius = mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        }
        invalidate();
    }

    /**
     * This method returns the thickness of the main ring (not in indeterminate mode).
     * See {@link RingProgressBar#setRingThickness(float)} for more information on what the
     * thickness represents.
     *
     * @return the thickness value that is currently set
     */
    public float getRingThickness() {
        return mRingProgressBarDelegate.getPrimaryThickness();
    }

    /**
     * Sets thickness of the background color of the translucent ring that the progress ring
     * and indeterminate ring are drawn over.
     *
     * @param thickness thickness to set the background ring to.
     */
    public void setBackgroundThickness(final float thickness) {
        mRingProgressBarDelegate.setBackgroundThickness(thickness);
        mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    /**
     * This method returns the thickness of the background ring.
     * See {@link RingProgressBar#setBackgroundThickness(float)} for more information on what the
     * thickness represents.
     *
     * @return the thickness value that is currently set
     */
    public float getBackgroundThickness() {
        return mRingProgressBarDelegate.getBackgroundThickness();
    }

    /**
     * This method changes the thickness of the ring drawn in indeterminate mode.
     *
     * @param thickness value to set for the thickness of the indeterminate ring
     */
    public void setIndeterminateThickness(final float thickness) {
        mRingProgressBarDelegate.setIndeterminateThickness(thickness);
        mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    /**
     * This method returns the thickness of the ring drawn in indeterminate mode.
     * See {@link RingProgressBar#setIndeterminateThickness(float)} for more information on what the
     * thickness represents.
     *
     * @return the thickness value that is currently set
     */
    public float getIndeterminateThickness() {
        return mRingProgressBarDelegate.getIndeterminateThickness();
    }

    /**
     * Sets the duration of time it will take to complete one animation
     * cycle for drawing the ring.
     *
     * @param duration time in milliseconds to complete one animation cycle
     */
    public void setIndeterminateDuration(final int duration) {
        mRingProgressBarDelegate.setDuration(duration);
    }

    /**
     * Returns the time in milliseconds it will take to complete one cycle of animation.
     *
     * @return duration time in milliseconds
     */
    public int getIndetermianteDuration() {
        return mRingProgressBarDelegate.getDuration();
    }

    /**
     * Same as {@link RingProgressBar#setSignOfLife(boolean)}.
     *
     * @param signOfLife boolean value specifying if such an effect should occur
     */
    public void setIndeterminateSignOfLife(final boolean signOfLife) {
        setSignOfLife(signOfLife);
    }

    /**
     * This method toggles the autoscale radius for the ring. See
     * {@link RingProgressBar#setRingInnerRadius(float)} for more info.
     * Default value is true.
     *
     * @param autoscaleRadius boolean value specifying whether to autoscale radius of the drawn rings
     */
    public void setAutoscaleRadius(final boolean autoscaleRadius) {
        mAutoscaleRadius = autoscaleRadius;
        mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    /**
     * Gets the boolean value for which autoscale radius is set to. See
     * {@link RingProgressBar#setAutoscaleRadius(boolean)} for more info.
     * Default value is true.
     *
     * @return boolean value for autoscaling radius
     */
    public boolean getAutoscaleRadius() {
        return mAutoscaleRadius;
    }

    /**
     * Sets the color of the primary ring.
     *
     * @param color color to set
     */
    public void setProgressColor(final int color) {
        mRingProgressBarDelegate.setPrimaryColor(color);
    }

    /**
     * Gets the color of the primary ring.
     *
     * @return color of primary ring
     */
    public int getProgressColor() {
        return mRingProgressBarDelegate.getPrimaryColor();
    }

    /**
     * Set color of background ring.
     *
     * @param color of background ring
     */
    @Override
    public void setBackgroundColor(final int color) {
        mRingProgressBarDelegate.setBackgroundColor(color);
    }

    /**
     * Gets the color of the background ring.
     *
     * @return color of background ring
     */
    public int getBackgroundColor() {
        return mRingProgressBarDelegate.getBackgroundColor();
    }

    /**
     * Set the color of the secondary progress (where arcs with secondary
     * progress states are drawn with).
     *
     * @param color of secondary progress
     */
    public void setSecondaryProgressColor(final int color) {
        mRingProgressBarDelegate.setSecondaryColor(color);
    }

    /**
     * Returns the color of the secondary progress.
     *
     * @return color of the secondary progress
     */
    public int getSecondaryProgressColor() {
        return mRingProgressBarDelegate.getSecondaryColor();
    }

    /**
     * Sets the given color as the indeterminate tint.
     *
     * @param color color to set for indeterminate ring
     */
    @Deprecated
    public void setIndeterminateColor(final int color) {
        // A single empty state set matches every view state, so the color applies in all states.
        final ColorStateList colorStateList = new ColorStateList(new int[][]{ new int[0] },
                new int[]{ color });
        setIndeterminateTintList(colorStateList);
    }

    /**
     * Gets color of the tickmarks in the determinate-tickmarks mode.
     *
     * @return color of the tickmarks
     */
    public int getTickmarkColor() {
        return mRingProgressBarDelegate.getTickmarkColor();
    }

    /**
     * Sets the tickmark color for the tickmarks mode.
     *
     * @param color color of tickmarks
     */
    public void setTickmarkColor(final int color) {
        mRingProgressBarDelegate.setTickmarkColor(color);
        invalidate();
    }

    /**
     * Gets the positions of the tickmarks in angle values.
     *
     * @return the angular positions of tickmarks
     */
    public int[] getTickmarkPositions() {
        return mRingProgressBarDelegate.getTickmarkPositions();
    }

    /**
     * Sets the positions of the tickmarks.
     *
     * @param tickmarks the angles of each tickmark
     */
    public void setTickmarkPositions(final int[] tickmarks) {
        mRingProgressBarDelegate.setTickmarkPositions(tickmarks);
        invalidate();
    }

    /**
     * Gets the sweep amount (span angle) of each tickmark as an absolute angle.
     *
     * @return the angle value that each tickmark spans
     */
    public float getTickmarkSweep() {
        return mRingProgressBarDelegate.getTickmarkSweep();
    }

    /**
     * Sets the sweep amount (span angle) of each tickmark as an absolute angle.
     *
     * @param sweep the angle value that each tickmark spans
     */
    public void setTickmarkSweep(final float sweep) {
        mRingProgressBarDelegate.setTickmarkSweep(sweep);
        invalidate();
    }

    /**
     * Gets the thickness of the tickmarks.
     *
     * @return the thickness of the tickmarks in pixels
     */
    public float getTickmarkThickness() {
        return mRingProgressBarDelegate.getTickmarkThickness();
    }

    /**
     * Sets the thickness of the tickmarks.
     *
     * @param thickness the thickness of the tickmarks in pixels
     */
    public void setTickmarkThickness(final float thickness) {
        mRingProgressBarDelegate.setTickmarkThickness(thickness);
        invalidate();
    }

    /**
     * On every layout, the ring measurements are recalculated by the delegate
     * and the resulting radius is stored.
     *
     * @param changed whether this view changed size
     * @param left the left value of the bounding area given by the parent of this view
     * @param top the top value of the bounding area given by the parent of this view
     * @param right the right value of the bounding area given by the parent of this view
     * @param bottom the bottom value of the bounding area given by the parent of this view
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The stored radius is the input to the next recalculation, so each layout starts from the
        // previous result rather than from the XML value.
        mRadius = mRingProgressBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
    }

    /**
     * This method takes complete control over drawing this view (not
     * calling the onDraw method in super). The ring is drawn by the delegate
     * between the start and end angles.
     *
     * @param canvas object to draw the ring onto
     */
    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        // super.onDraw is not called, so ProgressBar's own progress and indeterminate drawables
        // are never drawn by this view. Only the delegate draws, between mStartAngle and
        // mEndAngle.
        mRingProgressBarDelegate.onDraw(this, canvas, mStartAngle, mEndAngle);
    }

    /**
     * Boolean method to check if we are in indeterminate or not.
     *
     * @return true if in indeterminate mode, otherwise false
     */
    @Override
    public synchronized boolean isIndeterminate() {
        // The mode lives only in the delegate. init replays mIndeterminateFromAttrs instead,
        // because this method depends on the delegate.
        return mRingProgressBarDelegate.isIndeterminate();
    }

    /**
     * Sets the RingProgressBarView to indeterminate mode. If passed in true, we set the state to indeterminate.
     * Otherwise, we assume that we are not in indeterminate mode.
     *
     * @param indeterminate boolean value specifying to set to indeterminate or not indeterminate
     */
    @Override
    public synchronized void setIndeterminate(final boolean indeterminate) {
        // May be called from the super constructor before the delegate exists
        if (mRingProgressBarDelegate != null) {
            mRingProgressBarDelegate.setIndeterminate(this, indeterminate);
        } else {
            // Kept for init rather than passed to super: super in indeterminate mode would drop
            // every later setProgress and report progress 0.
            mIndeterminateFromAttrs = indeterminate;
        }
    }

    /**
     * Sets the visibility and notifies the delegate about it.
     *
     * @param visibility visibility state to set
     */
    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        // Super applies the visibility first, so the delegate sees the view in its new state.
        mRingProgressBarDelegate.onVisibilityChanged(this, visibility);
    }

    /**
     * Passes visibility changes on to the delegate.
     *
     * @param changedView the view whose visibility changed
     * @param visibility  the visibility state of the view
     */
    @Override
    protected void onVisibilityChanged(final View changedView,
                                       final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mRingProgressBarDelegate.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Overridden method to set up this custom view right after it is attached to the view hierarchy.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delegate is notified only after super has attached the view.
        mRingProgressBarDelegate.onAttachedToWindow(this);
    }

    /**
     * Notifies the delegate right after this view is detached from the view hierarchy.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The delegate is notified only after super has detached the view.
        mRingProgressBarDelegate.onDetachedFromWindow();
    }

    /**
     * Stores the indeterminate drawable in this view and applies the indeterminate tint to it.
     *
     * @param drawable drawable to set
     */
    @Override
    public void setIndeterminateDrawable(final Drawable drawable) {
        // Super is not called. The drawable is kept only in this view's field and tinted with the
        // current indeterminate tint.
        mIndeterminateDrawable = drawable;
        applyIndeterminateTint();
    }

    /**
     * Stores the indeterminate drawable in this view without tinting it.
     *
     * @param drawable drawable to set
     */
    @Override
    public void setIndeterminateDrawableTiled(final Drawable drawable) {
        // Unlike setIndeterminateDrawable, no tint is applied here.
        mIndeterminateDrawable = drawable;
    }

    /**
     * Returns the indeterminate drawable stored in this view.
     *
     * @return the drawable that is set
     */
    @Override
    public Drawable getIndeterminateDrawable() {
        return mIndeterminateDrawable;
    }

    /**
     * Sets the indeterminate tint list and applies it to the indeterminate drawable.
     *
     * @param tint tint to set
     */
    @Override
    public void setIndeterminateTintList(final ColorStateList tint) {
        // Super stores the tint first, so applyIndeterminateTint reads the new list and not the
        // previous one.
        super.setIndeterminateTintList(tint);
        applyIndeterminateTint();
    }

    /**
     * Sets the indeterminate tint mode and applies it to the indeterminate drawable.
     *
     * @param tintMode tint mode to set
     */
    @Override
    public void setIndeterminateTintMode(final PorterDuff.Mode tintMode) {
        // Same order as for the tint list: store in super, then apply.
        super.setIndeterminateTintMode(tintMode);
        applyIndeterminateTint();
    }

    private void applyIndeterminateTint() {
        final ColorStateList tintList = getIndeterminateTintList();
        final PorterDuff.Mode tintMode = getIndeterminateTintMode();
        // Nothing is done without a drawable, or when neither a tint list nor a tint mode is set.
        if (mIndeterminateDrawable != null
                && (tintList != null || tintMode != null)) {
            // Mutating first keeps the tint on this view's drawable instead of on state that may
            // be shared with other drawables loaded from the same resource.
            mIndeterminateDrawable = mIndeterminateDrawable.mutate();
            if (tintList != null) {
                mIndeterminateDrawable.setTintList(tintList);
            }
            if (tintMode != null) {
                mIndeterminateDrawable.setTintMode(tintMode);
            }
            if (mIndeterminateDrawable.isStateful()) {
                // A stateful drawable needs the current view state so that a tint list with state
                // sets resolves to the color for that state.
                mIndeterminateDrawable.setState(getDrawableState());
            }
        }
    }

    /**
     * Drawables are not supported by this ProgressBar; this only logs the call.
     *
     * @return the drawable set
     */
    @Override
    public Drawable getProgressDrawable() {
        // Log.wtf may end the process depending on system settings. After logging, the super value
        // is still returned.
        Log.wtf(TAG, "Ring progress bar does not support drawables");
        return super.getProgressDrawable();
    }

    /**
     * Drawables are not supported by this ProgressBar; this only logs the call.
     *
     * @param drawable drawable to set
     */
    @Override
    public void setProgressDrawable(final Drawable drawable) {
        // Nothing is stored. Any drawable passed in is dropped after logging.
        Log.wtf(TAG, "Ring progress bar does not support drawables");
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the color, see the XML attribute {@code progress_color}.
     *
     * @param tint tint to set
     */
    @Override
    public void setProgressTintList(final ColorStateList tint) {
        // The tint is dropped. Colors come only from the delegate's controllers.
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the color, see the XML attribute {@code progress_color}.
     *
     * @return the tintlist that is set
     */
    @Override
    public ColorStateList getProgressTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressTintList();
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the color, see the XML attribute {@code progress_color}.
     *
     * @param tintMode tint mode to set
     */
    @Override
    public void setProgressTintMode(final PorterDuff.Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the color, see the XML attribute {@code progress_color}.
     *
     * @return the tintmode that is set
     */
    @Override
    public PorterDuff.Mode getProgressTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressTintMode();
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the background color, see the XML attribute {@code background_color}.
     *
     * @param tint tint to set
     */
    @Override
    public void setProgressBackgroundTintList(final ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the background color, see the XML attribute {@code background_color}.
     *
     * @return the tintlist that is set
     */
    @Override
    public ColorStateList getProgressBackgroundTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressBackgroundTintList();
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the background color, see the XML attribute {@code background_color}.
     *
     * @param tintMode tint mode to set
     */
    @Override
    public void setProgressBackgroundTintMode(final PorterDuff.Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the background color, see the XML attribute {@code background_color}.
     *
     * @return the tintmode that is set
     */
    @Override
    public PorterDuff.Mode getProgressBackgroundTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressBackgroundTintMode();
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the secondary progress color, see the XML attribute {@code secondary_progress_color}.
     *
     * @param tint tint to set
     */
    @Override
    public void setSecondaryProgressTintList(final ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     * To set the secondary progress color, see the XML attribute {@code secondary_progress_color}.
     *
     * @return the tintlist that is set
     */
    @Override
    public ColorStateList getSecondaryProgressTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getSecondaryProgressTintList();
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     *
     * @param tintMode tint mode to set
     */
    @Override
    public void setSecondaryProgressTintMode(final PorterDuff.Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    /**
     * Tints are not supported by this ProgressBar; this only logs the call.
     *
     * @return the tintmode set
     */
    @Override
    public PorterDuff.Mode getSecondaryProgressTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getSecondaryProgressTintMode();
    }

    /**
     * Drawables are not supported by this ProgressBar; this only logs the call.
     *
     * @param drawable drawable to set
     */
    @Override
    public void setProgressDrawableTiled(final Drawable drawable) {
        Log.wtf(TAG, "Ring progress bar does not support drawables");
    }

    /**
     * Drawables are not supported by this ProgressBar; this logs the call and
     * otherwise behaves like the super method.
     *
     * @param who drawable to verify
     * @return the result of the super method
     */
    @Override
    protected boolean verifyDrawable(final Drawable who) {
        // This logs on every call, and the framework itself calls it when drawables invalidate.
        // The answer is still the one from super.
        Log.wtf(TAG, "Ring progress bar does not support drawables");
        return super.verifyDrawable(who);
    }

    /**
     * Drawables are not supported by this ProgressBar, so there is nothing to jump.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
    }
}

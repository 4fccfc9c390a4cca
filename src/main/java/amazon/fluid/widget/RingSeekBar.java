/*
 * Draws and drives a seek bar along a circular arc instead of a straight track. The constructor
 * reads styled attributes into paint controllers for the background, secondary, primary,
 * indeterminate and tickmark rings and hands them to a RingSeekBarDelegate, which draws them and
 * supplies the ring centre and the sized radius. Touches count only in a band around the ring.
 * Each touch point becomes a clockwise angle from north, measured from the start angle, and is
 * scaled to progress over the start-to-end span. Progress changes go to a listener held here, and
 * the delegate must exist before most methods are called.
 */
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
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;

public class RingSeekBar extends SeekBar {

    private static final String TAG = RingSeekBar.class.getSimpleName();

    /**
     * Null until the end of init. The base constructor can call overridden methods before then, so
     * setIndeterminate checks for null.
     */
    private RingSeekBarDelegate mRingSeekBarDelegate;
    /**
     * Passed to the delegate's onDimensionsChanged each time the radius, a thickness or this flag
     * changes.
     */
    private boolean mAutoscaleRadius;
    /**
     * Inner ring radius in pixels. isOnBar uses it as the inner edge of the touch band. After
     * layout it holds the radius returned by the delegate.
     */
    private float mRadius;
    /**
     * Ring thickness read from attributes. isOnBar uses it to set the outer edge of the touch
     * band.
     */
    private float mThickness;
    private Drawable mIndeterminateDrawable;
    /**
     * Start and end of the arc in degrees. Their difference is the angular span that
     * trackTouchEvent divides by.
     */
    private int mStartAngle;
    private int mEndAngle;
    /**
     * Built once in init and handed to the delegate each time sign-of-life is switched.
     */
    private DashPathEffect mDashPathEffect;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. The MOVE, UP and CANCEL branches
     * of onTouchEvent depend on it.
     */
    private boolean mIsDragging;
    /**
     * Holds an indeterminate value set while the delegate does not exist yet. init applies it once
     * the delegate is built.
     */
    private boolean mIndeterminateFromAttrs;
    /**
     * Kept here instead of in the base class, because setOnSeekBarChangeListener does not call
     * super.
     */
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public RingSeekBar(Context context, AttributeSet attrs) {
        // Falls back to the theme's f_seekBarMediaControllerStyle attribute for default styling.
        this(context, attrs, R.attr.f_seekBarMediaControllerStyle);
    }

    public RingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RingSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The base constructor runs first and may call overridden setters, so every
        // delegate-dependent step waits for init.
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Dash pattern of 4.5 px drawn, then 4.5 px gap, starting at phase 0.
        mDashPathEffect = new DashPathEffect(new float[]{4.5f, 4.5f}, 0);
        // The theme resolves values from the XML attributes, the default style attribute and the
        // default style resource. The array is recycled in the finally block even if a read
        // throws.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RingSeekBar, defStyleAttr, defStyleRes);
        try {
            // Angles in AttributeSet and RingPaintController use the unit circle (ignoring
            // the eventual orientation angle) and are clockwise.
            // Crucially both have their 0° on the right side of the circle ("east")

            // However humans are used to reading degree on a clock face where 0° is on top
            // ("north") and angles increase in clockwise fashion.
            // This can easily be converted by subtracting 90° to make the unit circle 0° the "north"

            mStartAngle = array.getInt(R.styleable.RingSeekBar_start_angle_deg, 0);
            mEndAngle = array.getInt(R.styleable.RingSeekBar_end_angle_deg, 360);
            // The attribute is clock-based and the controllers are east-based. For example, an
            // attribute value of 0 becomes -90 and a value of 90 becomes 0.
            int orientationAngle = array.getInt(R.styleable.RingSeekBar_orientation_angle_deg, 0) - 90;
            // When the attribute is absent, getDimension returns these defaults unconverted, so
            // they are raw pixels (100 px radius, 6 px thickness).
            mRadius = array.getDimension(R.styleable.RingSeekBar_ring_inner_radius, 100);
            mThickness = array.getDimension(R.styleable.RingSeekBar_ring_thickness, 6);
            float backgroundThickness = array.getDimension(R.styleable.RingSeekBar_background_thickness, 3);
            float indeterminateThickness = array.getDimension(R.styleable.RingSeekBar_indeterminate_thickness, 10);
            int indeterminateDuration = array.getInt(R.styleable.RingSeekBar_indeterminate_duration, 2000);
            boolean indeterminateSignOfLife = array.getBoolean(R.styleable.RingSeekBar_indeterminate_sign_of_life, false);
            Integer defaultColor = Color.BLACK;
            mAutoscaleRadius = array.getBoolean(R.styleable.RingSeekBar_autoscale_radius, true);
            // The default alpha is 0x66, which is 102 of 255.
            Integer alpha = array.getInteger(R.styleable.RingSeekBar_progress_alpha, 0x66);
            Integer progressColor = array.getColor(R.styleable.RingSeekBar_progress_color, defaultColor);
            // Keeps the RGB of the progress colour and replaces its alpha. Default black with the
            // default alpha gives 0x66000000.
            progressColor = Color.argb(Math.round(alpha), Color.red(progressColor), Color.green(progressColor), Color.blue(progressColor));
            float thumbOffset = array.getDimension(R.styleable.RingSeekBar_radialThumbOffset, 0);

            RingPaintController backgroundController = null;
            // The background ring exists only when a background colour attribute is set; otherwise
            // the delegate receives null. Its alpha defaults to 0, so the ring stays fully
            // transparent unless background_alpha is also given.
            if(array.hasValue(R.styleable.RingSeekBar_background_color)) {
                defaultColor = Color.BLACK;
                Integer backgroundColor = array.getColor(R.styleable.RingSeekBar_background_color, defaultColor);
                Integer bgAlpha = array.getInteger(R.styleable.RingSeekBar_background_alpha, 0x0);
                backgroundColor = Color.argb(Math.round(bgAlpha), Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
                backgroundController = new RingPaintController.Builder().withOrientationAngle(orientationAngle).withPaint(backgroundColor, backgroundThickness, null).build();
            }

            RingPaintController secondaryController = null;
            // Optional like the background ring. It uses the secondary colour's own alpha and the
            // primary thickness.
            if(array.hasValue(R.styleable.RingSeekBar_secondary_progress_color)) {
                defaultColor = Color.BLACK;
                Integer secondaryColor = array.getColor(R.styleable.RingSeekBar_secondary_progress_color, defaultColor);
                secondaryController = new RingPaintController.Builder().withOrientationAngle(orientationAngle).withPaint(secondaryColor, mThickness, null).build();
            }

            // The primary and indeterminate rings share the alpha-adjusted progress colour and
            // differ only in stroke thickness.
            RingPaintController primaryController = new RingPaintController.Builder().withOrientationAngle(orientationAngle).withPaint(progressColor, mThickness, null).build();
            RingPaintController indeterminateController = new RingPaintController.Builder().withOrientationAngle(orientationAngle).withPaint(progressColor, indeterminateThickness, null).build();

            int tickmarksResourceId = array.getResourceId(R.styleable.RingSeekBar_tickmarks, 0);
            int[] tickmarkPositions;
            // A resource id of 0 means the attribute is missing, which leaves no tickmarks.
            if(tickmarksResourceId == 0){
                tickmarkPositions = new int[0];
            } else {
                tickmarkPositions = getResources().getIntArray(tickmarksResourceId);
            }

            Integer tickmarkAlpha = array.getInteger(R.styleable.RingSeekBar_tickmark_alpha, 0x66);
            // Tickmarks default to the progress colour, including its alpha. tickmark_alpha is
            // applied only when tickmark_color is given.
            int tickmarkColor = progressColor;
            if (array.hasValue(R.styleable.RingSeekBar_tickmark_color)) {
                tickmarkColor = array.getColor(R.styleable.RingSeekBar_tickmark_color, defaultColor);
                tickmarkColor = Color.argb(Math.round(tickmarkAlpha), Color.red(tickmarkColor), Color.green(tickmarkColor), Color.blue(tickmarkColor));
            }
            // Sweep defaults to 2 when the attribute is missing.
            float tickmarkSweep = array.getFloat(R.styleable.RingSeekBar_tickmark_sweep, 2);
            TickmarkPaintController tickmarkPaintController = new TickmarkPaintController.Builder()
                    .withOrientationAngle(orientationAngle)
                    .withPaint(tickmarkColor, mThickness, null)
                    .withTickmarks(tickmarkPositions)
                    .withSweep(tickmarkSweep).build();

            // Every delegate-backed setter and getter becomes usable only after this point.
            mRingSeekBarDelegate = new RingSeekBarDelegate(primaryController, indeterminateController, secondaryController, backgroundController, tickmarkPaintController, indeterminateDuration, thumbOffset);
            // The base constructor calls setIndeterminate before the delegate exists; that call
            // only kept its value in mIndeterminateFromAttrs, which is re-applied here.
            setIndeterminate(mIndeterminateFromAttrs);

            setSignOfLife(indeterminateSignOfLife);
            // Tints any indeterminate drawable that the base constructor stored through the
            // overridden setter before the delegate existed.
            applyIndeterminateTint();
        } finally {
            array.recycle();
        }
    }

    /**
     * Reports the current progress to the listener held here, with fromUser taken from the caller.
     */
    private void onProgressRefresh(boolean fromUser) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Drawing is left entirely to the delegate; super.onDraw is not called, so the base track
        // and thumb are not drawn here.
        mRingSeekBarDelegate.onDraw(this, canvas, mStartAngle, mEndAngle);
    }

    @Override
    public synchronized boolean isIndeterminate() {
        return mRingSeekBarDelegate.isIndeterminate();
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        if (mRingSeekBarDelegate != null) {
            mRingSeekBarDelegate.setIndeterminate(this, indeterminate);
        } else {
            mIndeterminateFromAttrs = indeterminate;
        }
    }

    public void setSignOfLife(boolean signOfLife) {
        mRingSeekBarDelegate.setSignOfLife(this, signOfLife, mDashPathEffect);
    }

    /**
     * Keeps the background ring's RGB and replaces only its alpha. For example, alpha 128 on
     * 0x00FF0000 gives 0x80FF0000.
     */
    public void setBackgroundAlpha(int alpha) {
        int color = mRingSeekBarDelegate.getBackgroundRingController().getColor();
        mRingSeekBarDelegate.setBackgroundColor(
                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public void setRingInnerRadius(float radius) {
        // Once laid out, the radius becomes whatever the delegate returns, which may be
        // auto-scaled. Before layout the requested radius is kept, and onLayout passes it through
        // the delegate later.
        float autoSized = mRingSeekBarDelegate.onDimensionsChanged(this, radius, mAutoscaleRadius);
        if (isLaidOut()) {
            mRadius = autoSized;
        } else {
            mRadius = radius;
        }
        Log.d(TAG, "Using: " + mRadius);
        invalidate();
    }

    public float getRingInnerRadius() {
        return mRadius;
    }

    public void setStartAngleDeg(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    public int getStartAngleDeg() {
        return mStartAngle;
    }

    public void setEndAngleDeg(int endAngle) {
        mEndAngle = endAngle;
        invalidate();
    }

    public int getEndAngleDeg() {
        return mEndAngle;
    }

    public void setOrientationAngleDeg(int orientation){
        mRingSeekBarDelegate.setOrientationAngle(orientation);
        invalidate();
    }

    public int getOrientationAngleDeg(){
        return mRingSeekBarDelegate.getOrientationAngle();
    }

    /**
     * Primary and secondary rings take the same thickness. After layout the delegate recomputes
     * the radius because the stroke width changed.
     */
    public void setRingThickness(float thickness) {
        mRingSeekBarDelegate.setPrimaryThickness(thickness);
        mRingSeekBarDelegate.setSecondaryThickness(thickness);
        if(isLaidOut()) {
            mRadius = mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        }
        invalidate();
    }

    public float getRingThickness() {
        return mRingSeekBarDelegate.getPrimaryThickness();
    }

    public void setBackgroundThickness(float thickness) {
        mRingSeekBarDelegate.setBackgroundThickness(thickness);
        mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    public float getBackgroundThickness() {
        return mRingSeekBarDelegate.getBackgroundThickness();
    }

    public void setIndeterminateThickness(float thickness) {
        mRingSeekBarDelegate.setIndeterminateThickness(thickness);
        mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    public float getIndeterminateThickness() {
        return mRingSeekBarDelegate.getIndeterminateThickness();
    }

    public void setIndeterminateDuration(int duration) {
        mRingSeekBarDelegate.setDuration(duration);
    }

    public int getIndetermianteDuration() {
        return mRingSeekBarDelegate.getDuration();
    }

    /**
     * Same as setSignOfLife; it reuses the shared dash effect.
     */
    public void setIndeterminateSignOfLife(boolean sign) {
        setSignOfLife(sign);
    }

    public void setAutoscaleRadius(boolean autoscale) {
        mAutoscaleRadius = autoscale;
        mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        invalidate();
    }

    public boolean getAutoscaleRadius() {
        return mAutoscaleRadius;
    }

    public void setProgressColor(int color){
        mRingSeekBarDelegate.setPrimaryColor(color);
    }

    public int getProgressColor(){
        return mRingSeekBarDelegate.getPrimaryColor();
    }

    @Override
    public void setBackgroundColor(int color) {
        mRingSeekBarDelegate.setBackgroundColor(color);
    }

    public int getBackgroundColor(){
        return mRingSeekBarDelegate.getBackgroundColor();
    }

    public void setSecondaryProgressColor(int color){
        mRingSeekBarDelegate.setSecondaryColor(color);
    }

    public int getSecondaryProgressColor(){
        return mRingSeekBarDelegate.getSecondaryColor();
    }

    public float getRadialThumbOffset() {
        return mRingSeekBarDelegate.getRadialThumbOffset();
    }

    public void setRadialThumbOffset(float offset) {
        mRingSeekBarDelegate.setRadialThumbOffset(offset);
        invalidate();
    }

    @Deprecated
    public void setIndeterminateColor(int color) {
        // An empty state set matches every drawable state, so the single colour applies in all
        // states. The call goes through setIndeterminateTintList so the tint reaches the stored
        // drawable.
        setIndeterminateTintList(new ColorStateList(new int[][]{{}}, new int[]{color}));
    }

    public int getTickmarkColor(){
        return mRingSeekBarDelegate.getTickmarkColor();
    }

    public void setTickmarkColor(int color){
        mRingSeekBarDelegate.setTickmarkColor(color);
        invalidate();
    }

    public int[] getTickmarkPositions(){
        return mRingSeekBarDelegate.getTickmarkPositions();
    }

    public void setTickmarkPositions(int[] positions){
        mRingSeekBarDelegate.setTickmarkPositions(positions);
        invalidate();
    }

    public float getTickmarkSweep(){
        return mRingSeekBarDelegate.getTickmarkSweep();
    }

    public void setTickmarkSweep(float sweep){
        mRingSeekBarDelegate.setTickmarkSweep(sweep);
        invalidate();
    }

    public float getTickmarkThickness() {
        return mRingSeekBarDelegate.getTickmarkThickness();
    }

    public void setTickmarkThickness(float tickmarkThickness) {
        mRingSeekBarDelegate.setTickmarkThickness(tickmarkThickness);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The delegate sizes the ring from the new bounds, and the returned radius replaces
        // mRadius. Re-setting the current progress then sends the listener onProgressChanged with
        // fromUser false after every layout.
        mRadius = mRingSeekBarDelegate.onDimensionsChanged(this, mRadius, mAutoscaleRadius);
        setProgress(getProgress());
    }

    /**
     * Tell if a point is on the ring. (Roughly)
     */
    private boolean isOnBar(MotionEvent event) {
        float x1 = mRingSeekBarDelegate.getCenterX();
        float y1 = mRingSeekBarDelegate.getCenterY();
        float x2 = event.getX();
        float y2 = event.getY();
        float diffX = x1 - x2;
        float diffY = y1 - y2;
        // Straight-line distance from the ring centre to the touch point.
        float distance = (float) Math.sqrt((diffX * diffX) + (diffY * diffY));
        // The band reaches 10 px inside the inner radius and 10 px beyond the outer edge, with
        // both ends exclusive. With radius 100 and thickness 6, distances between 90 and 116 count
        // as on the ring.
        return (distance > mRadius - 10 && distance < mRadius + mThickness + 10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it does not consume the gesture.
        if(!isEnabled()){
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on DOWN means the view receives no further events from this
                // gesture.
                if (!isOnBar(event)) {
                    return false;
                }
                // Inside a container that delays pressed state, nothing happens on DOWN; tracking
                // starts on a later MOVE over the ring or on UP.
                if (isInScrollingContainer()) {
                    // Do not touch yet.
                } else {
                    setPressed(true);

                    Drawable thumb = getThumb();
                    if (thumb != null) {
                        invalidate(thumb.getBounds()); // This may be within the padding region...
                    }

                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    // Stops ancestors from intercepting the rest of this gesture, such as a
                    // scrolling parent taking over the drag.
                    attemptClaimDrag();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    trackTouchEvent(event);
                } else if (isOnBar(event)){
                    setPressed(true);

                    Drawable thumb = getThumb();
                    if (thumb != null) {
                        invalidate(thumb.getBounds()); // This may be within the padding region...
                    }

                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    attemptClaimDrag();
                }
                break;

            case MotionEvent.ACTION_UP:
                // A drag ends at the release point. Without a drag, the release becomes a tap-seek
                // with a start and stop reported together.
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should
                    // be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }

                invalidate();
                break;

            // Cancellation ends tracking without moving progress to the last touch point.
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;

            default:
                // Other actions, such as extra pointers, are not consumed.
                return false;
        }
        return true;
    }

    private boolean isInScrollingContainer() {
        ViewParent p = getParent();
        // Walks every ancestor ViewGroup and returns true as soon as one delays its children's
        // pressed state.
        while (p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    /**
     * Maps the touch position on the ring to a progress value.
     */
    private void trackTouchEvent(MotionEvent event) {
        float degrees = getOffset(mRingSeekBarDelegate.getCenterX(), mRingSeekBarDelegate.getCenterY(), event);

        // interpolate degrees to a progress value
        float max = getMax();
        // Scales the angle across the arc span. With start 0, end 360 and max 100, a touch due
        // east at 90° gives 25.
        float progress = degrees / (mEndAngle - mStartAngle) * max;

        // a jump of almost the whole range means the touch wrapped around the ring ends
        float diff = (getProgress() - progress) / max;
        // Snaps to one end when the jump exceeds 90% of max. Current 98 with a computed 2 gives a
        // diff of 0.96, which sets progress to max. Current 2 with a computed 98 gives -0.96,
        // which sets it to 0.
        if (Math.abs(diff) > 0.9f) {
            if (diff < 0) {
                progress = 0;
            } else {
                progress = max;
            }
        }

        // update progress
        setProgress((int) progress, true);
    }

    /**
     * Returns degrees of MotionEvent relative to the start angle.
     */
    private float getOffset(float xc, float yc, MotionEvent event) {
        // atan2 of (dx, yc - y) puts 0 at north and increases clockwise in screen coordinates.
        // East gives 90, south 180, and west -90.
        double radians = Math.atan2(event.getX() - xc, yc - event.getY());

        float degrees = (float) Math.toDegrees(radians);
        // Negative angles wrap into 0..360, so west becomes 270. Subtracting the start angle can
        // leave a negative value when the touch lies before the start.
        int offset = radians < 0 ? 360 : 0;
        degrees += offset - mStartAngle;

        return degrees;
    }

    /**
     * Only the direct parent is asked; the request is passed up the parent chain by the framework.
     */
    private void attemptClaimDrag() {
        ViewParent p = getParent();
        if (p != null) {
            p.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    /**
     * Sets the drag flag before notifying, so the listener sees a consistent state.
     */
    void onStartTrackingTouch() {
        mIsDragging = true;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    void onStopTrackingTouch() {
        mIsDragging = false;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int progress = getProgress();
            // Left and right step progress by 1. At 0 or max the key is not consumed here and goes
            // to the base class.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (progress > 0) {
                    setProgress(progress - 1, true);
                    onKeyChange();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (progress < getMax()) {
                    setProgress(progress + 1, true);
                    onKeyChange();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook that runs after each key step; package-private, so it can be overridden only
     * within this package.
     */
    void onKeyChange() {
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle args) {
        // The base listener is never set, so once the base class accepts the action this class
        // reports it to its own listener as user-made.
        if (super.performAccessibilityAction(action, args)) {
            onProgressRefresh(true);
            return true;
        }
        return false;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Programmatic changes are reported with fromUser false.
        setProgress(progress, false);
    }

    @Override
    public synchronized void setProgress(int progress, boolean animate) {
        // The listener is notified on every call, even when the value is unchanged. The animate
        // flag doubles as fromUser.
        super.setProgress(progress, animate);
        onProgressRefresh(animate);
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        // Stores the drawable locally without calling super, so the base class does not hold this
        // drawable; getIndeterminateDrawable returns the local copy.
        mIndeterminateDrawable = d;
        applyIndeterminateTint();
    }

    @Override
    public void setIndeterminateDrawableTiled(Drawable d) {
        // Unlike setIndeterminateDrawable, no tint is applied here.
        mIndeterminateDrawable = d;
    }

    @Override
    public Drawable getIndeterminateDrawable() {
        return mIndeterminateDrawable;
    }


    @Override
    public void setIndeterminateTintList(ColorStateList tint) {
        // The base class stores the tint, and it is then re-applied to the locally held drawable.
        super.setIndeterminateTintList(tint);
        applyIndeterminateTint();
    }

    @Override
    public void setIndeterminateTintMode(PorterDuff.Mode tintMode) {
        super.setIndeterminateTintMode(tintMode);
        applyIndeterminateTint();
    }

    private void applyIndeterminateTint() {
        final ColorStateList tintList = getIndeterminateTintList();
        final PorterDuff.Mode tintMode = getIndeterminateTintMode();

        // Acts only when a drawable is stored and at least one tint setting exists.
        if (mIndeterminateDrawable != null && (tintList != null || tintMode != null)) {
            // mutate gives this drawable its own state, so tinting it does not affect other
            // drawables loaded from the same resource.
            mIndeterminateDrawable = mIndeterminateDrawable.mutate();

            if (tintList != null)
                mIndeterminateDrawable.setTintList(tintList);
            if (tintMode != null)
                mIndeterminateDrawable.setTintMode(tintMode);

            // The drawable (or one of its children) may not have been
            // stateful before applying the tint, so let's try again.
            if (mIndeterminateDrawable.isStateful()) {
                mIndeterminateDrawable.setState(getDrawableState());
            }
        }
    }

    @Override
    public Drawable getProgressDrawable() {
        // Unlike the tint overrides, this logs at verbose level and still returns the base value.
        Log.v(TAG, "Ring progress bar does not support drawables getProgressDrawable()");
        return super.getProgressDrawable();
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // The value is dropped; progress is drawn only by the ring controllers.
        Log.wtf(TAG, "Ring progress bar does not support drawables");
    }

    @Override
    public void setProgressTintList(ColorStateList tint) {
        // The tint setters below also only log and drop the value. Each tint getter logs and
        // returns whatever the base class holds.
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public ColorStateList getProgressTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressTintList();
    }

    @Override
    public void setProgressTintMode(PorterDuff.Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public PorterDuff.Mode getProgressTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressTintMode();
    }

    @Override
    public void setProgressBackgroundTintList(ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public ColorStateList getProgressBackgroundTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressBackgroundTintList();
    }

    @Override
    public void setProgressBackgroundTintMode(PorterDuff.Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public PorterDuff.Mode getProgressBackgroundTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getProgressBackgroundTintMode();
    }

    @Override
    public void setSecondaryProgressTintList(ColorStateList tint) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public ColorStateList getSecondaryProgressTintList() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getSecondaryProgressTintList();
    }

    @Override
    public void setSecondaryProgressTintMode(PorterDuff.Mode tintMode) {
        Log.wtf(TAG, "Ring progress bar does not support tints");
    }

    @Override
    public PorterDuff.Mode getSecondaryProgressTintMode() {
        Log.wtf(TAG, "Ring progress bar does not support tints");
        return super.getSecondaryProgressTintMode();
    }

    @Override
    public void setProgressDrawableTiled(Drawable d) {
        // Logs and drops the drawable without passing it to the base class.
        Log.wtf(TAG, "Ring progress bar does not support drawables (setProgressDrawableTiled)");
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Adds nothing to the base check of which drawables this view may invalidate.
        return super.verifyDrawable(who);
    }
}

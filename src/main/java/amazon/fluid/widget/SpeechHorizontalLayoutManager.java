/*
 * Lays out a horizontal RecyclerView in one of two modes and animates between them: FAST defers to
 * LinearLayoutManager with spaced items that can be centered, while SINGLE_ITEM keeps one
 * full-size child and swaps it with a Transition. Scroll requests in SINGLE_ITEM only record
 * outgoing and incoming indexes in mOptions and request a layout; onLayoutChildren then performs
 * the swap. Touch listeners, an item decoration and a scroll listener are registered in
 * onAttachedToWindow and removed in onDetachedFromWindow, and they drive the mode changes: a fast
 * swipe in single item mode zooms out to FAST, and in FAST a tap or an idle period centers an item
 * and zooms into SINGLE_ITEM. Two ValueAnimators act as chained timers for that idle path, and
 * mIsChangingScrollModes blocks horizontal scrolling while the zoom-out runs.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;
import amazon.fluid.util.SettingsUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.transition.Fade;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.VelocityTrackerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal layout manager that replaces the horizontal LinearLayoutManager and supports the
 * scroll modes described below. Vertical scrolling does nothing in either mode.
 *
 * SINGLE_ITEM
 * When in this mode, one swipe moves exactly one item forwards or backwards.
 *
 * In this mode, the list contains exactly one view at a time, which is laid out to fill the
 * layout manager's width and height.
 *
 * FAST
 * When in this mode, allows fast scrolling. A single swipe may move over multiple items in the list.
 */
public class SpeechHorizontalLayoutManager extends LinearLayoutManager {
    private static final String TAG = "SpeechHorizontalLayoutManager";

    /**
     * Scroll modes supported by this layout manager.
     *
     * @see {@link SpeechHorizontalLayoutManager#goToScrollMode(ScrollMode)}
     */
    public enum ScrollMode { SINGLE_ITEM, FAST }

    /**
     * Shared by the mode-change scale animations, the translation after zooming out, and the
     * smooth scroller's centering step.
     */
    private static final Interpolator INTERPOLATOR_DECELERATE = new DecelerateInterpolator(1.72f);
    /**
     * One static Fade instance is the fallback page change transition for every instance of this
     * class that has no swipe transition resource.
     */
    private static final Transition
            DEFAULT_PAGE_CHANGE_TRANSITION = new Fade();

    static {
        // Set once when the class loads, so each fallback page change fades over 500 ms.
        DEFAULT_PAGE_CHANGE_TRANSITION.setDuration(500);
    }

    /**
     * Incoming and outgoing indexes of a single item page change, kept so that they are available
     * during onLayoutChildren.
     */
    protected final Options mOptions = new Options();
    private final Context mContext;
    /**
     * Set in onAttachedToWindow; while it is null, goToScrollMode only stores the mode and
     * animates nothing.
     */
    private RecyclerView mRecyclerView;
    /**
     * Added as a touch listener only when swipe is enabled at attach time.
     */
    private SwipeThresholdDetector mSwipeThresholdDetector;
    /**
     * Reused for every FAST-mode smoothScrollToPosition; it ends with the target centered rather
     * than aligned to an edge.
     */
    private CenterSnappedLinearSmoothScroller mSmoothScroller;

    // Position of the displayed item in single item mode
    private int mCurrentPosition = RecyclerView.NO_POSITION;
    private boolean mSwipeEnabled = true;
    /**
     * Can be cleared by the constructor's attribute or when accessibility is on; while false, a
     * swipe in single item mode always moves by one item.
     */
    private boolean mFastScrollEnabled = true;
    /**
     * Starts as FAST, but setFastScrollEnabled(false) during construction switches it to
     * SINGLE_ITEM before any view is attached.
     */
    private ScrollMode mScrollMode = ScrollMode.FAST;

    /**
     * Both swipe transitions are non-null after construction; the single item exit and enter
     * transitions stay null unless a resource is given, and then those steps are skipped.
     */
    private Transition mTransitionSwipeRight, mTransitionSwipeLeft,
            mTransitionSingleItemExit, mTransitionSingleItemEnter;

    /**
     * Delay timer started when a user drag in FAST mode settles; when it ends it snaps the closest
     * item to the center and starts mCenterAndZoomOnItemTimer.
     */
    private ValueAnimator mCenterSnapTimer;
    /**
     * Second delay timer in the chain; when it ends it centers the current item and zooms into
     * single item mode.
     */
    private ValueAnimator mCenterAndZoomOnItemTimer;
    private RecyclerView.OnScrollListener mFastScrollOnIdleCenterSnapListener;
    /**
     * True from the start of a switch to FAST until 67 ms after the scale-down starts; while set,
     * it blocks horizontal scrolling, item taps and the zoom timer's action.
     */
    private boolean mIsChangingScrollModes;
    /**
     * Delay in milliseconds before a freshly attached FAST list switches itself to single item
     * mode; init replaces it with the SettingsUtil value.
     */
    private long mFastscrollInitialTimeout = 1000;
    /**
     * Scrolls the list by the distance between the swipe's start and target items after zooming
     * out; any touch seen by FastScrollItemClickListener cancels it.
     */
    private ValueAnimator mFastScrollTranslationAnimator;
    /**
     * Target scale of the RecyclerView when zooming into single item mode and the starting scale
     * when zooming out; it also sets the zoom-in duration at 300 ms per unit.
     */
    private float mModeTransitionScaleFactor = 2.0f;

    /**
     * Offset passed to scrollToPositionWithOffset by setScrollMode for items that are neither
     * first nor last; calculateScaleFactor computes it.
     */
    private int mFastScrollItemOffsetToCenter;
    /**
     * Posted on attach to switch to single item mode after mFastscrollInitialTimeout; any touch
     * seen by FastScrollItemClickListener removes it.
     */
    private Runnable mSingleItemRunnable;
    private RecyclerView.OnItemTouchListener mFastScrollItemClickListener;
    private RecyclerView.ItemDecoration mFastScrollItemDecoration;
    private RecyclerView.OnItemTouchListener mFastScrollToSingleItemTouchListener;
    /**
     * Kept so that reverseTransitionToSingleScroll can run the zoom-in's scale animators
     * backwards.
     */
    private ValueAnimator mToSingleItemModeScaleXAnimator;
    private ValueAnimator mToSingleItemModeScaleYAnimator;

    private AnimatorSet mScrollModeAnimator;
    /**
     * The running or most recent zoom-in set; its running state blocks a second zoom-in and tells
     * the touch listener that a transition is under way.
     */
    private Animator mToSingleItemModeAnimator;

    private int mBackgroundIdFastScroll;
    /**
     * Decides which displayed image side calculateScaleFactor scales to: the smaller side for
     * CENTER_CROP, otherwise the larger.
     */
    private ImageView.ScaleType mBackgroundScaleTypeSingleItem = ImageView.ScaleType.CENTER_CROP;
    /**
     * Set while the zoom-in runs backwards; the set's end listener then clears it and skips the
     * switch to single item mode.
     */
    private boolean mIsReversingSingleItemModeAnimator;

    /**
     * Reads optional transitions and flags from the SpeechHorizontalLayoutManager styleable after
     * init has built the helpers and may already have turned fast scroll off.
     */
    public SpeechHorizontalLayoutManager(final Context context, final AttributeSet attrs,
                                         final int defStyleAttr, final int defStyleRes) {
        // LinearLayoutManager's constructor calls setOrientation with the XML orientation; the
        // override below forces HORIZONTAL regardless.
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SpeechHorizontalLayoutManager, defStyleAttr, defStyleRes);

        try {
            final TransitionInflater inflater = TransitionInflater.from(context);

            final int swipeRightId = a.getResourceId(
                    R.styleable.SpeechHorizontalLayoutManager_swipeRightTransition,
                    0);
            // A resource id of 0 means the attribute is absent, so the shared 500 ms Fade is used.
            mTransitionSwipeRight = swipeRightId > 0
                    ? inflater.inflateTransition(swipeRightId)
                    : DEFAULT_PAGE_CHANGE_TRANSITION;

            final int swipeLeftId = a.getResourceId(
                    R.styleable.SpeechHorizontalLayoutManager_swipeLeftTransition,
                    0);
            mTransitionSwipeLeft = swipeLeftId > 0
                    ? inflater.inflateTransition(swipeLeftId)
                    : DEFAULT_PAGE_CHANGE_TRANSITION;

            /**
             * This transition is run on the parent layout, containing the RecyclerView,
             * when leaving the single item mode
             */
            final int singleItemExitId = a.getResourceId(
                    R.styleable.SpeechHorizontalLayoutManager_singleItemScrollExitTransition,
                    0);
            // Left null when absent; startTransitionToFastScroll then skips the overlay step and
            // starts scaling with no delay.
            if (singleItemExitId > 0) {
                mTransitionSingleItemExit = inflater.inflateTransition(singleItemExitId);
            }

            /**
             * This transition is run on the RecyclerView when switching to the single item mode
             */
            final int singleItemEnterId = a.getResourceId(
                    R.styleable.SpeechHorizontalLayoutManager_singleItemScrollEnterTransition,
                    0);
            // Left null when absent; the zoom-in then switches mode without an extra transition.
            if (singleItemEnterId > 0) {
                mTransitionSingleItemEnter = inflater.inflateTransition(singleItemEnterId);
            }

            // Read after init, so this value only decides whether onAttachedToWindow adds the
            // swipe detector.
            mSwipeEnabled = a.getBoolean(
                    R.styleable.SpeechHorizontalLayoutManager_swipeEnabled,
                    true);

            // ANDed with the current flag, so fast scroll turned off in init for accessibility
            // stays off; turning it off here only stores SINGLE_ITEM, because no RecyclerView is
            // attached yet.
            setFastScrollEnabled(mFastScrollEnabled && a.getBoolean(
                    R.styleable.SpeechHorizontalLayoutManager_fastScrollModeEnabled,
                    true));

            // Default 2.0; calculateScaleFactor overwrites it before each zoom-in when the item's
            // background image can be measured.
            mModeTransitionScaleFactor = a.getFloat(
                    R.styleable.SpeechHorizontalLayoutManager_modeTransitionScaleFactor,
                    2.0f);
        } finally {
            // Recycling in finally releases the TypedArray even if inflating a transition throws.
            a.recycle();
        }
    }

    /**
     * Builds the helpers and listeners that onAttachedToWindow registers. The timers are created
     * before the scroll listener because its callbacks cancel and start them.
     */
    private void init() {
        mSwipeThresholdDetector = new SwipeThresholdDetector();
        mSmoothScroller = new CenterSnappedLinearSmoothScroller(mContext);
        mFastScrollItemClickListener = new FastScrollItemClickListener();
        mFastScrollItemDecoration = new FastScrollItemDecoration();
        mFastScrollToSingleItemTouchListener = new FastScrollToSingleItemTouchListener();
        // The override ignores its argument, always sets HORIZONTAL and logs a warning.
        setOrientation(RecyclerView.HORIZONTAL);
        setupFastScrollTimerAnimators();

        // Takes the value from SettingsUtil under this key, parsed with Long.parseLong, with 1000
        // ms passed as the default.
        mFastscrollInitialTimeout = SettingsUtil.get("kfluid.fastScrollInitialTimeout", 1000l,
                new SettingsUtil.IParser<Long>() {
                    @Override
                    public Long parse(final String input) {
                        return Long.parseLong(input);
                    }
                });

        // When an accessibility service or touch exploration is on, turning fast scroll off here
        // only stores SINGLE_ITEM, because mRecyclerView is still null.
        if (isVoiceViewEnabled()) {
            Log.d(TAG, "VoiceView enabled, disabling fastscroll");
            setFastScrollEnabled(false);
        }

        mSingleItemRunnable = new Runnable() {
            @Override
            public void run() {
                goToScrollMode(ScrollMode.SINGLE_ITEM);
            }
        };

        // Only a scroll that began with a user drag arms the center snap. The smooth scroll that
        // the snap starts settles to idle without dragging, so it does not restart the timer in a
        // loop.
        mFastScrollOnIdleCenterSnapListener = new RecyclerView.OnScrollListener() {
            boolean mShouldCenterOnIdle;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // Ignored in single item mode, where scrollHorizontallyBy consumes nothing.
                if (isFastScroll()) {
                    switch (newState) {
                        // A new drag cancels both pending timers so the list does not snap or zoom
                        // under the finger.
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            mShouldCenterOnIdle = true;
                            mCenterSnapTimer.cancel();
                            mCenterAndZoomOnItemTimer.cancel();
                            break;

                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (mShouldCenterOnIdle) {
                                mShouldCenterOnIdle = false;
                                mCenterSnapTimer.start();
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * Sets whether fast scroll is enabled. If fast scroll is disabled, changes the scroll mode to
     * {@link ScrollMode#SINGLE_ITEM}
     *
     * @param fastScrollEnabled whether fast scroll is enabled
     */
    public void setFastScrollEnabled(boolean fastScrollEnabled) {
        // Setting the same value again does nothing, and turning fast scroll back on never
        // switches the mode to FAST.
        if (mFastScrollEnabled != fastScrollEnabled) {
            mFastScrollEnabled = fastScrollEnabled;
            Log.d(TAG, "fastScrollEnabled: " + mFastScrollEnabled);
            if (!mFastScrollEnabled) {
                goToScrollMode(ScrollMode.SINGLE_ITEM);
            }
        }
    }

    /**
     * In SINGLE_ITEM, layout is driven by mOptions, which scrollToPosition fills. The view is
     * replaced only when there are no children or the indexes differ, and only when the incoming
     * index is not already current; the position is updated before filling. Example: current 2,
     * outgoing 2, incoming 3 sets the current position to 3 and fills with a LEFT transition.
     * Other layout passes leave the child untouched.
     */
    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {

        switch (getScrollMode()) {
            case SINGLE_ITEM:
                // Only mutate the views in onLayoutChildren
                if (getChildCount() == 0 || mOptions.mOutgoingIndex != mOptions.mIncomingIndex) {
                    if (mOptions.mIncomingIndex != getCurrentPosition()) {
                        setCurrentPosition(mOptions.mIncomingIndex);
                        fillSingleItem(recycler, mOptions);
                    }
                }
                break;

            default:
                // Fast scroll lays out like a regular LinearLayoutManager
                super.onLayoutChildren(recycler, state);
                break;
        }
    }

    /**
     * Binds and lays out the incoming and outgoing views at full size. With no outgoing index, the
     * incoming view replaces all children; otherwise a page change transition swaps them, RIGHT
     * when moving to a lower index and LEFT when moving to a higher one. If the incoming index is
     * out of range, nothing changes.
     */
    protected void fillSingleItem(final RecyclerView.Recycler recycler,
                                  final Options options) {
        View incomingView = getViewForPosition(recycler, options.mIncomingIndex);
        // For an outgoing index of NO_POSITION this is null.
        View existingView = getViewForPosition(recycler, options.mOutgoingIndex);
        if (incomingView != null) {
            // If there is no existing view then no page change transition, just set the view
            if (options.mOutgoingIndex == RecyclerView.NO_POSITION) {
                removeAllViews();
                addView(incomingView);
            }
            else {
                Log.d(TAG,"running page change transition");
                runTransition(
                        getPageChangeTransition(
                                existingView,
                                incomingView,
                                recycler,
                                (options.mIncomingIndex < options.mOutgoingIndex)
                                        ? Direction.RIGHT : Direction.LEFT),
                        incomingView,
                        existingView,
                        recycler);
            }
        }
    }

    /**
     * Picks mTransitionSwipeRight for RIGHT and mTransitionSwipeLeft for LEFT; the view and
     * recycler arguments play no part in the choice.
     */
    private Transition getPageChangeTransition(final View outgoing,
                                               final View incoming,
                                               final RecyclerView.Recycler recycler,
                                               final Direction direction) {
        Transition transition;
        switch (direction) {
            case RIGHT:
                transition = mTransitionSwipeRight;
                break;
            case LEFT:
                transition = mTransitionSwipeLeft;
                break;
            default:
                Log.d(TAG, "getPageChangeTransition, expected LEFT or RIGHT transition direction, defaulting to RIGHT");
                transition = mTransitionSwipeRight;
                break;
        }
        return transition;
    }

    /**
     * Entering the scene replaces the RecyclerView's children with the incoming view and animates
     * the change with the given transition; the outgoing view and recycler are not used here.
     */
    private void runTransition(final Transition transition,
                               final View incoming,
                               final View outgoing,
                               final RecyclerView.Recycler recycler) {
        final Scene scene = new Scene(mRecyclerView, incoming);
        TransitionManager.go(scene, transition);
    }

    /**
     * Registers every listener on the RecyclerView. In FAST mode with items, the list switches
     * itself to single item mode after mFastscrollInitialTimeout, unless a touch removes the
     * pending runnable first.
     */
    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        Log.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        if (mSwipeEnabled) {
            view.addOnItemTouchListener(mSwipeThresholdDetector);
        }
        mRecyclerView.addOnItemTouchListener(mFastScrollItemClickListener);
        mRecyclerView.addItemDecoration(mFastScrollItemDecoration);
        mRecyclerView.addOnScrollListener(mFastScrollOnIdleCenterSnapListener);
        mRecyclerView.addOnItemTouchListener(mFastScrollToSingleItemTouchListener);
        // With no item animator, adapter changes are not animated, and page changes show only this
        // class's transitions.
        mRecyclerView.setItemAnimator(null);

        if (mScrollMode == ScrollMode.FAST && getItemCount() > 0) {
            // Switch to single item mode after the initial timeout
            view.postDelayed(mSingleItemRunnable, mFastscrollInitialTimeout);
        }
    }

    /**
     * Undoes each registration from onAttachedToWindow and drops a pending switch to single item
     * mode, so that switch cannot run after detach.
     */
    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mRecyclerView.removeOnScrollListener(mFastScrollOnIdleCenterSnapListener);
        mRecyclerView.removeOnItemTouchListener(mSwipeThresholdDetector);
        mRecyclerView.removeOnItemTouchListener(mFastScrollItemClickListener);
        mRecyclerView.removeItemDecoration(mFastScrollItemDecoration);
        mRecyclerView.removeOnItemTouchListener(mFastScrollToSingleItemTouchListener);
        mRecyclerView.removeCallbacks(mSingleItemRunnable);
    }

    /**
     * Out-of-range positions, including NO_POSITION, return null after a log entry. Valid views
     * are measured at exactly the layout manager's width and height and laid out from the origin,
     * so a single item fills the list.
     */
    private View getViewForPosition(final RecyclerView.Recycler recycler, final int position) {
        View view = null;
        if (position >= 0 && position < getItemCount()) {
            // Since the adapter will do the work of recycling view holders this view will always
            // be newly created, or come from the mScrap in LayoutManager.Recycler. We do not need
            // to worry about re-binding the view here
            view = recycler.getViewForPosition(position);

            // Measure this view
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            // layoutDecorated applies item decoration insets; FastScrollItemDecoration adds none
            // outside FAST mode.
            layoutDecorated(view, 0, 0, getWidth(), getHeight());
        }
        else {
            Log.d(TAG, String.format("getViewForPosition: ignoring request due to index out of bounds: index=%s", position));
        }
        return view;
    }

    @Override
    public void addView(final View child, final int index) {
        // Allow the framework to handle this
        super.addView(child, index);
    }

    @Override
    public void setOrientation(final int orientation) {
        // this is not meant to be modified ever
        super.setOrientation(HORIZONTAL);
        // The warning is logged on every call, including the one made by init.
        Log.w(TAG, "Unsupported Operation: setOrientation, only HORIZONTAL orientation is supported");
    }

    /**
     * In SINGLE_ITEM, the target is clamped to 0..itemCount-1 and recorded with the current
     * position as outgoing. Example: 10 items, current 4, target 15 gives incoming 9, so a layout
     * is requested. With no items the clamp yields 0. In FAST it defers to LinearLayoutManager.
     */
    @Override
    public void scrollToPosition(final int targetIndex) {
        switch (mScrollMode) {
            case SINGLE_ITEM:
                // Update the options
                mOptions.mOutgoingIndex = getCurrentPosition();
                mOptions.mIncomingIndex = (int) clamp(
                        targetIndex,
                        0,
                        getItemCount() - 1);

                // Set needs to be called to reflect the index change, which only happens
                // in onLayoutChildren... but only if the indexes are different
                if (mOptions.mOutgoingIndex != mOptions.mIncomingIndex) {
                    requestLayout();
                }
                break;

            default:
                super.scrollToPosition(targetIndex);
                break;
        }
    }

    /**
     * setScrollMode relies on this: once the mode is SINGLE_ITEM, the offset it passes is dropped.
     */
    @Override
    public void scrollToPositionWithOffset(final int targetIndex, final int offset) {
        switch (mScrollMode) {
            case SINGLE_ITEM:
                // offset is irrelevant here; just scroll to the position normally
                scrollToPosition(targetIndex);
                break;

            default: {
                super.scrollToPositionWithOffset(targetIndex, offset);
                break;
            }
        }
    }

    /**
     * NO_POSITION is ignored in both modes. In SINGLE_ITEM the change happens at once through
     * scrollToPosition; in FAST the shared CenterSnappedLinearSmoothScroller is retargeted and
     * started, so the target ends up centered.
     */
    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView,
                                       final RecyclerView.State state,
                                       final int position) {
        if (position == RecyclerView.NO_POSITION) {
            Log.d(TAG, "smoothScrollToPosition: NO_POSITION, doing nothing");
            return;
        }
        switch (mScrollMode) {
            case SINGLE_ITEM:
                scrollToPosition(position);
                break;

            default:
                mSmoothScroller.setTargetPosition(position);
                startSmoothScroll(mSmoothScroller);
                break;
        }
    }

    /**
     * Returning 0 in SINGLE_ITEM tells RecyclerView that nothing was consumed, so drags do not
     * move the single view; SwipeThresholdDetector handles swipes instead.
     */
    @Override
    public int scrollHorizontallyBy(final int horizontalDistance,
                                    final RecyclerView.Recycler recycler,
                                    final RecyclerView.State state) {
        int retValue;

        switch (mScrollMode) {
            case SINGLE_ITEM:
                retValue = 0;
                break;

            default:
                retValue = super.scrollHorizontallyBy(horizontalDistance, recycler, state);
                break;
        }

        return retValue;
    }

    /**
     * Horizontal scrolling is blocked while the scroll mode is changing.
     */
    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally() && !mIsChangingScrollModes;
    }

    public boolean isFastScroll() {
        return mScrollMode == ScrollMode.FAST;
    }

    /**
     * @return the position of the displayed item in single item mode, or the position of the item closest to the
     *   horizontal center in fast scroll mode
     */
    public int getCurrentPosition() {
        // In fastScroll mode, this position is defined as that of the item which center is closest to the center x-pos
        // of the list.
        // In single item mode this position is the position of the displayed item.
        switch (mScrollMode) {
            case SINGLE_ITEM:
                return mCurrentPosition;

            default:
                return findCenterPosition();
        }
    }

    /**
     * Returns the index of the item who's center coordinate is closest to the horizontal
     * center of this layout manager. If the visible item count is even, the method will try to
     * find the item that is closest to center.
     *
     * @return index of the item who's center coordinate is closest to the horizontal center of
     *         this layout manager
     */
    private int findCenterPosition() {
        // Both are NO_POSITION when nothing is visible, and that value is then returned.
        int pos1 = super.findFirstVisibleItemPosition();
        int pos2 = super.findLastVisibleItemPosition();
        
        if (pos1 == pos2) {
            return pos1;
        }
        
        // Example: visible items 3..5 are an odd count, so 4 is returned; visible 3..6 are even,
        // so items 4 and 5 are compared by their distance to center and the nearer one wins, with
        // 5 on a tie.
        int numVisibleItems = pos2 - pos1 + 1;
        int centerPos;

        if (numVisibleItems % 2 == 1) {
            centerPos = (pos1 + pos2) / 2;
        }
        else {
            // Determine which item needs less scrolling to center themselves
            pos1 = (pos1 + pos2) / 2;
            pos2 = pos1 + 1;
            int dxToCenter1 = Math.abs(calculateDxToCenter(findViewByPosition(pos1)));
            int dxToCenter2 = Math.abs(calculateDxToCenter(findViewByPosition(pos2)));

            // Choose the item that needs less scrolling
            centerPos = dxToCenter1 < dxToCenter2 ? pos1 : pos2;
        }

        return centerPos;
    }

    /**
     * With a RecyclerView attached, the mode is not stored here; the animation started below
     * handles the change, and the zoom-in stores SINGLE_ITEM through setScrollMode when it ends.
     */
    public void goToScrollMode(final ScrollMode mode) {
        if (mScrollMode == mode) {
            return;
        }

        // Without a RecyclerView there is nothing to animate, only the mode is stored.
        if (mRecyclerView == null) {
            mScrollMode = mode;
            return;
        }

        // Read before any change so the animation targets the displayed item, or the item nearest
        // the center in FAST.
        final int currentPosition = getCurrentPosition();

        switch (mode) {
            case SINGLE_ITEM:
                startTransitionToSingleScroll(currentPosition);
                break;

            case FAST:
                // Equal start and final positions give a translation of 0 pixels after zooming
                // out.
                startTransitionToFastScroll(currentPosition, currentPosition);
                break;

            default:
                Log.e(TAG, String.format("goToScrollMode: unknown ScrollMode '%s'", mode));
                break;
        }
    }

    /**
     * Example: clamp(12, 0, 9) is 9 and clamp(-3, 0, 9) is 0; if max is below min, min wins.
     */
    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Needs the RecyclerView to have a ViewGroup parent; the overlay for the exit transition is
     * added there.
     */
    private ViewGroup getRecyclerViewParent() {
        return (ViewGroup) mRecyclerView.getParent();
    }

    /**
     * Zooms the list out from single item mode, and does nothing while a mode change is running or
     * the mode is already FAST. The scale goes from mModeTransitionScaleFactor down to 1 and the
     * alpha up to 1 over 1000 ms; 67 ms after that starts, the list is scrolled toward
     * finalPosition.
     */
    private void startTransitionToFastScroll(final int startPosition, final int finalPosition) {
        if (mIsChangingScrollModes || mScrollMode == ScrollMode.FAST) {
            return;
        }
        mIsChangingScrollModes = true;
        Log.d(TAG, "startFastScroll");
        final View singleItemWithBackground = getChildAt(0);
        setUpScalingFactorForTransitionToFastScroll(singleItemWithBackground, startPosition);

        long startingDelay;
        // The child must leave the RecyclerView before it joins the overlay, because a view can
        // have only one parent.
        if (mTransitionSingleItemExit != null) {
            Log.d(TAG, "Starting singleItemExit transition");
            mRecyclerView.removeView(singleItemWithBackground);
            final ViewGroup intermediaryOverlay = getOverlayFrame();
            intermediaryOverlay.addView(singleItemWithBackground);
            final ViewGroup recyclerViewParent = getRecyclerViewParent();
            recyclerViewParent.addView(intermediaryOverlay);
            // Removing the overlay right after beginDelayedTransition is the change that the exit
            // transition animates; scaling waits for that transition's duration.
            TransitionManager.beginDelayedTransition(recyclerViewParent, mTransitionSingleItemExit);
            recyclerViewParent.removeView(intermediaryOverlay);
        }

        startingDelay = mTransitionSingleItemExit == null ? 0 : mTransitionSingleItemExit.getDuration();

        // Scale the list back down once the exit transition has finished
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {

                final ValueAnimator scaleAnimator =
                        ValueAnimator.ofFloat(mModeTransitionScaleFactor, 1f);
                scaleAnimator.setInterpolator(INTERPOLATOR_DECELERATE);
                scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        final float animatedValue = (float) animation.getAnimatedValue();
                        mRecyclerView.setScaleX(animatedValue);
                        mRecyclerView.setScaleY(animatedValue);
                    }
                });

                final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                        mRecyclerView, View.ALPHA, mRecyclerView.getAlpha(), 1f);

                // Cancelling an earlier set stops two scale animations from competing on the same
                // view.
                if (mScrollModeAnimator != null && mScrollModeAnimator.isRunning()) {
                    mScrollModeAnimator.cancel();
                }

                mScrollModeAnimator = new AnimatorSet();
                mScrollModeAnimator.playTogether(scaleAnimator, alphaAnimator);
                mScrollModeAnimator.setDuration(1000);
                mScrollModeAnimator.start();

                // After a short delay, scroll by the distance between the start and final positions
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each step is one item width plus the 6-pixel gaps that
                        // FastScrollItemDecoration puts on both sides. Example: width 300, start 4
                        // and final 6 give 312 * 2 = 624 pixels; final 2 gives -624.
                        int translationPixels = getChildAt(0).getWidth() + 12;

                        translationPixels *= Math.abs(finalPosition - startPosition);
                        translationPixels = finalPosition < startPosition ? -translationPixels : translationPixels;

                        Log.d(TAG, "fastScrollTranslation: " + translationPixels);
                        mFastScrollTranslationAnimator =
                                ValueAnimator.ofFloat(0, translationPixels);
                        mFastScrollTranslationAnimator.setInterpolator(INTERPOLATOR_DECELERATE);
                        mFastScrollTranslationAnimator.setDuration(1000);
                        mFastScrollTranslationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            // Holds the value already applied, so each update scrolls only by the
                            // rounded difference and the steps add up to translationPixels.
                            int mDx;
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                final int animatedValue = Math.round((Float) animation.getAnimatedValue());
                                mRecyclerView.scrollBy(animatedValue - mDx, 0);
                                mDx = animatedValue;
                            }
                        });
                        mFastScrollTranslationAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // onAnimationEnd also runs after a cancel from a touch, so the
                                // center snap timer starts the path back toward single item mode
                                // in either case.
                                mCenterSnapTimer.start();
                            }
                        });

                        mFastScrollTranslationAnimator.start();

                        // Cleared as soon as the translation starts, which re-enables scrolling
                        // and taps while it runs.
                        mIsChangingScrollModes = false;
                    }
                }, 67L);

            }
        }, startingDelay);
    }

    /**
     * Creates a detached FrameLayout, measured to the layout manager's size and placed at the
     * RecyclerView's top-left, as a temporary parent for the exiting item.
     */
    private ViewGroup getOverlayFrame() {
        FrameLayout intermediate = new FrameLayout(mContext);
        intermediate.measure(
                View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
        intermediate.layout(mRecyclerView.getLeft(), mRecyclerView.getTop(),
                getWidth(), getHeight());
        return intermediate;
    }

    private void setUpScalingFactorForTransitionToFastScroll(final View view, final int singleItemIndex) {
        final ViewGroup recyclerViewParent = getRecyclerViewParent();
        final ViewGroup intermediateOverlay = getOverlayFrame();
        final RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
        final View lookAlikeOfFs =
                mRecyclerView.getAdapter().
                        createViewHolder(intermediateOverlay, viewHolder.getItemViewType()).itemView;

        final ScrollMode scrollMode = ScrollMode.SINGLE_ITEM;
        throw null;
    }

    /**
     * Creates the two chained delay timers. Both animate from 0 to 1 only to measure time, and
     * their listeners do the work. Each listener tracks cancellation itself because ValueAnimator
     * calls onAnimationEnd after onAnimationCancel.
     */
    private void setupFastScrollTimerAnimators() {
        final long centerSnapDuration = SettingsUtil.get("kfluid.fastScrollCenterSnap", 250l,
                new SettingsUtil.IParser<Long>() {
                    @Override
                    public Long parse(final String input) {
                        return Long.parseLong(input);
                    }
                });
        mCenterSnapTimer = ValueAnimator.ofFloat(0f, 1f);
        mCenterSnapTimer.setDuration(centerSnapDuration);
        mCenterSnapTimer.addListener(new AnimatorListenerAdapter() {
            private boolean mIsCancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                mIsCancelled = false;
                // Starting the snap timer cancels a pending zoom, so the two never overlap.
                mCenterAndZoomOnItemTimer.cancel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skipped when cancelled or when the mode has changed in the meantime.
                if (!mIsCancelled && isFastScroll()) {
                    final int currentPosition = getCurrentPosition();
                    smoothScrollToPosition(mRecyclerView, null, currentPosition);
                    mCenterAndZoomOnItemTimer.start();
                }
            }
        });

        // Default 666 ms between the center snap and the zoom into single item mode.
        final long centerAndZoomDuration = SettingsUtil.get("kfluid.fastScrollCenterAndZoom", 666l,
                new SettingsUtil.IParser<Long>() {
                    @Override
                    public Long parse(final String input) {
                        return Long.parseLong(input);
                    }
                });
        mCenterAndZoomOnItemTimer = ValueAnimator.ofFloat(0f, 1f);
        mCenterAndZoomOnItemTimer.setDuration(centerAndZoomDuration);
        mCenterAndZoomOnItemTimer.addListener(new AnimatorListenerAdapter() {
            private boolean mIsCancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                mIsCancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also skipped while zooming out, so a zoom-in cannot start during that
                // transition.
                if (!mIsCancelled && isFastScroll() && !mIsChangingScrollModes) {
                    final int currentPosition = getCurrentPosition();
                    centerAndZoomOnItem(currentPosition);
                }
            }
        });
    }

    /**
     * Zooms the RecyclerView up to mModeTransitionScaleFactor, then switches to single item mode
     * at the given item and resets the scale to 1. The factor and duration are first recomputed
     * from the item's background image; if that item is not laid out, the previous factor is kept.
     * Example: a factor of 2.4 gives a 720 ms animation.
     */
    private void startTransitionToSingleScroll(final int singleItemIndex) {

        // A transition to single item mode is already running.
        if (mToSingleItemModeAnimator != null && mToSingleItemModeAnimator.isRunning()) {
            return;
        }

        calculateScaleFactor(findViewByPosition(singleItemIndex));
        final long scaleDuration = getSingleScrollScaleDuration();
        Log.d(TAG, "startTransitionToSingleScroll mModeTransitionScaleFactor: " + mModeTransitionScaleFactor);
        // A single target value animates from the current scale, so a partly zoomed list continues
        // from where it is.
        final ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(mRecyclerView, "scaleX", mModeTransitionScaleFactor);
        final ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(mRecyclerView, "scaleY", mModeTransitionScaleFactor);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setInterpolator(INTERPOLATOR_DECELERATE);
        animatorSet.setDuration(scaleDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Cancelling the timers here stops a center snap from scrolling the list during
                // the zoom.
                mCenterSnapTimer.cancel();
                mCenterAndZoomOnItemTimer.cancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A reversed zoom leaves the list in FAST mode and only clears the flag.
                if (mIsReversingSingleItemModeAnimator) {
                    Log.d(TAG, "reversing onAnimationEnd");
                    mIsReversingSingleItemModeAnimator = false;
                    return;
                }
                if (mTransitionSingleItemEnter != null) {
                    Log.d(TAG, "Starting singleItemEnter transition");
                    TransitionManager.beginDelayedTransition(mRecyclerView, mTransitionSingleItemEnter);
                }
                // setScrollMode clears the current position first, so the following scroll lays
                // out the item without a page change transition.
                setScrollMode(ScrollMode.SINGLE_ITEM, singleItemIndex);
                // The single item now fills the list at normal size, so the zoom scale is removed.
                mRecyclerView.setScaleX(1f);
                mRecyclerView.setScaleY(1f);
            }
        });
        mToSingleItemModeScaleXAnimator = scaleXAnimator;
        mToSingleItemModeScaleYAnimator = scaleYAnimator;
        mToSingleItemModeAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * Runs both stored scale animators backwards from their current values and marks the set as
     * reversing. Further calls do nothing until the set's end listener clears the flag.
     */
    private void reverseTransitionToSingleScroll() {
        if (mIsReversingSingleItemModeAnimator) return;
        if (mToSingleItemModeScaleXAnimator != null) {
            Log.d(TAG, "reversing scaleX animator");
            mToSingleItemModeScaleXAnimator.setInterpolator(INTERPOLATOR_DECELERATE);
            mToSingleItemModeScaleXAnimator.reverse();
        }
        if (mToSingleItemModeScaleYAnimator != null) {
            Log.d(TAG, "reversing scaleY animator");
            mToSingleItemModeScaleYAnimator.setInterpolator(INTERPOLATOR_DECELERATE);
            mToSingleItemModeScaleYAnimator.reverse();
        }
        mIsReversingSingleItemModeAnimator = true;
    }

    /**
     * Applies a mode without animation. Assigning the same adapter again makes RecyclerView drop
     * its current views and lay them out again. The new mode routes the scroll call, so in
     * SINGLE_ITEM the offset is ignored; in FAST the first and last items use offset 0, and the
     * others use mFastScrollItemOffsetToCenter.
     */
    private void setScrollMode(final ScrollMode scrollMode, final int itemIndex) {
        if (mScrollMode == scrollMode) {
            return;
        }
        mScrollMode = scrollMode;
        setCurrentPosition(RecyclerView.NO_POSITION);
        mRecyclerView.setAdapter(mRecyclerView.getAdapter());
        if (itemIndex == 0) {
            scrollToPositionWithOffset(itemIndex, 0);
        } else if (itemIndex == mRecyclerView.getAdapter().getItemCount() - 1) {
            scrollToPositionWithOffset(itemIndex, 0);
        }
        else {
            Log.d(TAG, "offset to center: " + mFastScrollItemOffsetToCenter);
            scrollToPositionWithOffset(itemIndex, mFastScrollItemOffsetToCenter);
        }
    }

    protected ScrollMode getScrollMode() {
        return mScrollMode;
    }

    protected void setCurrentPosition(final int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * @param position -- Any position between 0 and the size of the list minus one
     */
    private void centerAndZoomOnItem(final int position) {
        // Starts the centering scroll and the zoom together; the zoom is ignored if one is already
        // running.
        if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
            mRecyclerView.smoothScrollToPosition(position);
            startTransitionToSingleScroll(position);
        }
        else {
            Log.d(TAG, String.format("centerAndZoomOnItem: invalid position %d, doing nothing", position));
        }
    }

    /**
     * Get the difference between the center of the RecyclerView and the center of the View.
     */
    private int calculateDxToCenter(final View child) {
        // Example: width 1000 and a child spanning 300 to 500 with no margins give a child center
        // of 400 and a result of 100; a positive value means the child sits left of center.
        int parentCenterX = getWidth()/2;
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int childLeft = child.getLeft() - params.leftMargin;
        int childRight = child.getRight() + params.rightMargin;
        int childCenterX = childLeft + ((childRight - childLeft) / 2);
        int result = parentCenterX - childCenterX;
        Log.d(TAG, "calculateDxToCenter: " + result);
        return result;
    }

    /**
     * True when any accessibility service is enabled or touch exploration is on; init then turns
     * fast scroll off.
     */
    private boolean isVoiceViewEnabled() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.
                getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean isVoiceviewEnabled = accessibilityManager.isEnabled();

        isVoiceviewEnabled |= accessibilityManager.isTouchExplorationEnabled();

        return isVoiceviewEnabled;
    }

    /**
     * Determine the scale factor of the background image view of the item at the given position
     * Load the calculated scale factor in <code>mModeTransitionScaleFactor</code>.
     *
     * @param backgroundView <code>View</code> of (the item at) position <code>selectedItemPosition</code>
     */
    private void calculateScaleFactor(final View backgroundView) {
        if(backgroundView == null) {
            Log.i(TAG, String.format("No view is set. Required to find id %d for fast scroll mode",
                    mBackgroundIdFastScroll));
            return;
        }

        // Anything other than an ImageView under mBackgroundIdFastScroll leaves the previous
        // factor in place.
        View background = backgroundView.findViewById(mBackgroundIdFastScroll);

        if(!(background instanceof ImageView)) {
            Log.e(TAG, String.format("No background ImageView with id %d found for fast scroll mode",
                    mBackgroundIdFastScroll));
            return;
        }

        float[] dims = getDisplayedDimensions((ImageView) background);

        if (dims == null) {
            return;
        }

        // Calculate the scaling factor needed for the height and the width
        float width = Math.max(dims[0], dims[1]);
        float height = Math.min(dims[0], dims[1]);

        // Example: a displayed size of 400 x 300 with CENTER_CROP gives maxDim 300; at a density
        // of 1.5, 480 dp is 720 px, so the factor is 2.4. Any other scale type would use 400 and
        // give 1.8.
        float maxDim;
        if(mBackgroundScaleTypeSingleItem == ImageView.ScaleType.CENTER_CROP) {
            maxDim = height;
        } else {
            maxDim = width;
        }

        mModeTransitionScaleFactor = dpToPx(mContext.getResources(), 480f) / maxDim;
        // Integer arithmetic; for a background measured 300 wide this is 240 - 150 - 6 = 84.
        mFastScrollItemOffsetToCenter = Math.round((480/2) - background.getMeasuredWidth()/2 - 6);
    }

    /**
     * Example: a factor of 2.0 gives 600 ms; the smooth scroller also uses this as its centering
     * duration.
     */
    private long getSingleScrollScaleDuration() {
        return Math.round(mModeTransitionScaleFactor * 300f);
    }

    /**
     * Multiplies the drawable's intrinsic size by the scale entries of the image matrix. Example:
     * an 800 x 600 drawable with scales of 0.5 gives 400 x 300. Returns null when there is no
     * drawable.
     */
    float[] getDisplayedDimensions(final ImageView imageView) {
        float[] imageViewValues = new float[9];
        imageView.getImageMatrix().getValues(imageViewValues);
        Drawable drawable = imageView.getDrawable();

        if(drawable == null) {
            Log.e(TAG, "Drawable on ImageView with tag " + "f_fast_scroll_item_background" + " is null");
            return null;
        }

        float actualWidth = drawable.getIntrinsicWidth();
        float actualHeight = drawable.getIntrinsicHeight();
        float width = actualWidth * imageViewValues[Matrix.MSCALE_X];
        float height = actualHeight * imageViewValues[Matrix.MSCALE_Y];

        Log.d(TAG, "getDisplayedDimensions, width: " + width + ", height: " + height);
        return new float[] {width, height};
    }

    /**
     * Example: 480 dp at a density of 2 is 960 px.
     */
    float dpToPx(final Resources resources, final float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Always 0, so vertical drags never scroll in either mode.
     */
    @Override
    public int scrollVerticallyBy(final int verticalDistance,
                                  final RecyclerView.Recycler recycler,
                                  final RecyclerView.State state) {
        return 0;
    }

    private static enum Direction { LEFT, RIGHT }

    /**
     * Smooth scroller for FAST mode that ends with the target item's center on the list's center,
     * using the shared decelerating interpolator and the zoom duration.
     */
    private final class CenterSnappedLinearSmoothScroller extends LinearSmoothScroller {
        private final Interpolator mInterpolator = INTERPOLATOR_DECELERATE;

        public CenterSnappedLinearSmoothScroller(final Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(final int targetPosition) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            return layoutManager.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * Multiplies the base milliseconds per pixel by 350/450, about 0.78.
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            float nominalSpeed = super.calculateSpeedPerPixel(displayMetrics);
            float correctedSpeed = Math.abs(nominalSpeed * (350f / 450f));
            Log.d(TAG, "calculateSpeedPerPixel: " + correctedSpeed);
            return correctedSpeed;
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            onTargetFound(targetView, action);
        }

        /**
         * Replaces the default edge alignment: the scroll distance is the negated distance to
         * center, so a child 100 px left of center scrolls by -100 and moves right.
         */
        void onTargetFound(View targetView, Action action) {
            Log.d(TAG, "onTargetFound");
            action.update(-calculateDxToCenter(targetView), 0, getDuration(), mInterpolator);
        }

        @Override
        protected int calculateTimeForDeceleration(final int dx) {
            // Only positive distances get a deceleration time; zero or negative ones get 0.
            return dx > 0 ? getDuration() : 0;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Divides the base time by 350/450; for example, 350 ms becomes 450 ms.
            int nominalScrollingTime = super.calculateTimeForScrolling(dx);
            return Math.round(nominalScrollingTime / (350f / 450f));
        }

        /**
         * Ties the centering step to the current zoom duration.
         */
        private int getDuration() {
            return Math.round(getSingleScrollScaleDuration());
        }
    }

    // Detects horizontal swipes in single item mode and either moves by one item or switches to fast scroll.
    private final class SwipeThresholdDetector implements RecyclerView.OnItemTouchListener {
        private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
        private final int mTouchSlop;

        private float mInitialX;
        private int mNumTimesFastScrollThresholdMet;
        private int mNumMoves;
        private boolean mIsScrolling;
        private boolean mThresholdMet;

        SwipeThresholdDetector() {
            // At least 60 px, or the system touch slop if that is larger.
            mTouchSlop = Math.max(60, ViewConfiguration.get(mContext).getScaledTouchSlop());
        }

        @Override
        public boolean onInterceptTouchEvent(final RecyclerView recyclerView,
                                             final MotionEvent motionEvent) {
            // Only single item mode is handled here; FAST uses RecyclerView's normal scrolling.
            if (mScrollMode != ScrollMode.SINGLE_ITEM) {
                return false;
            }

            final int action = motionEvent.getActionMasked();
            switch (action) {
                // Each gesture starts with a fresh tracker and counters, so samples from an
                // earlier swipe never count.
                case MotionEvent.ACTION_DOWN:
                    mVelocityTracker.clear();
                    mVelocityTracker.addMovement(motionEvent);
                    mInitialX = motionEvent.getX();
                    mNumMoves = 0;
                    mNumTimesFastScrollThresholdMet = 0;
                    mThresholdMet = false;
                    break;

                // Moves are counted here too before interception starts, so mNumMoves covers the
                // whole gesture.
                case MotionEvent.ACTION_MOVE:
                    if (!mIsScrolling &&
                            Math.abs(motionEvent.getX() - mInitialX) > mTouchSlop) {
                        mIsScrolling = true;
                    }
                    ++mNumMoves;
            }

            // Once the finger passes the slop, intercepting sends the rest of the gesture to
            // onTouchEvent; the flag is cleared only on ACTION_UP there.
            return mIsScrolling;
        }

        @Override
        public void onTouchEvent(final RecyclerView recyclerView, final MotionEvent motionEvent) {
            final int action = motionEvent.getActionMasked();
            // Every event is added to the tracker before velocity is read.
            mVelocityTracker.addMovement(motionEvent);
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    ++mNumMoves;
                    checkLayoutChangeThresholdMet(false, getDeltaX(motionEvent), getDeltaV(motionEvent));
                    break;

                case MotionEvent.ACTION_UP:
                    mIsScrolling = false;
                    // Lift-off decides the gesture when the move count never reached the minimum.
                    if (!mThresholdMet) {
                        checkLayoutChangeThresholdMet(true, getDeltaX(motionEvent), getDeltaV(motionEvent));
                    }
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(final boolean isDisallowed) {
            // unused
        }

        private float getDeltaX(final MotionEvent event) {
            return event.getX() - mInitialX;
        }

        /**
         * Velocity in pixels per second for the pointer of this event.
         */
        private float getDeltaV(final MotionEvent event) {
            final int activePointerId = event.getPointerId(event.getActionIndex());
            mVelocityTracker.computeCurrentVelocity(1000);
            return VelocityTrackerCompat.getXVelocity(mVelocityTracker, activePointerId);
        }

        /**
         * Counts samples faster than the minimum velocity and decides once, either after enough
         * moves or at lift-off. The swipe counts as fast when at least the required share of moves
         * were fast: with 12 moves and 0.6, 8 fast samples are needed. A fast swipe zooms out to
         * FAST and scrolls toward a target; otherwise the list moves one item.
         */
        private void checkLayoutChangeThresholdMet(boolean isLiftOff, float dx, float v) {
            if (mThresholdMet) {
                return;
            }
            if (Math.abs(v) > getFastScrollMinVelocity()) {
                ++mNumTimesFastScrollThresholdMet;
            }
            if (isLiftOff || mNumMoves >= getNumMinDetections()) {
                Log.d(TAG, String.format("check: %s fast of %s, vx = %s", mNumTimesFastScrollThresholdMet, mNumMoves, v));
                if (mFastScrollEnabled && mNumTimesFastScrollThresholdMet >= mNumMoves * getFastScrollRequiredPercentage()) {
                    final int from = getCurrentPosition();
                    // A dx of 0 gives NaN, which Math.round turns into 0, so the target equals the
                    // start.
                    final int direction = Math.round(dx/Math.abs(dx));
                    // bail if system indicates user wants to navigate to items off the bounds of our list
                    if ((from == 0 && direction > 0) || (from == mRecyclerView.getAdapter().getItemCount() - 1 && direction < 0)) {
                        // Swiping right on the first item or left on the last returns here without
                        // setting mThresholdMet, so later moves check again.
                        return;
                    }
                    // The number of items to skip is floor(log1p(|v| / 1000)) + 1, taken against
                    // the swipe direction and clamped to the list. Example: v = -5000 px/s on a
                    // leftward swipe gives direction -1 and log1p(5) of about 1.79, so from item 3
                    // the target is 5.
                    final int to = Math.min(
                            Math.max(0, from - ((Double.valueOf(Math.log1p(Math.abs((v / 1000f)))).intValue() + 1) * direction)),
                            mRecyclerView.getAdapter().getItemCount() - 1);
                    startTransitionToFastScroll(from, to);
                }
                else {
                    Log.d(TAG, "NAVIGATE:");
                    navigate(Math.round(dx));
                }
                // Set after either outcome, so one gesture triggers at most one change.
                mThresholdMet = true;
            }
        }

        /**
         * A leftward drag (negative dx) shows the next item and any other dx the previous one;
         * scrollToPosition clamps at the ends.
         */
        private void navigate(final float dx) {
            final int currentPosition = getCurrentPosition();
            scrollToPosition(dx < 0
                    ? currentPosition + 1
                    : currentPosition - 1);
        }

        /**
         * Read again on each call; the default is 2500 px/s.
         */
        private float getFastScrollMinVelocity() {
            return SettingsUtil.get("kfluid.fastScrollMinVelocity", 2500f,
                    new SettingsUtil.IParser<Float>() {
                        @Override
                        public Float parse(final String input) {
                            return Float.parseFloat(input);
                        }
                    });
        }

        /**
         * Read again on each call; the default is 12 moves.
         */
        private float getNumMinDetections() {
            return SettingsUtil.get("kfluid.fastScrollMinDetections", 12f,
                    new SettingsUtil.IParser<Float>() {
                        @Override
                        public Float parse(final String input) {
                            return Float.parseFloat(input);
                        }
                    });
        }

        /**
         * Read again on each call; the default share is 0.6.
         */
        public float getFastScrollRequiredPercentage() {
            return SettingsUtil.get("kfluid.fastScrollReqPercentage", 0.6f,
                    new SettingsUtil.IParser<Float>() {
                        @Override
                        public Float parse(final String input) {
                            return Float.parseFloat(input);
                        }
                    });
        }
    }

    /**
     * Only in FAST mode, adds a 6 px gap on each side of every item, and for the first and last
     * items a half-width inset that lets them reach the center. Example: a list 1000 wide and an
     * item 300 wide give an inset of 350.
     */
    private final class FastScrollItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(final Rect outRect,
                                   final View view,
                                   final RecyclerView parent,
                                   final RecyclerView.State state) {
            if (mScrollMode != ScrollMode.FAST) {
                return;
            }

            final int position = parent.getChildAdapterPosition(view);
            outRect.left = 6;
            outRect.right = 6;
            if (position == 0) {
                // All we need to know to center the first child view is its width,
                // therefore measuring the child here is acceptable.
                view.measure(0, 0);
                outRect.left = (parent.getWidth() - view.getMeasuredWidth()) / 2;
            }
            if (position == parent.getAdapter().getItemCount() - 1) {
                // All we need to know to center the last child view is its width,
                // therefore measuring the child here is acceptable.
                view.measure(0, 0);
                outRect.right = (parent.getWidth() - view.getMeasuredWidth()) / 2;
            }
        }
    }

    /**
     * Runs on every intercepted touch in any mode: it cancels the pending automatic switch to
     * single item mode and any running post-zoom translation. In FAST mode, outside a mode change,
     * a tap on an item centers it and zooms into single item mode; returning true then consumes
     * the gesture.
     */
    private final class FastScrollItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector mGestureDetector = new GestureDetector(mContext,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(final MotionEvent e1,
                                            final MotionEvent e2,
                                            final float distanceX,
                                            final float distanceY) {
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    @Override
                    public boolean onSingleTapUp(final MotionEvent e) {
                        // Reporting the tap as handled is what makes onInterceptTouchEvent treat
                        // it as a click.
                        return true;
                    }
                });

        @Override
        public boolean onInterceptTouchEvent(final RecyclerView recyclerView,
                                             final MotionEvent event) {
            mRecyclerView.removeCallbacks(mSingleItemRunnable);
            if (mFastScrollTranslationAnimator != null && mFastScrollTranslationAnimator.isRunning()) {
                mFastScrollTranslationAnimator.cancel();
            }
            if (!mIsChangingScrollModes && mScrollMode == ScrollMode.FAST) {
                final View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null && mGestureDetector.onTouchEvent(event)) {
                    itemClicked(recyclerView.getChildAdapterPosition(child));
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(final RecyclerView recyclerView, final MotionEvent event) {
            // unused
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(final boolean isDisallowed) {
            // unused
        }

        /**
         * The timers are cancelled first so a pending snap does not retarget the list to a
         * different item.
         */
        private void itemClicked(int index) {
            Log.d(TAG, "FastScrollItemClickListener: itemClicked");
            mCenterSnapTimer.cancel();
            mCenterAndZoomOnItemTimer.cancel();
            centerAndZoomOnItem(index);
        }
    }

    /**
     * Lets the user steer an ongoing zoom into single item mode: a horizontal scroll of more than
     * 10 px reverses it, while a smaller scroll, a tap or a double tap ends it at once, which
     * switches to single item mode through the set's end listener.
     */
    private final class FastScrollToSingleItemTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector mGestureDetector = new GestureDetector(mContext,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (isTransitioning()) {
                            if (Math.abs(distanceX) > 10f) {
                                reverseTransitionToSingleScroll();
                                return false;
                            }
                            return onClick();
                        }
                        return false;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return onClick();
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return onClick();
                    }

                    private boolean onClick() {
                        if (isTransitioning()) {
                            // end() jumps to the final values and calls onAnimationEnd, which
                            // performs the mode switch.
                            mToSingleItemModeAnimator.end();
                            return true;
                        }
                        return false;
                    }

                    // A reversing zoom no longer counts, so further input does not end it.
                    private boolean isTransitioning() {
                        return mToSingleItemModeAnimator != null
                                && mToSingleItemModeAnimator.isRunning()
                                && !mIsReversingSingleItemModeAnimator;
                    }
                });

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Intercepts only when the detector reports the gesture as handled, so normal
            // scrolling is unaffected otherwise.
            return mGestureDetector.onTouchEvent(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // unused
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            // unused
        }
    }


    /**
     * Incoming and outgoing indexes handed from scrollToPosition to onLayoutChildren; both start
     * at 0, and in this class only scrollToPosition writes them.
     */
    protected static final class Options {
        int mIncomingIndex;
        int mOutgoingIndex;

        @Override
        public String toString() {
            return String.format("mIncomingIndex=%s, mOutgoingIndex=%s", mIncomingIndex, mOutgoingIndex);
        }
    }
}

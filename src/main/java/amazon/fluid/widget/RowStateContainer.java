/*
 * Lays out a row whose content states appear as badge views in three child containers, plus an
 * optional cover image; all four are looked up by id after inflation. A StateTransactionManager
 * tracks the states and is flushed before each measure and layout pass. Its presenters come from a
 * RowPresenterFactory shared by every container built with the same Context. anchorPresenter and
 * removePresenter place each presenter's view in the container named by its RowAnchorPoint; adding
 * shows a hidden container, and removing hides only the primary one once it is empty.
 */
package amazon.fluid.widget;

import amazon.fluid.R;
import amazon.fluid.util.MultipleFocusableOnClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A row StateContainer for view presenters, based on RelativeLayout. Currently supports applying
 * layout attributes to presenters to set layout parameters and an anchor point within the row.
 * <p/>
 * Should only be inflated from XML.
 */
public class RowStateContainer extends RelativeLayout implements StateContainer<ContentStateFactory>,
        AnchoringDelegate {
    private static final String LOG_TAG = RowStateContainer.class.getName();
    /**
     * One cache policy is shared by every row container's transaction manager and by the factories
     * they create.
     */
    private static final PresenterCachePolicy CACHE_POLICY = new PresenterCachePolicy();
    /**
     * The map holds its keys weakly and the factories through WeakReference, so this cache alone
     * keeps neither a Context nor its factory alive. Each container keeps its own factory strongly
     * in mStatePresenterFactory.
     */
    private static final Map<Context, WeakReference<RowPresenterFactory>> PRESENTER_FACTORIES =
            new WeakHashMap<Context, WeakReference<RowPresenterFactory>>();

    /**
     * Records where a presenter's view goes in the row and the layout params it is added with. It
     * is built in RowPresenterFactory.onPresenterCreated.
     */
    public static class RowAnchorPoint {
        public StateLocation mLocation;
        public ViewGroup.MarginLayoutParams mMarginLayoutParams;

        public RowAnchorPoint(StateLocation location,
                              ViewGroup.MarginLayoutParams marginLayoutParams) {
            mLocation = location;
            mMarginLayoutParams = marginLayoutParams;
        }
    }

    /**
     * Ordinals matter: RowPresenterFactory reads the anchor region attribute as an index into
     * values(), so reordering these constants changes where existing styles place badges.
     */
    public static enum StateLocation {
        PRIMARY_CONTAINER,
        SECONDARY_CONTAINER,
        TERTIARY_CONTAINER
    }

    private final ContentStateFactory mStateFactory;
    private final StateTransactionManager<RowStateContainer> mStateTransactionManager;

    private AbstractStatePresenterFactory mStatePresenterFactory;
    /**
     * Themed context for state presentations, separate from the view's own context.
     */
    private Context mPresentationContext;
    /**
     * These four views stay null until onFinishInflate, and they remain null if the inflated
     * layout lacks their ids.
     */
    private LinearLayout mPrimaryContainer;
    private LinearLayout mSecondaryContainer;
    private FrameLayout mTertiaryContainer;
    private ImageView mCoverImageView;

    @Override
    public void beginUpdate(Set<State> addedStates, ArrayList<State> added) {

    }

    @Override
    public void endUpdate() {

    }

    public AbstractStateFactory getStateFactory() {
        return getContentStateFactory();
    }

    public RowStateContainer(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_rowStateContainerStyle);
    }

    public RowStateContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A null attribute set is rejected before anything else is built.
        if (attrs == null) {
            throw new IllegalArgumentException("RowStateContainer must be inflated from XML");
        }

        mStateFactory = new ContentStateFactory();
        mStateTransactionManager = new StateTransactionManager<RowStateContainer>(this, this, CACHE_POLICY);
        // The construction context is the cache key, so rows inflated with the same Context share
        // one factory.
        mStatePresenterFactory = initStatePresenterFactory(context);

        // Reads the attribute named by defStyle (f_rowStateContainerStyle by default) as a
        // resource id and uses it as the theme for presentation views. If the attribute does not
        // resolve, -1 is the fallback.
        TypedArray themeAttrs = context.obtainStyledAttributes(attrs, new int[] {defStyle});
        int presentationContextThemeId = themeAttrs.getResourceId(0, -1);
        themeAttrs.recycle();

        mPresentationContext = new ContextThemeWrapper(context, presentationContextThemeId);
    }

    @Override
    public Context getPresentationContext() {
        return mPresentationContext;
    }

    /**
     * Overridable hook. The base version returns the cached factory for this context, or makes and
     * caches a new one when the entry is missing or its referent has been collected.
     */
    protected AbstractStatePresenterFactory initStatePresenterFactory(Context context) {
        WeakReference<RowPresenterFactory> ret = PRESENTER_FACTORIES.get(context);
        if (ret == null || ret.get() == null) {
            // One presenter factory is shared per context
            RowPresenterFactory factory = new RowPresenterFactory(CACHE_POLICY);
            PRESENTER_FACTORIES.put(context, new WeakReference<RowPresenterFactory>(factory));
            return factory;
        }
        return ret.get();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts expect the layout to provide a LinearLayout, a LinearLayout and a FrameLayout
        // under these ids.
        mPrimaryContainer = (LinearLayout) findViewById(R.id.f_primary_badge_container);
        mSecondaryContainer = (LinearLayout) findViewById(R.id.f_secondary_badge_container);
        mTertiaryContainer = (FrameLayout) findViewById(R.id.f_tertiary_badge_container);
        mCoverImageView = (ImageView) findViewById(R.id.f_row_image);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pending state changes are applied before measuring, so added or removed badge views
        // count toward the row's size.
        mStateTransactionManager.ensureStateTransactionsComplete();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Checked again before layout, so any changes made after measure are also applied.
        mStateTransactionManager.ensureStateTransactionsComplete();
        super.onLayout(changed, l, t, r, b);
    }

    public List<State> getStates() {
        return mStateTransactionManager.getStates();
    }

    public ContentStateFactory getContentStateFactory() {
        return mStateFactory;
    }

    @Override
    public AbstractStatePresenterFactory getStatePresenterFactory() {
        return mStatePresenterFactory;
    }

    @Override
    public void anchorPresenter(AbstractViewStatePresenter presenter) {
        View statePresentation = presenter.getStatePresentation();
        Object anchorPoint = presenter.getAnchorPoint();
        // A presenter with no view is skipped silently. One with a view but an anchor that is not
        // a RowAnchorPoint is only logged and stays unplaced.
        if (statePresentation != null && anchorPoint instanceof RowAnchorPoint) {
            RowAnchorPoint rowAnchorPoint = (RowAnchorPoint) anchorPoint;
            ViewGroup.MarginLayoutParams marginLayoutParams = rowAnchorPoint.mMarginLayoutParams;
            ViewGroup newParent;
            // Any location other than primary or tertiary lands in the secondary container.
            switch (rowAnchorPoint.mLocation) {
                case PRIMARY_CONTAINER:
                    newParent = mPrimaryContainer;
                    break;
                case TERTIARY_CONTAINER:
                    newParent = mTertiaryContainer;
                    break;
                case SECONDARY_CONTAINER:
                default:
                    newParent = mSecondaryContainer;
            }

            // Anchoring to the current container is a no-op. A view already parented elsewhere
            // throws instead of being moved, since addView cannot take a view that already has a
            // parent.
            ViewParent exisitngParent = statePresentation.getParent();
            if (exisitngParent != null) {
                // If we already have a parent, we shouldn't need to re-anchor or re-add
                if (exisitngParent == newParent) {
                    return;
                } else {
                    throw new IllegalStateException("Was not the parent during anchor, parent " +
                            "was: " + exisitngParent + ", we wanted: " + newParent + ", presenter: " +
                            statePresentation);
                }
            }

            // Adding reveals a hidden container, but removePresenter hides only the primary
            // container again.
            if (newParent.getVisibility() == View.GONE) {
                newParent.setVisibility(View.VISIBLE);
            }

            newParent.addView(statePresentation, marginLayoutParams);
        } else if (statePresentation != null) {
            Log.w(LOG_TAG, "Could not anchor state presentation: " + presenter + ", anchor: " + anchorPoint);
        }
    }

    @Override
    public void removePresenter(AbstractViewStatePresenter presenter) {
        View statePresentation = presenter.getStatePresentation();
        // Acts on whatever parent the view has, not just the three containers; a view with no
        // parent is ignored.
        if (statePresentation != null && statePresentation.getParent() != null) {
            // While perhaps somewhat arbitrary, we'll implicitly re-hide empty primary containers
            ViewGroup viewGroup = (ViewGroup) statePresentation.getParent();
            viewGroup.removeView(statePresentation);
            // Only the primary container is hidden when emptied; the secondary and tertiary
            // containers stay visible with no children.
            if (viewGroup == mPrimaryContainer && mPrimaryContainer.getChildCount() == 0) {
                mPrimaryContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both setCover variants need the f_row_image view from the layout; without it they only log
     * an error.
     */
    public void setCover(int drawableResId) {
        if (mCoverImageView != null) {
            mCoverImageView.setImageResource(drawableResId);
        } else {
            Log.e(LOG_TAG, "Tried to set cover resource without an imageview with id f_row_image: " + drawableResId);
        }
    }

    public void setCover(Drawable drawable) {
        if (mCoverImageView != null) {
            mCoverImageView.setImageDrawable(drawable);
        } else {
            Log.e(LOG_TAG, "Tried to set cover drawable without an imageview with id f_row_image: " + drawable);
        }
    }

    /**
     * Gets the cover image view for this row state container if one exists.
     * @return the cover image view or null if one does not exist for this row state container.
     */
    public ImageView getCoverImageView() {
        return mCoverImageView;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The three badge containers are passed so that their content is merged into the row's own
        // node.
        StateContainerAccessibility.mergeIntoAccessibilityNodeInfo(info, this, mPrimaryContainer, mSecondaryContainer, mTertiaryContainer);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A non-null listener is wrapped in MultipleFocusableOnClickListener unless it already is
        // one, so repeated calls don't nest wrappers. Null passes straight through to clear the
        // listener.
        if (l == null || l instanceof MultipleFocusableOnClickListener) {
            super.setOnClickListener(l);
        } else {
            super.setOnClickListener(new MultipleFocusableOnClickListener(l));
        }
    }
}

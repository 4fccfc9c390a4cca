/*
 * Shows a state as an ImageView built from the presenter's style. It caches the style's margins at
 * creation and applies them to whichever anchor point it returns. Each update reloads the image
 * only when the style has changed since the last load. It also takes the click listener from the
 * applied ClickableStates and sets clickability and focusability to match.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

public class IconStatePresenter extends AbstractViewStatePresenter<ImageView, State> {

    private static final String LOG_TAG = "IconStatePresenter";

    /**
     * Tracks the style whose image is currently loaded; create sets it so the first update does
     * not reload.
     */
    private int mCurrentStyleResourceId = -1;

    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;

    @Override
    public void create(Context context) {
        mStatePresentation = new ImageView(context, null, mStyleResourceId);

        // The returned array is read in left, top, right, bottom order.
        int[] margins = getMarginsFromStyle(context, mStyleResourceId);
        mMarginLeft = margins[0];
        mMarginTop = margins[1];
        mMarginRight = margins[2];
        mMarginBottom = margins[3];

        mCurrentStyleResourceId = mStyleResourceId;
    }

    @Override
    public void update(Context context) {
        super.update(context);

        // Only a changed style triggers a new image. For example, after switching from style A to
        // style B, one update loads B's src and later updates skip the load.
        if (mCurrentStyleResourceId != mStyleResourceId) {
            mCurrentStyleResourceId = mStyleResourceId;

            final int resId = getResourceIdFromStyle(context, mStyleResourceId, android.R.attr.src);
            mStatePresentation.setImageResource(resId);
        }

        // A listener is kept only while the held value is null or the new one is null. For
        // ClickableStates with listeners A then B, A is kept and B is logged; for A, null, then B,
        // the null resets it and B is used.
        View.OnClickListener onClickListener = null;
        SparseArray<State> states = getStates();
        for (int i = 0; i < states.size(); i++) {
            State state = states.valueAt(i);
            if (state instanceof ClickableState) {
                View.OnClickListener clickLimiterOnClickListener = ((ClickableState) state).getOnClickListener();
                if (onClickListener == null || clickLimiterOnClickListener == null) {
                    onClickListener = clickLimiterOnClickListener;
                } else {
                    Log.w(LOG_TAG, "Multiple listeners found, ignoring: " + clickLimiterOnClickListener);
                }
            }
        }
        mStatePresentation.setOnClickListener(onClickListener);

        // Clickable is only forced off here; setting a non-null listener makes the view clickable.
        if (onClickListener == null) {
            mStatePresentation.setClickable(false);
        }

        // Focusable only when a listener exists, so keyboard focus skips icons that cannot act.
        mStatePresentation.setFocusable(onClickListener != null);
    }

    @Override
    public Object getAnchorPoint() {
        Object o = super.getAnchorPoint();
        // Margins are applied to whichever anchor type is returned; any other type passes through
        // unchanged.
        if (o instanceof AnchorLayout.LayoutParams) {
            ((AnchorLayout.LayoutParams) o).setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        } else if (o instanceof RowStateContainer.RowAnchorPoint) {
            ((RowStateContainer.RowAnchorPoint) o).mMarginLayoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        }

        return o;
    }
}

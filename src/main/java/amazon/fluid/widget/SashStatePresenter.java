/*
 * Draws a sash: a styled FrameLayout holding a centered, full-size TextView whose text is chosen
 * from the first state's id on each update. create must run before update, because it builds the
 * views and captures the Resources that update reads its strings from.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Presenter that renders a sash with text
 */
class SashStatePresenter extends AbstractViewStatePresenter<FrameLayout, State> {
    private TextView mSashText;
    private int mSashTextStyle;
    private Resources mResources;

    @Override
    public void create(Context context) {
        // Style ids are passed as default-style attributes, so setSashTextStyle must be called
        // before create for the text style to take effect.
        mStatePresentation = new FrameLayout(context, null, mStyleResourceId);
        mSashText = new TextView(context, null, mSashTextStyle);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mStatePresentation.addView(mSashText, params);

        mResources = context.getResources();
    }

    @Override
    public void update(Context context) {
        super.update(context);
        final int stateCount = getStateCount();
        // With no states, the previous text is left unchanged. An id not listed below sets the
        // text to null, which clears it.
        if (stateCount > 0) {
            // There should only ever be one state
            final State state = getStates().valueAt(0);
            final int stateId = state.getStateId();
            String text = null;
            if (stateId == R.id.f_state_new) {
                text = mResources.getString(R.string.f_state_container_new);
            } else if (stateId == R.id.f_state_sample) {
                text = mResources.getString(R.string.f_state_container_sample);
            } else if (stateId == R.id.f_state_saved) {
                text = mResources.getString(R.string.f_state_container_saved);
            } else if (stateId == R.id.f_state_queued) {
                text = mResources.getString(R.string.f_state_container_queued);
            } else if (stateId == R.id.f_state_keep) {
                text = mResources.getString(R.string.f_state_container_keep);
            }
            mSashText.setText(text);
        }
    }

    void setSashTextStyle(int sashTextStyle) {
        mSashTextStyle = sashTextStyle;
    }
}

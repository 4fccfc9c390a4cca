/*
 * Presents progress as a bar pinned to the bottom of a FrameLayout that fills the parent's anchor
 * area. create builds the frame and bar and must run before update, which needs mResources. update
 * reads the action-progress and ready-to-use states. Without progress it hides everything.
 * Otherwise it chooses the ready-to-use drawable with a transparent background or the
 * action-progress drawable over the scrim color, sets max and progress, and rebuilds the spoken
 * description. Both style setters must be called before the first update that uses their style,
 * because each drawable is loaded once and then cached.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A class responsible for presenting a progress indication.
 */
class ProgressStatePresenter extends AbstractViewStatePresenter<FrameLayout, State> {

    private static final String LOG_TAG = ProgressStatePresenter.class.getName();

    // Content description will be updated according to progress, so the state is mutable.
    private List<String> mContentDescriptions = new ArrayList<>();
    /**
     * The joined form of mContentDescriptions, rebuilt on every update that finds a progress
     * state.
     */
    private String mContentDescription = "";

    /**
     * Spans the full width and wraps its height at the bottom of the frame.
     */
    private ProgressBar mProgressBar;

    // The following fields are cached for progress bar styles.
    private Resources mResources;
    // Styles for two states
    private int mActionProgressStyle;
    /**
     * Loaded lazily from mActionProgressStyle on first use; later style changes do not replace it.
     */
    private Drawable mActionProgressDrawable;
    private int mReadyToUseStyle;
    /**
     * Loaded lazily from mReadyToUseStyle on first use; later style changes do not replace it.
     */
    private Drawable mReadyToUseDrawable;
    // Cache scrim color from style.
    private int mScrimColor;

    @Override
    public void create(Context context) {
        mStatePresentation = new FrameLayout(context);
        mScrimColor = getColorFromStyle(context, mStyleResourceId, R.attr.f_scrim_color);
        mProgressBar = new ProgressBar(context, null, mStyleResourceId);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mStatePresentation.addView(mProgressBar, params);

        mResources = context.getResources();
    }

    @Override
    public void update(Context context) {
        mContentDescriptions.clear();
        // Any state under this id must be a ProgressState, or the cast throws.
        ProgressState progressState = (ProgressState) getState(R.id.f_state_action_progress);
        State readyToUse = getState(R.id.f_state_ready_to_use);

        // Ready-to-use alone is not shown; without a progress state the frame is hidden and the
        // return skips the description rebuild.
        if (progressState == null) {
            if (readyToUse == null) {
                Log.e(LOG_TAG, "Cannot update a presenter with no badges.");
            } else {
                Log.w(LOG_TAG, "You cannot use ready to use without content progress.");
            }
            mStatePresentation.setVisibility(View.GONE);
            return;
        } else {
            mStatePresentation.setVisibility(View.VISIBLE);
        }

        // If can be used directly, then use finish style; else use progress style.
        if (readyToUse != null) {
            if (mReadyToUseDrawable == null) {
                mReadyToUseDrawable = getDrawableFromStyle(context, mReadyToUseStyle, android.R.attr.progressDrawable);
            }
            mProgressBar.setProgressDrawable(mReadyToUseDrawable);
            mContentDescriptions.add(mResources.getString(R.string.f_ready_to_use_state_utterance));
            // In the finished state the scrim is dropped so the content shows through unshaded.
            mStatePresentation.setBackgroundResource(android.R.color.transparent);
        } else {
            if (mActionProgressDrawable == null) {
                mActionProgressDrawable = getDrawableFromStyle(context, mActionProgressStyle,
                        android.R.attr.progressDrawable);
            }
            mProgressBar.setProgressDrawable(mActionProgressDrawable);
            mStatePresentation.setBackgroundColor(mScrimColor);
        }
        mProgressBar.setMax(progressState.getMax());
        mProgressBar.setProgress(progressState.getProgress());
        // Progress text "45" becomes "45%"; in the ready state it follows the ready-to-use
        // utterance, and the two are joined with ", ".
        mContentDescriptions.add(progressState.getProgressAsText() + "%");

        mContentDescription = TextUtils.join(", ", mContentDescriptions);

        super.update(context);
    }

    @Override
    public CharSequence getContentDescription() {
        return mContentDescription;
    }

    void setActionProgressStyle(int progressStyle) {
        mActionProgressStyle = progressStyle;
    }

    void setReadyToUseStyle(int readyToUseStyle) {
        mReadyToUseStyle = readyToUseStyle;
    }

    /**
     * @return Create the anchor point for the parent view to layout this state in an {@link AnchorLayout}.
     */
    @Override
    public Object getAnchorPoint() {
        // Filling the parent in both directions lets the scrim cover the whole item while the bar
        // stays at the bottom.
        Object anchorPoint = super.getAnchorPoint();
        if (anchorPoint instanceof AnchorLayout.LayoutParams) {
            AnchorLayout.LayoutParams params = (AnchorLayout.LayoutParams) anchorPoint;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return anchorPoint;
    }
}

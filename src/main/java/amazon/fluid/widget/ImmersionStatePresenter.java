/*
 * Shows immersion states as a TextView whose background and text depend on the applied readable,
 * audible and content-progress states. create resolves every background id from the style
 * attributes set beforehand. update picks text and background, builds a spoken description in
 * parallel, and calls the superclass last. The readable state wins over audible when both are
 * applied, and content progress switches to combined backgrounds.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ImmersionStatePresenter extends AbstractViewStatePresenter<TextView, State> {

    /**
     * All drawable ids start at -1 and are resolved in create.
     */
    private int mReadableDrawableId = -1;
    private int mAudibleDrawableId = -1;

    private int mReadableAndContentProgressDrawableId = -1;
    private int mAudibleAndContentProgressDrawableId = -1;
    private int mContentProgressDrawableId = -1;

    /**
     * Collects the spoken parts on each update, then joins them into mContentDescription.
     */
    private List<String> mContentDescriptions = new ArrayList<>();
    private String mContentDescription = "";

    /**
     * The setters below must be called before create, which reads these attributes.
     */
    private int mAudibleStyleAttr = -1;
    private int mReadableStyleAttr = -1;
    private int mContentProgressStyleAttr = -1;

    private Resources mResources;

    @Override
    public void create(Context context) {
        mStatePresentation = new TextView(context, null, mStyleResourceId);

        mReadableDrawableId = getResourceIdFromStyle(context, mReadableStyleAttr, android.R.attr.src);
        mAudibleDrawableId = getResourceIdFromStyle(context, mAudibleStyleAttr, android.R.attr.src);

        // The three progress backgrounds all come from the same content-progress style, each
        // through its own attribute.
        mReadableAndContentProgressDrawableId = getResourceIdFromStyle(context, mContentProgressStyleAttr, R.attr.f_readableAndContentProgressDrawable);
        mAudibleAndContentProgressDrawableId = getResourceIdFromStyle(context, mContentProgressStyleAttr, R.attr.f_audibleAndContentProgressDrawable);
        mContentProgressDrawableId = getResourceIdFromStyle(context, mContentProgressStyleAttr, R.attr.f_contentProgressDrawable);

        mResources = context.getResources();
    }

    @Override
    public void update(Context context) {
        // Cleared on every update so parts from earlier updates do not pile up.
        mContentDescriptions.clear();

        if (isStateApplied(R.id.f_state_content_progress)) {
            // Progress text gets the percent-sign string appended. A progress of 45 with "%" gives
            // "45%", which is also the first spoken part.
            CharSequence progress = (((ProgressState) getState(R.id.f_state_content_progress)).getProgressAsText())
                    + mResources.getString(R.string.f_state_container_percent_sign);
            mStatePresentation.setText(progress);
            mContentDescriptions.add(progress.toString());
            // With progress and readable applied, the description becomes "45%, " followed by the
            // readable utterance.
            if (isStateApplied(R.id.f_state_readable)) {
                mStatePresentation.setBackgroundResource(mReadableAndContentProgressDrawableId);
                mContentDescriptions.add(mResources.getString(R.string.f_readable_state_utterance));
            } else if (isStateApplied(R.id.f_state_audible)) {
                mStatePresentation.setBackgroundResource(mAudibleAndContentProgressDrawableId);
                mContentDescriptions.add(mResources.getString(R.string.f_audible_state_utterance));
            } else {
                mStatePresentation.setBackgroundResource(mContentProgressDrawableId);
            }
        } else {
            // Without progress, the text is cleared and only the icon background remains.
            mStatePresentation.setText(null);
            if (isStateApplied(R.id.f_state_readable)) {
                mStatePresentation.setBackgroundResource(mReadableDrawableId);
                mContentDescriptions.add(mResources.getString(R.string.f_readable_state_utterance));
            } else if (isStateApplied(R.id.f_state_audible)) {
                mStatePresentation.setBackgroundResource(mAudibleDrawableId);
                mContentDescriptions.add(mResources.getString(R.string.f_audible_state_utterance));
            }
        }

        // Joined with ", ", so an empty list gives an empty description.
        mContentDescription = TextUtils.join(", ", mContentDescriptions);

        // Runs after the text, background and description are in place.
        super.update(context);
    }

    @Override
    public CharSequence getContentDescription() {
        return mContentDescription;
    }

    public void setAudibleStyleAttr(int audibleStyleAttr) {
        mAudibleStyleAttr = audibleStyleAttr;
    }

    public void setReadableStyleAttr(int readableStyleAttr) {
        mReadableStyleAttr = readableStyleAttr;
    }

    public void setContentProgressStyleAttr(int contentProgressStyleAttr) {
        mContentProgressStyleAttr = contentProgressStyleAttr;
    }
}

/*
 * Shows a "ready now" badge as an icon followed by a text line, both aligned to the bottom of a
 * LinearLayout styled by mStyleResourceId. create builds the views once. update sets the text from
 * the applied ready-now TextState, using a string resource when the state has no text.
 * getContentDescription prefers the state's own description and otherwise reads back whatever text
 * is displayed.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ReadyNowStatePresenter extends AbstractViewStatePresenter<ViewGroup, State> {
    private TextView mTextPresentation;

    @Override
    public void create(Context context) {
        mStatePresentation = new LinearLayout(context, null, mStyleResourceId);

        // The icon keeps its natural size; the text after it is MATCH_PARENT and takes the space
        // left in the row.
        ImageView imagePresentation = new ImageView(context, null, R.attr.f_readyNowPresentationIconStyle);
        LinearLayout.LayoutParams imagePresentationLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imagePresentationLayoutParams.gravity = Gravity.BOTTOM;
        imagePresentation.setLayoutParams(imagePresentationLayoutParams);
        mStatePresentation.addView(imagePresentation);

        mTextPresentation = new TextView(context, null, R.attr.f_readyNowPresentationTextStyle);
        LinearLayout.LayoutParams textPresentationLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textPresentationLayoutParams.gravity = Gravity.BOTTOM;
        mTextPresentation.setLayoutParams(textPresentationLayoutParams);
        mStatePresentation.addView(mTextPresentation);
    }

    @Override
    public void update(Context context) {
        // Any state under this id must be a TextState, or the cast throws.
        final TextState message = (TextState) getState(R.id.f_state_ready_now);
        // When the state is not applied or is null, the text is left as it was set before.
        if (isStateApplied(R.id.f_state_ready_now) && message != null) {
            CharSequence messageText = message.getText();
            if (messageText != null) {
                mTextPresentation.setText(messageText);
            } else {
                mTextPresentation.setText(R.string.f_ready_now_state_text);
            }
        }
        super.update(context);
    }

    @Override
    public CharSequence getContentDescription() {
        final TextState message = (TextState) getState(R.id.f_state_ready_now);
        if (isStateApplied(R.id.f_state_ready_now) && message != null && message.getContentDescription() != null) {
            return message.getContentDescription();
        } else {
            // Falls back to the visible text, which may be the default resource string or a value
            // left from an earlier update.
            return mTextPresentation.getText();
        }
    }
}

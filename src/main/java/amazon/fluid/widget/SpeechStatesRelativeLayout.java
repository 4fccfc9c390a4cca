/*
 * A RelativeLayout that also carries the speech drawable states, which a SpeechStatesInternal
 * keeps for it. The three setters pass straight to that object, and stateChanged lets it ask for a
 * drawable-state refresh. onCreateDrawableState then reserves room for those states and merges
 * them into the layout's own states.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * An extension of {@link RelativeLayout} that implements {@link SpeechStates}
 */
public class SpeechStatesRelativeLayout extends RelativeLayout implements SpeechStates {

    /**
     * Set in init(), which both constructors and onCreateDrawableState call. The null check there
     * keeps one instance whichever call comes first.
     */
    private SpeechStatesInternal mSpeechStatesInternal;

    public SpeechStatesRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeechStatesRelativeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                      final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Created lazily because onCreateDrawableState may run from the superclass constructor,
        // before init() in this constructor.
        init();
        // Asks for numStates slots beyond the caller's extraSpace, so the array has room for the
        // speech states merged in below.
        final int[] drawableState = super.onCreateDrawableState(
                extraSpace + mSpeechStatesInternal.numStates());
        return mSpeechStatesInternal.mergeDrawableStates(drawableState);
    }

    private void init() {
        if (mSpeechStatesInternal == null) {
            mSpeechStatesInternal = new SpeechStatesInternal(this);
        }
    }

    public void setKaraoke(boolean isKaraoke) {
        mSpeechStatesInternal.setKaraoke(isKaraoke);
    }

    public void setKaraokeInactive(boolean isKaraokeInactive) {
        mSpeechStatesInternal.setKaraokeInactive(isKaraokeInactive);
    }

    public void setUnavailable(boolean isUnavailable) {
        mSpeechStatesInternal.setUnavailable(isUnavailable);
    }

    @Override
    public void stateChanged() {
        // refreshDrawableState makes the view call onCreateDrawableState again, so the changed
        // speech states reach the drawables.
        refreshDrawableState();
    }

    @Override
    public int[] mergeStates(int[] drawableState, int[] additionalState) {
        // View.mergeDrawableStates copies additionalState into the unused zero tail of
        // drawableState and returns that same array. It relies on the room reserved in
        // onCreateDrawableState.
        return View.mergeDrawableStates(drawableState, additionalState);
    }
}

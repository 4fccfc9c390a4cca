/*
 * Tracks three speech flags in an EnumSet for a view that implements SpeechStates. Setters call
 * back the view's stateChanged only when membership actually changes. The owner's
 * onCreateDrawableState uses numStates to size the array and mergeDrawableStates to add one
 * attribute for each active flag.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import java.util.EnumSet;

/**
 * Contains internal logic for {@link SpeechStates} framework,
 * leveraged by {@link amazon.fluid.widget.SpeechStatesRelativeLayout} and
 * {@link SpeechStatesConstraintLayout}
 */
public class SpeechStatesInternal {

    public SpeechStatesInternal(SpeechStates speechStatesView) {
        mSpeechStatesView = speechStatesView;
    }

    /**
     * Single-attribute arrays, one for each flag, that are merged when that flag is set.
     */
    final static int[] KARAOKE_STATE_SET = {R.attr.state_karaoke};
    final static int[] KARAOKE_INACTIVE_STATE_SET = {R.attr.state_karaoke_inactive};
    final static int[] UNAVAILABLE_STATE_SET = {R.attr.state_unavailable};
    private SpeechStates mSpeechStatesView;
    /**
     * Starts empty, so no extra drawable states are reported until a setter adds one.
     */
    private EnumSet<State> mStateSet = EnumSet.noneOf(State.class);

    enum State {
        KARAOKE, KARAOKE_INACTIVE, UNAVAILABLE
    }

    public boolean isKaraoke() {
        return mStateSet.contains(State.KARAOKE);
    }

    public boolean isKaraokeInactive() {
        return mStateSet.contains(State.KARAOKE_INACTIVE);
    }

    public boolean isUnavailable() {
        return mStateSet.contains(State.UNAVAILABLE);
    }

    public void setKaraoke(boolean isKaraoke) {
        // Setting a flag to the value it already has changes nothing in the set, so no refresh is
        // triggered.
        if (isStateChanged(isKaraoke, State.KARAOKE)) {
            mSpeechStatesView.stateChanged();
        }
    }

    public void setKaraokeInactive(boolean isKaraokeInactive) {
        if (isStateChanged(isKaraokeInactive, State.KARAOKE_INACTIVE)) {
            mSpeechStatesView.stateChanged();
        }
    }

    public void setUnavailable(boolean isUnavailable) {
        if (isStateChanged(isUnavailable, State.UNAVAILABLE)) {
            mSpeechStatesView.stateChanged();
        }
    }

    /**
     * The array passed in is the one returned, so the view's mergeStates must write into it in
     * place.
     */
    public int[] mergeDrawableStates(int[] drawableState) {
        if (isKaraoke()) {
            mSpeechStatesView.mergeStates(drawableState, KARAOKE_STATE_SET);
        }
        if (isKaraokeInactive()) {
            mSpeechStatesView.mergeStates(drawableState, KARAOKE_INACTIVE_STATE_SET);
        }
        if (isUnavailable()) {
            mSpeechStatesView.mergeStates(drawableState, UNAVAILABLE_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Owners add this count to extraSpace before merging; for example, two active flags need two
     * extra slots.
     */
    public int numStates() {
        return mStateSet.size();
    }

    private boolean isStateChanged(final boolean condition, final State state) {
        // add is true only if the state was absent and remove only if it was present; for example,
        // setUnavailable(false) on a fresh instance returns false.
        return condition ? mStateSet.add(state) : mStateSet.remove(state);
    }
}

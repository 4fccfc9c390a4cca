package amazon.fluid.widget;

/**
 * A view with the speech drawable states (karaoke, karaoke inactive, unavailable), kept by a
 * {@link SpeechStatesInternal}.
 */
public interface SpeechStates {

    /**
     * Called when one of the speech states changed, so the view refreshes its drawable state.
     */
    void stateChanged();

    /**
     * Merges {@code additionalState} into {@code drawableState}, as View.mergeDrawableStates does.
     */
    int[] mergeStates(int[] drawableState, int[] additionalState);
}

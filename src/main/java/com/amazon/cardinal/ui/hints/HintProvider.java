package com.amazon.cardinal.ui.hints;

import java.util.List;

/**
 * An interface for delivering hint text.
 */
public interface HintProvider {
    /**
     * Gets the next hint.
     *
     * @return CharSequence for the next hint.
     */
    CharSequence next();

    /** Resets the hints, so the first hint delivered is the first hint added. */
    void reset();

    /**
     * Adds text to the list of hints.
     *
     * @param hints, a list of hints to add to the list to be provided.
     */
    void add(List<CharSequence> hints);
}

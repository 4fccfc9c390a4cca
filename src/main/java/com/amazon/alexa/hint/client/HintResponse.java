package com.amazon.alexa.hint.client;

/**
 * The hints the service chose for a request, best first.
 */
public class HintResponse {
    private final Hint[] mHints;

    public HintResponse(Hint[] hints) {
        mHints = hints;
    }

    public Hint[] getHints() {
        return mHints;
    }
}

package com.amazon.alexa.hint.client;

/**
 * The text of a hint in one language.
 */
public class HintContent {
    private final String mCaption;

    public HintContent(String caption) {
        mCaption = caption;
    }

    /**
     * The hint as shown to the user, e.g. "Try \"Alexa, go back\"".
     */
    public String getCaption() {
        return mCaption;
    }
}

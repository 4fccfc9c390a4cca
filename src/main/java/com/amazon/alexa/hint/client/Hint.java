package com.amazon.alexa.hint.client;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One hint, with its text in each language it comes in.
 */
public class Hint {
    private final Map<Locale, HintContent> mContents = new LinkedHashMap<>();

    public Hint addHintContent(Locale locale, HintContent content) {
        mContents.put(locale, content);
        return this;
    }

    /**
     * @return the text for the locale; failing that, the text for its language; else null
     */
    public HintContent getHintContent(Locale locale) {
        final HintContent exact = mContents.get(locale);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<Locale, HintContent> entry : mContents.entrySet()) {
            if (entry.getKey().getLanguage().equals(locale.getLanguage())) {
                return entry.getValue();
            }
        }
        return null;
    }
}

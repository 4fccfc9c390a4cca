package com.amazon.mediaplayer.playback.text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.accessibility.CaptioningManager;

/**
 * The caption style a player renders captions with, loaded from the system caption settings.
 */
public class CaptionStyleCompatWrapper {
    public int foregroundColor;
    public int backgroundColor;
    public int windowColor;
    public int edgeType;
    public int edgeColor;
    public Typeface typeface;
    /**
     * Whether the styles embedded in the content apply on top of this style.
     */
    public boolean applyContentEmbeddedStyle = true;
    public float fontScale = 1.0f;

    /**
     * Loads the user's caption style and font scale from the system captioning settings.
     *
     * @param context a context to get the captioning service from.
     * @return false if the system has no captioning service, so nothing was loaded.
     */
    public boolean loadSystemStyleSettings(Context context) {
        final CaptioningManager captioningManager =
                (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        if (captioningManager == null) {
            return false;
        }

        final CaptioningManager.CaptionStyle style = captioningManager.getUserStyle();
        foregroundColor = style.foregroundColor;
        backgroundColor = style.backgroundColor;
        windowColor = style.windowColor;
        edgeType = style.edgeType;
        edgeColor = style.edgeColor;
        typeface = style.getTypeface();
        fontScale = captioningManager.getFontScale();
        return true;
    }
}

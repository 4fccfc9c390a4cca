/*
 * Holds one cue as public final fields that the constructor sets once. Listeners read the fields
 * directly, since there are no getters.
 */
package com.amazon.mediaplayer.playback.text;

import android.text.Layout;

/**
 * One caption or subtitle cue with its placement, passed to OnCuesListener.
 */
public class Cue {
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;

    /**
     * Nothing is checked or copied, so the cue keeps the caller's CharSequence reference as it is.
     */
    public Cue(CharSequence text, Layout.Alignment textAlignment, float line, int lineType,
               int lineAnchor, float position, int positionAnchor, float size) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
    }
}

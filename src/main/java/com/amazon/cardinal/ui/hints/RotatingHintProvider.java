package com.amazon.cardinal.ui.hints;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * This class rotates through a list of hints in sequential order, starting from the beginning and
 * then looping to the beginning again when the entire list has been traversed, and so on.
 */
public class RotatingHintProvider implements HintProvider {
    /**
     * The icon is drawn at 80% of the line height. For example, a line height of 40 gives a 32x32
     * icon.
     */
    private static final double ICON_RESIZING_FACTOR = 0.8;
    private List<CharSequence> mHints;
    private int mCurrentHintIndex;

    /**
     * Initialize a rotating hint provider with a given List of hints.
     *
     * @param hints List of hints to deliver on consecutive requests to {@code #next()}.
     */
    public RotatingHintProvider(List<CharSequence> hints) {
        mHints = hints;
        mCurrentHintIndex = 0;
    }

    public RotatingHintProvider() {
        this(new ArrayList<CharSequence>());
    }

    @Override
    public CharSequence next() {
        // An empty list returns an empty string. This also keeps getHintIndex from taking a modulo
        // by zero.
        if (mHints.size() == 0) {
            return "";
        }
        return mHints.get(getHintIndex());
    }

    @Override
    public void reset() {
        mCurrentHintIndex = 0;
    }

    @Override
    public void add(List<CharSequence> hints) {
        // This replaces the list rather than appending to it. The old list is cleared before the
        // new reference is kept, so if the same list is passed back in it ends up empty. Lists are
        // held by reference, not copied.
        mHints.clear();
        mHints = hints;
        mCurrentHintIndex = 0;
    }

    private int getHintIndex() {
        final int hintIndex = mCurrentHintIndex;
        // The index wraps around. With 3 hints, calls return 0, 1, 2, 0, 1, and so on.
        mCurrentHintIndex = (mCurrentHintIndex + 1) % mHints.size();
        return hintIndex;
    }

    /**
     * Gets CharSequence to display as a hint. Replaces the caret with an icon if a caret is in the
     * string. The caret ('^') represents the location where a Dpad icon should be used. The icon will
     * resize based on line height of the text.
     *
     * @param textToFormat The String with a caret indicating where the icon should be drawn.
     * @param dpadIcon The Dpad drawable to use as the icon.
     * @param lineHeight The line height for the text this will be used for.
     * @return Formatted control hint string.
     */
    public SpannableString getControlHintString(
            final String textToFormat, final Drawable dpadIcon, final int lineHeight) {
        SpannableString controlHintString = new SpannableString(textToFormat);
        // Only the first caret gets an icon. Any later carets stay as plain text.
        int replacementIndex = textToFormat.indexOf('^');
        if (replacementIndex == -1) {
            return controlHintString;
        }

        final int iconResizeLength = (int) (lineHeight * ICON_RESIZING_FACTOR);
        // This changes the bounds of the drawable that was passed in.
        dpadIcon.setBounds(0, 0, iconResizeLength, iconResizeLength);
        ImageSpan dpadIconSpan = new ImageSpan(dpadIcon, DynamicDrawableSpan.ALIGN_BASELINE);
        // The span covers only the caret character, so the icon is drawn in its place.
        controlHintString.setSpan(
                dpadIconSpan, replacementIndex, replacementIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return controlHintString;
    }
}

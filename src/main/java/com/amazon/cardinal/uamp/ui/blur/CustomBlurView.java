package com.amazon.cardinal.uamp.ui.blur;

/**
 * Interface for signaling a blur view whether to show the blurred background.
 */
public interface CustomBlurView {
    /**
     * Signal the blur view whether to show or hide the blurred background view.
     *
     * @param showBlurredBackground Set to true to show the blurred view. Set to false to hide the blurred view.
     */
    void setShowBlurredBackground(boolean showBlurredBackground);
}

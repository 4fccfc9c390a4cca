package com.amazon.android.uamp.ui;

/**
 * Interface that provides methods for a fragment to leverage a loading animation.
 */
public interface LoadingScreenHandler {

    /**
     * Callback when LVC first frame is rendered.
     */
    public void onFirstFrameRendered();

    /**
     * Shows loading animation
     */
    public void showLoadingAnimation(boolean isVisible);

    /**
     * Shows loading animation with animation if needed.
     */
    public void showLoadingAnimation(boolean isVisible, boolean isAnimated);

    /**
     * Hide loading animation.
     */
    public void hideLoadingAnimation();

    /**
     * Check if in Loading mode.
     */
    public boolean isLoading();

    /**
     * Shows or hides the background image.
     */
    public void showBackgroundImage(boolean isVisible);

    /**
     * Lets callers act only after a loading screen transition animation has finished.
     */
    public interface LoadingScreenAnimationListener {
        public void onAnimationTransitionEnd();
    }
}

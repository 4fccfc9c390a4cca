package com.amazon.cardinal.uamp.ui;

public interface LoadingScreenHandler {

    // Shows or hides the loading screen and background image.
    void showLoadingAnimation(boolean abort, boolean fade);
    void showLoadingAnimation(boolean abort);
    void showBackgroundImage(boolean showBackground);
    void hideLoadingAnimation();
    boolean isLoading();

    void onFirstFrameRendered();

    /**
     * Called when a loading screen animation transition has finished.
     */
    interface LoadingScreenAnimationListener {
        void onAnimationTransitionEnd();
    }
}

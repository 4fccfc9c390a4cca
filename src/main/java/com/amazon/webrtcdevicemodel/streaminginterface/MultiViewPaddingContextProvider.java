package com.amazon.webrtcdevicemodel.streaminginterface;

/**
 * Padding on each side of the multi-view layout.
 */
public interface MultiViewPaddingContextProvider {
    // padding top
    int getTop();
    // padding bottom
    int getBottom();
    // padding left
    int getLeft();
    // padding right
    int getRight();
}

package com.amazon.webrtcdevicemodel.streaminginterface;

/**
 * Canvas dimensions that the multi-view layout fills.
 */
public interface MultiViewSizeContextProvider {
    // width of the canvas for Multi-View
    int getWidth();
    // height of the canvas for Multi-View
    int getHeight();
}

/*
 * Groups the size, padding, spacing and constraint settings that together describe one multi-view
 * layout.
 */
package com.amazon.webrtcdevicemodel.streaminginterface;

public interface MultiViewLayoutContextProvider {

    MultiViewSizeContextProvider getSizeContext();

    MultiViewPaddingContextProvider getPaddingContext();

    MultiViewSpacingContextProvider getSpacingContext();

    MultiViewConstraintsContextProvider getConstraintsContext();
}

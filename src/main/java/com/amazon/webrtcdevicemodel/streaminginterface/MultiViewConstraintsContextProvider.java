package com.amazon.webrtcdevicemodel.streaminginterface;

/**
 * Grid limits and alignment for placing views in multi-view.
 */
public interface MultiViewConstraintsContextProvider {
    // max col in multi-view layout
    int getMaxCols();
    // max row in multi-view layout
    int getMaxRows();
    // alignment policy of multi-view layout
    MultiViewAlignmentPolicy getAlignmentPolicy();
}

/*
 * Bundles the size, spacing, padding and constraints settings of a multi-view layout into one
 * immutable object, built through a Lombok builder and read through generated getters.
 */
package com.amazon.piestreamingservice.context;

import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewConstraintsContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewLayoutContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewPaddingContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewSizeContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewSpacingContextProvider;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * Any part not set on the builder stays null, so code reading a getter here must allow for a
 * missing context.
 */
@Getter
@ToString
@Builder
public class MultiViewLayoutContext implements MultiViewLayoutContextProvider {

    private final MultiViewSizeContextProvider sizeContext;
    private final MultiViewSpacingContextProvider spacingContext;
    private final MultiViewPaddingContextProvider paddingContext;
    private final MultiViewConstraintsContextProvider constraintsContext;
}

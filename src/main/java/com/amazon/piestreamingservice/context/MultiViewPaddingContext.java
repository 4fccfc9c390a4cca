/*
 * Holds four final int insets, one per edge, fixed once through the builder; any edge not set on
 * the builder is 0.
 */
package com.amazon.piestreamingservice.context;

import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewPaddingContextProvider;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@Builder
public class MultiViewPaddingContext implements MultiViewPaddingContextProvider {

    private final int top;
    private final int left;
    private final int right;
    private final int bottom;
}

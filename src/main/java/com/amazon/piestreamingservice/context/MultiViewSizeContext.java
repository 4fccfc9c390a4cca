/*
 * Holds a final width and height fixed through the builder; either one left unset on the builder
 * is 0.
 */
package com.amazon.piestreamingservice.context;

import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewSizeContextProvider;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@Builder
public class MultiViewSizeContext implements MultiViewSizeContextProvider {

    private final int width;
    private final int height;
}

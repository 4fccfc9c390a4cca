/*
 * Holds final horizontal and vertical spacing ints fixed through the builder; either one left
 * unset is 0.
 */
package com.amazon.piestreamingservice.context;

import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewSpacingContextProvider;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@Builder
public class MultiViewSpacingContext implements MultiViewSpacingContextProvider {

    private final int horizontal;
    private final int vertical;
}

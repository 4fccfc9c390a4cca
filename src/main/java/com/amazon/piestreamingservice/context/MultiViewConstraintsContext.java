/*
 * Immutable grid limits and alignment policy for a multi-view, set through the Lombok builder.
 */
package com.amazon.piestreamingservice.context;

import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewAlignmentPolicy;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewConstraintsContextProvider;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Builder
@Getter
@ToString
public class MultiViewConstraintsContext implements MultiViewConstraintsContextProvider {
    /**
     * No bounds are enforced here; omitted row or column limits default to zero and an omitted
     * policy to null.
     */
    private final int maxRows;
    private final int maxCols;
    private final MultiViewAlignmentPolicy alignmentPolicy;
}

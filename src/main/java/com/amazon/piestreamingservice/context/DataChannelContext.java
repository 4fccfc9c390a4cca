/*
 * Immutable data-channel settings set through the Lombok builder; nothing is validated, so unset
 * strings stay null and channelId defaults to zero.
 */
package com.amazon.piestreamingservice.context;

import com.amazon.webrtcdevicemodel.streaminginterface.DataChannelContextProvider;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Builder
@Getter
@ToString
public class DataChannelContext implements DataChannelContextProvider {
    private final String channelName;
    private final boolean isOrdered;
    private final String protocol;
    private final int channelId;
}

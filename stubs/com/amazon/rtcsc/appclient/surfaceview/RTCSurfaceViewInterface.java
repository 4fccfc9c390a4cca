/*
 * Stand-in for the client library of the device's RTC service (com.amazon.rtcsc.appclient), which
 * is outside code and not in the tree. The service itself is played by RtcscService.
 */
package com.amazon.rtcsc.appclient.surfaceview;

import com.amazon.rtcsc.interfaces.RtcscTimestampRetrievalParams;

/**
 * A view that shows one side's video of an RTC session.
 */
public interface RTCSurfaceViewInterface {

    /**
     * Which side's video a view shows.
     */
    enum ViewDirection {
        LOCAL_VIEW,
        REMOTE_VIEW
    }

    /**
     * Binds the view to the session's video of the given side.
     */
    void init(String sessionId, ViewDirection viewDirection);

    /**
     * Unbinds the view; it shows nothing until it is bound again.
     */
    void release();

    void enableVideoFrameTimestampRetrieval(RtcscTimestampRetrievalParams params);

    void disableVideoFrameTimestampRetrieval();
}

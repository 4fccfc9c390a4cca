package com.amazon.rtcmediaplayer;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.rtcsc.appclient.RtcscAppClient;

/**
 * A concrete implementation of RtcscAppClient.
 * This implementation connects to RTCSC service and gets notified after connection and disconnection.
 **/
public class RTCAppClient extends RtcscAppClient {

    private static final NiceLogger LOGGER = Logger.forClass(RTCAppClient.class);

    private final RTCServiceCallback mRtcServiceCallback;

    /**
     * The callback must not be null, because both connection events call it without a check.
     */
    public RTCAppClient(Context context, RTCServiceCallback callback) {

        super(context);
        mRtcServiceCallback = callback;
    }

    @Override
    protected void onRtcscServiceConnected() {
        LOGGER.i("onRtcscServiceConnected");
        // The callback is told only after the log line, on each connect and each disconnect.
        mRtcServiceCallback.onConnected();
    }

    @Override
    protected void onRtcscServiceDisconnected() {
        LOGGER.i("onRtcscServiceDisconnected");
        mRtcServiceCallback.onDisconnected();
    }
}

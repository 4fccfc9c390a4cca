package com.amazon.webrtcsignalinginterface;

import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewContextProvider;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;
import com.amazon.webrtcsignalinginterface.signalinterface.SignalRequestContext;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannelListener;

/**
 * Signal request context; the most recently created one is kept as the shared instance
 */

public class SignalRequestContextCreator implements SignalRequestContext {
    private String mSignalType;
    private final String mEndPoint;
    private final int mDefaultTimeout;

    private LooperExecutor mLooper;
    private WebRTCSignalChannelListener mListener;
    private DeviceContextProvider mDevice;

    private MultiViewContextProvider mMultiViewContext;

    /**
     * Every constructor overwrites this static field, so the last context built is the one all
     * getInstance callers see.
     */
    private static SignalRequestContextCreator sInstance;

    /**
     * the constructor is used to implement a creator for signal request
     * @param signalingType uses to define signaling type
     * @param endPoint uses to define url end point
     * @param defaultTimeout uses to define timeout
     * @param looper uses for the thread executor
     * @param listener uses to define listener
     * @param device device context provider
     * @param multiViewDeviceContextProvider multi-view device context provider
     */
    public SignalRequestContextCreator(String signalingType, String endPoint,
                                       int defaultTimeout, LooperExecutor looper,
                                       WebRTCSignalChannelListener listener,
                                       DeviceContextProvider device,
                                       MultiViewContextProvider multiViewDeviceContextProvider) {
        mSignalType = signalingType;
        mEndPoint = endPoint;
        mDefaultTimeout = defaultTimeout;

        this.mLooper = looper;
        this.mListener = listener;
        // Publishes this object as the shared instance. PieFSModule reads its endpoint and timeout
        // from whichever context was constructed most recently.
        sInstance = this;
        this.mDevice = device;
        this.mMultiViewContext = multiViewDeviceContextProvider;
    }

    @Override
    public String getSignalingType() {
        return mSignalType;
    }

    /**
     * get the endpoint url string
     * @return the url string
     */
    public String getSignalEndPoint() {
        return mEndPoint;
    }

    /**
     * get the timeout as integer
     * @return the timeout
     */
    public int getDefaultTimeout() {
        // PieFSModule passes this value unchanged to setRequestTimeout on the front service
        // client.
        return mDefaultTimeout;
    }

    @Override
    public WebRTCSignalChannelListener getSignalChannelListener() {
        return mListener;
    }

    @Override
    public LooperExecutor getSignalLooper() {
        return mLooper;
    }

    /**
     * device context provider for webrtc device model
     * @return device context provider
     */
    @Override
    public DeviceContextProvider getDevice() {
        return mDevice;
    }

    /**
     * multi-view device context provider for webrtc device model
     * @return multi-view device context provider
     */
    @Override
    public MultiViewContextProvider getMultiViewContext() {
        return mMultiViewContext;
    }

    /**
     * get the most recently created instance
     * @return the instance
     */
    public static SignalRequestContextCreator getInstance() {
        // Returns null until the first context is constructed, so callers that dereference it need
        // one to exist first.
        return sInstance;
    }
}

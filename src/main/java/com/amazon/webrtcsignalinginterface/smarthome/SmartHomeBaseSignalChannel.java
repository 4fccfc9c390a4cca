/*
 * Shared groundwork for smart-home WebRTC signal channels. The constructor copies the device,
 * signal looper and listener out of the request context by calling initialize. Subclasses override
 * initialize, so their override runs before their own constructor body. Offer and session-check
 * work runs as AsyncTasks on the thread-pool executor. Those tasks are kept in two fields so
 * cancelTasks and close can cancel them. close also clears the tokens on metrics, which must be
 * injected first.
 */
package com.amazon.webrtcsignalinginterface.smarthome;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.amazon.android.logger.Logger;
import com.amazon.smarthomefawkessignalservice.api.SmartHomeFawkesSignalServiceClientImp;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;
import com.amazon.webrtcsignalinginterface.signalinterface.SignalRequestContext;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannel;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannelListener;

import org.webrtc.SessionDescription;

@SuppressLint("StaticFieldLeak")
public abstract class SmartHomeBaseSignalChannel implements WebRTCSignalChannel {

    private static final String TAG = "SmartHomeBaseSignalChannel";

    /**
     * Set by member injection, not by the constructor; the multi-view subclass declares its own
     * field of the same name, which hides this one.
     */
    SmartHomeFawkesSignalServiceClientImp client;

    /**
     * Injected after construction; close and the subclass offer path dereference it, so it must be
     * set before either runs.
     */
    LiveStreamMetrics metrics;

    protected LooperExecutor mLooper;

    protected WebRTCSignalChannelListener mListener;

    protected AsyncTask<Void, Void, SessionDescription> mOfferTask;

    protected AsyncTask<Void, Void, Void> mSessionCheckTask;

    protected DeviceContextProvider mDevice;

    public SmartHomeBaseSignalChannel(SignalRequestContext requestContext) {
        Logger.d(TAG, " SmartHomeBaseSignalChannel:  ");
        // Virtual call: a subclass override of initialize executes here, before the subclass
        // constructor body.
        initialize(requestContext);
    }

    public void initialize(SignalRequestContext requestContext) {
        mDevice = requestContext.getDevice();
        mLooper = requestContext.getSignalLooper();
        mListener = requestContext.getSignalChannelListener();
    }

    /**
     * The tasks held in mOfferTask and mSessionCheckTask are cancelled. cancel(true) may interrupt
     * a request that is already running.
     */
    protected void cancelTasks() {
        if (mOfferTask != null) {
            mOfferTask.cancel(true);
        }
        if (mSessionCheckTask != null) {
            mSessionCheckTask.cancel(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        // Both tokens are cleared before the pending tasks are cancelled.
        metrics.setAccessToken(null);
        metrics.setSessionToken(null);
        cancelTasks();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendMessage(MessageType messageType, String endpointId) {
        // No implementation in the base class; subclasses override as needed
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getSignalSessionStatus() {
        Logger.d(TAG, " getSignalSessionStatus ");
        // Each call replaces the held task, so cancelTasks can reach only the latest session
        // check.
        mSessionCheckTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Only a cancel that lands before this check stops the report; once past it, the
                // listener is always told the session connect failed.
                if (isCancelled()) {
                    return null;
                }
                mListener.onSignalChannelError(WebRTCSignalChannel.SignalChannelError.CONNECT_SESSION_FAILED,
                        "Unable to connect to MS in time.");
                return null;
            }
        };
        mSessionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

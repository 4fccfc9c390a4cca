/*
 * Sends a WebRTC SDP offer to the smart-home signaling service on a background thread and hands
 * the answer, or an error, to the listener. sendOffer puts the offer text and the device DSN into
 * a ConnectCallerRequest, then calls client.connectCaller, which blocks until the service replies.
 * It wraps the reply string as an ANSWER SessionDescription. It uses the client and metrics
 * fields, which the members injector sets, so injection has to happen before sendOffer is called.
 */
package com.amazon.webrtcsignalinginterface.smarthome;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.android.logger.Logger;
import com.amazon.smarthomefawkessignalservice.ConnectCallerRequest;
import com.amazon.smarthomefawkessignalservice.ConnectCallerResponse;
import com.amazon.webrtcsignalinginterface.signalinterface.SignalRequestContext;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannel;

import org.webrtc.SessionDescription;

@SuppressLint("StaticFieldLeak")
public class SmartHomeSingleViewSignalChannel extends SmartHomeBaseSignalChannel {
    private static final String TAG = SmartHomeSingleViewSignalChannel.class.getSimpleName();

    /**
     * Ctor.
     */
    public SmartHomeSingleViewSignalChannel(SignalRequestContext signalRequestContext) {
        super(signalRequestContext);

        Logger.d(TAG, " SmartHomeSingleViewSignalChannel:  ");
    }

    /**
     * To send offer to Webrtc Signaling Server.
     */
    @Override
    public void sendOffer(final SessionDescription offer) {
        Logger.d(TAG, "Send offer: ");
        cancelTasks();
        mOfferTask = new AsyncTask<Void, Void, SessionDescription>() {
            @Override
            protected SessionDescription doInBackground(Void... params) {
                // This stays null only when connectCaller or request building throws, because a
                // successful reply is always wrapped in a new object; the null check below uses
                // that to pick the error path.
                SessionDescription sessionDescription = null;
                try {
                    ConnectCallerRequest request = new ConnectCallerRequest();
                    request.setOffer(offer.description);
                    request.setCorrelationToken(mDevice.getDsn());
                    // The timer starts just before the blocking call and is stopped once per
                    // outcome: with false in a catch block, or with true in the success branch.
                    metrics.startConnectClientSuccessResponseTimer();
                    metrics.addCorrelationTokenToConnectClientSuccessResponseTime();
                    ConnectCallerResponse connectCallerResponse = client.connectCaller(request);
                    sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER,
                            connectCallerResponse.getAnswer());
                } catch (NativeException e) {
                    metrics.stopConnectClientSuccessResponseTimer(false);
                    Logger.e(TAG, "Error creating client for SmartHome Fawkes ", e);
                } catch (Exception e) {
                    metrics.stopConnectClientSuccessResponseTimer(false);
                    Logger.e(TAG, "Error creating client for SmartHome Fawkes ", e);
                }
                // For example, a NativeException stops the timer with false, then reports
                // INVALID_SESSION_ERROR and records a connect failure; a reply leads to stop(true)
                // and onSignalChannelAnswer.
                if (sessionDescription == null) {
                    mListener.onSignalChannelError(WebRTCSignalChannel.SignalChannelError.INVALID_SESSION_ERROR, "Could not send offer");
                    metrics.recordConnectClientFailed();
                } else {
                    metrics.stopConnectClientSuccessResponseTimer(true);
                    mListener.onSignalChannelAnswer(sessionDescription);
                }
                // The task result is unused, and both listener callbacks run on the pool thread
                // rather than the UI thread.
                return null;
            }
        };

        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing it
        // behind them on the serial default.
        mOfferTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

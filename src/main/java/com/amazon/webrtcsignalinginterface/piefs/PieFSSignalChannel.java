/*
 * Implements a WebRTC signal channel on top of the PieFS front service client. sendOffer makes a
 * blocking VC_ConnectClient call on a pooled background AsyncTask, saves the returned request
 * token and passes the SDP answer to the listener. getSignalSessionStatus later polls
 * VC_GetRequestStatus with that token, and close cancels pending tasks, calls
 * VC_DisconnectFromSession with it and clears the tokens in metrics. Results reach the caller only
 * through WebRTCSignalChannelListener callbacks, made from the background thread. client and
 * metrics are field-injected, so injectMembers must run before any network call.
 */
package com.amazon.webrtcsignalinginterface.piefs;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.amazon.CoralAndroidClient.Exception.ClientException;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.android.logger.Logger;
import com.amazon.piefrontservice.VC_ConnectClientInput;
import com.amazon.piefrontservice.VC_ConnectClientOutput;
import com.amazon.piefrontservice.VC_DisconnectFromSessionInput;
import com.amazon.piefrontservice.VC_DisconnectFromSessionOutput;
import com.amazon.piefrontservice.VC_GetRequestStatusInput;
import com.amazon.piefrontservice.VC_GetRequestStatusOutput;
import com.amazon.piefrontservice.api.PieFrontServiceClientImp;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;
import com.amazon.webrtcdevicemodel.networking.NetworkUtils;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.PieFSResultHandler;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;
import com.amazon.webrtcdevicemodel.utils.ThreadUtils;
import com.amazon.webrtcsignalinginterface.signalinterface.SignalRequestContext;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannel;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannelListener;

import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import org.webrtc.SessionDescription;

@SuppressLint("StaticFieldLeak")
public class PieFSSignalChannel implements WebRTCSignalChannel {
    private String TAG = LogUtils.getTag(PieFSSignalChannel.class);
    /**
     * Supplies the DSN and device type placed in the connect input, and the DSN used (scrubbed) as
     * the prefix of every log line.
     */
    private final DeviceContextProvider mDevice;
    /**
     * Null until a sendOffer task gets a non-null VC_ConnectClient output; it is written on a pool
     * thread and read by the status check and by close.
     */
    private String mRequestToken;
    private final LooperExecutor mLooper; //TODO: Needed?

    /**
     * Set by PieFSSignalChannel_MembersInjector rather than the constructor, so it stays null
     * until injection has run.
     */
    @Inject
    PieFrontServiceClientImp client;

    @Inject
    LiveStreamMetrics metrics;

    /**
     * Receives every outcome of the offer and the status check (answer, restart, offline, privacy
     * mode or error).
     */
    private WebRTCSignalChannelListener mListener;
    /**
     * Task handles are kept only so cancelTasks can cancel them; each new call replaces the
     * handle.
     */
    private AsyncTask<Void, Void, SessionDescription> mOfferTask;
    private AsyncTask<Void, Void, Void> mSessionCheckTask;
    /**
     * Holds the last status parsed by the session check.
     */
    private DeviceStatus mDeviceStatus;

    /**
     * Constant names must match the service's device response message exactly, because the check
     * parses it with valueOf: "DEVICE_OFFLINE" maps to DEVICE_OFFLINE, while "device_offline"
     * throws IllegalArgumentException.
     */
    public enum DeviceStatus {
        DEVICE_RESPONSE_SUCCESS,
        DEVICE_RESPONSE_PENDING,
        DEVICE_OFFLINE,
        DEVICE_MESSAGE_DELIVERY_FAILED,
        DEVICE_RESPONSE_TIMEOUT,
        DEVICE_RESPONSE_PRIVACY_MODE,
        DEVICE_RESPONSE_UNKNOWN_ERROR
    }

    /**
     * Takes the device, listener and looper from the context; client and metrics are still unset
     * when this returns.
     */
    public PieFSSignalChannel(SignalRequestContext context) {
        Logger.d(TAG," PieSignalChannel:  ");
        mDevice = context.getDevice();
        initialize(context);
        mListener = context.getSignalChannelListener();
        mLooper = context.getSignalLooper();
    }

    public void initialize(SignalRequestContext context) {
        Logger.d(TAG," Initialize ");
    }

    private void debugLog(String msg) {
        LogUtils.debug(TAG, LogUtils.scrubDSN(mDevice.getDsn()) + " | " + msg);
    }

    private void errorLog(String msg, Exception e) {
        LogUtils.error(TAG, LogUtils.scrubDSN(mDevice.getDsn()) + " | " + msg, e);
    }

    @Override
    public void sendMessage(MessageType type, String message) {

    }

    /**
     * The token is read here on the calling thread and passed by value, so a later write to
     * mRequestToken does not change which session is disconnected.
     */
    @Override
    public void close() {
        cancelTasks();
        disconnectFromSession(mRequestToken);

        //get rid of this sessionToken
        metrics.setAccessToken(null);
        metrics.setSessionToken(null);
    }

    /**
     * The fields are copied into finals before posting, so the UI-thread runnable cancels the
     * tasks current at call time; in sendOffer this keeps the new mOfferTask, assigned right after
     * this call, from being cancelled. Cancellation is seen by the tasks only at their isCancelled
     * check at the start.
     */
    private void cancelTasks() {
        final AsyncTask<Void, Void, SessionDescription> offerTask = mOfferTask;
        final AsyncTask<Void, Void, Void> sessionCheckTask = mSessionCheckTask;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != offerTask) {
                    offerTask.cancel(true);
                }
                if (null != sessionCheckTask) {
                    sessionCheckTask.cancel(true);
                }
            }
        });
    }

    /**
     * Runs on the UI thread and uses the asynchronous client call; the outcome is only logged and
     * never reported to the listener.
     */
    private void disconnectFromSession(final String token) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (token == null) {
                    LogUtils.info(TAG, "No need to call VC_DisconnectFromSession, we don't have a request token");
                    return;
                }

                final VC_DisconnectFromSessionInput input = new VC_DisconnectFromSessionInput();
                input.setClientId("PieStreamingService");
                input.setRequestToken(token);
                client.vC_DisconnectFromSessionAsync(input, new PieFSResultHandler<VC_DisconnectFromSessionOutput>(VC_DisconnectFromSessionOutput.class) {

                    @Override
                    public void onResult(VC_DisconnectFromSessionOutput result) {
                        LogUtils.info(TAG, String.format(Locale.US,
                                "VC_DisconnectFromSession success called for %s, status returned: %s",
                                LogUtils.scrub(token),
                                result.getSessionStatus()));
                    }

                    @Override
                    public void onError(ClientException ex) {
                        LogUtils.error(TAG, String.format(Locale.US,
                                "Failed to call VC_DisconnectFromSession for %s",
                                LogUtils.scrub(token)),
                                ex);
                    }
                });
            }
        });
    }

    /**
     * Routing example: retryable with DEVICE_RESPONSE_TIMEOUT calls
     * onSignalChannelRequestedRestart; retryable with DEVICE_OFFLINE calls onDeviceOffline; not
     * retryable with DEVICE_RESPONSE_SUCCESS reaches the default branch and reports
     * INVALID_SESSION_ERROR with "DEVICE_RESPONSE_SUCCESS".
     */
    @Override
    public void getSignalSessionStatus() {
        //TODO replace Async with RxJava + Thread
        mSessionCheckTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (isCancelled()) {
                    return null;
                }

                //start Time to session retry metric
                metrics.startTimeToSessionRetryStatus();

                VC_GetRequestStatusInput input = new VC_GetRequestStatusInput();
                // Uses the token saved by the last successful sendOffer, or null if there was
                // none.
                input.setRequestToken(mRequestToken);
                VC_GetRequestStatusOutput response;
                //calling piefs
                try {
                    response = client.vC_GetRequestStatus(input);

                    // The timer is stopped before parsing, so a non-null response counts as
                    // success even if its message then fails to parse.
                    if (response == null) {
                        //stop
                        metrics.stopTimeToSessionRetryStatus(false);
                        // Thrown so a null response takes the same INVALID_SESSION_ERROR path as
                        // client exceptions below.
                        throw new CoralException("Empty output, possibly due to timeout");
                    } else {
                        //stop
                       metrics.stopTimeToSessionRetryStatus(true);
                    }
                    // A missing message, or one that matches no constant, throws
                    // IllegalArgumentException, reported below as GENERAL_ERROR.
                    String message = response.getDeviceRequestResponseMessage();
                    if (message == null) {
                        throw new IllegalArgumentException("No device response message");
                    }
                    DeviceStatus status = DeviceStatus.valueOf(message);

                    debugLog("Session check status: " + status);
                    mDeviceStatus = status;

                    // Both conditions are needed: a retryable flag with DEVICE_OFFLINE or
                    // DEVICE_RESPONSE_PRIVACY_MODE still goes to the switch.
                    if (response.isRetryableError() &&
                            isRetryableDeviceStatus(status)) {
                        mListener.onSignalChannelRequestedRestart();
                    } else {
                        switch (status) {
                            case DEVICE_OFFLINE:
                                mListener.onDeviceOffline();
                                break;
                            case DEVICE_RESPONSE_PRIVACY_MODE:
                                mListener.onSignalChannelPrivacyModeOn();
                                break;
                            default:
                                mListener.onSignalChannelError(SignalChannelError.INVALID_SESSION_ERROR, status.name());
                        }
                    }
                } catch (CoralException | NativeException e) {
                    mListener.onSignalChannelError(SignalChannelError.INVALID_SESSION_ERROR,
                            "Exception occurred when fetching session status");
                } catch (IllegalArgumentException ex) {
                    mListener.onSignalChannelError(SignalChannelError.GENERAL_ERROR,
                            "Could not parse session status");
                }
                return null;
            }
        };
        // The thread pool executor lets this task run alongside an offer task instead of queuing
        // behind it on the serial default executor.
        mSessionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Any pending offer or status task is cancelled first, so a new offer replaces the previous
     * one.
     */
    @Override
    public void sendOffer(final SessionDescription offer) {
        cancelTasks();

        //TODO replace async task with RxJava and Thread
        mOfferTask = new AsyncTask<Void, Void, SessionDescription>() {
            @Override
            protected SessionDescription doInBackground(Void... voids) {
                if (isCancelled()) {
                    return null;
                }
                // A fresh random attempt id is sent with each call, while the attempt number is
                // always 1.
                String attemptId = UUID.randomUUID().toString();
                debugLog(String.format("Calling VC_ConnectClient (without waiting for device response) with attemptId %s"
                        , attemptId));

                VC_ConnectClientInput input = new VC_ConnectClientInput();
                input.setDsn(mDevice.getDsn());
                input.setDeviceType(mDevice.getDeviceType());
                input.setSdpOffer(offer.description);
                input.setAttemptId(attemptId);
                input.setAttemptNumber(1);
                // With this false the call is made without waiting for the device response, as the
                // log text above states.
                input.setWaitForSourceResponse(false);

                SessionDescription answer = null;
                try {
                    // Started before the blocking call and stopped with true on a non-null output
                    // or with false in the catch.
                    metrics.startConnectClientSuccessResponseTimer();
                    VC_ConnectClientOutput output = client.vC_ConnectClient(input);

                    if (output != null) {
                        // Saved before the answer is built, so the later status check and
                        // disconnect can use it.
                        mRequestToken = output.getRequestToken();
                        //Set the session token in the metrics
                        metrics.setSessionToken(output.getSessionToken());
                        metrics.stopConnectClientSuccessResponseTimer(true);
                        debugLog("Connected to session, session token:" + LogUtils.scrub(output.getSessionToken()));
                        answer = new SessionDescription(SessionDescription.Type.ANSWER, output.getSdpAnswer());

                    } else {
                        // Sends a null output through the same failure path: the timer stops with
                        // false, and the failure is recorded unless it is a network timeout.
                        throw new CoralException("Empty output, possibly due to timeout");
                    }
                } catch (NativeException | CoralException e) {
                    // timeouts are not counted as connect failures
                    if (!NetworkUtils.isNetworkTimeoutException(e)) {
                       metrics.recordConnectClientFailed();
                    }
                    metrics.stopConnectClientSuccessResponseTimer(false);
                    errorLog("Failed to connect to session", e);
                }
                // The answer stays null on any caught failure, so the listener gets exactly one
                // callback: an error or the answer.
                if (answer == null) {
                    mListener.onSignalChannelError(SignalChannelError.INVALID_SESSION_ERROR, "Could not send offer");
                } else {
                    debugLog(String.format("Got answer for token %s", LogUtils.scrub(mRequestToken)));
                    debugLog(answer.description);
                    mListener.onSignalChannelAnswer(answer);
                }
                return null;
            }
        };
        mOfferTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Every status except DEVICE_OFFLINE and DEVICE_RESPONSE_PRIVACY_MODE counts, so
     * DEVICE_RESPONSE_PENDING and DEVICE_RESPONSE_UNKNOWN_ERROR can trigger a restart.
     */
    private boolean isRetryableDeviceStatus(DeviceStatus status) {
        return status != DeviceStatus.DEVICE_OFFLINE &&
                status != DeviceStatus.DEVICE_RESPONSE_PRIVACY_MODE;
    }
}

/*
 * Bridges a WebRTC session to the SmartHome signal service: sendOffer sends the local offer over a
 * blocking client call inside a background AsyncTask, then hands the returned answer, or an error,
 * to the listener. The listener, the device and the looper come from the request context at
 * construction. The service client and metrics fields are filled in afterwards by the members
 * injector, so injection must happen before sendOffer or close runs. The offer task and the
 * session-check task are shared fields that cancelTasks stops; both close and each new sendOffer
 * call it.
 */
package com.amazon.webrtcsignalinginterface.smarthome;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.android.logger.Logger;
import com.amazon.smarthomefawkessignalservice.ConnectCallerRequest;
import com.amazon.smarthomefawkessignalservice.ConnectCallerResponse;
import com.amazon.smarthomefawkessignalservice.api.SmartHomeFawkesSignalServiceClientImp;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;
import com.amazon.webrtcdevicemodel.utils.ThreadUtils;
import com.amazon.webrtcsignalinginterface.signalinterface.SignalRequestContext;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannel;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannelListener;

import org.webrtc.SessionDescription;

@SuppressLint("StaticFieldLeak")
public class SmartHomeSignalChannel implements WebRTCSignalChannel {

    private static final String TAG = SmartHomeSignalChannel.class.getSimpleName();

    private LooperExecutor mLooper;

    private AsyncTask<Void, Void, Void> mSessionCheckTask;

    private WebRTCSignalChannelListener mListener;

    private AsyncTask<Void, Void, SessionDescription> mOfferTask;

    SmartHomeFawkesSignalServiceClientImp client;

    private DeviceContextProvider mDevice;

    LiveStreamMetrics metrics;


    /**
     * Only the context-derived fields are set here; client and metrics stay null until
     * injectMembers runs.
     */
    public SmartHomeSignalChannel(SignalRequestContext context) {
        Logger.d(TAG, " SmartHomeSignalChannel: " + " ");
        initialize(context);
    }

    public void initialize(SignalRequestContext context) {
        Logger.d(TAG, " Initialize ");
        mDevice = context.getDevice();
        mLooper = context.getSignalLooper();
        mListener = context.getSignalChannelListener();
    }

    private void cancelTasks() {
        // Copies the current task fields into finals so the posted Runnable cancels the tasks that
        // existed at call time, even if sendOffer replaces mOfferTask before the Runnable runs on
        // the UI thread.
        final AsyncTask<Void, Void, SessionDescription> task = mOfferTask;
        final AsyncTask<Void, Void, Void> sessionCheckTask = mSessionCheckTask;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(task != null) {
                    // Passing true lets a task that is already inside its blocking call be
                    // interrupted.
                    task.cancel(true);
                }
                if(sessionCheckTask != null) {
                    sessionCheckTask.cancel(true);
                }
            }
        });
    }

    /**
     *
     * closes the signaling channel
     */
    @Override
    public void close() {
        // Dereferences metrics, so close requires the members injector to have run first.
        metrics.setAccessToken(null);
        metrics.setSessionToken(null);
        cancelTasks();
    }

    /**
     *
     * Reports a session connect failure unless the check task has been cancelled
     */
    @Override
    public void getSignalSessionStatus() {
        Logger.d(TAG, " getSignalSessionStatus ");
        mSessionCheckTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Cancellation is checked only once, when the task starts: unless cancelTasks has
                // cancelled it by then, the listener receives CONNECT_SESSION_FAILED on a pool
                // thread.
                if (isCancelled()) return null;
                mListener.onSignalChannelError(SignalChannelError.CONNECT_SESSION_FAILED, "Unable to connect to MS in time.");
                return null;
            }
        };
        mSessionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendMessage(MessageType type, String message) {
        // No messages besides the offer go through this channel
    }

    /**
     *
     * Send peer-to-peer offer
     */
    @Override
    public void sendOffer(final SessionDescription offer) {
        Logger.d(TAG, "Send offer: ");

        // Cancelling here also stops any pending session check, so a newer offer supersedes both
        // earlier tasks.
        cancelTasks();

        mOfferTask = new AsyncTask<Void, Void, SessionDescription>() {
            @Override
            protected SessionDescription doInBackground(Void... voids) {
                SessionDescription sessionDescription = null;
                try {
                    ConnectCallerRequest request = new ConnectCallerRequest();
                    request.setOffer(offer.description);

                    // The device serial number doubles as the correlation token for the request.
                    request.setCorrelationToken(mDevice.getDsn());

                    // The timer starts just before the blocking connectCaller call, so the
                    // measured time covers the service round trip.
                    metrics.startConnectClientSuccessResponseTimer();
                    metrics.addCorrelationTokenToConnectClientSuccessResponseTime();
                    ConnectCallerResponse response = client.connectCaller(request);
                    // The answer string from the response becomes the remote description, typed as
                    // ANSWER.
                    sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER, response.getAnswer());
                } catch (NativeException e) {
                    // Each failure path stops the timer as unsuccessful and leaves
                    // sessionDescription null, which routes into the error branch below.
                    metrics.stopConnectClientSuccessResponseTimer(false);
                    Logger.e(TAG, "Error creating client for SmartHome Fawkes");
                }
                catch (Exception e) {
                    metrics.stopConnectClientSuccessResponseTimer(false);
                    Logger.e(TAG, "Error creating client for SmartHome Fawkes");
                }
                // Null here means the request threw; the listener then gets INVALID_SESSION_ERROR
                // and a failed connect is recorded, on top of the stopped timer. Both listener
                // callbacks run on the pool thread, not the UI thread.
                if (sessionDescription == null) {
                    mListener.onSignalChannelError(SignalChannelError.INVALID_SESSION_ERROR, "Could not send offer");

                    metrics.recordConnectClientFailed();
                } else {
                    metrics.stopConnectClientSuccessResponseTimer(true);
                    mListener.onSignalChannelAnswer(sessionDescription);
                }
                return null;
            }
        };
        mOfferTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

/*
 * Keeps one client, identified by a random UUID, registered with a remote ITimeoutService, and
 * runs a local inactivity timer that asks the service to time this client out. Each reset restarts
 * the timer on a background handler thread, records the elapsed-realtime moment of the reset, and
 * reports that moment with the current policy. The service calls back through the ITimeoutClient
 * stub to launch, dismiss, reset or stop the timer. mIsTimingOut blocks resets once a timeout is
 * requested, until the service calls resetTimeout. onDestroy quits the thread and nulls the
 * references, so the object cannot be reused afterwards.
 */
package com.amazon.alexa.timeoutclient.servicemanagers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.amazon.alexa.timeoutclient.ITimeoutClient;
import com.amazon.alexa.timeoutclient.ITimeoutService;
import com.amazon.alexa.timeoutclient.dismissible.Dismissible;
import com.amazon.alexa.timeoutclient.utils.HandlerUtil;
import com.amazon.alexa.timeoutclient.utils.SystemClockWrapper;
import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of {@link ServiceConnectionManager}
 * to manage the connection to the {@link com.amazon.alexa.timeoutclient.ITimeoutService}.
 */
public class TimeoutServiceConnectionManager extends ServiceConnectionManager {

    private static final String TAG = TimeoutServiceConnectionManager.class.getSimpleName();
    private Dismissible mDismissible;
    private ParcelUuid mClientID;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private InactivityTimer mInactivityTimer;
    private ITimeoutService mTimeoutService;
    /**
     * Starts true and becomes false after the first SecurityException from the touch broadcast, so
     * later interactions skip the broadcast.
     */
    private boolean mHasTapToCancelPermission = true;
    /**
     * Elapsed-realtime milliseconds of the last reset. The value 0 means no reset has happened
     * yet, and bindToService uses that to stamp the registration time.
     */
    private long mTimeoutSetTimeMs;
    private AtomicBoolean mIsPaused;
    /**
     * Set whenever a timeout is requested, either by the timer or through timeout(). While it is
     * set, reset() returns early, so neither the timer nor the service is updated.
     */
    private AtomicBoolean mIsTimingOut;
    private SystemClockWrapper mSystemClockWrapper;

    /*
        * Provide an implementation of ITimeoutClient.
        *
        * Dismiss or resume an activity associated
        * with a certain clientID, and control the
        * inactivity timer via callbacks.
        *
        */
    private ITimeoutClient mBinder = new ITimeoutClient.Stub()
    {
        @Override
        public void launch() {
            Log.d(TAG, "Launching activity: " + String.valueOf(mClientID));
            // Resumes the activity first and then tells the service this client is in front. With
            // no service bound, only the notice is skipped.
            mDismissible.handleResumeRequest(mClientID);
            // Alert the TimeoutService that this client was brought to the front.
            try
            {
                if (mTimeoutService != null) {
                    mTimeoutService.onBroughtToFront(mClientID);
                }
            }
            catch (RemoteException re)
            {
                Log.e(TAG, "Could not notify TimeoutManager that a client was brought to the front.");
            }
        }

        @Override
        public void resetTimeout() {
            if (!mIsPaused.get()) {
                // The flag must be cleared before reset(), which returns early while it is set.
                // Within the stub, this is the only path that allows resets again.
                mIsTimingOut.set(false);
                TimeoutServiceConnectionManager.this.reset();
            } else {
                Log.d(TAG, "TimeoutService attempted to reset timeout when client is paused");
            }
        }

        @Override
        public void stopTimeout() {
            if (!mIsPaused.get()) {
                // Only cancels the local timer; no policy or time is sent to the service.
                TimeoutServiceConnectionManager.this.removeHandlerCallbacks();
            } else {
                Log.d(TAG, "TimeoutService attempted to stop timeout when client is paused");
            }
        }

        @Override
        public void dismiss() {
            Log.d(TAG, "Dismissing activity: " + String.valueOf(mClientID));
            mDismissible.handleDismissRequest(mClientID);
        }

        @Override
        public void refreshStackStatus() {
            Log.d(TAG, "refreshStackStatus");
            TimeoutServiceConnectionManager.this.refreshStackStatus();
        }
    };

    /**
     * Runs when this client has been inactive for the timeout period and asks
     * the TimeoutService to time it out.
     */
    class InactivityTimer implements Runnable {
        @Override
        public void run() {
            synchronized (TimeoutServiceConnectionManager.this) {
                Log.d(TAG, "Trying to timeout!");

                if (mTimeoutService != null) {
                    try {
                        Log.d(TAG, "Timing out!");
                        // Set before the remote call, so resets that arrive while the service
                        // handles the timeout are ignored.
                        mIsTimingOut.set(true);
                        mTimeoutService.timeout(mClientID);
                    } catch (RemoteException re) {
                        Log.e(TAG, "Timing out from the service failed.");
                    }
                }
            }
        }
    }

    TimeoutServiceConnectionManager(Dismissible dismissible, TimeoutPolicy timeoutPolicy,
                                    Pair<Handler, HandlerThread> handlerPair,
                                    SystemClockWrapper systemClockWrapper) {
        super(timeoutPolicy);
        mIsPaused = new AtomicBoolean(false);
        mIsTimingOut = new AtomicBoolean(false);
        // 0 marks that no reset has happened yet; see bindToService.
        mTimeoutSetTimeMs = 0;

        // The dismissible instance (e.g. Activity) that will be dismissed when
        // timeout occurs.
        mDismissible = dismissible;

        // Generate a new client ID for itself.
        mClientID = new ParcelUuid(UUID.randomUUID());

        // The handler runs the inactivity timer on the paired thread. The thread is kept so
        // onDestroy can quit it.
        mHandler = handlerPair.first;
        mHandlerThread = handlerPair.second;

        // Create a new InactivityTimer client.
        mInactivityTimer = new InactivityTimer();
        mSystemClockWrapper = systemClockWrapper;
    }

    /**
     * Create a {@link TimeoutServiceConnectionManager}
     *
     * @param dismissible an activity that implements Dismissible
     * @param timeoutPolicy timeout policy for this client
     */
    public TimeoutServiceConnectionManager(Dismissible dismissible, TimeoutPolicy timeoutPolicy) {
        // Starts a dedicated handler thread named after the class plus "Timer" and uses a new
        // SystemClockWrapper. The package-private constructor lets callers supply both.
        this(dismissible, timeoutPolicy,
                HandlerUtil.startHandlerThread(TimeoutServiceConnectionManager.class.getSimpleName() + "Timer"),
                new SystemClockWrapper());
    }

    @Override
    public void setTimeout(TimeoutPolicy timeoutPolicy) {
        Log.d(TAG, "setTimeout " + timeoutPolicy);
        super.setTimeout(timeoutPolicy);
        // reset() restarts the timer with the new policy and reports it to the service, unless a
        // timeout is in progress.
        reset();
    }

    @Override
    public void refreshStackStatus() {
        if (null == mTimeoutService) {
            return;
        }
        try {
            mTimeoutService.refreshStackStatus(mClientID);
        } catch (RemoteException e) {
            Log.e(TAG, "TimeoutService stack refresh failed", e);
        }
    }

    @Override
    public void timeout() {
        // Set even when no service is bound, so resets stay blocked until resetTimeout from the
        // service clears the flag.
        mIsTimingOut.set(true);
        if (null == mTimeoutService) {
            return;
        }
        try {
            mTimeoutService.timeout(mClientID);
        } catch (RemoteException e) {
            Log.e(TAG, "TimeoutService timeout failed", e);
        }
    }

    /**
     * Restarts the inactivity timer with the current policy and reports the
     * reset time to the TimeoutService. Does nothing while the client is timing out.
     */
    void reset() {
        if (mIsTimingOut.get()) {
            Log.d(TAG, "Client is timing out, not resetting");
            return;
        }
        // Any reset that gets past the timing-out check also unpauses the client.
        mIsPaused.set(false);
        if (null != mHandler) {
            // Restart the inactivity timer handler.
            mHandler.removeCallbacks(mInactivityTimer);
            // Example: a 30-second policy posts the timer 30000 ms from now. Removing it first
            // keeps at most one pending timer.
            mHandler.postDelayed(mInactivityTimer, TimeUnit.SECONDS.toMillis(getCurrentPolicy().getTimeoutSeconds()));
        }

        // Store the time that we issued this reset, so we can communicate when this was executed.
        mTimeoutSetTimeMs = mSystemClockWrapper.elapsedRealtime();

        updateServiceTimeout();
    }

    @Override
    public void reset(TimeoutResetReason reason, Context context) {
        // Touch and key interactions also broadcast a touch event, but only when a context is
        // given and no earlier broadcast failed. Every reason, including a call with a null
        // context, still ends in reset().
        switch (reason) {
            case KEYCODE_INTERACTION:
            case TOUCH_INTERACTION:
                if (context != null && mHasTapToCancelPermission) {
                    notifyTouchEvent(context);
                }
                if (null == context) {
                    Log.wtf(TAG, "Context was null, cannot cancel TTS.");
                }
                break;
            default:
                break;
        }
        reset();
    }

    void notifyTouchEvent(Context context) {
        // The second argument limits delivery to receivers holding that permission. The extra
        // marks the event as coming from this client.
        Intent touchEvent = new Intent("amazon.intent.action.TOUCH_EVENT");
        touchEvent.putExtra("from_timeout_client", true);
        try {
            context.sendBroadcast(touchEvent, "amazon.speech.permission.SEND_DATA_TO_ALEXA");
        } catch (SecurityException se) {
            Log.w(TAG, "This application does not have permission to cancel TTS.", se);
            // Remember this so we don't try again
            mHasTapToCancelPermission = false;
        }
    }

    void updateServiceTimeout() {
        if (null == mTimeoutService) {
            return;
        }
        // Update the ITimeoutService with the last time the reset was sent from
        // and pass in the current policy which should take effect
        try {
            // Sends the stored reset moment rather than the time of this call, so the service can
            // count the timeout from when the reset happened.
            mTimeoutService.setTimeout(mClientID, getCurrentPolicy(), mTimeoutSetTimeMs);
        } catch (RemoteException e) {
            Log.e(TAG, "TimeoutService setTimeout update failed", e);
        }
    }

    @Override
    public void bindToService(IBinder service) {
        Log.d(TAG, "bindToService()");
        mTimeoutService = ITimeoutService.Stub.asInterface(service);
        // An earlier reset time is kept; otherwise the registration is stamped with the current
        // time.
        if (mTimeoutSetTimeMs == 0) {
            mTimeoutSetTimeMs = mSystemClockWrapper.elapsedRealtime();
        }
        // Register as a client
        try
        {
            // Registration hands over the ITimeoutClient stub, so the service can call back into
            // launch, dismiss and the timer controls.
            mTimeoutService.register(
                    mClientID,
                    mBinder,
                    getCurrentPolicy(),
                    mTimeoutSetTimeMs);
        }
        catch (RemoteException re)
        {
            Log.e(TAG, "Registering to the TimeoutService failed.");
        }

        if (!mIsPaused.get()) {
            // Restarts the timer and reports the policy to the newly bound service; this step is
            // skipped while the client is paused.
            setTimeout(getCurrentPolicy());
        }
    }

    @Override
    public void unbindService() {
        // The pending timer is cancelled before the service is told, so it does not fire after
        // unbinding.
        removeHandlerCallbacks();
        if (mTimeoutService != null) {
            try {
                mTimeoutService.onDestroy(mClientID);
            } catch (RemoteException re) {
                Log.e(TAG, "Could not contact the TimeoutService to let it know" +
                        " that this client is being unbound.");
            }
            mTimeoutService = null;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler, not only
            // the timer.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mTimeoutService != null) {
            try {
                mTimeoutService.onDestroy(mClientID);
            } catch (RemoteException re) {
                Log.e(TAG, "Could not contact the TimeoutService to let it know" +
                        " that this client is being destroyed.");
            }
            mTimeoutService = null;
        }
        if (null != mHandlerThread) {
            // quitSafely lets messages that are already due run, then stops the looper.
            mHandlerThread.quitSafely();
        }
        // The manager must not be used after this point, because reset, the timer and the stub
        // callbacks dereference these fields.
        mDismissible = null;
        mHandler = null;
        mBinder = null;
        mClientID = null;
        mInactivityTimer = null;
        mSystemClockWrapper = null;
    }

    public void onLifecycleEvent(String lifecycleEvent) {
        if (null == mTimeoutService) {
            return;
        }
        // Null or empty events are rejected before the remote call. With no service bound, the
        // event is dropped silently.
        if (null == lifecycleEvent || "".equals(lifecycleEvent)) {
            Log.e(TAG, "Event cannot be empty");
            return;
        }
        try {
            mTimeoutService.onLifecycleEvent(mClientID, lifecycleEvent);
        } catch (RemoteException e) {
            Log.e(TAG, "TimeoutService lifecycle callback failed", e);
        }
    }

    void removeHandlerCallbacks() {
        if (null != mHandler) {
            // Cancels only the inactivity timer; the timing-out and paused flags keep their
            // values.
            mHandler.removeCallbacks(mInactivityTimer);
        }
    }

}

package com.amazon.alexa.timeoutclient.servicemanagers;

import android.content.Context;
import android.os.IBinder;

import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * Abstract Class to manage the connection to the {@link com.amazon.alexa.timeoutclient.ITimeoutService}
 * and {@link com.amazon.knight.ecs.IECService}.
 */
abstract public class ServiceConnectionManager {

    /**
     * The constructor stores TimeoutPolicy.DEFAULT for a null argument, but setTimeout stores its
     * argument as given.
     */
    private TimeoutPolicy mCurrentPolicy;

    protected ServiceConnectionManager(TimeoutPolicy policy) {
        mCurrentPolicy = (null == policy) ? TimeoutPolicy.DEFAULT : policy;
    }

    /**
     * Set the {@link TimeoutPolicy}; subclasses also update the timeout for the connected service
     *
     * @param timeoutPolicy to be set
     */
    public void setTimeout(TimeoutPolicy timeoutPolicy) {
        // Subclasses call this before any remote call, so the stored policy is current even when
        // the service is unbound or the call fails.
        mCurrentPolicy = timeoutPolicy;
    }

    /**
     * Subclasses read this on every bind and reset to send the latest policy.
     */
    protected TimeoutPolicy getCurrentPolicy() {
        return mCurrentPolicy;
    }

    /**
     * Time out this client at the connected service
     */
    public abstract void timeout();

    /**
     *  Reset the timeout
     *
     * @param reason trigger event
     * @param context Event context
     */
    public abstract void reset(TimeoutResetReason reason, Context context);

    /**
     * let Timeout service know stack status changed
     */
    public abstract void refreshStackStatus();

    /**
     * Initialize the service interface from given IBinder and connect to it.
     *
     * @param service the IBinder object used to initialize the service interface
     */
    public abstract void bindToService(IBinder service);

    /**
     * Disconnect from the service and set the service reference to null.
     */
    public abstract void unbindService();

    /**
     * Cleanup necessary objects.
     */
    public abstract void onDestroy();
}

/*
 * Forwards timeout policy changes and timeout requests to a remote IECService over Binder, while
 * the base class keeps the current policy so it can be sent again later. bindToService wraps the
 * binder and pushes the stored policy at once. Before binding, and after unbindService or
 * onDestroy clear the reference, setTimeout only records the policy and timeout does nothing.
 * Remote failures are logged and swallowed.
 */
package com.amazon.alexa.timeoutclient.servicemanagers;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.IECService;
import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * Implementation of {@link ServiceConnectionManager} to manage the connection to the {@link IECService}.
 */
public class ECServiceConnectionManager extends ServiceConnectionManager {
    private static final String TAG = ECServiceConnectionManager.class.getSimpleName();

    private IECService mECService;

    public ECServiceConnectionManager(TimeoutPolicy timeoutPolicy) {
        super(timeoutPolicy);
    }

    @Override
    public void setTimeout(TimeoutPolicy timeoutPolicy) {
        Log.d(TAG, "setTimeout " + timeoutPolicy);
        super.setTimeout(timeoutPolicy);
        // Without a bound service the policy is only recorded; bindToService sends it later.
        if (null == mECService) {
            return;
        }
        try {
            mECService.setTimeout(timeoutPolicy);
        } catch (RemoteException e) {
            Log.e(TAG, "setTimeout failed", e);
        }
    }

    @Override
    public void timeout() {
        Log.d(TAG, "timeout()");
        if (null == mECService) {
            return;
        }
        try {
            mECService.timeout();
        } catch (RemoteException e) {
            Log.e(TAG, "timeout failed", e);
        }
    }

    @Override
    public void reset(TimeoutResetReason reason, Context context) {
        // Only a GENERAL reset sends the current policy again; every other reason is ignored here.
        if (reason.equals(TimeoutResetReason.GENERAL)) {
            setTimeout(getCurrentPolicy());
        }
    }

    @Override
    public void bindToService(IBinder service) {
        Log.d(TAG, "onServiceConnected()");
        mECService = IECService.Stub.asInterface(service);
        // Sends the policy that was stored before the connection, so the service starts with it.
        setTimeout(getCurrentPolicy());
    }

    @Override
    public void unbindService() {
        mECService = null;
    }

    @Override
    public void onDestroy() {
        mECService = null;
    }

    @Override
    public void refreshStackStatus() {
        // no ops
    }
}

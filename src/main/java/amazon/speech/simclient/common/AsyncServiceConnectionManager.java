package amazon.speech.simclient.common;

import amazon.speech.util.DebugUtil;
import amazon.speech.util.Log;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Asks the system to bind and returns at once; the service arrives later through the connection,
 * and the callbacks are told then.
 */
public class AsyncServiceConnectionManager extends ServiceConnectionManager {
    private static final String TAG = DebugUtil.getTag(DebugUtil.Module.SIM, AsyncServiceConnectionManager.class);

    private boolean mBound;

    @Override
    public synchronized void connect(Context context, Intent intent, ServiceConnection connection) {
        mBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!mBound) {
            Log.e(TAG, "Could not bind to " + intent.getComponent());
        }
    }

    @Override
    public synchronized void disconnect(Context context, ServiceConnection connection) {
        if (mBound) {
            context.unbindService(connection);
            mBound = false;
        }
    }
}

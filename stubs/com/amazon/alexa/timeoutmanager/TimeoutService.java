// Stand-in for the device's timeout service (com.amazon.alexa.timeoutmanager.TimeoutService, in the
// app's own package or in the timeout app), the service side that ITimeoutService talks to. It keeps
// the clients registered with it, records each call in VoiceServiceStandIn, and dismisses a client
// that reports it has timed out, as the real service ends the client's screen.
package com.amazon.alexa.timeoutmanager;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.timeoutclient.ITimeoutClient;
import com.amazon.alexa.timeoutclient.ITimeoutService;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.util.HashMap;
import java.util.Map;

public class TimeoutService extends Service {
    private static final String TAG = "TimeoutService";
    private static final String DESCRIPTOR = "com.amazon.alexa.timeoutclient.ITimeoutService";

    /**
     * The registered clients, by client id.
     */
    private final Map<ParcelUuid, ITimeoutClient> mClients = new HashMap<>();

    private final ITimeoutService.Stub mBinder = new ITimeoutService.Stub() {
        {
            // The client library's Stub declares no constructor, so the service attaches itself
            // here; a client in the same process then calls it directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void register(ParcelUuid id, ITimeoutClient client, TimeoutPolicy timeoutPolicy,
                             long durationMillis) {
            synchronized (mClients) {
                mClients.put(id, client);
            }
            record("register", id, "timeoutSeconds", timeoutPolicy.getTimeoutSeconds(),
                    "policy", timeoutPolicy, "resetAtMillis", durationMillis);
        }

        @Override
        public void setTimeout(ParcelUuid id, TimeoutPolicy timeoutPolicy, long durationMillis) {
            record("setTimeout", id, "timeoutSeconds", timeoutPolicy.getTimeoutSeconds(),
                    "policy", timeoutPolicy, "resetAtMillis", durationMillis);
        }

        @Override
        public void timeout(ParcelUuid id) {
            record("timeout", id);
            final ITimeoutClient client;
            synchronized (mClients) {
                client = mClients.get(id);
            }
            if (client != null) {
                VoiceServiceStandIn.answer(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            client.dismiss();
                        } catch (RemoteException e) {
                            Log.e(TAG, "Could not dismiss " + id, e);
                        }
                    }
                });
            }
        }

        @Override
        public void onBroughtToFront(ParcelUuid id) {
            record("onBroughtToFront", id);
        }

        @Override
        public void onDestroy(ParcelUuid id) {
            synchronized (mClients) {
                mClients.remove(id);
            }
            record("onDestroy", id);
        }

        @Override
        public void onLifecycleEvent(ParcelUuid id, String lifecycleEvent) {
            record("onLifecycleEvent", id, "event", lifecycleEvent);
        }

        @Override
        public void refreshStackStatus(ParcelUuid id) {
            record("refreshStackStatus", id);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static void record(String call, ParcelUuid id, Object... more) {
        final Object[] fields = new Object[6 + more.length];
        fields[0] = "service";
        fields[1] = "TimeoutService";
        fields[2] = "call";
        fields[3] = call;
        fields[4] = "client";
        fields[5] = id;
        System.arraycopy(more, 0, fields, 6, more.length);
        VoiceServiceStandIn.record(VoiceServiceStandIn.TIMEOUT, fields);
    }
}

// Stand-in for the device's ECService (the system's last-resort timeout service). It records each
// call in VoiceServiceStandIn.
package com.amazon.knight.ecs;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class ECService extends Service {

    private final IBinder mBinder = new IECService.Stub() {
        @Override
        public void setTimeout(TimeoutPolicy timeoutPolicy) {
            VoiceServiceStandIn.record(VoiceServiceStandIn.TIMEOUT, "service", "ECService",
                    "call", "setTimeout", "caller", Binder.getCallingUid(),
                    "timeoutSeconds", timeoutPolicy.getTimeoutSeconds(), "policy", timeoutPolicy);
        }

        @Override
        public void timeout() {
            VoiceServiceStandIn.record(VoiceServiceStandIn.TIMEOUT, "service", "ECService",
                    "call", "timeout", "caller", Binder.getCallingUid());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}

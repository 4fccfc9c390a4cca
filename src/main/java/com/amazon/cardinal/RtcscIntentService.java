/*
 * Service that, on Android O and later, promotes itself to the foreground in onCreate using the
 * notification and id from a shared helper. It then stops itself on the first start command.
 */
package com.amazon.cardinal;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.amazon.alexa.multimodal.service.utils.ForegroundServiceHelper;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

/**
 * Foreground service that stops itself as soon as it is started.
 * It doesn't have any other function.
 */
public class RtcscIntentService extends Service {
    private static final NiceLogger LOGGER = Logger.forClass(RtcscIntentService.class);

    @Override
    public void onCreate() {
        LOGGER.i("onCreate");
        super.onCreate();

        // On O and later, a service launched with startForegroundService must call startForeground
        // soon after starting, so this call comes before the stop in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final ForegroundServiceHelper foregroundServiceHelper = ForegroundServiceHelper.getInstance();
            startForeground(
                    foregroundServiceHelper.getForegroundServiceNotificationId(),
                    foregroundServiceHelper.getForegroundServiceNotification(getApplicationContext()));
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOGGER.i("onStartCommand - No-op; Shutting down RtcscIntentService");
        super.onStartCommand(intent, flags, startId);
        stopSelf();
        // START_NOT_STICKY keeps the system from recreating the service if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LOGGER.i("onDestroy");
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LOGGER.i("onBind");
        // Returning null means no client can bind to this service.
        return null;
    }

}

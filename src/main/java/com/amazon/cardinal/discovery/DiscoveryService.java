/*
 * Runs discovery as a started service. On creation it gets its DiscoveryManager injected from the
 * application component, goes to the foreground on API 26+ using a shared helper's notification,
 * and registers a local broadcast receiver. A start command with a boot-completed or
 * package-replaced action calls DiscoveryManager.start(). Any other action is logged as an error,
 * and a null intent or action is ignored. A CAPABILITY_PUBLISH_DONE local broadcast makes the
 * service stop itself, and onDestroy unregisters the receiver.
 */
package com.amazon.cardinal.discovery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.alexa.multimodal.service.utils.ForegroundServiceHelper;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;

import javax.inject.Inject;

public class DiscoveryService extends Service {

    /**
     * Action the receiver listens for; because it is registered through LocalBroadcastManager,
     * only broadcasts sent inside this process can stop the service.
     */
    public static final String CAPABILITY_PUBLISH_DONE = "CAPABILITY_PUBLISH_DONE";
    private static final NiceLogger LOGGER = Logger.forClass(DiscoveryService.class);

    @Inject
    DiscoveryManager mDiscoveryManager;

    @Override
    public void onCreate() {
        LOGGER.i("onCreate");
        ((CardinalApplication) CardinalApplication.getContext())
                .getAppComponent()
                .inject(this);
        LOGGER.d("Injected fields");

        // Foreground status is requested only on API 26 and later, where background execution
        // limits apply; older versions run it as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final ForegroundServiceHelper foregroundServiceHelper = ForegroundServiceHelper.getInstance();
            this.startForeground(foregroundServiceHelper.getForegroundServiceNotificationId(), foregroundServiceHelper.getForegroundServiceNotification(getApplicationContext()));
        }

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver,
                new IntentFilter(CAPABILITY_PUBLISH_DONE));
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final String action = intent != null ? intent.getAction() : null;

        if (action != null) {
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)
                    || action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
                LOGGER.i("onStartCommand: " + intent);
                mDiscoveryManager.start();
            } else {
                LOGGER.e("Invalid intent");
            }

        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so discovery starts again only when a new boot-completed or package-replaced
        // intent arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LOGGER.d("onDestroy");
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks a null intent safely; a null intent or any other action leaves the service
            // running.
            if (CAPABILITY_PUBLISH_DONE.equals(intent == null ? null : intent.getAction())) {
                LOGGER.i("Capability publish done. Stop DiscoveryService.");
                stopSelf();
            }
        }
    };
}

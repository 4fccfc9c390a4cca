/*
 * Runs URL prefetching through UAMPManager inside a foreground service, and schedules the service
 * to stop after a fixed delay. Callers use makePrefetchStartRequest to deliver a URL in an intent
 * and makePrefetchStopRequest to stop the service. On each start command, init posts the
 * foreground notification once. handleIntent then saves or restores the URL through
 * SharedPreferences, schedules a stop 30 seconds out on the injected Timer, and queues the
 * prefetch on AsyncTask's serial executor. onCreate must inject the fields before any start
 * command, because the stop scheduling uses mTimer.
 */
package com.amazon.cardinal.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.LogTag;
import com.amazon.cardinal.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;

/**
 * Service that handles prefetch requests. It manages a foreground
 * notification and keeps it active for a certain amount of time.
 */
public class CardinalPrefetchService extends Service {
    private static final String TAG = LogTag.forClass(CardinalPrefetchService.class);
    private static final String CHANNEL_ID = "com.amazon.cardinal";
    private static final int NOTIFICATION_ID = 2685975;
    /**
     * Name of the private preferences file that keeps the last URL, so a recreated service can
     * reuse it.
     */
    private static final String SHARED_PREFERENCE_KEY = "CARDINAL_PREFETECH_SERVICE";
    /**
     * Used both as the intent extra name and as the preference key for the same URL.
     */
    private static final String EXTRA_URL_KEY = "EXTRA_URL_KEY";
    /**
     * Delay before the scheduled stop request: 30000 ms is 30 seconds.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Set once init has posted the foreground notification, so later start commands do not build
     * the channel or notification again.
     */
    private boolean mInited;
    @Inject
    Timer mTimer;
    @Inject
    ScheduledExecutorService mExecutorService;
    @Inject
    UAMPManager mUampManager;

    public CardinalPrefetchService() {    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Passing true also removes the notification; shutdown then lets the executor finish
        // queued work but accept no new tasks.
        stopForeground(true);
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        mTimer = null;
        mUampManager = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CardinalApplication application = (CardinalApplication) CardinalApplication.getContext();
        // Injection happens here, before onStartCommand, so mTimer is set by the time handleIntent
        // schedules the stop.
        application.getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // init runs before handleIntent so that startForeground is called promptly, which Android
        // O and later require after startForegroundService.
        init();
        // With START_STICKY the system may recreate the service and deliver a null intent;
        // handleIntent then falls back to the saved URL.
        handleIntent(intent);
        // Re initialize in case intent is null
        return START_STICKY;
    }

    public static void makePrefetchStopRequest(Context context) {
        Intent intent = new Intent(context, CardinalPrefetchService.class);
        context.stopService(intent);
    }

    public static void makePrefetchStartRequest(String urlString, Context context) {
        Intent intent = new Intent(context, CardinalPrefetchService.class);
        intent.putExtra(EXTRA_URL_KEY, urlString);
        // On O and later the service must be started as a foreground service, which obliges it to
        // call startForeground; init does that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void handleIntent(Intent intent) {
        final String urlString = getUrlString(intent);
        // The stop is scheduled even when the URL is empty, so the service ends 30 seconds after
        // this command whether or not it prefetched.
        stopPrefetchRequestTimer();

        if (!TextUtils.isEmpty(urlString)) {
            // The serial executor runs the prefetches one after another, off the thread that
            // handles the start command.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "Prefetching url from UAMP");
                    // Prefetch is switched on globally in UAMPManager before each prefetch call.
                    UAMPManager.setIsPrefetechEnabled(true);
                    UAMPManager.prefetchContent(CardinalApplication.getContext(), urlString);
                }
            });
        }
    }

    /**
     * With an intent, its extra replaces the stored URL; with a null intent, the last stored URL
     * is returned, or an empty string if none was saved.
     */
    private synchronized String getUrlString(Intent intent) {
        SharedPreferences sharedPreference = CardinalApplication.getContext()
                .getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
        String urlString = sharedPreference.getString(EXTRA_URL_KEY, "");
        if (intent != null) {
            urlString = intent.getStringExtra(EXTRA_URL_KEY);
            SharedPreferences.Editor sharedPreferenceEditor = sharedPreference.edit();
            sharedPreferenceEditor.putString(EXTRA_URL_KEY, urlString);
            // commit writes synchronously, so the URL is persisted before the prefetch is queued.
            sharedPreferenceEditor.commit();
        }
        return urlString;
    }

    private synchronized void init() {
        if (mInited) {
            return;
        }
        Log.i(TAG, "Initializing Cardinal Prefetch Service.");
        RemoteViews contentView = new RemoteViews(CardinalApplication.getContext().getPackageName(),
                R.layout.tablet_notification_small);

        // Channels exist only from Android O onwards, and a notification posted there must name an
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CardinalApplication.getContext().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification =
                new NotificationCompat
                        .Builder(CardinalApplication.getContext(), CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_cloud_download)
                        .setContent(contentView).build();

        startForeground(NOTIFICATION_ID, notification);
        mInited = true;
    }

    private void stopPrefetchRequestTimer() {
        Log.i(TAG, "Stop request timer called");
        // The task calls makePrefetchStopRequest after TIMEOUT_MS, which stops this service
        // through stopService and leads to onDestroy.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Stop request timer called in runnable");
                makePrefetchStopRequest(CardinalApplication.getContext());
            }
        }, TIMEOUT_MS);
    }
}

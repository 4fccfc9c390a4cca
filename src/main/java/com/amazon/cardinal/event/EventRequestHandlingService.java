package com.amazon.cardinal.event;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.util.Qualifiers;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.inject.Inject;

/**
 * This service can be used for handling EventRequests. It will handle one request
 * at a time using an async task.
 */
public class EventRequestHandlingService extends Service {

    private static final NiceLogger LOGGER = Logger.forClass(EventRequestHandlingService.class);

    /**
     * Static, so requests queued before a service instance exists are kept. Concurrent, because
     * callers add from any thread while the serial executor removes.
     */
    private static final Queue<EventRequest> REQUEST_QUEUE = new ConcurrentLinkedDeque<>();

    private static final String CHANNEL_ID = "com.amazon.cardinal";

    @Inject
    @Qualifiers.UiThread
    Handler mHandler;

    /**
     * Leaves foreground and removes the notification. It does not call stopSelf.
     */
    private final Runnable mStopServiceRunnable = new Runnable() {

        @Override
        public void run() {
            LOGGER.i("No more event requests to execute. Stopping service.");
            stopForeground(true);
        }
    };

    /**
     * This will both queue an event request and start the service to handle any requests
     *
     * @param context The context to start the service with
     * @param request The request to queue
     */
    static void makeRequest(final Context context, final EventRequest request) {
        // A null request is dropped, but the service is still started so any queued requests get
        // drained.
        if (request != null) {
            LOGGER.d("Enqueuing Event Request: " + request);
            REQUEST_QUEUE.add(request);
        }
        startEventRequestHandlingService(context);
    }

    /**
     * Starts this EventRequestHandlingService as a foreground service.
     *
     * @param context The application context.
     */
    public static void startEventRequestHandlingService(final Context context) {
        LOGGER.i("Starting EventRequestHandlingService as a foreground service.");
        final Intent eventRequestIntent = new Intent(context, EventRequestHandlingService.class);
        // On O and later the started service must then call startForeground, which onStartCommand
        // does on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(eventRequestIntent);
        } else {
            context.startService(eventRequestIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ((CardinalApplication) CardinalApplication.getContext())
                .getAppComponent()
                .inject(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);

        // We may be receiving multiple requests in a single connection, so get rid of any
        // pending stop jobs
        mHandler.removeCallbacksAndMessages(null);
        // Creating a channel with an existing ID again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String name = CardinalApplication.getContext().getString(R.string.app_name);
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            final NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);

            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        // On O and later the channel must exist before this call. The same notification ID is
        // reused on every start.
        startForeground(1337, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.f_ic_notifications)
                .build());

        // Drain the queue serially in the background
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the single thread shared by all serial AsyncTasks. Requests added while
                // draining are picked up by this same loop.
                while (!REQUEST_QUEUE.isEmpty()) {
                    LOGGER.d("Executing Event Request: " + REQUEST_QUEUE.peek());
                    // Only this serial loop removes entries, so the peeked request is the one
                    // removed and executed.
                    REQUEST_QUEUE.remove().execute();
                }
                // queue the stop after a short cool down
                mHandler.postDelayed(mStopServiceRunnable, DateUtils.SECOND_IN_MILLIS * 5);
            }
        });

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}

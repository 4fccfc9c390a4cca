/*
 * Lazily created singleton that builds one foreground-service notification and caches it, together
 * with the fixed notification ID. On API 26 and above, the first request registers a silent,
 * low-importance channel and builds an ongoing service-category notification. Its icon, title and
 * text come from resources. Below API 26 no notification is built, so null is returned and the
 * cache stays empty.
 */
package com.amazon.alexa.multimodal.service.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class ForegroundServiceHelper {

    private static final String TAG = ForegroundServiceHelper.class.getSimpleName();
    private static final String ALEXA_NOTIFICATION_CHANNEL_ID = "com.amazon.alexa.multimodal.csm.channel";
    private static final int ALEXA_SERVICE_NOTIFICATION_ID = 1099;
    /**
     * Assigned only inside the synchronized getInstance, which locks on the class.
     */
    private static ForegroundServiceHelper sInstance;
    /**
     * Cache for the built notification. It stays null below API 26, so every call there tries to
     * create it again.
     */
    private Notification mNotification;
    private NotificationChannel mNotificationChannel;

    /**
     * Returns the instance of the ForegroundServiceHelper.
     *
     * @return the instance
     */
    public static synchronized ForegroundServiceHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ForegroundServiceHelper();
        }
        return sInstance;
    }

    /**
     * Creates and returns the notification for displaying for the foreground service.
     *
     * @param context Android context to use.
     * @return Foreground service notification
     */
    public synchronized Notification getForegroundServiceNotification(Context context) {
        // The Context is used only on the first successful creation, so later calls return the
        // same object whatever Context they pass.
        if (mNotification == null) {
            mNotification = createForegroundServiceNotification(context);
        }
        Log.d(TAG, "using existing foregroundServiceNotification");
        return mNotification;
    }

    private Notification createForegroundServiceNotification(Context context) {
        Log.d(TAG, "createForegroundServiceNotification");
        Notification notification = null;
        // NotificationChannel and the channel-aware Notification.Builder exist only from API 26,
        // and this gate keeps both calls out of older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationChannel = new NotificationChannel(ALEXA_NOTIFICATION_CHANNEL_ID,
                    context.getResources().getString(R.string.alexa_foreground_notification_channel_name),
                    NotificationManager.IMPORTANCE_LOW);
            // The channel gets no sound and low importance, so it shows without an audible alert.
            mNotificationChannel.setSound(null, null);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is registered before the notification that names it is built.
            notificationManager.createNotificationChannel(mNotificationChannel);
            Log.d(TAG, "Creating notification with channel " + ALEXA_NOTIFICATION_CHANNEL_ID);
            notification = new Notification.Builder(context, ALEXA_NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setSmallIcon(R.drawable.ic_alexa_fg_notification)
                    .setContentTitle(context.getResources().getString(R.string.alexa_foreground_notification_title))
                    .setContentText(context.getResources().getString(R.string.alexa_foreground_notification_text))
                    .build();
        }
        return notification;
    }

    /**
     * Returns the specific id for the foreground notification in the channel.
     *
     * @return notification id
     */
    public int getForegroundServiceNotificationId() {
        // The same fixed value is returned on every call.
        return ALEXA_SERVICE_NOTIFICATION_ID;
    }
}

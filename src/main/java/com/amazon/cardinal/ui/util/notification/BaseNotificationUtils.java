/*
 * Posts a single high-priority notification while the camera is in use. showCameraNotification
 * creates the channel on Android O and later, gets a builder from the overridable
 * setNotificationBuilderAttributes, optionally attaches a broadcast PendingIntent with a
 * menu-button text extra, and posts it under a fixed id. Subclasses replace only the builder hook,
 * so the channel setup, the tap action and the id stay shared.
 */
package com.amazon.cardinal.ui.util.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.util.Logger;

import javax.inject.Inject;

/**
 * Base Notification utility class for common properties and methods
 */
public class BaseNotificationUtils {

    private static final NiceLogger LOGGER = Logger.forClass(BaseNotificationUtils.class);

    /**
     * Both the channel created here and every builder, including those in subclasses, use this id.
     * On O and later a notification whose channel id has no matching channel is not shown, so the
     * two must stay equal.
     */
    protected static final String CHANNEL_ID = "com.amazon.cardinal";

    /**
     * Key for menu button text extra in sendBroadcast intent.
     */
    private static final String MENU_BUTTON_TAG = "menu_button_text";

    /**
     * Because the id is fixed, each later call replaces the posted notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1339;

    protected final Context mContext;

    private final NotificationManager mNotificationManager;

    @Inject
    public BaseNotificationUtils(final Context context) {
        this.mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows notification which demonstrates that camera is being used.
     *
     * @param notificationText notification text
     * @param notificationIntent Intent to send broadcast.
     */
    public void showCameraNotification(final String notificationText, final Intent notificationIntent) {
        LOGGER.d("Enters camera notification");
        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a duplicate, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LOGGER.d("Creates notification channel");
            final NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }

        final NotificationCompat.Builder cameraMessageBuilder = setNotificationBuilderAttributes(notificationText);

        // With a null intent the notification is posted with no tap action and no extras.
        if (notificationIntent != null) {
            LOGGER.i("Sending notification broadcast");
            final Bundle bundle = new Bundle();
            bundle.putString(MENU_BUTTON_TAG, mContext.getString(R.string.notification_action_button_text));
            // Request code 0 with FLAG_UPDATE_CURRENT makes later calls reuse the same
            // PendingIntent and replace its extras with the new intent's extras.
            final PendingIntent goToMenuPendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            cameraMessageBuilder.setContentIntent(goToMenuPendingIntent).setExtras(bundle);
        }
        mNotificationManager.notify(NOTIFICATION_ID, cameraMessageBuilder.build());
    }

    /**
     * Set Notification builder attributes
     * @param notificationText notification text
     * @return - Notification Builder object
     */
    protected NotificationCompat.Builder setNotificationBuilderAttributes (final String notificationText) {
        return new NotificationCompat.Builder(mContext,
                CHANNEL_ID).setContentText(notificationText)
                .setSmallIcon(R.drawable.alexa_toast)
                .setLargeIcon((BitmapFactory.decodeResource(mContext.getResources(), R.drawable.alexa_toast)))
                .setPriority(NotificationCompat.PRIORITY_HIGH);
    }
}

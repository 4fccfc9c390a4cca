package com.amazon.cardinal.ui.util.notification;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.amazon.cardinal.ui.R;

import javax.inject.Inject;

/**
 * Notification utility class for Tablet devices which extends Base Notification utility class.
 */
public class TabletsNotificationUtils extends BaseNotificationUtils {

    /**
     * Value set as Notification timeout in milliseconds.
     */
    private static final int TABLETS_NOTIFICATION_TIMEOUT_IN_MS = 12 * 1000;

    @Inject
    public TabletsNotificationUtils(Context context) {
        super(context);
    }

    /**
     * Override and requesting to cancel the notification once timeout is reached.
     * @param notificationText notification text
     * @return Notification builder attributes.
     */
    @Override
    protected NotificationCompat.Builder setNotificationBuilderAttributes (final String notificationText) {
        // This adds a timeout and auto-cancel to the base attributes. Tapping the notification
        // removes it, and so does the end of the timeout.
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setContentText(notificationText)
                .setSmallIcon(R.drawable.alexa_toast)
                .setLargeIcon((BitmapFactory.decodeResource(mContext.getResources(), R.drawable.alexa_toast))).
                setPriority(NotificationCompat.PRIORITY_HIGH).
                setTimeoutAfter(TABLETS_NOTIFICATION_TIMEOUT_IN_MS).
                setAutoCancel(true);
    }
}

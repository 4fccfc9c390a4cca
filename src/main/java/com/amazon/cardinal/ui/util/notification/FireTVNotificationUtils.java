package com.amazon.cardinal.ui.util.notification;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.amazon.cardinal.ui.R;

import javax.inject.Inject;

/**
 * Notification utility class for Fire TV devices which extends Base Notification utility class.
 */
public class FireTVNotificationUtils extends BaseNotificationUtils {
    private static final String LEGACY_FIRETV_NOTIFICATION = "legacy_firetv_notification";
    private static final String FIRETV_NOTIFICATION = "firetv_notification";

    @Inject
    public FireTVNotificationUtils(Context context) {
        super(context);
    }

    /**
     * Override to set Category as firetv_notification or legacy_firetv_notification based on the OS version.
     * @param notificationText notification text
     * @return Notification builder object.
     */
    @Override
    protected NotificationCompat.Builder setNotificationBuilderAttributes (final String notificationText) {
        // This builds the same base attributes as BaseNotificationUtils and adds only the Fire TV
        // category. Keep the two in step when the base changes.
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setContentText(notificationText)
                .setSmallIcon(R.drawable.alexa_toast)
                .setLargeIcon((BitmapFactory.decodeResource(mContext.getResources(), R.drawable.alexa_toast)))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? FIRETV_NOTIFICATION : LEGACY_FIRETV_NOTIFICATION);
    }
}

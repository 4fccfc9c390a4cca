/*
 * Shows a no-Wi-Fi alert from any context and reports the user's response. createNetworkDialog
 * builds the dialog on the application context with the NetworkDialogTablets style and fills in
 * the title, message and two buttons through the buildDialog overloads. It then sets an overlay
 * window type so the dialog can show without an activity. Accepting calls the callback and then
 * opens the settings screen named by a string resource through startIntent, and every way of
 * closing the dialog reports onDismiss.
 */
package com.amazon.cardinal.ui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowManager;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;

public class NetworkDialogUtils {
    private static final NiceLogger LOGGER = Logger.forClass(NetworkDialogUtils.class);

    /**
     * cancel() also dismisses the dialog, so the dismiss listener still reports onDismiss.
     */
    private static final DialogInterface.OnClickListener DEFAULT_CANCEL_LISTENER =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };

    private static void buildDialog(AlertDialog.Builder builder, String title, String message,
                                    String okButtonLabel, DialogInterface.OnClickListener onClickListener) {
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okButtonLabel, onClickListener);
    }

    private static void buildDialog(AlertDialog.Builder builder, String title, String message,
                                    String okButtonLabel, DialogInterface.OnClickListener okClickListener,
                                    String cancelButtonLabel, DialogInterface.OnClickListener cancelClickListener) {
        // Reuses the one-button overload, then adds the negative button.
        buildDialog(builder, title, message, okButtonLabel, okClickListener);
        builder.setNegativeButton(cancelButtonLabel, cancelClickListener);
    }

    private static void startIntent(Context context, String intentName) {
        try {
            Intent intent = new Intent(intentName);
            // NEW_TASK is required when starting an activity from a non-activity context, such as
            // the application context passed in here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOGGER.e("Couldn't find activity", e);
        }
    }

    public interface DialogCallback {
        void onAccept();
        void onDismiss();
    }

    /**
     * dialogCallback must be non-null, since both the accept button and the dismiss listener call
     * it. After onAccept, the button click closes the dialog, so onDismiss follows.
     */
    public static void createNetworkDialog(Context context, DialogCallback dialogCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext(),
                R.style.NetworkDialogTablets);

        Resources resources = context.getApplicationContext().getResources();
        String title = resources.getString(R.string.f_no_wifi_title);
        String message = resources.getString(R.string.f_no_wifi_message);
        DialogInterface.OnClickListener onClickListenerOk =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogCallback.onAccept();
                        startIntent(context.getApplicationContext(), context.getApplicationContext()
                                .getResources().getString(R.string.f_wifi_settings_intent));
                    }
                };

        // Before Android O the system-alert type is used; from O onward the application-overlay
        // type replaces it. Either type lets a dialog show without an activity window, provided
        // the app holds the overlay permission.
        int alertDialogType =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        buildDialog(builder, title, message,
                resources.getString(R.string.f_wifi_settings), onClickListenerOk,
                resources.getString(R.string.f_no_wifi_cancel), DEFAULT_CANCEL_LISTENER);
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogCallback.onDismiss();
            }
        });
        // The window type has to be set before show(), because a dialog built on the application
        // context has no activity token to attach to.
        dialog.getWindow().setType(alertDialogType);
        dialog.show();
    }
}

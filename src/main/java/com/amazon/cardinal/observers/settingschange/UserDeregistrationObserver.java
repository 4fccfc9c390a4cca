package com.amazon.cardinal.observers.settingschange;

import android.content.Context;
import android.os.Handler;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.util.Qualifiers;

import javax.inject.Inject;

/**
 * Observer registered for USER_SETUP_COMPLETE settings under Settings.Secure
 * to check for User Account is deregistered.
 * Upon de-registration, actions are taken on the registered subscriber.
 */
public class UserDeregistrationObserver extends AbstractUserRegistrationChangeObserver {
    private static final NiceLogger LOGGER = Logger.forClass(UserDeregistrationObserver.class);

    @Inject
    public UserDeregistrationObserver(@Qualifiers.BackgroundThread Handler backgroundHandler, Context context) {
        super(backgroundHandler, context.getContentResolver() );
    }

    @Override
    public void onChange(boolean selfChange) {
        // The base call must run first; it refreshes the registration flag that is read next.
        super.onChange(selfChange);

        if (!isAccountRegistered()) {
            LOGGER.i("Account not registered");

            // Runs on every notification that reads as unregistered, so repeated changes call it
            // again.
            if (getCallback() != null) {
                getCallback().run();
            }
        }
    }
}

/*
 * Watches the secure setting "user_setup_complete" and caches whether it is set. register stores
 * the callback and subscribes this observer to the setting's URI, including descendant URIs, after
 * which onChange rereads the setting each time it changes. Subclasses read the cached flag and the
 * stored callback; this class never runs the callback itself.
 */
package com.amazon.cardinal.observers.settingschange;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.observers.ChangeObserver;

/**
 * Base class for any observers that need to listen to user registration status changes.
 */
public abstract class AbstractUserRegistrationChangeObserver extends ContentObserver implements ChangeObserver {
    private static final String USER_SETUP_COMPLETE = "user_setup_complete";
    private static final NiceLogger LOGGER = Logger.forClass(AbstractUserRegistrationChangeObserver.class);

    protected static final Uri URI = Settings.Secure.getUriFor(USER_SETUP_COMPLETE);

    /**
     * Stays false until the first onChange, even if the setting is already nonzero when register
     * is called.
     */
    private boolean mIsAccountRegistered;
    private Runnable mCallback;
    protected ContentResolver mContentResolver;

    AbstractUserRegistrationChangeObserver(Handler handler, ContentResolver cr) {
        super(handler);

        mContentResolver = cr;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        LOGGER.i("Account change observed");
        // A missing setting reads as 0 and so counts as unregistered; any nonzero value, such as
        // 1, counts as registered.
        mIsAccountRegistered = Settings.Secure.getInt(mContentResolver, USER_SETUP_COMPLETE, 0) != 0;
    }

    @Override
    public void register(Runnable callback) {
        this.mCallback = callback;
        mContentResolver.registerContentObserver(URI, true, this);
    }

    protected boolean isAccountRegistered() {
        return mIsAccountRegistered;
    }

    protected Runnable getCallback() {
        return mCallback;
    }

    public static Uri getURI() {
        return URI;
    }
}

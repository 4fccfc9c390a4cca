/*
 * Caches the Alexa wake word read from a system setting and tells registered listeners when that
 * setting changes. The constructor reads the current value and registers a content observer on the
 * setting's URI. On each change the observer reads the value again and stores it, then calls each
 * listener while holding the object's monitor. `fetchWakeword` turns the raw stored value into
 * display form and falls back to a default when nothing is stored.
 */
package com.amazon.cardinal.ui.hints;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.util.Logger;
import com.google.common.base.CaseFormat;

import java.util.ArrayList;

/**
 * This class is responsible for listening for wake word changes and holds a reference to
 * the latest wakeword.
 */
public class WakewordContentObserver {
    private static final NiceLogger LOGGER = Logger.forClass(WakewordContentObserver.class);

    /**
     * Guarded by this object's monitor; register, deregister and the notify loop all lock on it.
     */
    final ArrayList<WakewordContentChangedListener> mWakewordContentChangedListeners =
            new ArrayList<>();

    private static final String WAKEWORD_KEY = "com.amazon.alexa.asr.wakeword";
    /**
     * Used whenever the setting is missing, empty or cannot be read, so the cached wake word is
     * never null.
     */
    private static final String DEFAULT_WAKEWORD = "Alexa";
    private final ContentResolver mContentResolver;
    private String mLatestWakeword;

    public interface WakewordContentChangedListener {
        void onWakewordChanged();
    }

    /**
     * `new Handler()` binds to the constructing thread's Looper, so change callbacks run on that
     * thread. The constructing thread must therefore have a Looper.
     */
    public WakewordContentObserver(final Context context) {
        LOGGER.d("Wakeword content observer initialized");
        mContentResolver = context.getContentResolver();
        mLatestWakeword = fetchWakeword(context);
        mContentResolver.registerContentObserver(
                getContentUri(),
                true,
                new ContentObserver(new Handler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        LOGGER.d("Wakeword changed");
                        super.onChange(selfChange);
                        // Runs before listeners are told, so a listener that calls
                        // `getLatestWakeword` sees the new value.
                        mLatestWakeword = fetchWakeword(context);
                        synchronized (WakewordContentObserver.this) {
                            for (WakewordContentChangedListener listener :
                                    mWakewordContentChangedListeners) {
                                listener.onWakewordChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Returns the cached value without any query.
     */
    public String getLatestWakeword() {
        return mLatestWakeword;
    }

    /**
     * Skips duplicates, so each listener is called at most once per change.
     */
    public synchronized void registerWakewordListener(WakewordContentChangedListener listener) {
        if (!mWakewordContentChangedListeners.contains(listener)) {
            mWakewordContentChangedListeners.add(listener);
        }
    }

    public synchronized void deregisterWakewordListener(WakewordContentChangedListener listener) {
        mWakewordContentChangedListeners.remove(listener);
    }

    private Uri getContentUri() {
        return Settings.System.getUriFor(WAKEWORD_KEY);
    }

    /**
     * Reads the first row's "value" column from the setting. For example, a stored "COMPUTER"
     * converts from upper underscore to upper camel and becomes "Computer".
     */
    String fetchWakeword(Context context) {
        LOGGER.d("Fetching wakeword");
        String result = null;
        // create cursor
        Cursor cursor = null;
        try {
            // query ContentResolver, return results in Cursor
            cursor = mContentResolver.query(getContentUri(), new String[] {"value"}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            LOGGER.e("Cannot get wakeword from uri", e);
        } finally {
            // Closing in `finally` releases the cursor even when the query or read throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return TextUtils.isEmpty(result)
                ? DEFAULT_WAKEWORD
                : CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, result);
    }
}

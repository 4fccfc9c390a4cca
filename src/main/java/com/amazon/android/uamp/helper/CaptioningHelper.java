/*
 * Wraps the system captioning service so callers can read whether captions are enabled, read the
 * locale and style, and attach listeners; each service call is skipped when the service is
 * unavailable. The style wrapper is created once, loaded from system settings and then reused, so
 * the font scale set through updateFontScale sits on the same object that
 * loadAndGetSystemStyleSettings returns.
 */
package com.amazon.android.uamp.helper;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

import com.amazon.android.uamp.Logger;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.mediaplayer.playback.text.CaptionStyleCompatWrapper;

import java.util.Locale;

public class CaptioningHelper {
    private static final NiceLogger LOGGER = Logger.forClass(CaptioningHelper.class);
    private Context mContext;
    private CaptioningManager mCaptioningManager;
    private CaptionStyleCompatWrapper mCaptionStyleCompatWrapper;

    public CaptioningHelper(Context context) {
        mContext = context;
        mCaptioningManager = (CaptioningManager) mContext.getSystemService(Context.CAPTIONING_SERVICE);

        if (mCaptioningManager != null) {
            loadAndGetSystemStyleSettings();
        }
    }

    /**
     * Takes the manager as given and loads no style settings, so the style wrapper is first
     * created by a later load or font scale update.
     */
    CaptioningHelper(Context context, CaptioningManager captioningManager) {
        mContext = context;
        mCaptioningManager = captioningManager;
    }

    public CaptionStyleCompatWrapper loadAndGetSystemStyleSettings() {
        if (mCaptionStyleCompatWrapper == null) {
            mCaptionStyleCompatWrapper = new CaptionStyleCompatWrapper();
        }

        // A failed load is only logged; the wrapper is still returned with whatever values it
        // holds.
        if (!mCaptionStyleCompatWrapper.loadSystemStyleSettings(mContext)) {
            LOGGER.i("loadSystemStyleSettings failed");
        }

        return mCaptionStyleCompatWrapper;
    }

    public CaptionStyleCompatWrapper updateFontScale(float fontScale) {
        if (mCaptionStyleCompatWrapper == null) {
            loadAndGetSystemStyleSettings();
        }

        mCaptionStyleCompatWrapper.fontScale = fontScale;

        return mCaptionStyleCompatWrapper;
    }

    public void setCaptioningManagerListener(CaptioningManager.CaptioningChangeListener listener) {
        if (mCaptioningManager != null) {
            mCaptioningManager.addCaptioningChangeListener(listener);
        }
    }

    public void removeCaptioningManagerListener(CaptioningManager.CaptioningChangeListener listener) {
        if (mCaptioningManager != null) {
            mCaptioningManager.removeCaptioningChangeListener(listener);
        }
    }

    public boolean isEnabled() {
        // Without a captioning service, captions count as disabled and the locale is null.
        return mCaptioningManager != null ? mCaptioningManager.isEnabled() : false;
    }

    public Locale getLocale() {
        return mCaptioningManager != null ? mCaptioningManager.getLocale() : null;
    }
}

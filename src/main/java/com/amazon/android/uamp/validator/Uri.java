package com.amazon.android.uamp.validator;

import java.net.URI;

/**
 * Class to validate URI
 */
public class Uri {

    private static Uri sInstance = null;

    /**
     * This class is a Singleton
     * @return A instance of Uri singleton class
     */
    public synchronized static Uri getInstance() {
        return sInstance == null ? sInstance = new Uri() : sInstance;
    }

    public enum Scheme {
        LVCRTC("lvcrtc"),
        RTC("rtc"),
        WEBRTC("webrtc");

        private final String mScheme;

        Scheme(final String value) {
            this.mScheme = value;
        }

        public String getScheme() {
            return mScheme;
        }
    }

    /**
     * Comparison ignores case, so "LVCRTC" also matches. A string without a scheme gives a null
     * scheme and returns false.
     */
    public boolean hasLvcRtcScheme(final String uri) {
        return Uri.Scheme.LVCRTC.getScheme().equalsIgnoreCase(getSchemeFromUri(uri));
    }

    /**
     * Tells whether the url streams a camera: its scheme is one of {@link Scheme}, compared
     * ignoring case.
     */
    public boolean hasCameraStreamingScheme(final String uri) {
        final String scheme = getSchemeFromUri(uri);
        for (Scheme cameraScheme : Scheme.values()) {
            if (cameraScheme.getScheme().equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }

    public String getSchemeFromUri(final String url) {
        // URI.create throws IllegalArgumentException on a malformed string and
        // NullPointerException on null.
        return URI.create(url).getScheme();
    }

}

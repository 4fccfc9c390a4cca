/*
 * Converts a URI string into an Android Bundle of string fields, picking a parser by scheme.
 * "webrtc" URIs give scheme, host, port, device type and dsn read from the path. "rtc" URIs give
 * scheme, host, port and a session id read from the correlationToken query option. Other schemes,
 * and any exception inside a handler, give an empty Bundle, and handler failures are logged at
 * debug level. Each result is built through BundleBuilder around a new Bundle.
 */
package com.amazon.android.uamp.transformer;

import android.os.Bundle;

import com.amazon.android.uamp.Logger;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.net.URI;

public class UriToBundle {

    private static final NiceLogger LOGGER = Logger.forClass(UriToBundle.class);
    private static UriToBundle sInstance = null;

    public static UriToBundle getInstance() {
        if (sInstance == null) {
            sInstance = new UriToBundle();
        }
        return sInstance;
    }

    /**
     * URI.create runs outside the handlers' try blocks, so an unparseable string throws
     * IllegalArgumentException to the caller. A string with no scheme gets a null scheme, which
     * matches neither branch and returns an empty Bundle.
     */
    public Bundle getBundleFromUri(String uri) {
        String scheme = URI.create(uri).getScheme();

        if ("webrtc".equalsIgnoreCase(scheme)) {
            return handleWebRtcUri(URI.create(uri));
        }

        if ("rtc".equalsIgnoreCase(scheme)) {
            return handleRtcUri(URI.create(uri));
        }

        return BundleBuilder.builder()
                .build();
    }

    private Bundle handleWebRtcUri(URI uri) {
        try {
            // Expects a path like "/device_type=X&dsn=Y". Splitting gives ["/device_type=X",
            // "dsn=Y"], and splitting each part on its marker puts the value at index 1. A missing
            // part or marker throws ArrayIndexOutOfBoundsException, which the catch turns into an
            // empty Bundle.
            String[] solvedOptions = uri.getPath().split("&");

            String[] deviceType = solvedOptions[0].split("device_type=");
            String[] dsn = solvedOptions[1].split("dsn=");

            // getPort returns -1 when the URI has no port, so "port" becomes "-1".
            return BundleBuilder.builder()
                    .withScheme(uri.getScheme())
                    .withHost(uri.getHost())
                    .withPort(Integer.toString(uri.getPort()))
                    .withDeviceType(deviceType[1])
                    .withDsn(dsn[1])
                    .build();
        } catch (Exception e) {
            LOGGER.d("Contract broken, wrong webrtc string, should be: <protocol>://<host>:<port>/<option>='<value>'&<option>='<value>' but provided "
                    + uri
                    + " "
                    + e);

            return BundleBuilder.builder()
                    .build();
        }
    }

    private Bundle handleRtcUri(URI uri) {
        try {
            if (uri.getPath() == null || uri.getQuery() == null || !("/requestInfo".equals(uri.getPath()))) {
                throw new IllegalArgumentException("Malformed URI");
            }

            String[] solvedOptions = uri.getQuery().split("&");

            // A query made only of "&" characters splits to an empty array.
            if (solvedOptions.length == 0) {
                throw new IllegalArgumentException("Malformed URI");
            }

            String correlationToken = "";

            // For "?x=1&correlationToken=abc" the session id is "abc". Options before the token
            // must each have a non-empty key and value. The loop stops at the first
            // correlationToken, so options after it are never checked.
            for (String option : solvedOptions) {
                String[] item = option.split("=");

                if (item.length < 2 || item[0].isEmpty() || item[1].isEmpty()) {
                    throw new IllegalArgumentException("Malformed URI");
                }

                if ("correlationToken".equals(item[0])) {
                    correlationToken = item[1];
                    break;
                }
            }

            if (correlationToken.isEmpty()) {
                throw new IllegalArgumentException("Malformed URI");
            }

            return BundleBuilder.builder()
                    .withScheme(uri.getScheme())
                    .withHost(uri.getHost())
                    .withPort(Integer.toString(uri.getPort()))
                    .withSessionId(correlationToken)
                    .build();
        } catch (Exception e) {
            LOGGER.d("Contract broken, wrong rtc string, should be: <protocol>://<host>:<port>/requestInfo?<option>='<value>'&<option>='<value>' but provided "
                    + uri
                    + " "
                    + e);

            return BundleBuilder.builder()
                    .build();
        }
    }

    /**
     * Setters write fixed keys and return the same builder. build returns the wrapped Bundle
     * itself.
     */
    private static class BundleBuilder {

        private final Bundle mBundle;

        private BundleBuilder(Bundle bundle) {
            this.mBundle = bundle;
        }

        private static BundleBuilder builder() {
            return new BundleBuilder(new Bundle());
        }

        private BundleBuilder withScheme(String scheme) {
            mBundle.putString("scheme", scheme);
            return this;
        }

        private BundleBuilder withHost(String host) {
            mBundle.putString("host", host);
            return this;
        }

        private BundleBuilder withPort(String port) {
            mBundle.putString("port", port);
            return this;
        }

        private BundleBuilder withDeviceType(String deviceType) {
            mBundle.putString("device_type", deviceType);
            return this;
        }

        private BundleBuilder withDsn(String dsn) {
            mBundle.putString("dsn", dsn);
            return this;
        }

        private BundleBuilder withSessionId(String sessionId) {
            mBundle.putString("session_id", sessionId);
            return this;
        }

        private Bundle build() {
            return mBundle;
        }

    }
}

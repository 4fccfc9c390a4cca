package com.amazon.webrtcdevicemodel.networking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.request.NoCredentialsException;
import com.amazon.piefrontservice.PieFsDeviceDeregisteredException;
import com.amazon.piefrontservice.PieFsException;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.utils.Filter;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkUtils {
    private static final String TAG = LogUtils.getTag(NetworkUtils.class);

    /**
     * Filter for network timeout exceptions.
     */
    private static final Filter<Throwable> TIMEOUT_FILTER = new Filter<Throwable>() {
        @Override
        public boolean test(Throwable t) {
            // Matches by type or by message substring. The text match is case-sensitive, and an
            // UnknownHostException also counts as a timeout here.
            return (t instanceof SocketTimeoutException
                    || t instanceof SocketException
                    || t instanceof UnknownHostException
                    || (t.getMessage() != null
                    && (t.getMessage().contains("failed to open authenticated https connection")
                    || t.getMessage().contains("Network is unreachable"))));
        }
    };

    /**
     * Filter for PieFS device deregistered exceptions.
     */
    private static final Filter<Throwable> DEVICE_UNREGISTERED_FILTER = new Filter<Throwable>() {
        @Override
        public boolean test(Throwable t) {
            return (t instanceof PieFsDeviceDeregisteredException);
        }
    };


    /**
     * Check if a network connection is available
     * @return true if a network connection is available, false otherwise
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {
        // Needs CameraStreamingModel to have been constructed, otherwise getInstance returns null
        // and this throws.
        ConnectivityManager cm =
                (ConnectivityManager) CameraStreamingModel.getInstance().getRequestContext().getContentContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when there is no active network, which reports false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Returns true if the specified exception is the result of an authentication failure.
     *
     * @param e
     *         the thrown exception
     * @return true if the exception was caused by an authentication issue
     */
    public static boolean isAuthenticationException(Exception e) {
        // Looks only at the exception and its direct cause, not deeper in the chain as the
        // filter-based checks do.
        return e instanceof NoCredentialsException
                || e instanceof AuthenticatedURLConnection.NoCredentialsException
                || (e.getCause() != null && (e.getCause() instanceof NoCredentialsException
                || e.getCause() instanceof AuthenticatedURLConnection.NoCredentialsException));
    }

    /**
     * Returns true if the specified exception is the result of a PieFS deregistered issue.
     * @param e the thrown exception
     * @return true if the exception was caused by a PieFS device deregistered issue
     */
    public  static  boolean isPieFsDeviceDeregisteredException(Exception e) {
        return isExceptionHierarchyMatchFilter(e,DEVICE_UNREGISTERED_FILTER);
    }

    /**
     * Returns true if the specified exception is the result of a network timeout.
     *
     * @param e
     *         the thrown exception
     * @return true if the exception was caused by a network timeout
     */
    public static boolean isNetworkTimeoutException(Exception e) {
        return isExceptionHierarchyMatchFilter(e, TIMEOUT_FILTER);
    }

    /**
     * Returns true if the specified exception is the result of a timeout on the server waiting for a device response.
     *
     * @param e
     *         the thrown exception
     * @return true if the exception was caused by a device timeout
     */
    public static boolean isDeviceTimeoutException(Exception e) {
        // Checks only the top-level exception; a PieFsException wrapped as a cause does not match.
        return e instanceof PieFsException
                && e.getMessage() != null
                && e.getMessage().contains("Device messaging failed: Timeout waiting for device response");
    }

    /**
     * Returns true if the specified exception is the result of an invalid response.
     *
     * @param e
     *         the thrown exception
     * @return true if the exception was caused by an invalid response
     */
    public static boolean isInvalidResponseCodeException(Exception e) {
        return e.getMessage() != null && e.getMessage().contains("receive invalid HTTP response code");
    }

    /**
     * Returns the response code from the exception if present.
     * @param e
     *         the thrown exception
     * @return response code if present, or -1 if not
     */
    public static int getResponseCodeFromException(Exception e) {
        // Takes the text after the last space, so "invalid code 503" gives 503. With no space,
        // startIndex is 0 and -1 is kept. A trailing space or a non-numeric tail throws
        // NumberFormatException, which is logged, and -1 is returned.
        int responseCode = -1;
        if (e instanceof NativeException) {
            try {
                String message = e.getMessage();
                if (message != null) {
                    int startIndex = message.lastIndexOf(' ') + 1;
                    if(startIndex > 0) {
                        responseCode = Integer.parseInt(message.substring(startIndex));
                    }
                }
            } catch (NumberFormatException ex) {
                LogUtils.error(TAG, "failed to parse response code from NativeException", e);
            }
        }
        return responseCode;
    }

    /**
     * Matches the given exception, or any of its causes, against the given filter.
     *
     * @param exception
     *         the exception to check
     * @param filter
     *         the filter to match
     * @return true if the exception or one of its causes match the filter, false otherwise.
     */
    public static boolean isExceptionHierarchyMatchFilter(Throwable exception, Filter<Throwable> filter) {
        Throwable throwable = exception;
        int attempts = 0;
        // Tests at most 5 levels, the exception plus four causes, so a cyclic or very long cause
        // chain still ends.
        while (throwable != null && attempts < 5) {
            if (filter.test(throwable)) {
                return true;
            }
            throwable = throwable.getCause();
            attempts++;
        }
        return false;
    }

}

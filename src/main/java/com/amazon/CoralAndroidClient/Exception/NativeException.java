package com.amazon.CoralAndroidClient.Exception;

/**
 * A failure on the client side: bad endpoint, connection or I/O error, a body that cannot be
 * read, or an HTTP response code the service gives no error body for.
 */
public class NativeException extends ClientException {

    public NativeException(String message) {
        super(message);
    }

    public NativeException(String message, Throwable cause) {
        super(message, cause);
    }

    public NativeException(Throwable cause) {
        super(cause);
    }
}

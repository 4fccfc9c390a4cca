package com.amazon.CoralAndroidClient.Exception;

/**
 * Base of every error a Coral client reports: a service error ({@link CoralException}) or a
 * failure of the client itself ({@link NativeException}). A {@code ResultHandler} receives either
 * as this type.
 */
public class ClientException extends Exception {

    public ClientException() {
        super();
    }

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}

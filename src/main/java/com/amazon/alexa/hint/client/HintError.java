package com.amazon.alexa.hint.client;

/**
 * Why the service could not answer a hint request.
 */
public class HintError extends Exception {
    public HintError(String message) {
        super(message);
    }

    public HintError(String message, Throwable cause) {
        super(message, cause);
    }
}

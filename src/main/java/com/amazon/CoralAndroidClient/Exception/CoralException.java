package com.amazon.CoralAndroidClient.Exception;

/**
 * An error the service answered with; the unmarshallers map its "__type" to a subclass.
 */
public class CoralException extends ClientException {

    public CoralException() {
        super();
    }

    public CoralException(String message) {
        super(message);
    }
}

package com.amazon.CoralAndroidClient.ClientBase;

import com.amazon.CoralAndroidClient.Exception.ClientException;

/**
 * Receives the outcome of an operation called through {@link ClientBase#invokeAsync}.
 */
public interface ResultHandler {

    void onSuccess(ClientOutput result);

    void onException(ClientException e);
}

package com.amazon.CoralAndroidClient.ClientBase;

import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;

/**
 * Reads the answer of one operation: the output from a success body, the service error from an
 * error body.
 */
public interface Unmarshaller {

    ClientOutput UnmarshalOutput(String body) throws NativeException;

    CoralException UnmarshalException(String body) throws NativeException;
}

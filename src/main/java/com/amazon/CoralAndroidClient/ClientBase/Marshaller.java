package com.amazon.CoralAndroidClient.ClientBase;

/**
 * Turns the input of one operation into the request sent for it.
 */
public interface Marshaller<T extends ClientInput> {

    ClientRequest marshal(T input);
}

package com.amazon.webrtcdevicemodel.utils;

/**
 * Defines the filter to check a condition
 *
 */

public abstract class Filter<T> {

    /**
     * Checks whether a particular object matches a filter or not
     * @param object object to check
     * @return true if it the object matches the filter and False otherwise
     */
    abstract public boolean test(T object);
}

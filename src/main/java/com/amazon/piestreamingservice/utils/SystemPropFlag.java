/*
 * Mutable holder for one value of type T; mFlag is null until setFlag runs.
 */
package com.amazon.piestreamingservice.utils;

public class SystemPropFlag<T> {

    public void setFlag(T val) {
        mFlag = val;
    }

    public T getFlag() {
        return mFlag;
    }

    T mFlag;
}

/*
 * Generic holder for one flag value, which stays null until setFlag is called.
 */
package com.amazon.android.uamp.utils;

public class SystemPropFlag<T> {
    T mFlag;

    public void setFlag(T isEnabled) {
        mFlag = isEnabled;
    }

    public T getFlag() {
        return mFlag;
    }
}

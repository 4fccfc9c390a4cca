package com.amazon.CoralAndroidClient.ClientBase;

import java.util.Arrays;

/**
 * hashCode and equals helpers for the model types.
 */
public final class Helper {

    private Helper() {
    }

    public static int hash(Object... values) {
        return Arrays.deepHashCode(values);
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

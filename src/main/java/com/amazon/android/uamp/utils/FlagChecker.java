package com.amazon.android.uamp.utils;

/**
 * Checks bit flags, such as the wake lock control and media controller hint flags in the intent
 * extras.
 */
public final class FlagChecker {

    private FlagChecker() {
    }

    /**
     * @param flags the flags to check.
     * @param flag  the flag, one or more bits.
     * @return true if every bit of {@code flag} is set in {@code flags}.
     */
    public static boolean isFlagSet(final long flags, final long flag) {
        return (flags & flag) == flag;
    }
}

package com.amazon.androidlogutil.nicelogger;

/**
 * What became of a message handed to a {@link LogWritable}. Each writer names its own results as
 * constants (e.g. {@link NiceLogger#WRITTEN_TO_ANDROID}), so a result is compared by identity.
 */
public interface WriteResult {
}

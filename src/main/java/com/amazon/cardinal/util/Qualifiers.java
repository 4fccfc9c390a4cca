package com.amazon.cardinal.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A class containing all of the custom qualifiers we use in Cardinal.
 */
public class Qualifiers {
    /**
     * Annotation for instances bound to a background thread.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface BackgroundThread {}

    /**
     * Annotation for instances bound to the UI thread (the main thread).
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface UiThread {}
}

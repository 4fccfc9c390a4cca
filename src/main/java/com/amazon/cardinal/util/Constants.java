/*
 * Holds two shared static string constants, one of them null.
 */
package com.amazon.cardinal.util;

public class Constants {

    public static final String TIMEOUT_SERVICE_NAME = null;
    public static final String PMET_APP_NAME = "KnightVideo";
}

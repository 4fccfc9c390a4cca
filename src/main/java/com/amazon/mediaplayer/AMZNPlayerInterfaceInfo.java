package com.amazon.mediaplayer;

/**
 * Information about the current interface version.
 * This information can be used at runtime as needed.
 */
public class AMZNPlayerInterfaceInfo {

    /**
     *  The interface version as a String
     */
    public final static String INTERFACE_VERSION = "2.2.1";

    /**
     * The interface version as an int
     */
    public final static int INTERFACE_VERSION_INT = 2002001;

    /**
     * Never instantiated; the class only holds constants.
     */
    private AMZNPlayerInterfaceInfo() {
    }
}

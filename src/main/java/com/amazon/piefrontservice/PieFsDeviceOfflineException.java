package com.amazon.piefrontservice;

/**
 * Caught by any handler for PieFsException; the message is optional.
 */
public class PieFsDeviceOfflineException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsDeviceOfflineException()
     {
        super();
     }
    /**
     * construct a PieFsDeviceOfflineException
     * @param message exception message
     */
    public PieFsDeviceOfflineException(String message)
    {
        super(message);
    }
}

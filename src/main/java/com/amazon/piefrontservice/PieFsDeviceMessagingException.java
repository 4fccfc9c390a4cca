package com.amazon.piefrontservice;

/**
 * Caught by any handler for PieFsException; the message is optional.
 */
public class PieFsDeviceMessagingException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsDeviceMessagingException()
     {
        super();
     }
    /**
     * construct a PieFsDeviceMessagingException
     * @param message exception message
     */
    public PieFsDeviceMessagingException(String message)
    {
        super(message);
    }
}

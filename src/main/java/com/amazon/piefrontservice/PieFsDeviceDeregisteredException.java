package com.amazon.piefrontservice;

/**
 * Subtype of PieFsException, so a handler for the base also catches it.
 */
public class PieFsDeviceDeregisteredException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsDeviceDeregisteredException()
     {
        super();
     }
    /**
     * construct a PieFsDeviceDeregisteredException
     * @param message exception message
     */
    public PieFsDeviceDeregisteredException(String message)
    {
        super(message);
    }
}

package com.amazon.piefrontservice;

/**
 * Caught by any handler for PieFsException; the message is optional.
 */
public class PieFsSessionNotFoundException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsSessionNotFoundException()
     {
        super();
     }
    /**
     * construct a PieFsSessionNotFoundException
     * @param message exception message
     */
    public PieFsSessionNotFoundException(String message)
    {
        super(message);
    }
}

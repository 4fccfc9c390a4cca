package com.amazon.piefrontservice;

/**
 * Caught by any handler for PieFsException; the message is optional.
 */
public class PieFsInternalErrorException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsInternalErrorException()
     {
        super();
     }
    /**
     * construct a PieFsInternalErrorException
     * @param message exception message
     */
    public PieFsInternalErrorException(String message)
    {
        super(message);
    }
}

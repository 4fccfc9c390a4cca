package com.amazon.piefrontservice;

/**
 * Caught by any handler for PieFsException; the message is optional.
 */
public class PieFsInvalidInputException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsInvalidInputException()
     {
        super();
     }
    /**
     * construct a PieFsInvalidInputException
     * @param message exception message
     */
    public PieFsInvalidInputException(String message)
    {
        super(message);
    }
}

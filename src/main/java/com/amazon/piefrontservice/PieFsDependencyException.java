package com.amazon.piefrontservice;

/**
 * Caught by any handler for PieFsException; the message is optional.
 */
public class PieFsDependencyException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsDependencyException()
     {
        super();
     }
    /**
     * construct a PieFsDependencyException
     * @param message exception message
     */
    public PieFsDependencyException(String message)
    {
        super(message);
    }
}

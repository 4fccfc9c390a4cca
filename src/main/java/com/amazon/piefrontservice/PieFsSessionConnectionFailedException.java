package com.amazon.piefrontservice;

/**
 * Subtype of PieFsException, so a handler for the base also catches it.
 */
public class PieFsSessionConnectionFailedException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsSessionConnectionFailedException()
     {
        super();
     }
    /**
     * construct a PieFsSessionConnectionFailedException
     * @param message exception message
     */
    public PieFsSessionConnectionFailedException(String message)
    {
        super(message);
    }
}

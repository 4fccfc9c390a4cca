package com.amazon.piefrontservice;

/**
 * Caught by any handler for PieFsException; the message is optional.
 */
public class PieFsConnectedClientsLimitExceededException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsConnectedClientsLimitExceededException()
     {
        // Leaves the message to the superclass default.
        super();
     }
    /**
     * construct a PieFsConnectedClientsLimitExceededException
     * @param message exception message
     */
    public PieFsConnectedClientsLimitExceededException(String message)
    {
        super(message);
    }
}

package com.amazon.piefrontservice;

/**
 * Caught by any handler for PieFsException; the message is optional.
 */
public class PieFsDatabaseAccessException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsDatabaseAccessException()
     {
        super();
     }
    /**
     * construct a PieFsDatabaseAccessException
     * @param message exception message
     */
    public PieFsDatabaseAccessException(String message)
    {
        super(message);
    }
}

package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.Exception.CoralException;

/**
 * Extends CoralException directly rather than PieFsException, so a handler for PieFsException does
 * not catch it.
 */
public class PieFsInternalServiceException extends CoralException
{
    /**
     * default constructor
     */
     public PieFsInternalServiceException()
     {
        super();
     }
    /**
     * construct a PieFsInternalServiceException
     * @param message exception message
     */
    public PieFsInternalServiceException(String message)
    {
        super(message);
    }
    /**
     * Gets exception message
     * @return exception message
     */
    @Override
    public String getMessage()
    {
        // Returns the inherited message unchanged.
        return super.getMessage();
    }
}

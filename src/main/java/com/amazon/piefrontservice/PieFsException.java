package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.Exception.CoralException;

/**
 * Base of the PieFs error types that extend it; being a CoralException, Coral handlers catch all
 * of them too.
 */
public class PieFsException extends CoralException
{
    /**
     * default constructor
     */
     public PieFsException()
     {
        super();
     }
    /**
     * construct a PieFsException
     * @param message exception message
     */
    public PieFsException(String message)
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

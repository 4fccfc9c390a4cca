package com.amazon.piefrontservice;

/**
 * Caught by any handler for PieFsException; the message is optional.
 */
public class PieFsPrivacyModeException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsPrivacyModeException()
     {
        super();
     }
    /**
     * construct a PieFsPrivacyModeException
     * @param message exception message
     */
    public PieFsPrivacyModeException(String message)
    {
        super(message);
    }
}

package com.amazon.piefrontservice;

/**
 * Subtype of PieFsException, so any handler for that base also catches it.
 */
public class PieFsConcurrentModificationException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsConcurrentModificationException()
     {
        // Leaves the message to the superclass default.
        super();
     }
    /**
     * construct a PieFsConcurrentModificationException
     * @param message exception message
     */
    public PieFsConcurrentModificationException(String message)
    {
        super(message);
    }
}

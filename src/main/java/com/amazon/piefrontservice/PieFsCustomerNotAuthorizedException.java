package com.amazon.piefrontservice;

/**
 * Subtype of PieFsException, so a handler for the base also catches it.
 */
public class PieFsCustomerNotAuthorizedException extends PieFsException
{
    /**
     * default constructor
     */
     public PieFsCustomerNotAuthorizedException()
     {
        // Leaves the message to the superclass default.
        super();
     }
    /**
     * construct a PieFsCustomerNotAuthorizedException
     * @param message exception message
     */
    public PieFsCustomerNotAuthorizedException(String message)
    {
        super(message);
    }
}

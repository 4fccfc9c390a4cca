/*
 * Exception subtype declaring no constructors, so only the implicit no-argument one exists and no
 * message is passed.
 */
package com.amazon.piefrontservice;

public class PieFsResourceNotFoundException extends PieFsException
{
}

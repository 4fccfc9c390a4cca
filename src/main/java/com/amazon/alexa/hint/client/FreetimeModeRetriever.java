package com.amazon.alexa.hint.client;

/**
 * Finds whether the device is in the children's (FreeTime) mode, for which the service picks other
 * hints. Nothing in this tree asks it yet.
 */
public interface FreetimeModeRetriever {
}

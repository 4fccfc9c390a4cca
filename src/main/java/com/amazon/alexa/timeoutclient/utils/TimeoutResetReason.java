package com.amazon.alexa.timeoutclient.utils;

/**
 * Why a client resets its timeout. Touch and key resets also tell the system that the user
 * interacted (see TimeoutServiceConnectionManager.reset).
 */
public enum TimeoutResetReason {
    GENERAL,
    TOUCH_INTERACTION,
    KEYCODE_INTERACTION
}

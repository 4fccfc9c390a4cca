package com.amazon.android.uamp.constants;

import android.os.Build;

/**
 * Key code for the Alexa button, chosen once at class load from the SDK level.
 */
public final class FosCustomKeyCodes {
    // The Alexa key code differs on releases after Android P
    public static final int KEYCODE_ALEXA = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? 322 : 319;
}

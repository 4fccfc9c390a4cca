/*
 * Holds the Android resource ID of the foreground notification's small icon.
 */
package com.amazon.alexa.multimodal.service.utils;

public final class R$drawable {
    public static final int ic_alexa_fg_notification = 2131232966;
}

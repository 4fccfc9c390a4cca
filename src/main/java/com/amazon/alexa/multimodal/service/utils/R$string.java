/*
 * Resource IDs for the foreground notification's channel name, text and title strings.
 */
package com.amazon.alexa.multimodal.service.utils;

public final class R$string {
    public static final int alexa_foreground_notification_channel_name = 2131755036;
    public static final int alexa_foreground_notification_text = 2131755037;
    public static final int alexa_foreground_notification_title = 2131755038;
}

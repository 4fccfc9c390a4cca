/*
 * Holds the int resource ID of the media controller layout.
 */
package com.amazon.custommediacontroller;

public final class R$layout {
  public static final int uamp_media_controller = 0x7f0d020d;
}

/*
 * Holds int resource IDs for six floating action button colors: a background and a button color
 * for each of the disabled, enabled-off and enabled-on states. FloatingActionButtonWrapper
 * resolves all six.
 */
package com.amazon.custommediacontroller;

public final class R$color {
  public static final int fab_disabled_background_color = 0x7f060206;
  
  public static final int fab_disabled_button_color = 0x7f060207;
  
  public static final int fab_enabled_off_background_color = 0x7f060208;
  
  public static final int fab_enabled_off_button_color = 0x7f060209;
  
  public static final int fab_enabled_on_background_color = 0x7f06020a;
  
  public static final int fab_enabled_on_button_color = 0x7f06020b;
}

/*
 * Holds int resource IDs for drawables: microphone on and off icons, their ring and ring-exit
 * animations, zoom in and out, maximize and minimize icons, and the live seek bar progress
 * drawable.
 */
package com.amazon.custommediacontroller;

public final class R$drawable {
  public static final int f_ic_microphone_off_72dp = 0x7f08038c;
  
  public static final int f_ic_microphone_on_72dp = 0x7f080392;
  
  public static final int f_ic_zoom_in = 0x7f080569;
  
  public static final int f_ic_zoom_out = 0x7f08056a;
  
  public static final int f_mic_ring_animation = 0x7f080587;
  
  public static final int f_mic_ring_exit_animation = 0x7f080588;
  
  public static final int ic_maximize_72dp = 0x7f0808d5;
  
  public static final int ic_minimize_72dp = 0x7f0808db;
  
  public static final int live_seekbar_progress = 0x7f0808f3;
}

/*
 * Holds int resource IDs for the views of the media controller: seek bar and its text, transport
 * buttons, titles, filter views, closed captioning, the mic ring animation, and the parts of a
 * floating action button.
 */
package com.amazon.custommediacontroller;

public final class R$id {
  public static final int camera_filter_view = 0x7f0a007d;
  
  public static final int f_closed_captioning = 0x7f0a0111;
  
  public static final int f_media_controller_seek_bar = 0x7f0a0158;
  
  public static final int f_media_controller_seek_bar_text = 0x7f0a0159;
  
  public static final int f_nav_icon = 0x7f0a0169;
  
  /**
   * fab_button, fab_text and fab_descriptive_text are looked up inside each wrapper layout by
   * FloatingActionButtonWrapper.
   */
  public static final int fab_button = 0x7f0a01c8;
  
  public static final int fab_descriptive_text = 0x7f0a01c9;
  
  public static final int fab_text = 0x7f0a01ca;
  
  public static final int ffwd = 0x7f0a01cc;
  
  public static final int layout_seekbar = 0x7f0a020e;
  
  public static final int mic_ring_animation_view = 0x7f0a0227;
  
  public static final int next = 0x7f0a0251;
  
  public static final int play_pause = 0x7f0a0279;
  
  public static final int prev = 0x7f0a027e;
  
  public static final int rew = 0x7f0a0295;
  
  /**
   * The layer id that LiveSeekBar looks for in its LayerDrawable to draw the tertiary progress.
   */
  public static final int tertiaryProgress = 0x7f0a030c;
  
  public static final int top_subtitle = 0x7f0a0328;
  
  public static final int top_title = 0x7f0a0329;
  
  public static final int video_filter_view = 0x7f0a033f;
}

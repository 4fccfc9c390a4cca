/*
 * Holds int resource IDs for strings: content descriptions for closed captioning, play, pause,
 * zoom and the microphone states, time units, and visible labels for the three microphone states.
 */
package com.amazon.custommediacontroller;

public final class R$string {
  public static final int content_description_closed_captioning_off = 0x7f100049;
  
  public static final int content_description_closed_captioning_on = 0x7f10004a;
  
  /**
   * Hour, minute and second each come in a singular and a plural form, so that spoken durations
   * can pick the one that matches the count.
   */
  public static final int content_description_hour = 0x7f10004d;
  
  public static final int content_description_hours = 0x7f10004e;
  
  public static final int content_description_mic_disabled = 0x7f100050;
  
  public static final int content_description_mic_off = 0x7f100051;
  
  public static final int content_description_mic_on = 0x7f100052;
  
  public static final int content_description_minute = 0x7f100055;
  
  public static final int content_description_minutes = 0x7f100056;
  
  public static final int content_description_pause_button = 0x7f100058;
  
  public static final int content_description_play_button = 0x7f100059;
  
  public static final int content_description_second = 0x7f10005d;
  
  public static final int content_description_seconds = 0x7f10005e;
  
  public static final int content_description_zoom_in_button = 0x7f100060;
  
  public static final int content_description_zoom_out_button = 0x7f100061;
  
  public static final int mic_disabled = 0x7f100168;
  
  public static final int mic_off = 0x7f100169;
  
  public static final int mic_on = 0x7f10016a;
}

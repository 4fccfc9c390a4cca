package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate talk modes support.
 * <p>
 * NO_SUPPORT = Talk feature is not supported.
 * <p>
 * PRESS_AND_HOLD = Press and hold talk mode support.
 * <p>
 * PRESS = Press talk mode support.
 */
public enum TalkMode {
  /**
   * NO_SUPPORT is an explicit constant, so "no talk" is a value rather than null.
   */
  NO_SUPPORT,
  PRESS_AND_HOLD,
  PRESS
}

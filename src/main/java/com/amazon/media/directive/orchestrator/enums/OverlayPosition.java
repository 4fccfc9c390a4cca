package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate the position of the overlay.
 * <p>
 * TOP_RIGHT = Overlay persists in the top right position until there is an interaction.
 * <p>
 * TOP_LEFT = Overlay persists in the top left position until there is an interaction.
 * <p>
 * BOTTOM_RIGHT = Overlay persists in the bottom right position until there is an interaction.
 * <p>
 * BOTTOM_LEFT = Overlay persists in the bottom left position until there is an interaction.
 */
public enum OverlayPosition {
  /**
   * Jackson writes these constants by name by default, so renaming one changes any JSON carrying
   * it. Reordering has no effect there.
   */
  TOP_RIGHT,
  TOP_LEFT,
  BOTTOM_RIGHT,
  BOTTOM_LEFT
}

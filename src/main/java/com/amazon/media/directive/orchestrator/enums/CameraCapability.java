package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate the camera capability.
 * PTZ Camera physical capabilities, e.g. panning, tilting, or zooming.
 */
public enum CameraCapability {
    /**
     * Each constant names one physical PTZ motion. Renaming one changes any JSON that carries it.
     */
    PHYSICAL_PAN,
    PHYSICAL_TILT,
    PHYSICAL_ZOOM
}

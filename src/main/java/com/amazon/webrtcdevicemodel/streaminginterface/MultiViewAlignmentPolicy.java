/*
 * Alignment choices for a multi-view layout, each carrying a string that getAlignmentPolicy
 * returns.
 */
package com.amazon.webrtcdevicemodel.streaminginterface;

/**
 * MultiView layout alignment policy
 */
public enum MultiViewAlignmentPolicy {
    DEFAULT("DEFAULT"),
    LEFT_HORIZONTAL("LEFT_HORIZONTAL"),
    CENTER_HORIZONTAL("CENTER_HORIZONTAL"),
    RIGHT_HORIZONTAL("RIGHT_HORIZONTAL"),
    TOP_VERTICAL("TOP_VERTICAL"),
    MIDDLE_VERTICAL("MIDDLE_VERTICAL"),
    BOTTOM_VERTICAL("BOTTOM_VERTICAL");


    private final String multiViewAlignmentPolicy;

    MultiViewAlignmentPolicy(String multiViewAlignmentPolicy) {
        this.multiViewAlignmentPolicy = multiViewAlignmentPolicy;
    }

    /**
     * Returns the stored string, which equals the constant's own name, e.g. "TOP_VERTICAL" for
     * TOP_VERTICAL.
     */
    public String getAlignmentPolicy() {
        return multiViewAlignmentPolicy;
    }
}

package com.amazon.webrtcdevicemodel.streaminginterface;

/**
 *  Audio experience a device supports: full duplex, half duplex, or no audio
 */
public enum CommsAudioExperience {
    /**
     * NONE maps to an empty string, not "NONE".
     */
    NONE(""),
    HALF_DUPLEX("HALF_DUPLEX"),
    FULL_DUPLEX("FULL_DUPLEX");

    private final String commsAudioExperience;

    CommsAudioExperience(String commsAudioExperience) {
        this.commsAudioExperience = commsAudioExperience;
    }

    public String getCommsAudioExperience() {
        return commsAudioExperience;
    }
}

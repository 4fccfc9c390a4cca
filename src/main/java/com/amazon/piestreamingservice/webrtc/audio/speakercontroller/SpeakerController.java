package com.amazon.piestreamingservice.webrtc.audio.speakercontroller;

/**
 * Routes output between the internal speaker and HDMI.
 */
public interface SpeakerController {

    /**
     * Encapsulates logic required to switch to internal speaker
     */
    void switchToInternalSpeaker();

    /**
     * Encapsulates logic required to switch to hdmi
     */
    void switchToHdmi();
}

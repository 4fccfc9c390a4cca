// Stand-in for the device's voice service: how a prompt the TTS player played came to its end.
package amazon.speech.simclient.tts;

public enum TtsSuccessCode {
    /** The prompt was played to its end. */
    COMPLETED
}

// Stand-in for the device's voice service: why the TTS player could not play a prompt.
package amazon.speech.simclient.tts;

public enum TtsErrorCode {
    /** The prompt's resource does not exist in the app. */
    RESOURCE_NOT_FOUND
}

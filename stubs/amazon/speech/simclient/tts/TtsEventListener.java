// Stand-in for the device's voice service: how the TTS player tells the app about a prompt it plays.
package amazon.speech.simclient.tts;

public interface TtsEventListener {
    void onSpeechStarted(long speechId);

    void onSpeechEnded(long speechId, TtsSuccessCode successCode);

    void onSpeechError(long speechId, TtsErrorCode errorCode);
}

// Stand-in for the device's voice service: the TTS player's client. It is always available; each
// prompt is recorded in VoiceServiceStandIn by its resource id and name, and reported to the listener
// on the client's handler as started and then ended (or as an error when the resource does not exist).
package amazon.speech.simclient.tts;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicLong;

public class TtsPlayerClient {

    private static final AtomicLong sNextSpeechId = new AtomicLong(1);

    private final Handler mHandler;

    /**
     * @param handler the listener's callbacks are posted to it
     */
    public TtsPlayerClient(Context context, Handler handler) {
        mHandler = handler;
    }

    public static boolean isTtsPlayerServiceAvailable(Context context) {
        return true;
    }

    /**
     * @return the id the listener's callbacks carry
     */
    public long playTts(TtsContent content, final TtsEventListener listener, Bundle options) {
        final long speechId = sNextSpeechId.getAndIncrement();
        final TtsContent.Builder.TtsData data = content.getTtsData();
        final boolean found = data != null && data.getResourceName() != null;
        VoiceServiceStandIn.record(VoiceServiceStandIn.TTS_PLAYED,
                "speechId", speechId,
                "resourceId", data == null ? null : data.getResourceId(),
                "resourceName", data == null ? null : data.getResourceName(),
                "result", found ? TtsSuccessCode.COMPLETED : TtsErrorCode.RESOURCE_NOT_FOUND);
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (found) {
                        listener.onSpeechStarted(speechId);
                        listener.onSpeechEnded(speechId, TtsSuccessCode.COMPLETED);
                    } else {
                        listener.onSpeechError(speechId, TtsErrorCode.RESOURCE_NOT_FOUND);
                    }
                }
            });
        }
        return speechId;
    }
}

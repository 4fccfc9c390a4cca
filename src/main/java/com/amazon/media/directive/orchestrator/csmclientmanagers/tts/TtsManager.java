/*
 * Plays a TTS resource through a player client that may be absent. speak checks for the client,
 * then posts the work to the injected handler, so the content is built and playTts runs on that
 * handler's thread rather than the caller's. The listener then receives the player's events.
 */
package com.amazon.media.directive.orchestrator.csmclientmanagers.tts;

import amazon.speech.simclient.tts.TtsContent;
import amazon.speech.simclient.tts.TtsEventListener;
import amazon.speech.simclient.tts.TtsPlayerClient;

import android.content.Context;
import android.os.Handler;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TtsManager {

    private static final NiceLogger LOGGER = Logger.forClass(TtsManager.class);

    /**
     * Marks the handler that TtsManager posts to; the module's handler provider carries the same
     * annotation.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface TtsPlayerHandler {
    }

    private final TtsPlayerClient mTtsPlayerClient;
    private final Context mContext;
    private final Handler mHandler;

    public TtsManager(TtsPlayerClient ttsPlayerClient, Context context, @TtsPlayerHandler Handler handler) {
        mTtsPlayerClient = ttsPlayerClient;
        mContext = context;
        mHandler = handler;
    }

    /**
     * The lock covers only the check and the post; playback runs later on the handler's thread.
     */
    public synchronized boolean speak(final int ttsResourceId, final TtsEventListener listener){
        // The module returns a null client when the TTS service is unavailable; speak then returns
        // false without posting.
        if(!isTtsPlayerAvailable()){
            LOGGER.i(String.format("TtsPlayer not available. Can't speak tts. ResourceId: %s", ttsResourceId));
            return false;
        }
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LOGGER.i("Speaking TTS: " + ttsResourceId);

                    TtsContent ttsContent =
                            new TtsContent.Builder().setTtsData(new TtsContent.Builder
                                    .TtsData(mContext, ttsResourceId)).build();

                    mTtsPlayerClient.playTts(ttsContent, listener, null);
                }
            });
        }finally{
            // Runs whether post returns or throws, but not on the early false return.
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
        // True means the work was posted, not that speech has played.
        return true;
    }

    private boolean isTtsPlayerAvailable() {
        return mTtsPlayerClient != null;
    }

}

/*
 * Supplies the speech service clients, the TTS handler and the request queue. The context, focus,
 * event and TTS player providers check whether their service is available and return null if it is
 * not, so users of these clients must handle null. The capability client and the request queue are
 * built without a check.
 */
package com.amazon.media.directive.orchestrator.dagger;

import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.context.ContextClient;
import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.focus.ExplicitFocusClient;
import amazon.speech.simclient.tts.TtsPlayerClient;

import android.content.Context;
import android.os.Handler;

import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;

public class CsmClientsModule {

    public ContextClient provideContextClient(Context context) {
        return ContextClient.isContextServiceAvailable(context) ? new ContextClient(context) : null;
    }

    public ExplicitFocusClient provideFocusClient(Context context) {
        return ExplicitFocusClient.isFocusServiceAvailable(context) ? new ExplicitFocusClient(context) : null;
    }

    public EventClient provideEventClient(Context context) {
        return EventClient.isEventServiceAvailable(context) ? new EventClient(context) : null;
    }

    /**
     * Takes the handler marked TtsPlayerHandler, the qualifier that TtsManager also uses for its
     * handler.
     */
    public TtsPlayerClient provideTtsPlayerClient(Context context, @TtsManager.TtsPlayerHandler Handler handler) {
        return TtsPlayerClient.isTtsPlayerServiceAvailable(context) ? new TtsPlayerClient(context, handler) : null;
    }

    @TtsManager.TtsPlayerHandler
    public static Handler provideTtsPlayerHandler() {
        return new Handler();
    }

    public CapabilityClient provideCapabilityClient(Context context) {
        return new CapabilityClient(context);
    }

    public RequestQueue provideRequestQueue() {
        return new RequestQueue();
    }
}

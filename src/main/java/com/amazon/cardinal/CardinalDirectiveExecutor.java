/*
 * Accepts directive intents on the caller's thread and moves their handling to a background
 * handler wrapper. There the HandleIntent runnable parses the intent into a Directive. A parse
 * that yields null sends an error VUI event through the error event handler; otherwise the
 * directive goes to the wrapped DirectiveExecutor. The event, TTS and power managers are held only
 * to build that error request.
 */
package com.amazon.cardinal;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;
import amazon.speech.simclient.directive.executor.DirectiveExecutor;

import android.content.Intent;
import android.os.PowerManager;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.event.errors.ErrorVUIEventRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;
import com.google.common.base.Optional;

public class CardinalDirectiveExecutor {

    private static final NiceLogger LOGGER = Logger.forClass(CardinalDirectiveExecutor.class);

    private final DirectiveExecutor mDirectiveExecutor;
    private final CardinalBackgroundThreadHandlerWrapper mCardinalBackgroundThreadHandlerWrapper;
    private final EventRequestHandler mErrorEventHandler;
    private final EventManager mEventManager;
    private final TtsManager mTtsManager;
    private final PowerManager mPowerManager;

    public CardinalDirectiveExecutor(DirectiveExecutor directiveExecutor,
                                     EventRequestHandler errorEventHandler,
                                     EventManager eventManager,
                                     TtsManager ttsManager,
                                     CardinalBackgroundThreadHandlerWrapper cardinalBackgroundThreadHandlerWrapper,
                                     PowerManager powerManager) {
        mDirectiveExecutor = directiveExecutor;
        mErrorEventHandler = errorEventHandler;
        mEventManager = eventManager;
        mTtsManager = ttsManager;
        mCardinalBackgroundThreadHandlerWrapper = cardinalBackgroundThreadHandlerWrapper;
        mPowerManager = powerManager;
    }

    /**
     * Asynchronously handle an Intent representing a play directive
     *
     * @param intent The intent to handle
     */
    public void handleIntent(Intent intent) {
        // The intent must be non-null, because its action is read here before anything is posted.
        // The parse itself happens later, on the background thread.
        LOGGER.d("Handling intent for action: " + intent.getAction());
        mCardinalBackgroundThreadHandlerWrapper.post(new HandleIntent(intent));
    }

    /**
     * A non-static inner class, so it can reach the outer executor's collaborators. It keeps the
     * intent until run executes.
     */
    class HandleIntent implements Runnable {
        private final Intent mIntent;

        HandleIntent(Intent intent) {
            mIntent = intent;
        }

        @Override
        public void run() {
            Optional<Directive> directiveOptional = Optional.fromNullable(DirectiveIntent.fromIntent(mIntent));
            if (!directiveOptional.isPresent()) {
                LOGGER.d(String.format("Error handling intent for action: %s. Parsing directive from intent failed.",
                    mIntent.getAction()));

                // Only the event, TTS and power managers come from this executor; the other three
                // arguments are passed as null.
                mErrorEventHandler.sendEventRequest(new ErrorVUIEventRequest(null, null, mEventManager,
                    null, mTtsManager, mPowerManager));

                return;
            }
            LOGGER.i(String.format("Handle Directive for Namespace: %s, Name: %s",
                    directiveOptional.get().getNamespace(), directiveOptional.get().getName()));
            // The early return above means this dispatch never sees an absent directive.
            mDirectiveExecutor.handleDirective(directiveOptional.get(), false);
        }
    }
}

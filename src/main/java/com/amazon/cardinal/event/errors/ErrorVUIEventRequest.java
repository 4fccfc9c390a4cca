/*
 * Speaks an error prompt chosen from the error type and whether a playable item is present.
 * executeImpl maps that pair to a raw prompt resource and falls back to the general error prompt.
 * If the device is interactive, it logs a latency event, asks TtsManager to speak, and blocks the
 * calling thread for up to two seconds on a latch. The listener from getTtsListener releases that
 * latch when speech ends or fails. When the device is not interactive, nothing is spoken.
 */
package com.amazon.cardinal.event.errors;

import amazon.speech.simclient.tts.TtsErrorCode;
import amazon.speech.simclient.tts.TtsEventListener;
import amazon.speech.simclient.tts.TtsSuccessCode;

import android.os.PowerManager;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.cardinal.util.LatencyLogger;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * {@link ErrorEventRequest} for handling error requests with a TTS response
 */
public class ErrorVUIEventRequest extends ErrorEventRequest {

    private final static NiceLogger LOGGER = Logger.forClass(ErrorVUIEventRequest.class);

    private final TtsManager mTtsManager;
    private final PowerManager mPowerManager;

    public ErrorVUIEventRequest(final CardinalErrorType errorType, final PlayableItem playableItem, final EventManager eventManager, final String directiveId,
                                final TtsManager ttsManager, final PowerManager powerManager) {
        super(errorType, playableItem, eventManager, directiveId);

        mTtsManager = ttsManager;
        mPowerManager = powerManager;
    }

    @Override
    protected void executeImpl() {
        LOGGER.i("Executing ErrorVUIEventRequest");
        // -1 marks that no prompt has been chosen; every path that leaves it unset ends at the
        // general error prompt.
        int errorMessage = -1;

        /*
        With a playable item this is a playback or network error. Without one we have reached
        the end of queue or we failed to get data for the next playback item in queue.
         */
        if (mPlayableItem != null) {
            // With an item, only PLAYBACK and NETWORK get specific prompts. END_OF_QUEUE or
            // LACK_OF_DATA here go to the default branch and then to the general prompt.
            switch (mErrorType) {
            case PLAYBACK:
                errorMessage = R.raw.knight_system_prompt_securitycamera_noresponse;
                break;
            case NETWORK:
                errorMessage = R.raw.knight_system_prompt_securitycamera_network_error;
                break;
            default:
                LOGGER.w("Unrecognized error. Default to general error message");
            }
        } else if (mErrorType != null) {
            // Without an item, only LACK_OF_DATA and END_OF_QUEUE get specific prompts. For
            // example, a null item with NETWORK ends at knight_system_prompt_general_error, and a
            // null type skips both switches.
            switch (mErrorType) {
            case LACK_OF_DATA:
                errorMessage = R.raw.knight_system_prompt_trailer_failure;
                break;
            case END_OF_QUEUE:
                errorMessage = R.raw.knight_system_prompt_cardinal_queue_end;
                break;
            default:
                LOGGER.w("Unrecognized error. Default to general error message");
            }
        }

        if (errorMessage == -1) {
            errorMessage = R.raw.knight_system_prompt_general_error;
        }

        LOGGER.d("Speaking error message '" + errorMessage + "'");

        // Synthesize and Speak
        if (mPowerManager.isInteractive()) {
            // A count of one lets the first end or error callback release the wait.
            final CountDownLatch latch = new CountDownLatch(1);
            LatencyLogger.log(mDirectiveId, LatencyLogger.Event.ON_ERROR_TTS_PLAY);
            mTtsManager.speak(errorMessage, getTtsListener(latch));
            try {
                // The boolean result is ignored, so the method returns the same way whether speech
                // finished or the two-second wait timed out.
                latch.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException exception) {
                // do nothing
            }
        }
    }

    /**
     * Builds a listener tied to the given latch. Both the ended and error callbacks count down, so
     * the waiting thread wakes on either outcome; onSpeechStarted only logs.
     */
    TtsEventListener getTtsListener(final CountDownLatch latch) {
        return new TtsEventListener() {

            @Override
            public void onSpeechStarted(final long speechId) {
                LOGGER.d("Speech started.");
            }

            @Override
            public void onSpeechEnded(final long speechId, final TtsSuccessCode successCode) {
                LOGGER.d("Speech ended. Success code: " + successCode);
                latch.countDown();
            }

            @Override
            public void onSpeechError(final long speechId, final TtsErrorCode errorCode) {
                LOGGER.d("Speech error. Error code: " + errorCode);
                latch.countDown();
            }
        };
    }
}

/*
 * Asks the Alexa hint service for a hint on the movies domain and shows the caption of the first
 * returned hint in a given text view. A hint request is built from the fixed domain and the
 * caller's event type. The service's callback then either sets the text or, on error, hides the
 * view.
 */
package com.amazon.cardinal.ui.hints;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amazon.alexa.hint.client.AlexaHintServiceClient;
import com.amazon.alexa.hint.client.Hint;
import com.amazon.alexa.hint.client.HintContent;
import com.amazon.alexa.hint.client.HintError;
import com.amazon.alexa.hint.client.HintRequest;
import com.amazon.alexa.hint.client.HintResponse;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.util.Logger;

import java.util.Locale;

/**
 * Helper class to set hints using Alexa Hints.
 */
public class AlexaHintServiceHelper {
    /**
     * Shared by the request path and both callback methods.
     */
    private static final NiceLogger LOGGER = Logger.forClass(AlexaHintServiceHelper.class);
    public static final String DOMAIN_MOVIES = "MOVIES";
    public static final String PLAYBACK_CONTROLS_DISPLAYED_EVENT_TYPE = "PLAYBACK_CONTROLS_DISPLAYED";

    /**
     * Returns without waiting for the result, and the view is changed only from the callback. If
     * `hintText` is null, the response is still logged but no view is touched.
     */
    public static void sendHintRequest(Context context, String eventType, final TextView hintText) {
        LOGGER.d("Sending Hint Request");
        try {
            // Every request uses the movies domain; only the event type changes between callers.
            HintRequest request =
                    new HintRequest.Builder(AlexaHintServiceHelper.DOMAIN_MOVIES, eventType)
                            .build();

            AlexaHintServiceClient.getInstance(context)
                    .getHints(
                            request,
                            new AlexaHintServiceClient.Callback() {
                                // Only the first hint is used, and its caption is chosen for the
                                // device's default locale. If the response or its hint array is
                                // null or empty, the text view keeps whatever it showed before.
                                @Override
                                public void onHintResponse(String requestId, HintResponse response) {
                                    LOGGER.d("Receiving Hint Response");
                                    if (response != null) {
                                        Hint[] responses = response.getHints();
                                        if (responses != null && responses.length > 0) {
                                            LOGGER.d("Length of responses: " + responses.length);
                                            HintContent hintContent =
                                                    responses[0].getHintContent(Locale.getDefault());
                                            // If either the content or the view is null, the error
                                            // branch runs and the text is left unchanged.
                                            if (hintContent != null && hintText != null) {
                                                LOGGER.d("Setting Hint Text to " + hintContent.getCaption());
                                                hintText.setText(hintContent.getCaption());
                                            } else {
                                                LOGGER.e("HintContent is null");
                                            }
                                        }
                                    }
                                }

                                // Makes the view invisible rather than gone, so it still keeps its
                                // place in the layout.
                                @Override
                                public void onHintError(String requestId, HintError error) {
                                    if (hintText != null) {
                                        hintText.setVisibility(View.INVISIBLE);
                                    }
                                    LOGGER.e("Error: " + error.getMessage(), error);
                                }
                            });
        } catch (Exception exception) {
            // Covers failures from building the request or calling `getHints`, so a failed request
            // never reaches the caller.
            LOGGER.e("Exception: ", exception);
        }
    }
}

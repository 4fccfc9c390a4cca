package com.amazon.alexa.hint.client;

/**
 * The default {@link FreetimeModeRetriever}, answering from the Alexa settings.
 */
public class AlexaSettingsBasedFreetimeModeRetriever implements FreetimeModeRetriever {
}

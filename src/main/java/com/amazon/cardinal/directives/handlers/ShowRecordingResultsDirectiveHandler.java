/*
 * Handles the Alexa.Camera.RecordingPlaybackController ShowRecordingResults directive: the
 * UampMessenger is told to show recording results, and then the directive is acknowledged through
 * the DirectiveClient. prepare only logs. handleImpl runs inside the base class's synchronized
 * handle, so two of these directives on the same handler are processed one after another.
 */
package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveClient;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.directives.handlers.providers.ShowRecordingResultsProvider;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import javax.inject.Inject;

public class ShowRecordingResultsDirectiveHandler extends IntentDirectiveHandler<ShowRecordingResultsProvider> {
    private static final NiceLogger LOGGER = Logger.forClass(ShowRecordingResultsDirectiveHandler.class);
    private final UampMessenger mUampMessenger;
    private final DirectiveClient mDirectiveClient;


    @Inject
    public ShowRecordingResultsDirectiveHandler(final DirectiveMetaFactory directiveMetaFactory,
                                                final UampMessenger uampMessenger,
                                                final DirectiveClient directiveClient) {
        super(directiveMetaFactory.forClass(ShowRecordingResultsProvider.class));

        mUampMessenger = uampMessenger;
        mDirectiveClient = directiveClient;
    }

    @Override
    public boolean canHandle(final Directive directive) {
        // Both the namespace and the name must match these literals exactly; a null from either
        // getter gives false rather than an exception.
        return "Alexa.Camera.RecordingPlaybackController".equals(directive.getNamespace())
                && "ShowRecordingResults".equals(directive.getName());
    }

    @Override
    public void prepare(ShowRecordingResultsProvider directiveProvider) {
        LOGGER.i("Preparing ShowRecordingResultsProvider Directive!");
    }

    @Override
    public void handleImpl(ShowRecordingResultsProvider directiveProvider) {
        LOGGER.i("Handle ShowRecordingResultsProvider Directive!");
        // The messenger call takes no arguments, so nothing from the directive's payload reaches
        // it.
        mUampMessenger.showRecordingResults();
        // The acknowledgement comes after the messenger call, so if showRecordingResults throws,
        // the directive is never acknowledged.
        mDirectiveClient.acknowledgeDirective(directiveProvider.directive());
    }
}

/*
 * Handles the LiveViewController UpdateLiveViewFailed directive by passing the parsed provider
 * straight to the UAMP messenger; unlike the stop handler it builds no event. canHandle selects
 * the directive, prepare only logs, and handleImpl forwards it.
 */
package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.media.directive.orchestrator.directives.providers.UpdateLiveViewFailedDirectiveProvider;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

/**
 * Directive handler class to handle the UpdateLiveViewFailed directive.
 */
public class UpdateLiveViewFailedDirectiveHandler extends IntentDirectiveHandler<UpdateLiveViewFailedDirectiveProvider> {

    private static final NiceLogger LOGGER = Logger.forClass(UpdateLiveViewFailedDirectiveHandler.class);

    /**
     * Set once in the constructor and read only by handleImpl.
     */
    private final UampMessenger mUampMessenger;

    /**
     * Constructor for the UpdateLiveViewFailed Directive Handler.
     *
     * @param directiveMetaFactory Directive Meta Factory
     * @param uampMessenger        UampMessenger
     */
    public UpdateLiveViewFailedDirectiveHandler(
            DirectiveMetaFactory directiveMetaFactory,
            UampMessenger uampMessenger) {
        // The base handler receives the meta built for UpdateLiveViewFailedDirectiveProvider,
        // matching the provider type of prepare and handleImpl.
        super(directiveMetaFactory.forClass(UpdateLiveViewFailedDirectiveProvider.class));
        mUampMessenger = uampMessenger;
    }

    @Override
    public boolean canHandle(Directive directive) {
        // Both strings must match exactly; a null namespace or name gives false because equals is
        // called on the literals.
        return "Alexa.Camera.LiveViewController".equals(directive.getNamespace()) &&
                "UpdateLiveViewFailed".equals(directive.getName());
    }

    @Override
    public void prepare(UpdateLiveViewFailedDirectiveProvider provider) {
        LOGGER.i("Preparing UpdateLiveViewFailed Directive!");
    }

    @Override
    public void handleImpl(UpdateLiveViewFailedDirectiveProvider provider) {
        LOGGER.i("Handling UpdateLiveViewFailed Directive!");

        // The whole provider goes to the messenger in one call, with no event sent from here.
        mUampMessenger.updateLiveViewFailed(provider);
    }
}

/*
 * Handles the LiveViewController UpdateLiveViewSucceeded directive by handing the parsed provider
 * to the UAMP messenger, with no event built here. canHandle selects the directive by namespace
 * and name, prepare only logs, and handleImpl forwards it.
 */
package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.media.directive.orchestrator.directives.providers.UpdateLiveViewSucceededDirectiveProvider;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

/**
 * Directive handler class to handle the UpdateLiveViewSucceeded directive.
 */
public class UpdateLiveViewSucceededDirectiveHandler extends IntentDirectiveHandler<UpdateLiveViewSucceededDirectiveProvider> {

    private static final NiceLogger LOGGER = Logger.forClass(UpdateLiveViewSucceededDirectiveHandler.class);

    /**
     * Set once in the constructor and read only by handleImpl.
     */
    private final UampMessenger mUampMessenger;

    /**
     * Constructor for the UpdateLiveViewSucceeded Directive Handler.
     *
     * @param directiveMetaFactory Directive Meta Factory
     * @param uampMessenger        UampMessenger
     */
    public UpdateLiveViewSucceededDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                   UampMessenger uampMessenger) {
        // The base handler receives the meta built for UpdateLiveViewSucceededDirectiveProvider,
        // matching the provider type of prepare and handleImpl.
        super(directiveMetaFactory.forClass(UpdateLiveViewSucceededDirectiveProvider.class));
        mUampMessenger = uampMessenger;
    }

    @Override
    public boolean canHandle(Directive directive) {
        // Both strings must match exactly; a null namespace or name gives false because equals is
        // called on the literals.
        return "Alexa.Camera.LiveViewController".equals(directive.getNamespace()) &&
                "UpdateLiveViewSucceeded".equals(directive.getName());
    }

    @Override
    public void prepare(UpdateLiveViewSucceededDirectiveProvider provider) {
        LOGGER.i("Preparing UpdateLiveViewSucceeded Directive!");
    }

    @Override
    public void handleImpl(UpdateLiveViewSucceededDirectiveProvider provider) {
        LOGGER.i("Handling UpdateLiveViewSucceeded Directive!");

        // The provider is passed as is; this handler sends nothing else.
        mUampMessenger.updateLiveViewSucceeded(provider);
    }
}

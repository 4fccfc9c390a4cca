/*
 * Handles the LiveViewController StopLiveView directive by forwarding the parsed provider to the
 * UAMP messenger and then reporting a LiveViewStopped event. canHandle selects the directive,
 * prepare only logs, and handleImpl does the work in two ordered steps.
 */
package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.event.lvc.LiveViewStoppedEventRequest;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.directives.providers.StopLiveViewDirectiveProvider;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

/**
 * Directive handler class to handle the StopLiveView directive.
 */
public class StopLiveViewDirectiveHandler extends IntentDirectiveHandler<StopLiveViewDirectiveProvider> {

    private static final NiceLogger LOGGER = Logger.forClass(StopLiveViewDirectiveHandler.class);

    /**
     * The three collaborators are set once in the constructor and shared by every directive this
     * handler processes.
     */
    private final UampMessenger mUampMessenger;
    private final EventRequestHandler mEventRequestHandler;
    private final EventManager mEventManager;

    /**
     * Constructor for the StopLiveView Directive Handler.
     *
     * @param directiveMetaFactory Directive Meta Factory
     * @param uampMessenger        UampMessenger
     * @param eventRequestHandler  an EventRequestHandler
     * @param eventManager         an EventManager
     */
    public StopLiveViewDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                        UampMessenger uampMessenger,
                                        EventRequestHandler eventRequestHandler,
                                        EventManager eventManager) {
        // The base handler receives the meta the factory builds for StopLiveViewDirectiveProvider,
        // the same provider type that prepare and handleImpl receive.
        super(directiveMetaFactory.forClass(StopLiveViewDirectiveProvider.class));
        mUampMessenger = uampMessenger;
        mEventRequestHandler = eventRequestHandler;
        mEventManager = eventManager;
    }

    @Override
    public boolean canHandle(Directive directive) {
        // Namespace and name must both match exactly; equals is called on the literals, so a null
        // namespace or name yields false instead of throwing.
        return "Alexa.Camera.LiveViewController".equals(directive.getNamespace()) &&
                "StopLiveView".equals(directive.getName());
    }

    @Override
    public void prepare(StopLiveViewDirectiveProvider provider) {
        LOGGER.i("Preparing StopLiveView Directive!");
    }

    /**
     * The event request echoes the provider's description, session id and status and carries the
     * original directive id, so the reply can be matched to this directive.
     */
    @Override
    public void handleImpl(StopLiveViewDirectiveProvider provider) {
        LOGGER.i("Handling StopLiveView Directive!");

        //Send StopLiveView directive to UAMP
        mUampMessenger.stopLiveView(provider);

        //Send back an LiveViewStopped event
        LiveViewStoppedEventRequest request = new LiveViewStoppedEventRequest(
                mEventManager,
                provider.getDescription(),
                provider.getSessionId(),
                provider.getStatus(),
                provider.directive().getDirectiveId());

        // The event is sent only after stopLiveView returns, so if that call throws, no
        // LiveViewStopped event goes out.
        mEventRequestHandler.sendEventRequest(request);
    }
}

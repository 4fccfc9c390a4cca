/*
 * Handles the Alexa.Camera.LiveViewController RequestStartLiveViewFailed directive by passing its
 * provider to the UampMessenger. The base class's handle logs and then calls handleImpl under the
 * handler's lock. prepare here only logs, replacing the base class's generic prepare log.
 */
package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.media.directive.orchestrator.directives.providers.RequestStartLiveViewFailedDirectiveProvider;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import javax.inject.Inject;

public class RequestStartLiveViewFailedDirectiveHandler
        extends IntentDirectiveHandler<RequestStartLiveViewFailedDirectiveProvider> {
  private static final NiceLogger LOGGER = Logger.forClass(RequestStartLiveViewFailedDirectiveHandler.class);
  private final UampMessenger mUampMessenger;


  @Inject
  public RequestStartLiveViewFailedDirectiveHandler(final DirectiveMetaFactory directiveMetaFactory,
                                                    final UampMessenger uampMessenger) {
    super(directiveMetaFactory.forClass(RequestStartLiveViewFailedDirectiveProvider.class));

    mUampMessenger = uampMessenger;
  }

  @Override
  public boolean canHandle(final Directive directive) {
    // Putting the constant first means a directive with a null namespace or name simply returns
    // false; matching is exact and case-sensitive.
    return "Alexa.Camera.LiveViewController".equals(directive.getNamespace())
            && "RequestStartLiveViewFailed".equals(directive.getName());
  }

  @Override
  public void prepare(RequestStartLiveViewFailedDirectiveProvider directiveProvider) {
    LOGGER.i("Preparing RequestStartLiveViewFailed Directive!");
  }

  @Override
  public void handleImpl(RequestStartLiveViewFailedDirectiveProvider directiveProvider) {
    LOGGER.i("Handling RequestStartLiveViewFailed Directive!");
    // The provider is passed on unchanged; this handler reads nothing from the directive itself.
    mUampMessenger.requestStartLiveViewFailed(directiveProvider);
  }

}

/*
 * Gives directive handlers a shared base. Its prepare and handle steps only write a log line. Its
 * getIntent turns the provider's wrapped directive into an Android Intent through DirectiveIntent.
 * Subclasses fix the provider type and pass their factory up to BaseDirectiveHandler.
 */
package com.amazon.media.directive.orchestrator.directives.handlers;

import amazon.speech.simclient.directive.DirectiveIntent;
import amazon.speech.simclient.directive.executor.BaseDirectiveHandler;
import amazon.speech.simclient.directive.executor.DirectiveFactory;
import amazon.speech.simclient.directive.executor.DirectiveProvider;

import android.content.Intent;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;

/**
 * Base handler class for a directive that processes data into an Android intent.
 */
public abstract class IntentDirectiveHandler<T extends DirectiveProvider> extends BaseDirectiveHandler<T> {
  private static final NiceLogger LOGGER = Logger.forClass(IntentDirectiveHandler.class);

  public IntentDirectiveHandler(DirectiveFactory<T> factory) {
    super(factory);
  }

  @Override
  public void prepare(T directiveProvider) {
    // getClass() returns the runtime subclass, so the log names the concrete handler rather than
    // this base class.
    LOGGER.i(String.format("prepare for [%s]", getClass().getSimpleName()));
  }

  @Override
  public void handle(T directiveProvider) {
    LOGGER.i(String.format("handle for [%s]", getClass().getSimpleName()));
  }

  /**
   * Subclasses can call or override this to get the Intent built from the same Directive the
   * provider was created with.
   */
  public Intent getIntent(T directiveProvider) {
    return DirectiveIntent.toIntent(directiveProvider.directive());
  }
}

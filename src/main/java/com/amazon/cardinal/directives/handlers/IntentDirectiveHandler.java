package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.DirectiveIntent;
import amazon.speech.simclient.directive.executor.BaseDirectiveHandler;
import amazon.speech.simclient.directive.executor.DirectiveFactory;
import amazon.speech.simclient.directive.executor.DirectiveProvider;

import android.content.Intent;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;

/**
 *  DirectivePublisher requires the implementation of DirectiveHandler.prepare(Object) and 
 *  DirectiveHandler.handle(Object) in order to process the directive. The parameter of these two methods is the
 *  managed object produced by the DirectiveFactory, and fed to the DirectivePublisher.  
 *  
 *  This class is an abstract class of DirectiveHandler that logs the prepare and handle phases and then has an
 *  abstract method `handleImpl` that a child directive handler must implement to do their handling.
 */
public abstract class IntentDirectiveHandler<T extends DirectiveProvider> extends BaseDirectiveHandler<T> {
    private static final NiceLogger LOGGER = Logger.forClass(IntentDirectiveHandler.class);

    public IntentDirectiveHandler(DirectiveFactory<T> factory) {
        super(factory);
    }

    /**
     * Subclasses may override prepare freely. The log here only runs when they do not.
     */
    @Override
    public void prepare(T directiveProvider) {
        LOGGER.i(String.format("prepare for [%s]", getClass().getSimpleName()));
    }

    /**
     * Final, so every handler logs before its own work. It is synchronized on the handler
     * instance, so calls through handle() never overlap for one handler.
     */
    @Override
    public final synchronized void handle(T directiveProvider) {
        LOGGER.i(String.format("handle for [%s]", getClass().getSimpleName()));
        handleImpl(directiveProvider);
    }

    /**
     * Put handling logic here, not in handle(). When reached through handle(), it runs under the
     * handler's lock.
     */
    public abstract void handleImpl(T directiveProvider);

  /**
   * Converts the directive into an Intent that can be sent to activities.
   * @param directiveProvider The directive provider containing the directive
   * @return
   *         The intent resulting from the directive.
   */
  public Intent getIntent(T directiveProvider) {
    return DirectiveIntent.toIntent(directiveProvider.directive());
  }
}

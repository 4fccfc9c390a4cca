/*
 * Supplies the handler for the StopLiveView directive. get() resolves a DirectiveMetaFactory, a
 * UampMessenger, an EventRequestHandler and an EventManager, then the static method passes them to
 * the module and rejects a null result. The module and the four providers are fixed at
 * construction. Each get() resolves all four again and calls the module again, so reuse of the
 * handler or its dependencies is decided by the providers.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.directives.handlers.StopLiveViewDirectiveHandler;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectiveHandlerModule_ProvideStopLiveViewDirectiveHandlerFactory implements Factory<StopLiveViewDirectiveHandler> {
  private final DirectiveHandlerModule module;

  private final Provider<DirectiveMetaFactory> directiveMetaFactoryProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  /**
   * Resolved third in get(); the module receives it as its third argument.
   */
  private final Provider<EventRequestHandler> eventRequestHandlerProvider;

  private final Provider<EventManager> eventManagerProvider;

  /**
   * Keeps the module and providers as given, without null checks or provider calls, so problems
   * with them appear only on get().
   */
  public DirectiveHandlerModule_ProvideStopLiveViewDirectiveHandlerFactory(
      DirectiveHandlerModule module, Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider) {
    this.module = module;
    this.directiveMetaFactoryProvider = directiveMetaFactoryProvider;
    this.uampMessengerProvider = uampMessengerProvider;
    this.eventRequestHandlerProvider = eventRequestHandlerProvider;
    this.eventManagerProvider = eventManagerProvider;
  }

  @Override
  public StopLiveViewDirectiveHandler get() {
    // The four providers are asked left to right. One that throws prevents the later ones and the
    // module call from running.
    return provideStopLiveViewDirectiveHandler(module, directiveMetaFactoryProvider.get(), uampMessengerProvider.get(), eventRequestHandlerProvider.get(), eventManagerProvider.get());
  }

  public static DirectiveHandlerModule_ProvideStopLiveViewDirectiveHandlerFactory create(
      DirectiveHandlerModule module, Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider) {
    return new DirectiveHandlerModule_ProvideStopLiveViewDirectiveHandlerFactory(module, directiveMetaFactoryProvider, uampMessengerProvider, eventRequestHandlerProvider, eventManagerProvider);
  }

  /**
   * Builds the handler from already-resolved dependencies, passed to the module in the order
   * received.
   */
  public static StopLiveViewDirectiveHandler provideStopLiveViewDirectiveHandler(
      DirectiveHandlerModule instance, DirectiveMetaFactory directiveMetaFactory,
      UampMessenger uampMessenger, EventRequestHandler eventRequestHandler,
      EventManager eventManager) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideStopLiveViewDirectiveHandler(directiveMetaFactory, uampMessenger, eventRequestHandler, eventManager));
  }
}

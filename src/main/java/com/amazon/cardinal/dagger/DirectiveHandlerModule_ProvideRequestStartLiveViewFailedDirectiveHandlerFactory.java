/*
 * Supplies the handler for the RequestStartLiveViewFailed directive. get() resolves a
 * DirectiveMetaFactory and a UampMessenger, then the static method passes both to the module and
 * rejects a null result. The module and both providers are fixed at construction. Each get()
 * resolves both dependencies again and calls the module again, so whether handlers are shared
 * depends on the providers and on whatever wraps this factory.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.directives.handlers.RequestStartLiveViewFailedDirectiveHandler;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectiveHandlerModule_ProvideRequestStartLiveViewFailedDirectiveHandlerFactory implements Factory<RequestStartLiveViewFailedDirectiveHandler> {
  private final DirectiveHandlerModule module;

  private final Provider<DirectiveMetaFactory> directiveMetaFactoryProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  public DirectiveHandlerModule_ProvideRequestStartLiveViewFailedDirectiveHandlerFactory(
      DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider) {
    this.module = module;
    this.directiveMetaFactoryProvider = directiveMetaFactoryProvider;
    this.uampMessengerProvider = uampMessengerProvider;
  }

  @Override
  public RequestStartLiveViewFailedDirectiveHandler get() {
    // Arguments are resolved left to right, DirectiveMetaFactory first, then UampMessenger. If
    // either provider throws, the module is not called.
    return provideRequestStartLiveViewFailedDirectiveHandler(module, directiveMetaFactoryProvider.get(), uampMessengerProvider.get());
  }

  public static DirectiveHandlerModule_ProvideRequestStartLiveViewFailedDirectiveHandlerFactory create(
      DirectiveHandlerModule module, Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider) {
    return new DirectiveHandlerModule_ProvideRequestStartLiveViewFailedDirectiveHandlerFactory(module, directiveMetaFactoryProvider, uampMessengerProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the handler without providers; the
   * arguments go to the module in the same order they arrive here.
   */
  public static RequestStartLiveViewFailedDirectiveHandler provideRequestStartLiveViewFailedDirectiveHandler(
      DirectiveHandlerModule instance, DirectiveMetaFactory directiveMetaFactory,
      UampMessenger uampMessenger) {
    // A null from the module becomes a NullPointerException here rather than a null handler.
    return Preconditions.checkNotNullFromProvides(instance.provideRequestStartLiveViewFailedDirectiveHandler(directiveMetaFactory, uampMessenger));
  }
}

/*
 * Builds an UpdateLiveViewFailedDirectiveHandler on request by taking a DirectiveMetaFactory and a
 * UampMessenger from their providers and handing both to
 * DirectiveHandlerModule.provideUpdateLiveViewFailedDirectiveHandler. create() wires the module
 * and providers once. Each get() then resolves both dependencies again and delegates to the static
 * provide method. That static method can also be called directly when the arguments are already at
 * hand.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.directives.handlers.UpdateLiveViewFailedDirectiveHandler;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectiveHandlerModule_ProvideUpdateLiveViewFailedDirectiveHandlerFactory implements Factory<UpdateLiveViewFailedDirectiveHandler> {
  private final DirectiveHandlerModule module;

  private final Provider<DirectiveMetaFactory> directiveMetaFactoryProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  public DirectiveHandlerModule_ProvideUpdateLiveViewFailedDirectiveHandlerFactory(
      DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider) {
    this.module = module;
    this.directiveMetaFactoryProvider = directiveMetaFactoryProvider;
    this.uampMessengerProvider = uampMessengerProvider;
  }

  @Override
  public UpdateLiveViewFailedDirectiveHandler get() {
    // Both providers are queried on every get(). Whether successive handlers share one messenger
    // depends on how those providers are scoped, not on this class.
    return provideUpdateLiveViewFailedDirectiveHandler(module, directiveMetaFactoryProvider.get(), uampMessengerProvider.get());
  }

  public static DirectiveHandlerModule_ProvideUpdateLiveViewFailedDirectiveHandlerFactory create(
      DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider) {
    return new DirectiveHandlerModule_ProvideUpdateLiveViewFailedDirectiveHandlerFactory(module, directiveMetaFactoryProvider, uampMessengerProvider);
  }

  /**
   * Static path that bypasses the providers and works only with ready arguments.
   */
  public static UpdateLiveViewFailedDirectiveHandler provideUpdateLiveViewFailedDirectiveHandler(
      DirectiveHandlerModule instance, DirectiveMetaFactory directiveMetaFactory,
      UampMessenger messenger) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null handler never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateLiveViewFailedDirectiveHandler(directiveMetaFactory, messenger));
  }
}

/*
 * Supplies UpdateLiveViewSucceededDirectiveHandler instances by drawing a DirectiveMetaFactory and
 * a UampMessenger from providers and passing them to
 * DirectiveHandlerModule.provideUpdateLiveViewSucceededDirectiveHandler. The factory stores the
 * module and providers at construction. Its get() method looks up fresh dependencies on each call
 * before delegating. The succeeded handler is fed the same two kinds of dependency as the
 * failed-update handler.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.directives.handlers.UpdateLiveViewSucceededDirectiveHandler;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectiveHandlerModule_ProvideUpdateLiveViewSucceededDirectiveHandlerFactory implements Factory<UpdateLiveViewSucceededDirectiveHandler> {
  private final DirectiveHandlerModule module;

  private final Provider<DirectiveMetaFactory> directiveMetaFactoryProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  public DirectiveHandlerModule_ProvideUpdateLiveViewSucceededDirectiveHandlerFactory(
      DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider) {
    this.module = module;
    this.directiveMetaFactoryProvider = directiveMetaFactoryProvider;
    this.uampMessengerProvider = uampMessengerProvider;
  }

  @Override
  public UpdateLiveViewSucceededDirectiveHandler get() {
    // The providers are read at call time, not at construction, so a dependency that is not yet
    // available fails here rather than in create().
    return provideUpdateLiveViewSucceededDirectiveHandler(module, directiveMetaFactoryProvider.get(), uampMessengerProvider.get());
  }

  public static DirectiveHandlerModule_ProvideUpdateLiveViewSucceededDirectiveHandlerFactory create(
      DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider) {
    return new DirectiveHandlerModule_ProvideUpdateLiveViewSucceededDirectiveHandlerFactory(module, directiveMetaFactoryProvider, uampMessengerProvider);
  }

  /**
   * Usable without a factory instance when the module and both dependencies are already resolved.
   */
  public static UpdateLiveViewSucceededDirectiveHandler provideUpdateLiveViewSucceededDirectiveHandler(
      DirectiveHandlerModule instance, DirectiveMetaFactory directiveMetaFactory,
      UampMessenger messenger) {
    // A null return from the module is turned into a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateLiveViewSucceededDirectiveHandler(directiveMetaFactory, messenger));
  }
}

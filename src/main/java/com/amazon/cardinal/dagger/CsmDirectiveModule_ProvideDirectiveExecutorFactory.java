/*
 * Builds a DirectiveExecutor through CsmDirectiveModule.provideDirectiveExecutor from a
 * DirectiveClient and the handler list, each taken from its provider when get is called. The
 * static create and provideDirectiveExecutor methods let callers build the factory, or the
 * executor itself, from a module instance without going through get.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.directive.DirectiveClient;
import amazon.speech.simclient.directive.executor.BaseDirectiveHandler;
import amazon.speech.simclient.directive.executor.DirectiveExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class CsmDirectiveModule_ProvideDirectiveExecutorFactory implements Factory<DirectiveExecutor> {
  private final CsmDirectiveModule module;

  private final Provider<DirectiveClient> directiveClientProvider;

  private final Provider<List<BaseDirectiveHandler>> directiveHandlersProvider;

  public CsmDirectiveModule_ProvideDirectiveExecutorFactory(CsmDirectiveModule module,
      Provider<DirectiveClient> directiveClientProvider,
      Provider<List<BaseDirectiveHandler>> directiveHandlersProvider) {
    this.module = module;
    this.directiveClientProvider = directiveClientProvider;
    this.directiveHandlersProvider = directiveHandlersProvider;
  }

  @Override
  public DirectiveExecutor get() {
    // Both providers are queried before the module is called, so an exception from the client or
    // handler-list provider stops executor creation at this point.
    return provideDirectiveExecutor(module, directiveClientProvider.get(), directiveHandlersProvider.get());
  }

  public static CsmDirectiveModule_ProvideDirectiveExecutorFactory create(CsmDirectiveModule module,
      Provider<DirectiveClient> directiveClientProvider,
      Provider<List<BaseDirectiveHandler>> directiveHandlersProvider) {
    return new CsmDirectiveModule_ProvideDirectiveExecutorFactory(module, directiveClientProvider, directiveHandlersProvider);
  }

  public static DirectiveExecutor provideDirectiveExecutor(CsmDirectiveModule instance,
      DirectiveClient directiveClient, List<BaseDirectiveHandler> directiveHandlers) {
    // A null executor from the module raises NullPointerException here instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideDirectiveExecutor(directiveClient, directiveHandlers));
  }
}

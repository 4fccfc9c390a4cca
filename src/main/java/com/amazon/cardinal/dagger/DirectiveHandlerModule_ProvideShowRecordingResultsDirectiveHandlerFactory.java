/*
 * Supplies the handler for the ShowRecordingResults directive. get() resolves a
 * DirectiveMetaFactory, a UampMessenger and a DirectiveClient, then the static method passes all
 * three to the module and rejects a null result. The module and the three providers are fixed at
 * construction and never reassigned. Each get() resolves all three again and calls the module
 * again, so any reuse of handlers or of their dependencies is decided by the providers, not here.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.directive.DirectiveClient;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.directives.handlers.ShowRecordingResultsDirectiveHandler;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectiveHandlerModule_ProvideShowRecordingResultsDirectiveHandlerFactory implements Factory<ShowRecordingResultsDirectiveHandler> {
  private final DirectiveHandlerModule module;

  private final Provider<DirectiveMetaFactory> directiveMetaFactoryProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  /**
   * Third dependency, resolved last in get(); the module receives it as its third argument.
   */
  private final Provider<DirectiveClient> directiveClientProvider;

  public DirectiveHandlerModule_ProvideShowRecordingResultsDirectiveHandlerFactory(
      DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<DirectiveClient> directiveClientProvider) {
    this.module = module;
    this.directiveMetaFactoryProvider = directiveMetaFactoryProvider;
    this.uampMessengerProvider = uampMessengerProvider;
    this.directiveClientProvider = directiveClientProvider;
  }

  @Override
  public ShowRecordingResultsDirectiveHandler get() {
    // Providers are asked in order: meta factory, messenger, directive client. A provider that
    // throws stops the ones after it and the module call.
    return provideShowRecordingResultsDirectiveHandler(module, directiveMetaFactoryProvider.get(), uampMessengerProvider.get(), directiveClientProvider.get());
  }

  public static DirectiveHandlerModule_ProvideShowRecordingResultsDirectiveHandlerFactory create(
      DirectiveHandlerModule module, Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<DirectiveClient> directiveClientProvider) {
    return new DirectiveHandlerModule_ProvideShowRecordingResultsDirectiveHandlerFactory(module, directiveMetaFactoryProvider, uampMessengerProvider, directiveClientProvider);
  }

  /**
   * Builds the handler from dependencies the caller already holds; get() also goes through here,
   * so both paths share one null check.
   */
  public static ShowRecordingResultsDirectiveHandler provideShowRecordingResultsDirectiveHandler(
      DirectiveHandlerModule instance, DirectiveMetaFactory directiveMetaFactory,
      UampMessenger uampMessenger, DirectiveClient directiveClient) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideShowRecordingResultsDirectiveHandler(directiveMetaFactory, uampMessenger, directiveClient));
  }
}

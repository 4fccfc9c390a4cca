/*
 * Supplies PlayDirectiveHandler instances by resolving six dependencies from providers and passing
 * them to DirectiveHandlerModule.providePlayDirectiveHandler. Construction, through either the
 * constructor or the static create method, only stores the providers. Each get call resolves all
 * six and then calls the module, rejecting a null result.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.directives.handlers.PlayDirectiveHandler;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DirectiveHandlerModule_ProvidePlayDirectiveHandlerFactory implements Factory<PlayDirectiveHandler> {
  private final DirectiveHandlerModule module;

  private final Provider<DirectiveMetaFactory> directiveMetaFactoryProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider;

  // Despite its name, this provider supplies a PlaybackStateCallback, which goes in the fifth
  // argument position of the module call.
  private final Provider<PlaybackStateCallback> playbackManagerProvider;

  // Device utilities reach the module method as its last argument; how they are used is decided
  // inside the module's provide method.
  private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

  public DirectiveHandlerModule_ProvidePlayDirectiveHandlerFactory(DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider, Provider<EventBus> eventBusProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider,
      Provider<PlaybackStateCallback> playbackManagerProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
    this.module = module;
    this.directiveMetaFactoryProvider = directiveMetaFactoryProvider;
    this.uampMessengerProvider = uampMessengerProvider;
    this.eventBusProvider = eventBusProvider;
    this.cardinalBackgroundThreadHandlerWrapperProvider = cardinalBackgroundThreadHandlerWrapperProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
  }

  @Override
  public PlayDirectiveHandler get() {
    // Providers are queried in field order on every call, so a provider that builds new objects
    // yields fresh dependencies for each handler. A null return from the module triggers a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.providePlayDirectiveHandler(directiveMetaFactoryProvider.get(), uampMessengerProvider.get(), eventBusProvider.get(), cardinalBackgroundThreadHandlerWrapperProvider.get(), playbackManagerProvider.get(), cardinalDeviceUtilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Convenience factory method that wraps the constructor and exposes the result only as a Factory
  // of PlayDirectiveHandler.
  public static Factory<PlayDirectiveHandler> create(DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider, Provider<EventBus> eventBusProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider,
      Provider<PlaybackStateCallback> playbackManagerProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
    return new DirectiveHandlerModule_ProvidePlayDirectiveHandlerFactory(module, directiveMetaFactoryProvider, uampMessengerProvider, eventBusProvider, cardinalBackgroundThreadHandlerWrapperProvider, playbackManagerProvider, cardinalDeviceUtilsProvider);
  }
}

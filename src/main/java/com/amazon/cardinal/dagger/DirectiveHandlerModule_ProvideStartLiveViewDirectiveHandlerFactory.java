/*
 * Supplies the handler for the StartLiveView directive. get() resolves six dependencies: a
 * DirectiveMetaFactory, a UampMessenger, a PlaybackStateCallback, an EventRequestHandler, an
 * EventManager and a HomeStateChecker. The static method passes them to the module and rejects a
 * null result. The module and the six providers are set once in the constructor. Each get()
 * resolves every dependency again and calls the module again, so whether two handlers share a
 * dependency depends on how each provider is scoped.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.directives.handlers.StartLiveViewDirectiveHandler;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectiveHandlerModule_ProvideStartLiveViewDirectiveHandlerFactory implements Factory<StartLiveViewDirectiveHandler> {
  private final DirectiveHandlerModule module;

  private final Provider<DirectiveMetaFactory> directiveMetaFactoryProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  /**
   * Supplies a PlaybackStateCallback, which the module receives as its playbackManager argument;
   * the field name follows that parameter, not the type.
   */
  private final Provider<PlaybackStateCallback> playbackManagerProvider;

  private final Provider<EventRequestHandler> eventRequestHandlerProvider;

  private final Provider<EventManager> eventManagerProvider;

  /**
   * Last dependency resolved in get(), so it is requested only after the other five providers have
   * returned.
   */
  private final Provider<HomeStateChecker> homeStateCheckerProvider;

  /**
   * Keeps the module and providers as given, with no null checks and no provider calls, so a bad
   * provider shows up only on get().
   */
  public DirectiveHandlerModule_ProvideStartLiveViewDirectiveHandlerFactory(
      DirectiveHandlerModule module, Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<PlaybackStateCallback> playbackManagerProvider,
      Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<HomeStateChecker> homeStateCheckerProvider) {
    this.module = module;
    this.directiveMetaFactoryProvider = directiveMetaFactoryProvider;
    this.uampMessengerProvider = uampMessengerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.eventRequestHandlerProvider = eventRequestHandlerProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.homeStateCheckerProvider = homeStateCheckerProvider;
  }

  @Override
  public StartLiveViewDirectiveHandler get() {
    // Java evaluates these arguments left to right, so the providers are asked in the order they
    // are listed. If one of them throws, the later providers and the module are never reached. The
    // six parameter types are distinct, so a reordering here fails to compile.
    return provideStartLiveViewDirectiveHandler(module, directiveMetaFactoryProvider.get(), uampMessengerProvider.get(), playbackManagerProvider.get(), eventRequestHandlerProvider.get(), eventManagerProvider.get(), homeStateCheckerProvider.get());
  }

  /**
   * Static equivalent of the constructor with the same parameter order.
   */
  public static DirectiveHandlerModule_ProvideStartLiveViewDirectiveHandlerFactory create(
      DirectiveHandlerModule module, Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<PlaybackStateCallback> playbackManagerProvider,
      Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<HomeStateChecker> homeStateCheckerProvider) {
    return new DirectiveHandlerModule_ProvideStartLiveViewDirectiveHandlerFactory(module, directiveMetaFactoryProvider, uampMessengerProvider, playbackManagerProvider, eventRequestHandlerProvider, eventManagerProvider, homeStateCheckerProvider);
  }

  /**
   * Builds the handler from already-resolved dependencies, passing them to the module in the order
   * received.
   */
  public static StartLiveViewDirectiveHandler provideStartLiveViewDirectiveHandler(
      DirectiveHandlerModule instance, DirectiveMetaFactory directiveMetaFactory,
      UampMessenger uampMessenger, PlaybackStateCallback playbackManager,
      EventRequestHandler eventRequestHandler, EventManager eventManager,
      HomeStateChecker homeStateChecker) {
    // Throws a NullPointerException if the module returns null instead of handing a null handler
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideStartLiveViewDirectiveHandler(directiveMetaFactory, uampMessenger, playbackManager, eventRequestHandler, eventManager, homeStateChecker));
  }
}

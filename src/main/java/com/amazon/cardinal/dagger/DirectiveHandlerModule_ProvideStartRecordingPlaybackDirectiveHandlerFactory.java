/*
 * Supplies the handler for the StartRecordingPlayback directive. get() resolves six dependencies:
 * a DirectiveMetaFactory, a UampMessenger, a PlaybackStateCallback, an EventRequestHandler, an
 * EventManager and a MediaSessionManager. The static method hands them to the module and rejects a
 * null result. Nothing is cached, so each get() asks every provider again and calls the module
 * again. The EventManager and MediaSessionManager both come from providers, so whether the handler
 * shares them with other handlers depends on how those providers are scoped.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.directives.handlers.StartRecordingPlaybackDirectiveHandler;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectiveHandlerModule_ProvideStartRecordingPlaybackDirectiveHandlerFactory implements Factory<StartRecordingPlaybackDirectiveHandler> {
  private final DirectiveHandlerModule module;

  private final Provider<DirectiveMetaFactory> directiveMetaFactoryProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  /**
   * Supplies a PlaybackStateCallback that the module receives under the parameter name
   * playbackManager.
   */
  private final Provider<PlaybackStateCallback> playbackManagerProvider;

  private final Provider<EventRequestHandler> eventRequestHandlerProvider;

  private final Provider<EventManager> eventManagerProvider;

  /**
   * Provider for the MediaSessionManager, resolved last in get(). Whether it hands back the same
   * instance on each call depends on what provider is passed in.
   */
  private final Provider<MediaSessionManager> mediaSessionManagerProvider;

  /**
   * Stores the module and the six providers without null checks or provider calls; nothing is
   * built until get().
   */
  public DirectiveHandlerModule_ProvideStartRecordingPlaybackDirectiveHandlerFactory(
      DirectiveHandlerModule module, Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<PlaybackStateCallback> playbackManagerProvider,
      Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider) {
    this.module = module;
    this.directiveMetaFactoryProvider = directiveMetaFactoryProvider;
    this.uampMessengerProvider = uampMessengerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.eventRequestHandlerProvider = eventRequestHandlerProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.mediaSessionManagerProvider = mediaSessionManagerProvider;
  }

  @Override
  public StartRecordingPlaybackDirectiveHandler get() {
    // Providers are asked left to right in the listed order. If one throws, the rest and the
    // module call are skipped. The six parameter types are distinct, so a misordered argument
    // fails to compile.
    return provideStartRecordingPlaybackDirectiveHandler(module, directiveMetaFactoryProvider.get(), uampMessengerProvider.get(), playbackManagerProvider.get(), eventRequestHandlerProvider.get(), eventManagerProvider.get(), mediaSessionManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor; it adds nothing beyond calling it.
   */
  public static DirectiveHandlerModule_ProvideStartRecordingPlaybackDirectiveHandlerFactory create(
      DirectiveHandlerModule module, Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<PlaybackStateCallback> playbackManagerProvider,
      Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider) {
    return new DirectiveHandlerModule_ProvideStartRecordingPlaybackDirectiveHandlerFactory(module, directiveMetaFactoryProvider, uampMessengerProvider, playbackManagerProvider, eventRequestHandlerProvider, eventManagerProvider, mediaSessionManagerProvider);
  }

  /**
   * Builds the handler from dependencies the caller already holds; get() routes through here, so
   * both paths share the same null check.
   */
  public static StartRecordingPlaybackDirectiveHandler provideStartRecordingPlaybackDirectiveHandler(
      DirectiveHandlerModule instance, DirectiveMetaFactory directiveMetaFactory,
      UampMessenger uampMessenger, PlaybackStateCallback playbackManager,
      EventRequestHandler eventRequestHandler, EventManager eventManager,
      MediaSessionManager mediaSessionManager) {
    // A null from the module becomes a NullPointerException here rather than a null handler.
    return Preconditions.checkNotNullFromProvides(instance.provideStartRecordingPlaybackDirectiveHandler(directiveMetaFactory, uampMessenger, playbackManager, eventRequestHandler, eventManager, mediaSessionManager));
  }
}

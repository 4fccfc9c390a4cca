/*
 * Supplies a MediaSessionManager. get() resolves an EventManager from its provider, then the
 * static provideMediaSessionManager hands it to the module and rejects a null result. Nothing is
 * cached, so each get() resolves the EventManager again and calls the module again.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectiveHandlerModule_ProvideMediaSessionManagerFactory implements Factory<MediaSessionManager> {
  private final DirectiveHandlerModule module;

  private final Provider<EventManager> eventManagerProvider;

  public DirectiveHandlerModule_ProvideMediaSessionManagerFactory(DirectiveHandlerModule module,
      Provider<EventManager> eventManagerProvider) {
    this.module = module;
    this.eventManagerProvider = eventManagerProvider;
  }

  @Override
  public MediaSessionManager get() {
    // The EventManager is resolved before the module is called, so if that provider throws, the
    // module method never runs.
    return provideMediaSessionManager(module, eventManagerProvider.get());
  }

  public static DirectiveHandlerModule_ProvideMediaSessionManagerFactory create(
      DirectiveHandlerModule module, Provider<EventManager> eventManagerProvider) {
    return new DirectiveHandlerModule_ProvideMediaSessionManagerFactory(module, eventManagerProvider);
  }

  public static MediaSessionManager provideMediaSessionManager(DirectiveHandlerModule instance,
      EventManager eventManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideMediaSessionManager(eventManager));
  }
}

/*
 * Supplies an EventRequestHandler from UtilModule, which constructs a new one on each call, and
 * rejects a null result.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.event.EventRequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilModule_ProvideEventRequestHandlerFactory implements Factory<EventRequestHandler> {
  private final UtilModule module;

  public UtilModule_ProvideEventRequestHandlerFactory(UtilModule module) {
    this.module = module;
  }

  @Override
  public EventRequestHandler get() {
    // No provider is involved because the module method takes no arguments; each get() therefore
    // yields a separate handler.
    return provideEventRequestHandler(module);
  }

  public static UtilModule_ProvideEventRequestHandlerFactory create(UtilModule module) {
    return new UtilModule_ProvideEventRequestHandlerFactory(module);
  }

  public static EventRequestHandler provideEventRequestHandler(UtilModule instance) {
    // checkNotNullFromProvides throws NullPointerException on a null return and otherwise passes
    // the handler through.
    return Preconditions.checkNotNullFromProvides(instance.provideEventRequestHandler());
  }
}

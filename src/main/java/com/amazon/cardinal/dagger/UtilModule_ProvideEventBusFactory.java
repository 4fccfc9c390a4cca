package com.amazon.cardinal.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

/**
 * Supplies the EventBus from the module. Every get() asks the module again, which hands out the
 * process-wide default bus.
 */
public final class UtilModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final UtilModule module;

  public UtilModule_ProvideEventBusFactory(UtilModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideEventBus(module);
  }

  public static UtilModule_ProvideEventBusFactory create(UtilModule module) {
    return new UtilModule_ProvideEventBusFactory(module);
  }

  public static EventBus provideEventBus(UtilModule instance) {
    // If the module method returns null, this throws NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideEventBus());
  }
}

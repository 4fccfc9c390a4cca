/*
 * Supplies the greenrobot EventBus to Dagger by returning whatever the module's providesEventBus
 * method yields on each get.
 */
package com.amazon.piestreamingservice.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class PieStreamingServiceDaggerModule_ProvidesEventBusFactory
    implements Factory<EventBus> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvidesEventBusFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // This factory keeps no instance, so whether every consumer shares one bus depends on the
    // module method. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providesEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvidesEventBusFactory(module);
  }
}

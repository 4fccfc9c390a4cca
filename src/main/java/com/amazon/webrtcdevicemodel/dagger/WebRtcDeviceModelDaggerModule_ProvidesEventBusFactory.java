/*
 * Hands the module's EventBus to Dagger. get() asks the module each time and fails with
 * NullPointerException on null, while the component wraps this factory in DoubleCheck so the bus
 * is fetched once.
 */
package com.amazon.webrtcdevicemodel.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class WebRtcDeviceModelDaggerModule_ProvidesEventBusFactory
    implements Factory<EventBus> {
  private final WebRtcDeviceModelDaggerModule module;

  public WebRtcDeviceModelDaggerModule_ProvidesEventBusFactory(
      WebRtcDeviceModelDaggerModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return Preconditions.checkNotNull(
        module.providesEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(WebRtcDeviceModelDaggerModule module) {
    return new WebRtcDeviceModelDaggerModule_ProvidesEventBusFactory(module);
  }
}

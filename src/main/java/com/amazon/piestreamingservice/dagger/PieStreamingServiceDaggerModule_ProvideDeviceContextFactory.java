/*
 * Supplies a DeviceContextProvider by delegating each get to the module's provideDeviceContext
 * method, which needs no other bindings.
 */
package com.amazon.piestreamingservice.dagger;

import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvideDeviceContextFactory
    implements Factory<DeviceContextProvider> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvideDeviceContextFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public DeviceContextProvider get() {
    // A null from the module raises NullPointerException with the message below instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideDeviceContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceContextProvider> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvideDeviceContextFactory(module);
  }
}

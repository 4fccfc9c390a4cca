/*
 * Exposes the module's DataChannelContextProvider to Dagger through get, with one module call per
 * request.
 */
package com.amazon.piestreamingservice.dagger;

import com.amazon.webrtcdevicemodel.streaminginterface.DataChannelContextProvider;

import dagger.internal.Factory;

public final class PieStreamingServiceDaggerModule_ProvideDataChannelContextFactory
    implements Factory<DataChannelContextProvider> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvideDataChannelContextFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public DataChannelContextProvider get() {
    // Unlike the other factories in this package, no null check wraps this call, so a null from
    // the module is passed straight to the caller.
    return module.provideDataChannelContext();
  }

  public static Factory<DataChannelContextProvider> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvideDataChannelContextFactory(module);
  }
}

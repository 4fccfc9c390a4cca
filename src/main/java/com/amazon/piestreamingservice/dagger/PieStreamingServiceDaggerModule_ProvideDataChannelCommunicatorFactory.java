/*
 * Hands out the DataChannelCommunicator built by the module's provideDataChannelCommunicator
 * method. It calls that method anew on each get and turns a null result into a
 * NullPointerException.
 */
package com.amazon.piestreamingservice.dagger;

import com.amazon.piestreamingservice.webrtc.datachannel.DataChannelCommunicator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvideDataChannelCommunicatorFactory
    implements Factory<DataChannelCommunicator> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvideDataChannelCommunicatorFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public DataChannelCommunicator get() {
    return Preconditions.checkNotNull(
        module.provideDataChannelCommunicator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor; the module instance is held for the life of
   * the factory.
   */
  public static Factory<DataChannelCommunicator> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvideDataChannelCommunicatorFactory(module);
  }
}

/*
 * Delegates each request for a LooperExecutor to the module's provideLooperExecutor method and
 * returns the result to Dagger.
 */
package com.amazon.piestreamingservice.dagger;

import com.amazon.webrtcdevicemodel.utils.LooperExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvideLooperExecutorFactory
    implements Factory<LooperExecutor> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvideLooperExecutorFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public LooperExecutor get() {
    // Null is not allowed as a LooperExecutor binding; checkNotNull throws NullPointerException
    // carrying this message if the module returns one.
    return Preconditions.checkNotNull(
        module.provideLooperExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LooperExecutor> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvideLooperExecutorFactory(module);
  }
}

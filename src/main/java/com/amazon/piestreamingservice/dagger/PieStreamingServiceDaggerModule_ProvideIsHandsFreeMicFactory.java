/*
 * Provides the hands-free microphone flag as a boxed Boolean, read from the module's
 * provideIsHandsFreeMic method on each get.
 */
package com.amazon.piestreamingservice.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvideIsHandsFreeMicFactory
    implements Factory<Boolean> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvideIsHandsFreeMicFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // Because the flag is boxed, a null return is possible at the type level; it is rejected here
    // with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideIsHandsFreeMic(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Boolean> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvideIsHandsFreeMicFactory(module);
  }
}

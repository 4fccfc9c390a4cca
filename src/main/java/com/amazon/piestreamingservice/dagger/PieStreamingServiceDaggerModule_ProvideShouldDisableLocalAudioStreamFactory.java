/*
 * Provides the flag for disabling the local audio stream as a boxed Boolean, taken from the
 * module's provideShouldDisableLocalAudioStream method on each get.
 */
package com.amazon.piestreamingservice.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvideShouldDisableLocalAudioStreamFactory
    implements Factory<Boolean> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvideShouldDisableLocalAudioStreamFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // Null is rejected here, so injected code always receives true or false.
    return Preconditions.checkNotNull(
        module.provideShouldDisableLocalAudioStream(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Boolean> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvideShouldDisableLocalAudioStreamFactory(module);
  }
}

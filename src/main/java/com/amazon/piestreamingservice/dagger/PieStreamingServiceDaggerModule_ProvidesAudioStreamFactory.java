/*
 * Provides an Integer binding taken from the module's providesAudioStream method, read again on
 * every get call.
 */
package com.amazon.piestreamingservice.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvidesAudioStreamFactory
    implements Factory<Integer> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvidesAudioStreamFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // Null is refused with NullPointerException, so consumers of this Integer can unbox it without
    // a null check.
    return Preconditions.checkNotNull(
        module.providesAudioStream(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Integer> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvidesAudioStreamFactory(module);
  }
}

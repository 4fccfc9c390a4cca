/*
 * Adapts the module's provideGson method to Dagger's Factory interface. create builds the same
 * factory as the constructor does, over the given module.
 */
package com.amazon.webrtcdevicemodel.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() builds a new Gson through the module; a null return throws NullPointerException.
 */
public final class WebRtcDeviceModelDaggerModule_ProvideGsonFactory implements Factory<Gson> {
  /**
   * Only the module reference is kept, so every get asks that same module.
   */
  private final WebRtcDeviceModelDaggerModule module;

  public WebRtcDeviceModelDaggerModule_ProvideGsonFactory(WebRtcDeviceModelDaggerModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // checkNotNull returns the provided Gson unchanged when it is not null.
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(WebRtcDeviceModelDaggerModule module) {
    return new WebRtcDeviceModelDaggerModule_ProvideGsonFactory(module);
  }
}

/*
 * Wraps the module's providesContext method as a Dagger Factory of Context. The static create is
 * equivalent to calling the constructor with the same module.
 */
package com.amazon.webrtcdevicemodel.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the module's Application as the Context; a null return throws NullPointerException.
 */
public final class WebRtcDeviceModelDaggerModule_ProvidesContextFactory implements Factory<Context> {
  /**
   * Each get goes back to this one module, so the Context returned is whatever that module yields
   * at the time of the call.
   */
  private final WebRtcDeviceModelDaggerModule module;

  public WebRtcDeviceModelDaggerModule_ProvidesContextFactory(WebRtcDeviceModelDaggerModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // A non-null Context passes straight through checkNotNull to the caller.
    return Preconditions.checkNotNull(
        module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(WebRtcDeviceModelDaggerModule module) {
    return new WebRtcDeviceModelDaggerModule_ProvidesContextFactory(module);
  }
}

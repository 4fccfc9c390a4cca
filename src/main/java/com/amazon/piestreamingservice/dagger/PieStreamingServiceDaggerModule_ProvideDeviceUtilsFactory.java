/*
 * Builds DeviceUtils on request: get first pulls a Context from contextProvider, then hands it to
 * the module's provideDeviceUtils method. The Context binding must therefore be resolvable
 * whenever DeviceUtils is requested.
 */
package com.amazon.piestreamingservice.dagger;

import android.content.Context;

import com.amazon.piestreamingservice.utils.DeviceUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PieStreamingServiceDaggerModule_ProvideDeviceUtilsFactory
    implements Factory<DeviceUtils> {
  private final PieStreamingServiceDaggerModule module;
  private final Provider<Context> contextProvider;

  public PieStreamingServiceDaggerModule_ProvideDeviceUtilsFactory(
      PieStreamingServiceDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceUtils get() {
    // contextProvider.get() runs before the module call on every request, and a null result from
    // the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideDeviceUtils(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceUtils> create(
      PieStreamingServiceDaggerModule module, Provider<Context> contextProvider) {
    return new PieStreamingServiceDaggerModule_ProvideDeviceUtilsFactory(module, contextProvider);
  }
}

/*
 * Produces a MAPAccountManager for the graph. Each get() pulls the Context from its provider and
 * has the module construct a new manager, so two calls yield two distinct instances. A null from
 * the module raises NullPointerException.
 */
package com.amazon.webrtcdevicemodel.dagger;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebRtcDeviceModelDaggerModule_ProvideMAPAccountManagerFactory
    implements Factory<MAPAccountManager> {
  private final WebRtcDeviceModelDaggerModule module;

  private final Provider<Context> contextProvider;

  public WebRtcDeviceModelDaggerModule_ProvideMAPAccountManagerFactory(
      WebRtcDeviceModelDaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MAPAccountManager get() {
    // In DaggerAppComponent, only AccountManager_Factory receives this factory, and its
    // AccountManager is cached there.
    return Preconditions.checkNotNull(
        module.provideMAPAccountManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MAPAccountManager> create(
      WebRtcDeviceModelDaggerModule module, Provider<Context> contextProvider) {
    return new WebRtcDeviceModelDaggerModule_ProvideMAPAccountManagerFactory(
        module, contextProvider);
  }
}

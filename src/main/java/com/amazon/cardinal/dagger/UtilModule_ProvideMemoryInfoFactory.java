/*
 * Supplies an ActivityManager.MemoryInfo through UtilModule and rejects a null result.
 */
package com.amazon.cardinal.dagger;

import android.app.ActivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilModule_ProvideMemoryInfoFactory implements Factory<ActivityManager.MemoryInfo> {
  private final UtilModule module;

  public UtilModule_ProvideMemoryInfoFactory(UtilModule module) {
    this.module = module;
  }

  @Override
  public ActivityManager.MemoryInfo get() {
    // UtilModule creates a new, empty MemoryInfo on every call, so consumers do not share one
    // instance through this path.
    return provideMemoryInfo(module);
  }

  public static UtilModule_ProvideMemoryInfoFactory create(UtilModule module) {
    return new UtilModule_ProvideMemoryInfoFactory(module);
  }

  public static ActivityManager.MemoryInfo provideMemoryInfo(UtilModule instance) {
    // NullPointerException is raised only if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMemoryInfo());
  }
}

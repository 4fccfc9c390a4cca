/*
 * Supplies a SmartHomeDashboardLauncher to Dagger by calling
 * UtilModule.provideSmartHomeDashboardLauncher with a Context taken from the injected provider.
 * get resolves the Context and calls the module again on every call, so any reuse of one launcher
 * comes from the scope the component applies, not from this factory.
 */
package com.amazon.cardinal.dagger;

import android.content.Context;

import com.amazon.cardinal.ui.SmartHomeDashboardLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideSmartHomeDashboardLauncherFactory implements Factory<SmartHomeDashboardLauncher> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvideSmartHomeDashboardLauncherFactory(UtilModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SmartHomeDashboardLauncher get() {
    return provideSmartHomeDashboardLauncher(module, contextProvider.get());
  }

  public static UtilModule_ProvideSmartHomeDashboardLauncherFactory create(UtilModule module,
      Provider<Context> contextProvider) {
    return new UtilModule_ProvideSmartHomeDashboardLauncherFactory(module, contextProvider);
  }

  public static SmartHomeDashboardLauncher provideSmartHomeDashboardLauncher(UtilModule instance,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // launcher never reaches the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideSmartHomeDashboardLauncher(context));
  }
}

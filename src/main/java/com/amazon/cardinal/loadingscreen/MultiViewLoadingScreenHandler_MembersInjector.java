/*
 * Injects MultiViewLoadingScreenHandler's SmartHomeDashboardLauncher field for Dagger.
 * injectMembers takes one value from the provider per call and passes it to the static setter.
 * That setter writes the field directly and can also be called with a launcher obtained elsewhere.
 */
package com.amazon.cardinal.loadingscreen;

import com.amazon.cardinal.ui.SmartHomeDashboardLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiViewLoadingScreenHandler_MembersInjector implements MembersInjector<MultiViewLoadingScreenHandler> {
  private final Provider<SmartHomeDashboardLauncher> mSmartHomeDashboardLauncherProvider;

  public MultiViewLoadingScreenHandler_MembersInjector(
      Provider<SmartHomeDashboardLauncher> mSmartHomeDashboardLauncherProvider) {
    this.mSmartHomeDashboardLauncherProvider = mSmartHomeDashboardLauncherProvider;
  }

  public static MembersInjector<MultiViewLoadingScreenHandler> create(
      Provider<SmartHomeDashboardLauncher> mSmartHomeDashboardLauncherProvider) {
    return new MultiViewLoadingScreenHandler_MembersInjector(mSmartHomeDashboardLauncherProvider);
  }

  @Override
  public void injectMembers(MultiViewLoadingScreenHandler instance) {
    injectMSmartHomeDashboardLauncher(instance, mSmartHomeDashboardLauncherProvider.get());
  }

  public static void injectMSmartHomeDashboardLauncher(MultiViewLoadingScreenHandler instance,
      SmartHomeDashboardLauncher mSmartHomeDashboardLauncher) {
    // A direct field write, which works because the field is package-visible and this class shares
    // its package.
    instance.mSmartHomeDashboardLauncher = mSmartHomeDashboardLauncher;
  }
}

/*
 * Dagger members injector for ScreenContextModule. injectMembers gets a ReactScreenContext from
 * the held provider at the moment of injection and passes it to the static
 * injectReactScreenContext, which sets the module's package-private field. create returns a new
 * injector around a provider.
 */
package com.amazon.cardinal.turbomodules;

import com.amazon.cardinal.uamp.ui.zoomcontrols.ReactScreenContext;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenContextModule_MembersInjector implements MembersInjector<ScreenContextModule> {
  private final Provider<ReactScreenContext> reactScreenContextProvider;

  public ScreenContextModule_MembersInjector(
      Provider<ReactScreenContext> reactScreenContextProvider) {
    this.reactScreenContextProvider = reactScreenContextProvider;
  }

  public static MembersInjector<ScreenContextModule> create(
      Provider<ReactScreenContext> reactScreenContextProvider) {
    return new ScreenContextModule_MembersInjector(reactScreenContextProvider);
  }

  @Override
  public void injectMembers(ScreenContextModule instance) {
    // Whether several modules share one screen context depends on the provider's scope.
    injectReactScreenContext(instance, reactScreenContextProvider.get());
  }

  public static void injectReactScreenContext(ScreenContextModule instance,
      ReactScreenContext reactScreenContext) {
    instance.reactScreenContext = reactScreenContext;
  }
}

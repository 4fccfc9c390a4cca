/*
 * Dagger factory that builds PtzTutorial instances from four providers. Each get() reads every
 * provider again and calls the PtzTutorial constructor, so no instance is cached or shared between
 * calls.
 */
package com.amazon.cardinal.ui.util;

import android.content.Context;
import android.view.ViewGroup;

import com.amazon.custommediacontroller.VideoControllerView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PtzTutorial_Factory implements Factory<PtzTutorial> {
  private final Provider<Context> contextProvider;

  private final Provider<ViewGroup> viewGroupProvider;

  private final Provider<VideoControllerView> videoControllerViewProvider;

  private final Provider<Boolean> isPhysicalPtzEnabledProvider;

  public PtzTutorial_Factory(Provider<Context> contextProvider,
      Provider<ViewGroup> viewGroupProvider,
      Provider<VideoControllerView> videoControllerViewProvider,
      Provider<Boolean> isPhysicalPtzEnabledProvider) {
    this.contextProvider = contextProvider;
    this.viewGroupProvider = viewGroupProvider;
    this.videoControllerViewProvider = videoControllerViewProvider;
    this.isPhysicalPtzEnabledProvider = isPhysicalPtzEnabledProvider;
  }

  @Override
  public PtzTutorial get() {
    // Every call builds a new tutorial that inflates its layout and adds it to the supplied
    // container; the Boolean is unboxed, so a null from its provider throws NullPointerException.
    return new PtzTutorial(contextProvider.get(), viewGroupProvider.get(), videoControllerViewProvider.get(), isPhysicalPtzEnabledProvider.get());
  }

  /**
   * Same result as calling the constructor directly, returned under the Factory interface type.
   */
  public static Factory<PtzTutorial> create(Provider<Context> contextProvider,
      Provider<ViewGroup> viewGroupProvider,
      Provider<VideoControllerView> videoControllerViewProvider,
      Provider<Boolean> isPhysicalPtzEnabledProvider) {
    return new PtzTutorial_Factory(contextProvider, viewGroupProvider, videoControllerViewProvider, isPhysicalPtzEnabledProvider);
  }
}

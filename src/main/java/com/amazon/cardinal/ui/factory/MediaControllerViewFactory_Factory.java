/*
 * Dagger Factory that builds a MediaControllerViewFactory on demand, reading CardinalDeviceUtils
 * from its provider at that time.
 */
package com.amazon.cardinal.ui.factory;

import com.amazon.cardinal.ui.util.CardinalDeviceUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaControllerViewFactory_Factory implements Factory<MediaControllerViewFactory> {
  private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

  public MediaControllerViewFactory_Factory(
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
    this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
  }

  @Override
  public MediaControllerViewFactory get() {
    // Each call builds a new factory and queries the provider again, so no instance is shared
    // between calls.
    return new MediaControllerViewFactory(cardinalDeviceUtilsProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved until get() is called.
   */
  public static Factory<MediaControllerViewFactory> create(
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider) {
    return new MediaControllerViewFactory_Factory(cardinalDeviceUtilsProvider);
  }
}

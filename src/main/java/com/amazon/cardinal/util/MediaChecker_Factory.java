/*
 * Builds MediaChecker objects for Dagger from a CardinalDeviceUtils provider and a Context
 * provider. create stores the providers, and each get call reads both and constructs through
 * newInstance.
 */
package com.amazon.cardinal.util;

import android.content.Context;

import com.amazon.cardinal.ui.util.CardinalDeviceUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaChecker_Factory implements Factory<MediaChecker> {
  private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

  private final Provider<Context> contextProvider;

  public MediaChecker_Factory(Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider,
      Provider<Context> contextProvider) {
    this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaChecker get() {
    // Each call reads both providers again and returns a new checker, so no checker is shared
    // unless the providers make it so.
    return newInstance(cardinalDeviceUtilsProvider.get(), contextProvider.get());
  }

  public static MediaChecker_Factory create(
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider, Provider<Context> contextProvider) {
    return new MediaChecker_Factory(cardinalDeviceUtilsProvider, contextProvider);
  }

  /**
   * Builds a checker directly when both dependencies are already in hand.
   */
  public static MediaChecker newInstance(CardinalDeviceUtils deviceUtils, Context context) {
    return new MediaChecker(deviceUtils, context);
  }
}

/*
 * Builds LedController instances for Dagger from two providers. get() asks each provider for a
 * value on every call and hands both to newInstance, which calls the constructor directly.
 * create() only wraps the providers, and newInstance can also be used on its own with values
 * already in hand.
 */
package com.amazon.cardinal.led;

import android.os.Handler;

import com.amazon.cardinal.ui.util.CardinalDeviceUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LedController_Factory implements Factory<LedController> {
  private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

  private final Provider<Handler> handlerProvider;

  public LedController_Factory(
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider,
      Provider<Handler> handlerProvider) {
    this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public LedController get() {
    return newInstance(cardinalDeviceUtilsProvider.get(), handlerProvider.get());
  }

  public static LedController_Factory create(
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider,
      Provider<Handler> handlerProvider) {
    return new LedController_Factory(cardinalDeviceUtilsProvider, handlerProvider);
  }

  public static LedController newInstance(CardinalDeviceUtils deviceUtils, Handler handler) {
    return new LedController(deviceUtils, handler);
  }
}

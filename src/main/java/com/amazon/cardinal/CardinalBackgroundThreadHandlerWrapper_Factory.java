/*
 * Dagger factory for the background-thread handler wrapper. On every call, get() pulls a Handler
 * from its provider and builds a new wrapper through newInstance. Nothing is cached, so any
 * sharing of one wrapper comes from scoping applied outside this class.
 */
package com.amazon.cardinal;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardinalBackgroundThreadHandlerWrapper_Factory implements Factory<CardinalBackgroundThreadHandlerWrapper> {
  private final Provider<Handler> handlerProvider;

  public CardinalBackgroundThreadHandlerWrapper_Factory(Provider<Handler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public CardinalBackgroundThreadHandlerWrapper get() {
    return newInstance(handlerProvider.get());
  }

  public static CardinalBackgroundThreadHandlerWrapper_Factory create(
      Provider<Handler> handlerProvider) {
    return new CardinalBackgroundThreadHandlerWrapper_Factory(handlerProvider);
  }

  public static CardinalBackgroundThreadHandlerWrapper newInstance(Handler handler) {
    return new CardinalBackgroundThreadHandlerWrapper(handler);
  }
}

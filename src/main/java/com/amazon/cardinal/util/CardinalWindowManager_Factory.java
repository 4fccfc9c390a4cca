/*
 * Dagger factory that builds a new CardinalWindowManager from a Context provider and an
 * AmazonWindowManager provider each time get is called.
 */
package com.amazon.cardinal.util;

import amazon.view.AmazonWindowManager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardinalWindowManager_Factory implements Factory<CardinalWindowManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AmazonWindowManager> amazonWindowManagerProvider;

  public CardinalWindowManager_Factory(Provider<Context> contextProvider,
      Provider<AmazonWindowManager> amazonWindowManagerProvider) {
    this.contextProvider = contextProvider;
    this.amazonWindowManagerProvider = amazonWindowManagerProvider;
  }

  @Override
  public CardinalWindowManager get() {
    // The window manager provider's value goes straight to the constructor, which treats a null
    // instance as not supporting isPipActive.
    return new CardinalWindowManager(contextProvider.get(), amazonWindowManagerProvider.get());
  }

  public static Factory<CardinalWindowManager> create(Provider<Context> contextProvider,
      Provider<AmazonWindowManager> amazonWindowManagerProvider) {
    return new CardinalWindowManager_Factory(contextProvider, amazonWindowManagerProvider);
  }
}

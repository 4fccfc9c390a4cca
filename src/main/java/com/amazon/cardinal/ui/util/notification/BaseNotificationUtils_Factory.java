/*
 * Builds a new BaseNotificationUtils from the provided Context each time get is called, and caches
 * no instance.
 */
package com.amazon.cardinal.ui.util.notification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseNotificationUtils_Factory implements Factory<BaseNotificationUtils> {
  private final Provider<Context> contextProvider;

  public BaseNotificationUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BaseNotificationUtils get() {
    // The Context is read from the provider on every call, not at construction.
    return new BaseNotificationUtils(contextProvider.get());
  }

  public static Factory<BaseNotificationUtils> create(Provider<Context> contextProvider) {
    return new BaseNotificationUtils_Factory(contextProvider);
  }
}

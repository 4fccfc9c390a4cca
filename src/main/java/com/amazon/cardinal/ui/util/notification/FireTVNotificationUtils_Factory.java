/*
 * Builds a new FireTVNotificationUtils from the provided Context each time get is called, and
 * caches no instance.
 */
package com.amazon.cardinal.ui.util.notification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FireTVNotificationUtils_Factory implements Factory<FireTVNotificationUtils> {
  private final Provider<Context> contextProvider;

  public FireTVNotificationUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FireTVNotificationUtils get() {
    // The Context is read from the provider on every call, so each result is a separate object.
    return new FireTVNotificationUtils(contextProvider.get());
  }

  public static Factory<FireTVNotificationUtils> create(Provider<Context> contextProvider) {
    return new FireTVNotificationUtils_Factory(contextProvider);
  }
}

/*
 * Builds a new TabletsNotificationUtils from the provided Context each time get is called, and
 * caches no instance.
 */
package com.amazon.cardinal.ui.util.notification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TabletsNotificationUtils_Factory implements Factory<TabletsNotificationUtils> {
  private final Provider<Context> contextProvider;

  public TabletsNotificationUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TabletsNotificationUtils get() {
    // The Context is read from the provider on every call, so each result is a separate object.
    return new TabletsNotificationUtils(contextProvider.get());
  }

  public static Factory<TabletsNotificationUtils> create(Provider<Context> contextProvider) {
    return new TabletsNotificationUtils_Factory(contextProvider);
  }
}

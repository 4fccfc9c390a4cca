/*
 * Supplies the system JobScheduler by resolving a Context on every get() and letting UtilModule
 * look up the job scheduler service from it.
 */
package com.amazon.cardinal.dagger;

import android.app.job.JobScheduler;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideJobSchedulerFactory implements Factory<JobScheduler> {
  private final UtilModule module;

  private final Provider<Context> contextProvider;

  public UtilModule_ProvideJobSchedulerFactory(UtilModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public JobScheduler get() {
    // The Context is fetched on every call; nothing is cached here.
    return provideJobScheduler(module, contextProvider.get());
  }

  public static UtilModule_ProvideJobSchedulerFactory create(UtilModule module,
      Provider<Context> contextProvider) {
    return new UtilModule_ProvideJobSchedulerFactory(module, contextProvider);
  }

  public static JobScheduler provideJobScheduler(UtilModule instance, Context context) {
    // If getSystemService returns null for the job scheduler service, checkNotNullFromProvides
    // turns that into a NullPointerException here instead of passing null to consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideJobScheduler(context));
  }
}

/*
 * Supplies a ScheduledExecutorService from UtilModule, which creates a fresh one-thread scheduled
 * pool on each call, and rejects a null result.
 */
package com.amazon.cardinal.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ScheduledExecutorService;

public final class UtilModule_ProvideScheduledExecutorServiceFactory implements Factory<ScheduledExecutorService> {
  private final UtilModule module;

  public UtilModule_ProvideScheduledExecutorServiceFactory(UtilModule module) {
    this.module = module;
  }

  @Override
  public ScheduledExecutorService get() {
    // Each get() builds a new pool with its own thread. Two consumers that both obtain one here
    // therefore do not share a scheduler, and each pool keeps its thread until it is shut down.
    return provideScheduledExecutorService(module);
  }

  public static UtilModule_ProvideScheduledExecutorServiceFactory create(UtilModule module) {
    return new UtilModule_ProvideScheduledExecutorServiceFactory(module);
  }

  public static ScheduledExecutorService provideScheduledExecutorService(UtilModule instance) {
    // NullPointerException is raised only if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideScheduledExecutorService());
  }
}

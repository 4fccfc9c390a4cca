/*
 * Supplies a java.util.Timer to Dagger by calling UtilModule.provideTimer, which takes no
 * dependencies; each get call asks the module for a Timer again.
 */
package com.amazon.cardinal.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Timer;

public final class UtilModule_ProvideTimerFactory implements Factory<Timer> {
  private final UtilModule module;

  public UtilModule_ProvideTimerFactory(UtilModule module) {
    this.module = module;
  }

  @Override
  public Timer get() {
    return provideTimer(module);
  }

  public static UtilModule_ProvideTimerFactory create(UtilModule module) {
    return new UtilModule_ProvideTimerFactory(module);
  }

  public static Timer provideTimer(UtilModule instance) {
    // A null Timer from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideTimer());
  }
}

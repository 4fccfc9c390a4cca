/*
 * Supplies an ArcusConfigRetriever through UtilModule, which constructs a new one on each call.
 * get() forwards to the static helper, and that helper rejects a null result.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.arcus.ArcusConfigRetriever;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilModule_ProvideArcusConfigRetrieverFactory implements Factory<ArcusConfigRetriever> {
  private final UtilModule module;

  /**
   * Needs only the module, because provideArcusConfigRetriever takes no arguments.
   */
  public UtilModule_ProvideArcusConfigRetrieverFactory(UtilModule module) {
    this.module = module;
  }

  @Override
  public ArcusConfigRetriever get() {
    return provideArcusConfigRetriever(module);
  }

  public static UtilModule_ProvideArcusConfigRetrieverFactory create(UtilModule module) {
    return new UtilModule_ProvideArcusConfigRetrieverFactory(module);
  }

  public static ArcusConfigRetriever provideArcusConfigRetriever(UtilModule instance) {
    // Throws NullPointerException if the module method returns null; otherwise the instance is
    // passed through as returned.
    return Preconditions.checkNotNullFromProvides(instance.provideArcusConfigRetriever());
  }
}

/*
 * Supplies the DirectiveMetaFactory by calling the module's no-argument
 * provideDirectiveMetaFactory on every get(), with no caching in this class. get() and direct
 * callers both go through the static provideDirectiveMetaFactory and so share its null check.
 */
package com.amazon.cardinal.dagger;

import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectiveHandlerModule_ProvideDirectiveMetaFactoryFactory implements Factory<DirectiveMetaFactory> {
  private final DirectiveHandlerModule module;

  public DirectiveHandlerModule_ProvideDirectiveMetaFactoryFactory(DirectiveHandlerModule module) {
    this.module = module;
  }

  @Override
  public DirectiveMetaFactory get() {
    return provideDirectiveMetaFactory(module);
  }

  public static DirectiveHandlerModule_ProvideDirectiveMetaFactoryFactory create(
      DirectiveHandlerModule module) {
    return new DirectiveHandlerModule_ProvideDirectiveMetaFactoryFactory(module);
  }

  public static DirectiveMetaFactory provideDirectiveMetaFactory(DirectiveHandlerModule instance) {
    // A null from the module becomes a NullPointerException here instead of being handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideDirectiveMetaFactory());
  }
}

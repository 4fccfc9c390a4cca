/*
 * Adapts HandlerModule.provideLooperExecutor to Dagger's Factory interface; it holds only the
 * module and delegates each get call to it.
 */
package com.amazon.cardinal.dagger;

import com.amazon.webrtcdevicemodel.utils.LooperExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HandlerModule_ProvideLooperExecutorFactory implements Factory<LooperExecutor> {
  private final HandlerModule module;

  public HandlerModule_ProvideLooperExecutorFactory(HandlerModule module) {
    this.module = module;
  }

  @Override
  public LooperExecutor get() {
    // A null LooperExecutor from the module becomes a NullPointerException instead of being handed
    // to callers.
    return Preconditions.checkNotNull(module.provideLooperExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LooperExecutor> create(HandlerModule module) {
    return new HandlerModule_ProvideLooperExecutorFactory(module);
  }
}

/*
 * Adapts the module's customer persistent storage method to Dagger's Factory interface. get()
 * calls the module each time and rejects a null result with NullPointerException.
 */
package com.amazon.webrtcdevicemodel.dagger;

import com.amazon.webrtcdevicemodel.storage.PersistentStorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebRtcDeviceModelDaggerModule_ProvideCustomerPersistentStorageManagerFactory
    implements Factory<PersistentStorageManager> {
  private final WebRtcDeviceModelDaggerModule module;

  public WebRtcDeviceModelDaggerModule_ProvideCustomerPersistentStorageManagerFactory(
      WebRtcDeviceModelDaggerModule module) {
    this.module = module;
  }

  @Override
  public PersistentStorageManager get() {
    return Preconditions.checkNotNull(
        module.provideCustomerPersistentStorageManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This is the static entry point the component uses; it is equivalent to the public constructor.
   */
  public static Factory<PersistentStorageManager>
      create(WebRtcDeviceModelDaggerModule module) {
    return new WebRtcDeviceModelDaggerModule_ProvideCustomerPersistentStorageManagerFactory(module);
  }
}

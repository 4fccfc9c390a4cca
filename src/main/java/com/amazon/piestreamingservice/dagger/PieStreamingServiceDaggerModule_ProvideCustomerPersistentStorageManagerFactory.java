/*
 * Supplies the PersistentStorageManager from the module's provideCustomerPersistentStorageManager
 * method, which takes no other dependencies, and fails fast if that method returns null.
 */
package com.amazon.piestreamingservice.dagger;

import com.amazon.webrtcdevicemodel.storage.PersistentStorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvideCustomerPersistentStorageManagerFactory
    implements Factory<PersistentStorageManager> {
  private final PieStreamingServiceDaggerModule module;

  public PieStreamingServiceDaggerModule_ProvideCustomerPersistentStorageManagerFactory(
      PieStreamingServiceDaggerModule module) {
    this.module = module;
  }

  @Override
  public PersistentStorageManager get() {
    // Each get calls the module again, so whether callers share one manager depends on the module
    // method or on scoping outside this class.
    return Preconditions.checkNotNull(
        module.provideCustomerPersistentStorageManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PersistentStorageManager> create(PieStreamingServiceDaggerModule module) {
    return new PieStreamingServiceDaggerModule_ProvideCustomerPersistentStorageManagerFactory(
        module);
  }
}

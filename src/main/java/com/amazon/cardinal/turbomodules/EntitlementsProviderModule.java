/*
 * Exposes to React Native a single promise-based call that returns the Banyan entitlement string.
 * The AlexaEntitlement object is injected in the constructor through the application's component.
 * getBanyanEntitlement reads it on each call and resolves the promise with the value as returned.
 */
package com.amazon.cardinal.turbomodules;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.AlexaEntitlement;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.specs.NativeEntitlementsProviderSpec;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Custom native module to allow checking for Banyan entitlements.
 */
public class EntitlementsProviderModule extends NativeEntitlementsProviderSpec {
  private static final NiceLogger LOGGER = Logger.forClass(EntitlementsProviderModule.class);
  AlexaEntitlement alexaEntitlement;

  public EntitlementsProviderModule (ReactApplicationContext reactContext) {
    super(reactContext);
    ((CardinalApplication) reactContext.getApplicationContext()).getAppComponent().inject(this);
  }

  @Override
  public String getName() {
    LOGGER.i("getName");
    return "NativeEntitlementsProvider";
  }

  @Override
  public void getBanyanEntitlement(Promise promise) {
    // The value is read afresh each time and passed through unchanged, so a null result reaches JS
    // as null; this method never calls reject.
    String banyanEntitlement = alexaEntitlement.getAlexaEntitlement();
    LOGGER.i("EntitlementsProviderModule native module invoked to fetch banyan entitlement status: "
      + banyanEntitlement);
    promise.resolve(banyanEntitlement);
  }
}

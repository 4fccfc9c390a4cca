/*
 * Answers a React Native query about whether a locale appears in the remotely retrieved app
 * configuration. The constructor injects the configuration retriever through the application's
 * component. isRVSSupportedLocale fetches the configuration and logs it as JSON. It then scans the
 * features for the RingSVSSupportedLocales entry and resolves the promise with whether that
 * entry's locales contain the input.
 */
package com.amazon.cardinal.turbomodules;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.arcus.ArcusConfigRetriever;
import com.amazon.cardinal.arcus.pojos.CardinalConfiguration;
import com.amazon.cardinal.arcus.pojos.CardinalFeatures;
import com.amazon.cardinal.arcus.pojos.Feature;
import com.amazon.cardinal.arcus.pojos.RingSVSSupportedLocalesFeature;
import com.amazon.cardinal.specs.NativeDynamicConfigurationProviderSpec;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class DynamicConfigurationProviderModule extends NativeDynamicConfigurationProviderSpec {
  private static final NiceLogger LOGGER =
      Logger.forClass(DynamicConfigurationProviderModule.class);
  private static final ObjectMapper mObjectMapper = new ObjectMapper();
  /**
   * Filled by the constructor's injection call; it is package-private so the members injector in
   * this package can assign it directly.
   */
  ArcusConfigRetriever arcusConfigRetriever;

  public DynamicConfigurationProviderModule(ReactApplicationContext reactContext) {
    super(reactContext);
    ((CardinalApplication) reactContext.getApplicationContext()).getAppComponent().inject(this);
  }

  @Override
  public String getName() {
    LOGGER.d("getName");
    return "DynamicConfigurationProviderModule";
  }

  @Override
  public void isRVSSupportedLocale(String locale, Promise promise) {
    LOGGER.i("Dynamic Configuration Module invoked. Input locale is: " + locale);
    CardinalConfiguration cardinalConfiguration =
        arcusConfigRetriever.getConfiguration(getReactApplicationContext().getApplicationContext());
    try {
      LOGGER.i(
          "Received Arcus configuration: " + mObjectMapper.writeValueAsString(cardinalConfiguration));
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    }

    // A null locale, a null configuration or an empty feature list skips the scan and falls
    // through to resolve false. Example: with a RingSVSSupportedLocales entry listing en-US and
    // de-DE, input de-DE resolves true and fr-FR resolves false.
    if (locale != null && cardinalConfiguration != null && !cardinalConfiguration.getFeatures().isEmpty()) {
      for (Feature feature: cardinalConfiguration.getFeatures()) {
        if (CardinalFeatures.RingSVSSupportedLocales.name().equals(feature.getFeatureName())) {
          RingSVSSupportedLocalesFeature rvsSupportedLocalesFeature = (RingSVSSupportedLocalesFeature) feature;
          // A matching entry with an empty locale list does not decide the answer; the loop goes
          // on to later features.
          if (!rvsSupportedLocalesFeature.getLocales().isEmpty()) {
            // compare with the desired locale and resolve promise.
            promise.resolve(rvsSupportedLocalesFeature.getLocales().contains(locale));
            return;
          }
        }
      }
    }

    promise.resolve(false);
  }

}

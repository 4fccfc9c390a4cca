/*
 * Supplies the two fields that SmartHomeSignalChannel leaves unset, the service client and the
 * metrics, by taking one instance from each Provider and writing it into the package-private
 * fields.
 */
package com.amazon.webrtcsignalinginterface.smarthome;

import com.amazon.smarthomefawkessignalservice.api.SmartHomeFawkesSignalServiceClientImp;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartHomeSignalChannel_MembersInjector implements MembersInjector<SmartHomeSignalChannel> {
  private final Provider<SmartHomeFawkesSignalServiceClientImp> clientProvider;

  private final Provider<LiveStreamMetrics> metricsProvider;

  public SmartHomeSignalChannel_MembersInjector(Provider<SmartHomeFawkesSignalServiceClientImp> clientProvider, Provider<LiveStreamMetrics> metricsProvider) {
    this.clientProvider = clientProvider;
    this.metricsProvider = metricsProvider;
  }

  /**
   * Static factory that behaves the same as the constructor.
   */
  public static MembersInjector<SmartHomeSignalChannel> create(Provider<SmartHomeFawkesSignalServiceClientImp> clientProvider, Provider<LiveStreamMetrics> metricsProvider) {
      return new SmartHomeSignalChannel_MembersInjector(clientProvider, metricsProvider); 
  }

  @Override
  public void injectMembers(SmartHomeSignalChannel instance) {
    // A null target fails fast with NullPointerException, before either Provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are overwritten on each call with whatever the Providers return at that moment.
    instance.client = clientProvider.get();
    instance.metrics = metricsProvider.get();
  }
}

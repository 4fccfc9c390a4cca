/*
 * Dagger members injector that assigns the signaling client and the live-stream metrics to a
 * SmartHomeSingleViewSignalChannel from two providers. The static create method builds it, and
 * injectMembers copies each provider's current value into the channel's fields.
 */
package com.amazon.webrtcsignalinginterface.smarthome;

import com.amazon.smarthomefawkessignalservice.api.SmartHomeFawkesSignalServiceClientImp;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartHomeSingleViewSignalChannel_MembersInjector
    implements MembersInjector<SmartHomeSingleViewSignalChannel> {
  private final Provider<SmartHomeFawkesSignalServiceClientImp> clientProvider;

  private final Provider<LiveStreamMetrics> metricsProvider;

  public SmartHomeSingleViewSignalChannel_MembersInjector(
      Provider<SmartHomeFawkesSignalServiceClientImp> clientProvider,
      Provider<LiveStreamMetrics> metricsProvider) {
    this.clientProvider = clientProvider;
    this.metricsProvider = metricsProvider;
  }

  public static MembersInjector<SmartHomeSingleViewSignalChannel> create(
      Provider<SmartHomeFawkesSignalServiceClientImp> clientProvider,
      Provider<LiveStreamMetrics> metricsProvider) {
    return new SmartHomeSingleViewSignalChannel_MembersInjector(clientProvider, metricsProvider);
  }

  @Override
  public void injectMembers(SmartHomeSingleViewSignalChannel instance) {
    // A null instance fails fast with this message before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether channels share one client depends on how the
    // provider is bound.
    instance.client = clientProvider.get();
    instance.metrics = metricsProvider.get();
  }
}

/*
 * Fills the injectable fields of an already constructed multi-view channel: the base class client,
 * the metrics and the subclass client each come from their own provider. injectMembers must run
 * before sendOffer, sendMessage or close, since those read the injected fields.
 */
package com.amazon.webrtcsignalinginterface.smarthome;

import com.amazon.smarthomefawkessignalservice.api.SmartHomeFawkesSignalServiceClientImp;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartHomeMultiViewSignalChannel_MembersInjector implements MembersInjector<SmartHomeMultiViewSignalChannel> {
  private final Provider<SmartHomeFawkesSignalServiceClientImp> baseClientProvider;

  private final Provider<LiveStreamMetrics> metricsProvider;

  private final Provider<SmartHomeFawkesSignalServiceClientImp> clientProvider;

  public SmartHomeMultiViewSignalChannel_MembersInjector(Provider<SmartHomeFawkesSignalServiceClientImp> baseClientProvider, Provider<LiveStreamMetrics> metricsProvider, Provider<SmartHomeFawkesSignalServiceClientImp> clientProvider) {
    this.baseClientProvider = baseClientProvider;
    this.metricsProvider = metricsProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public void injectMembers(SmartHomeMultiViewSignalChannel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((SmartHomeBaseSignalChannel) instance).client = baseClientProvider.get();
    instance.metrics = metricsProvider.get();
    // The two clients come from separate providers, so they can be distinct instances.
    instance.client = clientProvider.get();
  }

  public static MembersInjector<SmartHomeMultiViewSignalChannel> create(Provider<SmartHomeFawkesSignalServiceClientImp> baseClientProvider, Provider<LiveStreamMetrics> metricsProvider, Provider<SmartHomeFawkesSignalServiceClientImp> clientProvider) {
    return new SmartHomeMultiViewSignalChannel_MembersInjector(baseClientProvider, metricsProvider, clientProvider);
  }
}

/*
 * Dagger members injector that fills the client and metrics fields of an existing
 * PieFSSignalChannel from two providers, which it holds after create or the constructor.
 */
package com.amazon.webrtcsignalinginterface.piefs;

import com.amazon.piefrontservice.api.PieFrontServiceClientImp;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PieFSSignalChannel_MembersInjector implements MembersInjector<PieFSSignalChannel> {
    private final Provider<PieFrontServiceClientImp> clientProvider;
    private final Provider<LiveStreamMetrics> metricsProvider;

    public PieFSSignalChannel_MembersInjector( 
            Provider<PieFrontServiceClientImp> clientProvider,
            Provider<LiveStreamMetrics> metricsProvider ) {
        this.clientProvider  = clientProvider;
        this.metricsProvider = metricsProvider;
    }

    public static MembersInjector<PieFSSignalChannel> create( Provider<PieFrontServiceClientImp> clientProvider,
            Provider<LiveStreamMetrics> metricsProvider) {
        return new PieFSSignalChannel_MembersInjector(clientProvider, metricsProvider);
    }

    @Override
    public void injectMembers( PieFSSignalChannel instance ) {
        // Null is rejected before any provider is queried.
        if ( instance == null ) {
            throw new NullPointerException( "Cannot inject members into a null reference" );
        }
        // Each injection calls get() on both providers, so whether instances are shared depends on
        // the provider's scope.
        instance.client  = clientProvider.get();
        instance.metrics = metricsProvider.get();
    }
}

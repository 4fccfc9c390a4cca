/*
 * Adapts provideAudioManager to a Provider. Each get pulls a Context from the given Provider and
 * asks the module for the audio service. A null result is turned into a NullPointerException with
 * the stated message, so callers never see null. Caching is left to the caller; the component
 * wraps this factory in DoubleCheck.
 */
package com.amazon.piestreamingservice.dagger;

import android.content.Context;
import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PieStreamingServiceDaggerModule_ProvideAudioManagerFactory implements Factory<AudioManager>
{
    private final PieStreamingServiceDaggerModule module;
    private final Provider<Context> contextProvider;
    
    public PieStreamingServiceDaggerModule_ProvideAudioManagerFactory(final PieStreamingServiceDaggerModule module, final Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
    
    @Override
    public AudioManager get() {
        // The Context is fetched on every get because the factory itself holds no cached value.
        return Preconditions.checkNotNull(this.module.provideAudioManager(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    public static Factory<AudioManager> create(final PieStreamingServiceDaggerModule module, final Provider<Context> provider) {
        return new PieStreamingServiceDaggerModule_ProvideAudioManagerFactory(module, provider);
    }
}

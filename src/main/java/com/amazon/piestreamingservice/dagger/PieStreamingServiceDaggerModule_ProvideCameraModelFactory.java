/*
 * Adapts provideCameraModel to a Provider. Every get calls the module, which builds a new
 * CameraStreamingModel, and a null result raises NullPointerException. The component wraps this
 * factory in DoubleCheck, so it actually calls get once.
 */
package com.amazon.piestreamingservice.dagger;

import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PieStreamingServiceDaggerModule_ProvideCameraModelFactory implements Factory<CameraStreamingModel>
{
    private final PieStreamingServiceDaggerModule module;
    
    public PieStreamingServiceDaggerModule_ProvideCameraModelFactory(final PieStreamingServiceDaggerModule module) {
        this.module = module;
    }
    
    @Override
    public CameraStreamingModel get() {
        return Preconditions.checkNotNull(this.module.provideCameraModel(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    public static Factory<CameraStreamingModel> create(final PieStreamingServiceDaggerModule module) {
        return new PieStreamingServiceDaggerModule_ProvideCameraModelFactory(module);
    }
}

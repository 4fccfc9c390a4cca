/*
 * Holds the caller-supplied camera request context and builds the Dagger AppComponent from that
 * context's application. It then publishes the instance through a static field, so other classes
 * reach the context and component through getInstance. A model must be constructed before
 * getInstance is called, or getInstance returns null.
 */
package com.amazon.webrtcdevicemodel.model;

import android.app.Application;
import android.content.Context;

import com.amazon.webrtcdevicemodel.dagger.AppComponent;
import com.amazon.webrtcdevicemodel.dagger.DaggerAppComponent;
import com.amazon.webrtcdevicemodel.dagger.WebRtcDeviceModelDaggerModule;
import com.amazon.webrtcdevicemodel.streaminginterface.CameraRequestContextProvider;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

public class CameraStreamingModel {

    /**
     * TAG for logging
     */
    private String TAG = LogUtils.getTag(CameraStreamingModel.class);

    private Context mContext;
    // mRequestContext all info about the cameraRequest, this is for device to provide the request info
    private CameraRequestContextProvider mRequestContext;
    private static CameraStreamingModel cameraStreamingModel;
    private AppComponent appComponent;

    public CameraStreamingModel(CameraRequestContextProvider requestContext) {
        // The context's getApplicationContext result is cast to Application when the component is
        // built, so it must be an Application or construction throws ClassCastException.
        mContext =  requestContext.getContentContext();
        mRequestContext = requestContext;
        // Each construction overwrites the shared instance, so getInstance returns whichever model
        // was created last.
        cameraStreamingModel = this;

        // create dagger component
        appComponent = DaggerAppComponent.builder()
                .webRtcDeviceModelDaggerModule(new WebRtcDeviceModelDaggerModule((Application) mContext.getApplicationContext()))
                .build();

        appComponent.inject(this);
    }

    public static CameraStreamingModel getInstance() {
        return cameraStreamingModel;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public CameraRequestContextProvider getRequestContext() {
        return mRequestContext;
    }

}

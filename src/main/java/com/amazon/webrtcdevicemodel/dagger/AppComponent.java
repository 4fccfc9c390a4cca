/*
 * Declares the dependency graph's public surface: field injection into three object types, plus
 * direct access to the shared EventBus and the configured Gson.
 */
package com.amazon.webrtcdevicemodel.dagger;

import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public interface AppComponent {
    void inject(LiveStreamMetrics liveStreamMetrics);

    void inject(CameraStreamingModel cameraStreamingModel);

    void inject(LogUtils logUtils);

    EventBus getEventBus();

    Gson getGson();
}

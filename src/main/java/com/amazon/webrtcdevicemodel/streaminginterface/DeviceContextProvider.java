package com.amazon.webrtcdevicemodel.streaminginterface;

/**
 * Identity and audio capability of the device making the request.
 */
public interface DeviceContextProvider {

    CommsAudioExperience getCommsAudioExperience();

    // Device Serial Number
    String getDsn();

    // Device Type
    String getDeviceType();

}

/*
 * Looks up AmazonAudioManager.getStreamVolumeOnDevice(int, int) by reflection once, at
 * construction, and calls it later to read a stream volume, so the class still loads where that
 * method is missing. invoke returns -1 when the device check fails, when the lookup found nothing,
 * or when the reflective call throws one of the caught exceptions.
 * SupportedInternalSpeakerController treats -1 as an unknown volume.
 */
package com.amazon.piestreamingservice.webrtc.audio.speakercontroller;

import amazon.media.AmazonAudioManager;

import com.amazon.piestreamingservice.utils.DeviceUtils;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This wrapper is used to initialize the method to get speaker volume based on device
 * The implemented method is not available on all devices.
 */
class GetSpeakerVolumeMethodWrapper {

    private static final String TAG = LogUtils.getTag(GetSpeakerVolumeMethodWrapper.class);

    /**
     * Null when the lookup failed; invoke checks for that before use.
     */
    private Method getSpeakerVolumeMethod;
    private DeviceUtils deviceUtils;

    GetSpeakerVolumeMethodWrapper(DeviceUtils deviceUtils) {
        this.deviceUtils = deviceUtils;
        getSpeakerVolumeMethod = getGetSpeakerVolumeMethod();
    }

    public Integer invoke(AmazonAudioManager amazonAudioManager, int streamType) {
        // The device capability is checked first, so unsupported devices get -1 even if the method
        // exists.
        if (!deviceUtils.isFireTvWithInternalSpeakerSupported() || getSpeakerVolumeMethod == null) {
            return -1;
        } else {
            try {
                // Passes streamType plus the fixed second argument 2, and casts the boxed result
                // to Integer.
                return (Integer) getSpeakerVolumeMethod.invoke(amazonAudioManager, streamType, 2);
            } catch (IllegalAccessException e) {
                LogUtils.error(TAG, "GetSpeakerVolume method not accessible.");
            } catch (InvocationTargetException e) {
                LogUtils.error(TAG, "GetSpeakerVolume threw exception.");
            }
            return -1;
        }
    }

    private Method getGetSpeakerVolumeMethod() {
        Class<?>[] classArray = new Class<?>[] {int.class, int.class};
        try {
            // getMethod finds only public methods, including inherited ones.
            return AmazonAudioManager.class.getMethod("getStreamVolumeOnDevice", classArray);
        } catch (NoSuchMethodException e) {
            LogUtils.error(TAG, "GetSpeakerVolume method does not exist.");
            return null;
        }
    }

}

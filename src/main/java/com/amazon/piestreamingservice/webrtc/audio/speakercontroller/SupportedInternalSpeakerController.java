/*
 * Routes WebRTC playback between the internal speaker and HDMI by setting WebRtcAudioUtils' output
 * device. Switching to the speaker reads the stream volume through GetSpeakerVolumeMethodWrapper
 * and raises it to 9 when the volume is known and below 9. Switching to HDMI sets the device only
 * if it isn't HDMI already. The public constructor builds the wrapper from DeviceUtils, while the
 * package-private one accepts a ready-made wrapper.
 */
package com.amazon.piestreamingservice.webrtc.audio.speakercontroller;

import amazon.media.AmazonAudioManager;

import android.media.AudioManager;
import android.util.Log;

import com.amazon.piestreamingservice.utils.DeviceUtils;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import org.webrtc.voiceengine.WebRtcAudioUtils;

public class SupportedInternalSpeakerController implements SpeakerController {

    private static final String TAG = LogUtils.getTag(SupportedInternalSpeakerController.class);

    private AmazonAudioManager amazonAudioManager;
    private GetSpeakerVolumeMethodWrapper getSpeakerVolumeMethodWrapper;
    private int streamType;

    public SupportedInternalSpeakerController(AmazonAudioManager amazonAudioManager, DeviceUtils deviceUtils, int streamType){
        this(amazonAudioManager, streamType, new GetSpeakerVolumeMethodWrapper(deviceUtils));
    }

    SupportedInternalSpeakerController(AmazonAudioManager amazonAudioManager, int streamType,
                                       GetSpeakerVolumeMethodWrapper getSpeakerVolumeMethodWrapper) {
        this.amazonAudioManager = amazonAudioManager;
        this.streamType = streamType;
        this.getSpeakerVolumeMethodWrapper = getSpeakerVolumeMethodWrapper;
    }

    @Override
    public void switchToInternalSpeaker() {
        LogUtils.info(TAG, "Switching to internal speaker.");
        WebRtcAudioUtils.setOutputAudioDevice(AmazonAudioManager.FLAG_SPEAKER_OUT);
        Integer speakerVolume = getSpeakerVolumeMethodWrapper.invoke(amazonAudioManager, streamType);
        LogUtils.debug(TAG, "Volume set to: " + speakerVolume);
        // -1 means the volume is unknown and is left alone; a reading of 4 is raised to 9, and 12
        // stays unchanged.
        if ((speakerVolume > -1 && speakerVolume < 9)) {
            setVolumeLevel(9);
            LogUtils.info(TAG, "Updated volume. New volume set to: " + speakerVolume);
        }
    }

    @Override
    public void switchToHdmi() {
        // Skips the set call when HDMI is already the output device.
        if (WebRtcAudioUtils.getOutputAudioDevice() != AmazonAudioManager.FLAG_HDMI_OUT) {
            LogUtils.info(TAG, "Switching to Hdmi");
            WebRtcAudioUtils.setOutputAudioDevice(AmazonAudioManager.FLAG_HDMI_OUT);
        }
    }

    void setVolumeLevel(int level) {
        Log.i(TAG, "Setting volume to: " + level);
        // The volume write sits between two FOR_MEDIA force-use settings, 1001 before and 1000
        // after, so the write happens while the first setting is in effect.
        amazonAudioManager.setForceUse(AmazonAudioManager.FOR_MEDIA, 1001);
        // Always writes STREAM_MUSIC, whatever the streamType field holds, and uses no flags, so
        // no volume UI appears.
        amazonAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        amazonAudioManager.setForceUse(AmazonAudioManager.FOR_MEDIA, 1000);
    }
}

/*
 * A SpeakerController for devices without output switching: both methods only log at info level
 * and change no audio routing.
 */
package com.amazon.piestreamingservice.webrtc.audio.speakercontroller;

import com.amazon.webrtcdevicemodel.utils.LogUtils;

public class UnsupportedSpeakerController implements SpeakerController{

    private static final String TAG = LogUtils.getTag(UnsupportedSpeakerController.class);

    @Override
    public void switchToInternalSpeaker() {
        LogUtils.info(TAG, "No-op. Can't switch to internal speaker");
    }

    @Override
    public void switchToHdmi() {
        LogUtils.info(TAG, "No-op. Can't switch to hdmi");
    }
}

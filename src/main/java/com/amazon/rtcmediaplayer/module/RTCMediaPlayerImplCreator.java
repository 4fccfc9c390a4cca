package com.amazon.rtcmediaplayer.module;

import com.amazon.android.module.IImplCreator;
import com.amazon.android.uamp.UAMP;
import com.amazon.rtcmediaplayer.glue.RTCMediaPlayer;

/**
 * The RTCMediaPlayer ModuleCreator, registered for the "RTCMediaPlayer" plugin name through the
 * manifest meta-data.
 */
public class RTCMediaPlayerImplCreator implements IImplCreator<UAMP> {

    public RTCMediaPlayerImplCreator() {
    }

    @Override
    public UAMP createImpl() {
        // Each call builds a new RTCMediaPlayer; the players share the RTCPlaybackManager
        // singleton.
        return new RTCMediaPlayer();
    }
}

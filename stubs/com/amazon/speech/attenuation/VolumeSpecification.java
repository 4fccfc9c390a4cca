// Stand-in for the device's volume attenuation specification, which tells a player how loud to play
// on a stream, normally and while ducked under another sound. Here it answers from the stream's
// current volume: full player volume normally; while ducked, the level that brings the output down to
// the stream's lowest audible step.
package com.amazon.speech.attenuation;

import android.content.Context;
import android.media.AudioManager;

public class VolumeSpecification {

    private final AudioManager mAudioManager;
    private final int mStreamType;

    public VolumeSpecification(Context context, AudioManager audioManager, int streamType) {
        mAudioManager = audioManager;
        mStreamType = streamType;
    }

    /**
     * @return the player volume, from 0 to 1
     */
    public float getVolumeLevel(boolean ducked) {
        if (!ducked) {
            return 1f;
        }
        final int volume = mAudioManager == null ? 0 : mAudioManager.getStreamVolume(mStreamType);
        return volume <= 0 ? 0f : 1f / volume;
    }
}

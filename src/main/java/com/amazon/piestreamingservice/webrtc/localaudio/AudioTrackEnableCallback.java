/*
 * Implements the local audio send callback by switching only the enabled flag of the given audio
 * track, and does nothing on prewarm. Stream membership, audio source and RTP sender are left
 * alone. Each switch runs synchronously on the caller's thread inside a trace section, which is
 * closed in finally even if setEnabled throws.
 */
package com.amazon.piestreamingservice.webrtc.localaudio;

import com.amazon.piestreamingservice.utils.tracer.TraceUtils;
import com.amazon.piestreamingservice.webrtc.WebRTCClient;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.RtpSender;

/**
 * Enables or disables the local audio track.
 */
public class AudioTrackEnableCallback implements WebRTCClient.SendLocalAudioCallback {
    private static final String TAG = LogUtils.getTag(AudioTrackEnableCallback.class);

    @Override
    public void prewarmSendLocalAudio(final MediaStream mediaStream, final AudioTrack audioTrack) {
        LogUtils.info(TAG, "Nothing to prewarm here.");
    }

    @Override
    public void onSendLocalAudioEnabled(final MediaStream mediaStream, final AudioTrack audioTrack, final AudioSource audioSource, final RtpSender audioRtpSender) {
        try {
            TraceUtils.traceBegin("TRACE_ATEC.onSendLocalAudioEnabled", 2);
            LogUtils.info(TAG, "Enabling sending local audio for default");
            // A null track is skipped without error, so the call then only logs and traces.
            if (audioTrack != null) {
                audioTrack.setEnabled(true);
                LogUtils.debug(TAG, "Audio track enabled");
            }
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    public boolean onSendLocalAudioDisabled(final MediaStream mediaStream, final AudioTrack audioTrack, final AudioSource audioSource, final RtpSender audioRtpSender) {
        try {
            TraceUtils.traceBegin("TRACE_ATEC.onSendLocalAudioDisabled", 2);
            LogUtils.info(TAG, "Disabling sending local audio for default");
            if (audioTrack != null) {
                audioTrack.setEnabled(false);
                LogUtils.debug(TAG, "Audio track disabled");
            }
        } finally {
            TraceUtils.traceEnd(2);
        }
        // Always returns false, even after disabling a track, whereas AudioTrackRestartCallback
        // returns true from the same method after it disposes the track and source.
        return false;
    }
}

/*
 * Implements the local audio send callback by attaching the track to the RTP sender on enable and
 * detaching it on disable, and does nothing on prewarm. The media stream is never touched and
 * nothing is disposed. Both calls run synchronously inside a trace section that is closed in
 * finally.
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
 * Sets the audio track on the sender and enables it, or clears it
 */
public class SetAudioTrackCallback implements WebRTCClient.SendLocalAudioCallback {
    private static final String TAG = LogUtils.getTag(SetAudioTrackCallback.class);

    @Override
    public void prewarmSendLocalAudio(final MediaStream mediaStream, final AudioTrack audioTrack) {
        LogUtils.info(TAG, "Nothing to prewarm");
    }

    @Override
    public void onSendLocalAudioEnabled(final MediaStream mediaStream, final AudioTrack audioTrack, final AudioSource audioSource,
                                        final RtpSender audioRtpSender) {
        try {
            TraceUtils.traceBegin("TRACE_SATC.onSendLocalAudioEnabled", 2);
            LogUtils.info(TAG, "Enabling sending local audio for default");
            if (audioRtpSender != null && audioTrack != null) {
                // The track is enabled before it is attached. The false argument to setTrack tells
                // the sender not to take ownership, so the track stays the caller's to dispose.
                audioTrack.setEnabled(true);
                audioRtpSender.setTrack(audioTrack, false);
                LogUtils.debug(TAG, "Audio track enabled");
            } else {
                // A missing sender or track is logged as an error on enable, but skipped silently
                // on disable.
                LogUtils.error(TAG, "Audio sender or Audio track is null");
            }
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    @Override
    public boolean onSendLocalAudioDisabled(final MediaStream mediaStream, final AudioTrack audioTrack, final AudioSource audioSource, final RtpSender audioRtpSender) {
        try {
            TraceUtils.traceBegin("TRACE_SATC.onSendLocalAudioDisabled", 2);
            LogUtils.info(TAG, "Disabling sending local audio for default");
            if (audioRtpSender != null && audioTrack != null) {
                audioTrack.setEnabled(false);
                // Setting a null track leaves the sender with nothing to send, while the track
                // object stays alive for a later enable.
                audioRtpSender.setTrack(null, false);
                LogUtils.debug(TAG, "Audio track disabled");
            }
        } finally {
            TraceUtils.traceEnd(2);
        }
        // Always returns false; this class releases nothing.
        return false;
    }
}

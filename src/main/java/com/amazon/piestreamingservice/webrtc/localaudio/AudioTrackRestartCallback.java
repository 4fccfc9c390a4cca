/*
 * Implements the local audio send callback by adding the track to the media stream on enable, and
 * removing and disposing it on disable. All stream work runs on one dedicated handler thread.
 * Every task is posted to the same looper, so prewarm, enable and disable run one at a time in
 * posting order, and mIsPrewarmed stays consistent without locks. Prewarming adds the track in
 * advance, so a later enable only sets the enabled flag. Disabling clears the prewarm state, so
 * the next prewarm or enable adds a track again.
 */
package com.amazon.piestreamingservice.webrtc.localaudio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.amazon.piestreamingservice.utils.tracer.TraceUtils;
import com.amazon.piestreamingservice.webrtc.WebRTCClient;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.RtpSender;

/**
 * Adds the audio track to and removes it from the media stream on a dedicated
 * handler thread, with optional prewarming.
 */
public class AudioTrackRestartCallback implements WebRTCClient.SendLocalAudioCallback {
    private static final String TAG = LogUtils.getTag(AudioTrackRestartCallback.class);

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Read and written only inside tasks on mHandler's thread, never directly by the threads that
     * post them.
     */
    private boolean mIsPrewarmed;

    public AudioTrackRestartCallback() {
        // Use a handler thread with a higher priority than a default one.
        mHandlerThread = new HandlerThread("PieStreamingServiceAudioTrackRestartCallbackThread", Process.THREAD_PRIORITY_URGENT_AUDIO);
        mHandlerThread.start();
        // The looper exists only once the thread has started, so start must come before the
        // handler is created.
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void prewarmSendLocalAudio(final MediaStream mediaStream, final AudioTrack audioTrack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUtils.traceBegin("TRACE_ATRC.prewarmSendLocalAudio", 2);
                    LogUtils.info(TAG, "Prewarming starting, Already prewarmed? " + mIsPrewarmed);
                    // A repeated prewarm before any disable does nothing, so the same track is not
                    // added to the stream twice.
                    if(!mIsPrewarmed) {
                        mediaStream.addTrack(audioTrack);
                        mIsPrewarmed = true;
                        LogUtils.info(TAG, "Prewarming complete");
                    }
                } finally {
                    TraceUtils.traceEnd(2);
                }
            }
        });
    }

    @Override
    public void onSendLocalAudioEnabled(final MediaStream mediaStream, final AudioTrack audioTrack, final AudioSource audioSource, final RtpSender audioRtpSender) {
        LogUtils.info(TAG, "Enabling sending local audio for FireTV");
        // Nulls are checked on the caller's thread before posting; if either is null, nothing is
        // queued and the call only logs.
        if (mediaStream != null && audioTrack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        TraceUtils.traceBegin("TRACE_ATRC.onSendLocalAudioEnabled", 2);
                        // Enable does not set mIsPrewarmed. For example, prewarm followed by
                        // enable adds the track once, during prewarm, while enable alone adds it
                        // here and leaves the flag false.
                        if(!mIsPrewarmed) {
                            mediaStream.addTrack(audioTrack);
                        }
                        audioTrack.setEnabled(true);
                        LogUtils.debug(TAG, "Audio track added to mediastream and enabled");
                    } finally {
                        TraceUtils.traceEnd(2);
                    }
                }
            });
        }
    }

    @Override
    public boolean onSendLocalAudioDisabled(final MediaStream mediaStream, final AudioTrack audioTrack, final AudioSource audioSource, final RtpSender audioRtpSender) {
        LogUtils.info(TAG, "Disabling sending local audio for FireTV");
        // Unlike enable, disable always posts its task and checks nulls inside it, so a non-null
        // audio source is disposed even when the stream or track is null.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUtils.traceBegin("TRACE_ATRC.onSendLocalAudioDisabled", 2);
                    if (mediaStream != null && audioTrack != null) {
                        audioTrack.setEnabled(false);
                        mediaStream.removeTrack(audioTrack);
                        // A disposed track cannot be used again, so the next enable must be given
                        // a new track.
                        audioTrack.dispose();
                        LogUtils.debug(TAG, "Audio track removed from mediastream and disposed");
                        // once the audio track is removed, it is no longer prewarmed.
                        mIsPrewarmed = false;
                    }
                    if (audioSource != null) {
                        audioSource.dispose();
                        LogUtils.debug(TAG, "Audio source disposed");
                    }
                } finally {
                    TraceUtils.traceEnd(2);
                }
            }
        });
        // Returns true as soon as the task is posted, before the track and source have actually
        // been removed or disposed.
        return true;
    }
}

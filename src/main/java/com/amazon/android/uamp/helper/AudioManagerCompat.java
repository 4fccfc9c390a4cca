/*
 * Routes audio focus requests and releases to the API that the running Android version supports.
 * Below Oreo (API 26) it uses the stream-based listener calls; from Oreo on it builds an
 * AudioFocusRequest. The version is checked once at construction. After that, requestAudioFocus
 * and abandonAudioFocus delegate to the chosen implementation and return the AudioManager result
 * codes unchanged.
 */
package com.amazon.android.uamp.helper;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/**
 * Compat layer for AudioManager methods used for this app spanning different API levels.
 */
public class AudioManagerCompat {
    private static final String TAG = AudioManagerCompat.class.getSimpleName();

    private final AudioManagerCompatImpl mAudioManagerCompatImpl;

    AudioManagerCompat(AudioManager audioManager) {
        // Choosing the implementation here keeps the V26 class, which uses AudioFocusRequest, from
        // running on older devices where that class does not exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.i(TAG, "Creating AudioManagerCompat for pre-Oreo");
            mAudioManagerCompatImpl = new AudioManagerCompatImplDefault(audioManager);
        } else {
            Log.i(TAG, "Creating AudioManagerCompat for Oreo and later");
            mAudioManagerCompatImpl = new AudioManagerCompatImplV26(audioManager);
        }
    }

    /**
     * Returns an AudioManager code such as AUDIOFOCUS_REQUEST_GRANTED, which callers compare
     * against.
     */
    int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener, int audioFocusRequestType) {
        return mAudioManagerCompatImpl.requestAudioFocus(listener, audioFocusRequestType);
    }

    int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        return mAudioManagerCompatImpl.abandonAudioFocus(listener);
    }

    private interface AudioManagerCompatImpl {
        int requestAudioFocus(
                AudioManager.OnAudioFocusChangeListener listener, int audioFocusRequestType);
        int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener);
    }

    /**
     * Implementation of {@link AudioManagerCompatImpl} for Oreo and later.
     */
    static class AudioManagerCompatImplV26 implements AudioManagerCompatImpl {
        private final AudioManager mAudioManager;
        private static final AudioAttributes AUDIO_ATTRIBUTES =
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
        /**
         * Holds the most recent request so that abandon can pass the same object back; each
         * request call replaces it, so only the latest request can be abandoned.
         */
        private AudioFocusRequest mFocusRequest;

        AudioManagerCompatImplV26(AudioManager audioManager) {
            mAudioManager = audioManager;
        }

        @Override
        public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener, int audioFocusRequestType) {
            // The requested focus type becomes the gain hint, and the media and music attributes
            // are attached so the system treats this as music playback.
            mFocusRequest = new AudioFocusRequest.Builder(audioFocusRequestType)
                    .setAudioAttributes(AUDIO_ATTRIBUTES)
                    .setOnAudioFocusChangeListener(listener)
                    .build();

            return requestAudioFocus(mFocusRequest);
        }

        @Override
        public int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
            // Abandoning before any request returns AUDIOFOCUS_REQUEST_FAILED without calling the
            // AudioManager; the listener argument goes unused here because the stored request
            // already identifies it.
            return mFocusRequest != null ? abandonAudioFocus(mFocusRequest)
                    : AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }

        private int requestAudioFocus(AudioFocusRequest focusRequest) {
            return mAudioManager.requestAudioFocus(focusRequest);
        }

        private int abandonAudioFocus(AudioFocusRequest focusRequest) {
            return mAudioManager.abandonAudioFocusRequest(focusRequest);
        }
    }

    /** Implementation of {@link AudioManagerCompatImpl} for pre-Oreo devices. */
    static class AudioManagerCompatImplDefault implements AudioManagerCompatImpl {
        private final AudioManager mAudioManager;

        AudioManagerCompatImplDefault(AudioManager audioManager) {
            mAudioManager = audioManager;
        }

        @Override
        public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener, int audioFocusRequestType) {
            // Before Oreo, focus is tied to the music stream rather than to audio attributes.
            return mAudioManager.requestAudioFocus(
                    listener, AudioManager.STREAM_MUSIC, audioFocusRequestType);
        }

        @Override
        public int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
            return mAudioManager.abandonAudioFocus(listener);
        }
    }
}

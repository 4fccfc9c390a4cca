/*
 * Prepares the device audio for a call between start and stop, then puts it back. start reads the
 * stream volume, registers a system-settings observer and a becoming-noisy receiver, and saves the
 * audio mode and microphone mute before unmuting and switching mode. stop unregisters both and
 * restores the saved mode and mute. The isStarted flag makes repeated calls to either method do
 * nothing, which keeps registration and unregistration paired. The inner observer and receiver
 * share currentVolume with the outer class: the observer tracks outside volume changes, and the
 * receiver drops the volume to a third of its maximum.
 */
package com.amazon.piestreamingservice.webrtc.audio;

import amazon.media.AmazonAudioManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import com.amazon.piestreamingservice.utils.DeviceUtils;
import com.amazon.piestreamingservice.webrtc.LiveCameraViewModel;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class WebRTCAudioManager implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = LogUtils.getTag(WebRTCAudioManager.class);

    private final Context context;
    private int streamType;
    private final AudioManager audioManager;
    private final VolumeObserver volumeObserver = new VolumeObserver();
    private final NoisyReceiver noisyReceiver = new NoisyReceiver();
    private final IntentFilter noisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private DeviceUtils deviceUtils;

    private final Map<String, LiveCameraViewModel.PlaybackState> devicePlaybackState = new HashMap<>();

    private int previousVolume = -1;
    /**
     * Stays -1 until start reads the stream volume; both reduceVolume and VolumeObserver write it,
     * so the observer can skip a change that only repeats the level already recorded.
     */
    private int currentVolume = -1;
    private boolean isStarted;
    /**
     * This field and previousMicrophoneMute are written by setAudioManagerState during start and
     * read back during stop, so they hold real values only after start has run.
     */
    private int previousAudioMode;
    private boolean previousMicrophoneMute;

    public WebRTCAudioManager(Context context, int streamType, AudioManager audioManager, DeviceUtils deviceUtils) {
        this.context = context;
        this.streamType = streamType;
        this.audioManager = audioManager;
        this.deviceUtils = deviceUtils;
    }

    public void start() {
        if (isStarted) {
            return;
        }
        isStarted = true;
        // Read before the observer is registered, so the first onChange compares against a real
        // level instead of -1.
        currentVolume = audioManager.getStreamVolume(streamType);
        devicePlaybackState.clear();
        // Observes the whole Settings.System tree including descendants, so any system setting
        // change reaches onChange, which filters by comparing the stream volume.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        context.registerReceiver(noisyReceiver, noisyIntentFilter);
        // Builds the Runnable and runs it at once on the calling thread; the previous state is
        // saved before anything is changed.
        setAudioManagerState().run();
        // Clears any forced communication routing, so the remote microphone is used only after an
        // explicit call with true.
        forceRemoteMicrophoneAsSource(false);
        LogUtils.debug(TAG, "WebRTCAudioManager started");

    }

    public void stop() {
        if (!isStarted) {
            return;
        }
        isStarted = false;
        context.getContentResolver().unregisterContentObserver(volumeObserver);
        // Android's unregisterReceiver throws if the receiver isn't registered; the isStarted
        // guard guarantees it was registered in start.
        context.unregisterReceiver(noisyReceiver);
        restorePreviousAudioManagerState().run();
        forceRemoteMicrophoneAsSource(false);
        LogUtils.debug(TAG, "WebRTCAudioManager stopped");
    }

    public void forceRemoteMicrophoneAsSource(boolean forceEnable) {
        // On other devices this returns without touching audioManager, so the cast below only runs
        // for that family and relies on the injected manager being an AmazonAudioManager there.
        if (!deviceUtils.isFireTvFamily()) {
            LogUtils.warning(TAG, "Recording from FTV remote for a non FTV family device is not supported." +
                    "Falling back to default device mic");
            return;
        }
        AmazonAudioManager amazonAudioManager= (AmazonAudioManager) audioManager;
        if (forceEnable){
            // true forces the communication route using the value 3, while false resets it to
            // FORCE_NONE.
            amazonAudioManager.setForceUse(AmazonAudioManager.FOR_COMMUNICATION, 3);
        } else {
            amazonAudioManager.setForceUse(AmazonAudioManager.FOR_COMMUNICATION, AmazonAudioManager.FORCE_NONE);
        }
    }

    private Runnable setAudioManagerState() {
        return new Runnable() {
            @Override
            public void run() {
                // Captured before any change so restorePreviousAudioManagerState can put back
                // exactly what was there.
                previousAudioMode = audioManager.getMode();
                previousMicrophoneMute = audioManager.isMicrophoneMute();
                audioManager.setMicrophoneMute(false);
                // Tablets and Bishop devices stay in normal mode; all others use communication mode.
                boolean isBishopOrTabletDevice = deviceUtils.isTabletsFamily() || deviceUtils.isBishopDevice();
                if (isBishopOrTabletDevice) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
            }
        };
    }

    private Runnable restorePreviousAudioManagerState() {
        return new Runnable() {
            @Override
            public void run() {
                audioManager.setMicrophoneMute(previousMicrophoneMute);
                audioManager.setMode(previousAudioMode);
            }
        };
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    private void reduceVolume() {
        // Integer division rounds down: a maximum of 15 gives 5, and a maximum of 10 gives 3.
        currentVolume = audioManager.getStreamMaxVolume(streamType) / 3;
        // Flags 0 means no volume UI is shown for this change.
        audioManager.setStreamVolume(streamType, currentVolume, 0);
    }

    private class VolumeObserver extends ContentObserver {
        public VolumeObserver() {
            // The no-argument Handler binds to the Looper of the thread building this manager, so
            // that thread needs a Looper, and onChange runs on it.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (selfChange) {
                return;
            }
            int volume = audioManager.getStreamVolume(streamType);
            // Equal means nothing new, for example a settings change that still reports the 5
            // reduceVolume just set.
            if (volume == currentVolume) {
                return;
            }
            LogUtils.debug(TAG, "Volume now " + volume);
            currentVolume = volume;
        }
    }

    private class NoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The filter registers only this action, but the action is still checked before the
            // volume is lowered.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                reduceVolume();
                LogUtils.debug(TAG, "Audio becoming noisy, reducing volume to " + currentVolume);
            }
        }
    }
}

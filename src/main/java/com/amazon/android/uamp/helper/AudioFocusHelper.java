package com.amazon.android.uamp.helper;

import android.content.Context;
import android.media.AudioManager;

import com.amazon.android.logger.Logger;
import com.amazon.speech.attenuation.VolumeSpecification;

/**
 * Class handling audio focus for an Android Media Player.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Audio focus changed listener.
     */
    public interface AudioFocusListener {
        void onAudioFocusGain();
        void onAudioFocusLoss();
        void onAudioFocusLossTransient();
        void onAudioFocusLossTransientCanDuck();
    }

    /**
     * Number that represents no audio volume should be shifted while
     * focus duck is get and released.
     */
    public static final float AUDIO_FOCUS_DEFAULT_VOLUME = 1.0f;

    /**
     * Number that represents the audio volume to scale to while focus duck is
     * get and released.
     */
    private static final float AUDIO_FOCUS_DUCK_VOLUME = 0.1f;

    /**
     * Enumeration of various audio focus state.
     */
    public enum AudioFocusState {
        Focused,
        NoFocusNoDuck,  // we don't have audio focus, and can't duck
        NoFocusCanDuck  // we don't have focus, but can play at a low volume
    }

    private static final String TAG = "UAMP_" + AudioFocusHelper.class.getSimpleName();

    private final Context mContext;
    private AudioManager mAudioManager;
    private int mAudioFocusRequestType;
    private AudioFocusListener mAudioFocusListener;

    // Current audio focus state
    private AudioFocusState mAudioFocusState = AudioFocusState.NoFocusNoDuck;
    private VolumeSpecification mVolumeSpecification;
    private AudioManagerCompat mAudioManagerCompat;


    /**
     * Lets code in this package supply the AudioManager, volume specification and compat layer
     * instead of building them from the context.
     */
    AudioFocusHelper(Context context, int focusRequestType, AudioManager audioManager,
                     VolumeSpecification volumeSpecification,
                     AudioManagerCompat audioManagerCompat) {
        mContext = context;
        mAudioFocusRequestType = focusRequestType;
        mAudioManager = audioManager;
        mVolumeSpecification = volumeSpecification;
        mAudioManagerCompat = audioManagerCompat;
    }

    public AudioFocusHelper(Context context, int focusRequestType) {
        // If the system returns no AudioManager, later request and abandon calls return false
        // instead of throwing.
        this(context, focusRequestType, (AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    private AudioFocusHelper(Context context, int focusRequestType, AudioManager audioManager) {
       // Volume is measured on STREAM_MUSIC, the same stream the pre-Oreo focus request uses.
       this(context, focusRequestType, audioManager,
               new VolumeSpecification(context, audioManager, AudioManager.STREAM_MUSIC),
               new AudioManagerCompat(audioManager));
    }

    /**
     * Setter exposed if you want the AudioFocusHelper to have a delegate object/listener to know
     * when AudioFocus has been granted or lost
     */
    public void setAudioFocusListener(AudioFocusListener listener) {
        mAudioFocusListener = listener;
    }

    /** Request audio focus. Returns whether request was granted or not. */
    public boolean requestAudioFocus() {
        // Uses the request type fixed at construction.
        return requestAudioFocus(mAudioFocusRequestType);
    }

    public boolean requestAudioFocus(final int focusRequestType) {
        if (mAudioManager == null) {
            Logger.e(TAG, "mAudionManager is null in requestAudioFocus");
            return false;
        }

        boolean result = false;

        // AUDIOFOCUS_NONE counts as granted without asking the system and leaves the state
        // unchanged. Any value not listed returns false without calling the system.
        switch (focusRequestType) {
            case AudioManager.AUDIOFOCUS_NONE:
                result = true;
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                result = mAudioManagerCompat.requestAudioFocus(this, focusRequestType)
                        == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                // The state only moves to Focused on a grant; a denied request keeps the previous
                // state.
                if (result) {
                    mAudioFocusState = AudioFocusState.Focused;
                }
                break;
            default:
                return false;
        }

        return result;
    }

    /** Abandon audio focus. */
    public boolean abandonAudioFocus() {
        if (mAudioManager == null) {
            Logger.e(TAG, "mAudionManager is null in abandonAudioFocus");
            return false;
        }
        // On Oreo and later, abandoning before any request reports failure, so the state stays as
        // it was.
        boolean result = mAudioManagerCompat.abandonAudioFocus(this)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (result) {
            mAudioFocusState = AudioFocusState.NoFocusNoDuck;
        }
        return result;
    }

    public AudioFocusState getAudioFocusState() {
        return mAudioFocusState;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        Logger.i(TAG, "onAudioFocusChange() focusChange? " + focusChange);
        // Nothing to do without a listener to notify.
        if (mAudioFocusListener == null) {
            return;
        }

        // The state updates below only happen when a listener is set; with none,
        // getAudioFocusState keeps its old value.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // The state is set before the listener runs, so the listener already sees the new
                // value through getAudioFocusState.
                mAudioFocusState = AudioFocusState.Focused;
                mAudioFocusListener.onAudioFocusGain();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                mAudioFocusState = AudioFocusState.NoFocusNoDuck;
                mAudioFocusListener.onAudioFocusLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A transient loss without ducking gives the same state as a full loss; only the
                // listener callback differs.
                mAudioFocusState = AudioFocusState.NoFocusNoDuck;
                mAudioFocusListener.onAudioFocusLossTransient();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mAudioFocusState = AudioFocusState.NoFocusCanDuck;
                mAudioFocusListener.onAudioFocusLossTransientCanDuck();
                break;
            // Unknown values are logged and leave the state untouched.
            default:
                Logger.e(TAG, "Unknown state in onAudioFocusChange !!!!!");
        }
    }

    /**
     * Returns the percentage of max volume that should be used for ducking.
     */
    public float getDuckVolume() {
        // 0.1 means 10 percent of max volume and is used only when there is no volume
        // specification.
        float volume = AUDIO_FOCUS_DUCK_VOLUME;
        if (mVolumeSpecification != null) {
            volume = mVolumeSpecification.getVolumeLevel(true);
        }

        return volume;
    }
}

// Stand-in for the Fire OS audio manager (amazon.media.AmazonAudioManager), the device's
// AudioManager with Amazon's additions: forcing the output device used for a kind of audio. It
// keeps the setting made for each usage.
package amazon.media;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashMap;
import java.util.Map;

public class AmazonAudioManager extends AudioManager {
    /** Usages, as in Android's AudioSystem. */
    public static final int FOR_COMMUNICATION = 0;
    public static final int FOR_MEDIA = 1;
    /** No forced output: the platform chooses. */
    public static final int FORCE_NONE = 0;
    /** Output devices, as in Android's AudioSystem. */
    public static final int FLAG_SPEAKER_OUT = 0x2;
    public static final int FLAG_HDMI_OUT = 0x400;

    private final Map<Integer, Integer> mForceUse = new HashMap<>();

    public AmazonAudioManager(Context context) {
        super(context);
    }

    public synchronized void setForceUse(int usage, int config) {
        mForceUse.put(usage, config);
    }
}

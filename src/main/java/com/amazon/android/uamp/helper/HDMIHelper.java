/*
 * Watches HDMI audio plug broadcasts and passes plugged and unplugged changes to a single
 * listener. Callers set the listener, register the receiver with the context and unregister it
 * when done. The listener is checked on each broadcast, so it can be set or replaced before or
 * after registering.
 */
package com.amazon.android.uamp.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class HDMIHelper {

    private HDMIListener mHDMIListener;

    private final Context mContext;

    private static final int HDMI_AUDIO_STATE_UNPLUGGED = 0;
    private static final int HDMI_AUDIO_STATE_PLUGGED = 1;

    public HDMIHelper(Context context) {
        mContext = context;
    }

    public HDMIHelper setHDMIListener(HDMIListener hdmiListener) {
        mHDMIListener = hdmiListener;
        return this;
    }

    private BroadcastReceiver mHDMIUnpluggedStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the sticky broadcast delivered at registration, so only changes after
            // registering reach the listener.
            if (isInitialStickyBroadcast()) {
                return;
            }

            if (mHDMIListener == null) {
                // there is no one listening for it
                return;
            }

            // A missing extra yields -1, which matches neither state and is ignored, as is any
            // other value.
            int unplugState = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1);
            if (unplugState == HDMI_AUDIO_STATE_UNPLUGGED) {
                mHDMIListener.onAudioStateUnPlugged();
            } else if (unplugState == HDMI_AUDIO_STATE_PLUGGED) {
                mHDMIListener.onAudioStatePlugged();
            }
        }
    };

    public void registerHDMIUnpluggedStateChangeBroadcast() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG);
        mContext.registerReceiver(mHDMIUnpluggedStateChangeReceiver, intentFilter);
    }

    public void unregisterHDMIUnpluggedStateChangeBroadcast() {
        mContext.unregisterReceiver(mHDMIUnpluggedStateChangeReceiver);
    }

    /**
     * Interface that indicates whether the HDMI audio device is plugged/unplugged
     */
    public interface HDMIListener {
        void onAudioStateUnPlugged();

        void onAudioStatePlugged();
    }
}

/*
 * Sets an audio stream's volume on a background HandlerThread and reports the outcome on the main
 * thread. setVolumeAsync puts the requested level into one reusable runnable and posts it to the
 * background handler. That runnable sets the volume, refreshes the cached maximum and reads back
 * the level actually applied. It then posts a second reusable runnable to the main looper, which
 * calls the listener's success or failure method by comparing the requested and actual levels.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

class AsyncVolumeChanger
{
    private final AudioManager mAudioManager;
    private final Handler mBackgroundHandler;
    /**
     * Atomic because the background runnable refreshes it while callers may read it from other
     * threads.
     */
    private final AtomicInteger mMaxVolume = new AtomicInteger(0);
    private final Handler mMainThreadHandler;
    private OnVolumeChangeListener mOnVolumeChangedListener;
    private final SetVolumeRunnable mSetVolumeRunnable = new SetVolumeRunnable();
    private final int mStreamType;
    private final VolumeChangedRunnable mVolumeChangedRunnable = new VolumeChangedRunnable();

    public AsyncVolumeChanger(Context context, int streamType, OnVolumeChangeListener listener)
    {
        HandlerThread handlerThread = new HandlerThread("AsyncVolumeChanger.CallbackHandler", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        this.mBackgroundHandler = new Handler(handlerThread.getLooper());
        this.mMainThreadHandler = new Handler(Looper.getMainLooper());
        // "audio" is the name under which the platform serves the AudioManager.
        this.mAudioManager = ((AudioManager)context.getSystemService("audio"));
        this.mStreamType = streamType;
        this.mMaxVolume.set(this.mAudioManager.getStreamMaxVolume(streamType));
        this.mOnVolumeChangedListener = listener;
    }

    public int getMaxVolume()
    {
        return this.mMaxVolume.get();
    }

    public void setVolumeAsync(int volume)
    {
        // Removing the pending runnable before posting merges rapid calls: requests for 3, 5 and 7
        // made before the background thread runs produce one setStreamVolume call, with 7.
        this.mBackgroundHandler.removeCallbacks(this.mSetVolumeRunnable);
        this.mSetVolumeRunnable.mRequestedVolume = volume;
        this.mBackgroundHandler.post(this.mSetVolumeRunnable);
    }

    public static abstract interface OnVolumeChangeListener
    {
        public abstract void onVolumeChangeFailed(int requestedVolume, int actualVolume);

        public abstract void onVolumeChangeSuccess(int volume);
    }

    private class SetVolumeRunnable
            implements Runnable
    {
        private int mRequestedVolume;

        private SetVolumeRunnable()
        {
        }

        public void run()
        {
            int requestedVolume = this.mRequestedVolume;
            // Flags 0 asks for no volume UI or sound alongside the change.
            AsyncVolumeChanger.this.mAudioManager.setStreamVolume(AsyncVolumeChanger.this.mStreamType, requestedVolume, 0);
            AsyncVolumeChanger.this.mMaxVolume.set(AsyncVolumeChanger.this.mAudioManager.getStreamMaxVolume(AsyncVolumeChanger.this.mStreamType));
            // The stream may clamp or refuse the level, so the applied value is read back rather
            // than assumed.
            int actualVolume = AsyncVolumeChanger.this.mAudioManager.getStreamVolume(AsyncVolumeChanger.this.mStreamType);
            if (AsyncVolumeChanger.this.mOnVolumeChangedListener != null)
            {
                // If several results arrive before the main thread runs, only the latest one is
                // delivered.
                AsyncVolumeChanger.this.mMainThreadHandler.removeCallbacks(AsyncVolumeChanger.this.mVolumeChangedRunnable);
                AsyncVolumeChanger.this.mVolumeChangedRunnable.setVolumeParameters(this.mRequestedVolume, actualVolume);
                AsyncVolumeChanger.this.mMainThreadHandler.post(AsyncVolumeChanger.this.mVolumeChangedRunnable);
            }
        }
    }

    private class VolumeChangedRunnable
            implements Runnable
    {
        private int mActualVolume;
        private int mRequestedVolume;

        private VolumeChangedRunnable()
        {
        }

        public void run()
        {
            if (AsyncVolumeChanger.this.mOnVolumeChangedListener != null)
            {
                // Equal levels count as success; otherwise both numbers are reported, so a request
                // of 20 that leaves the stream at 15 calls onVolumeChangeFailed(20, 15).
                if (this.mRequestedVolume == this.mActualVolume) {
                    AsyncVolumeChanger.this.mOnVolumeChangedListener.onVolumeChangeSuccess(this.mRequestedVolume);
                } else {
                    AsyncVolumeChanger.this.mOnVolumeChangedListener.onVolumeChangeFailed(this.mRequestedVolume, this.mActualVolume);
                }
            }
        }

        public void setVolumeParameters(int requestedVolume, int actualVolume)
        {
            this.mRequestedVolume = requestedVolume;
            this.mActualVolume = actualVolume;
        }
    }
}

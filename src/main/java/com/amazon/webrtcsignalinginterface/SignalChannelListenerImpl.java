/*
 * Wraps another WebRTCSignalChannelListener and forwards each callback to it so that the callback
 * runs on the Android main thread. A callback that arrives on the main thread is delivered at
 * once, before the method returns. One that arrives on any other thread is posted to a Handler
 * bound to the main looper, so it runs later, in the order it was posted. The wrapped listener and
 * the handler are fixed in the constructor and shared by every callback.
 */
package com.amazon.webrtcsignalinginterface;

import android.os.Handler;
import android.os.Looper;

import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannel;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannelListener;

import org.webrtc.SessionDescription;

/**
 *  A class is used to take care of UI work to all UI work to run on the main thread
 */
public class SignalChannelListenerImpl implements WebRTCSignalChannelListener {
    /**
     * Receives every forwarded callback; it is never checked for null, so a null listener fails
     * only when the first callback is delivered.
     */
    private WebRTCSignalChannelListener mListener;
    private Handler mHandler;

    public SignalChannelListenerImpl(WebRTCSignalChannelListener listener) {
        mListener = listener;
        // Bound to the main looper whatever thread builds this object, so posted work always lands
        // on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSignalChannelAnswer(final SessionDescription answer) {
        // Runs directly rather than posting, so a main-thread caller sees the listener's work
        // finished when this returns.
        if (isMainThread()) {
            mListener.onSignalChannelAnswer(answer);
        } else {
            // The parameters are final so the anonymous Runnable can capture them; the listener
            // then runs on a later turn of the main looper.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSignalChannelAnswer(answer);
                }
            });
        }
    }

    @Override
    public void onSignalChannelError(final WebRTCSignalChannel.SignalChannelError error, final String errorMessage) {
        if (isMainThread()) {
            mListener.onSignalChannelError(error, errorMessage);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSignalChannelError(error, errorMessage);
                }
            });
        }
    }

    @Override
    public void onSignalChannelPrivacyModeOn() {
        if (isMainThread()) {
            mListener.onSignalChannelPrivacyModeOn();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSignalChannelPrivacyModeOn();
                }
            });
        }
    }

    @Override
    public void onDeviceOffline() {
        if (isMainThread()) {
            mListener.onDeviceOffline();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDeviceOffline();
                }
            });
        }
    }

    @Override
    public void onSignalChannelRequestedRestart() {
        if (isMainThread()) {
            mListener.onSignalChannelRequestedRestart();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSignalChannelRequestedRestart();
                }
            });
        }
    }

    /**
     *  check the thread looper to see whether in the main thread
     * @return true if called on the main thread
     */
    private boolean isMainThread() {
        // On a thread that has no looper, myLooper() returns null, so the test is false and
        // callbacks from that thread are posted.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

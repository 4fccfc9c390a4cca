// Stand-in for the Fire OS mode-switch service (system service "alexa_modeswitch") of the tablets
// that switch between the tablet mode (0) and a multimodal (Show) mode. It keeps the current mode
// and tells the registered callbacks of each switch; a run or a test switches the mode with
// switchMode().
package com.amazon.android.modeswitch;

import java.util.concurrent.CopyOnWriteArraySet;

public class AlexaModeSwitchManager {
    private final CopyOnWriteArraySet<AlexaModeSwitchCallback> mCallbacks = new CopyOnWriteArraySet<>();
    private volatile int mMode;

    public interface AlexaModeSwitchCallback {
        void onModeSwitching(int newMode);

        void onModeSwitchComplete(int newMode);

        void onModeSwitchFailure(int targetMode, int errorCode);
    }

    public AlexaModeSwitchManager(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void registerCallback(AlexaModeSwitchCallback callback) {
        mCallbacks.add(callback);
    }

    public void switchMode(int newMode) {
        for (AlexaModeSwitchCallback callback : mCallbacks) {
            callback.onModeSwitching(newMode);
        }
        mMode = newMode;
        for (AlexaModeSwitchCallback callback : mCallbacks) {
            callback.onModeSwitchComplete(newMode);
        }
    }
}

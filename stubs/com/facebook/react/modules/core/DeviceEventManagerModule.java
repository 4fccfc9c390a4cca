// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule (React
// Native's Android library is not served as a jar). Its RCTDeviceEventEmitter is the JavaScript
// module through which Java emits device events; the ReactContext's emitter records each event
// (name and data) so that a run or a test can read back what JavaScript would have received.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    /**
     * One event as JavaScript would have received it.
     */
    public static final class EmittedEvent {
        public final String eventName;
        public final Object data;

        public EmittedEvent(String eventName, Object data) {
            this.eventName = eventName;
            this.data = data;
        }

        @Override
        public String toString() {
            return eventName + " " + data;
        }
    }
}

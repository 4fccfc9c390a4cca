// Stand-in for React Native's com.facebook.react.bridge.ReactContext (React Native's Android
// library is not served as a jar). JavaScript is absent here: the context keeps the native modules
// that the instance manager created for it, dispatches the host lifecycle to its listeners, and
// its device event emitter records every event emitted to JavaScript (getEmittedDeviceEvents), so
// that a run or a test can print what JavaScript would have received.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.DeviceEventManagerModule.EmittedEvent;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners =
            new CopyOnWriteArraySet<>();
    private final List<EmittedEvent> mEmittedEvents = new ArrayList<>();
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private boolean mHostResumed = false;

    private final RCTDeviceEventEmitter mDeviceEventEmitter = new RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, Object data) {
            synchronized (mEmittedEvents) {
                mEmittedEvents.add(new EmittedEvent(eventName, data));
            }
        }
    };

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Only the device event emitter is a JavaScript module here.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(mDeviceEventEmitter);
        }
        throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
    }

    /**
     * @return the events emitted to JavaScript so far, oldest first.
     */
    public List<EmittedEvent> getEmittedDeviceEvents() {
        synchronized (mEmittedEvents) {
            return new ArrayList<>(mEmittedEvents);
        }
    }

    /**
     * A listener added while the host is resumed is told so at once, as React Native does.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
        if (mHostResumed) {
            listener.onHostResume();
        }
    }

    public void onHostResume() {
        mHostResumed = true;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        mHostResumed = false;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        mHostResumed = false;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
    }

    /**
     * Called by the instance manager for each module it creates for this context.
     */
    public void registerNativeModule(NativeModule module) {
        synchronized (mNativeModules) {
            mNativeModules.put(module.getName(), module);
        }
    }

    /**
     * @return the module JavaScript reaches under this name, or null.
     */
    public NativeModule getNativeModule(String moduleName) {
        synchronized (mNativeModules) {
            return mNativeModules.get(moduleName);
        }
    }
}

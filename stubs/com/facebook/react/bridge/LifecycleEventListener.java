// Stand-in for React Native's com.facebook.react.bridge.LifecycleEventListener (React Native's
// Android library is not served as a jar): told when the host activity of React resumes, pauses
// or is destroyed.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}

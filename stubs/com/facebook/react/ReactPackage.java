// Stand-in for React Native's com.facebook.react.ReactPackage (React Native's Android library is
// not served as a jar): a set of native modules and view managers that an app links.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    /**
     * @return the modules that are created together with the React context.
     */
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}

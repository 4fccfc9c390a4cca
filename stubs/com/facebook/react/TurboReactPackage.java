// Stand-in for React Native's com.facebook.react.TurboReactPackage (React Native's Android library
// is not served as a jar): a package whose modules are made by name, on demand. The modules that
// its info provider marks for eager initialisation are created together with the React context.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TurboReactPackage implements ReactPackage {
    /**
     * @return the module of this name, or null when this package has none by that name.
     */
    public abstract NativeModule getModule(String name, ReactApplicationContext reactContext);

    public abstract ReactModuleInfoProvider getReactModuleInfoProvider();

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (ReactModuleInfo info : getReactModuleInfoProvider().getReactModuleInfos().values()) {
            if (info.needsEagerInit()) {
                NativeModule module = getModule(info.name(), reactContext);
                if (module != null) {
                    modules.add(module);
                }
            }
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

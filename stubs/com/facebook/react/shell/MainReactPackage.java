// Stand-in for React Native's com.facebook.react.shell.MainReactPackage (React Native's Android
// library is not served as a jar): React Native's main package. Of its modules only the image
// module's set-up is done here: when the React context is created, Fresco's image pipeline (the
// served library) is initialised with the configuration the app gave, as React Native's
// FrescoModule does. Only the pipeline factory is initialised, not Fresco's views (drawee): their
// set-up builds the pipeline's native memory pools, which cannot be loaded on a JVM.
package com.facebook.react.shell;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {
    private final MainPackageConfig mConfig;

    public MainReactPackage(MainPackageConfig config) {
        mConfig = config;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        if (!ImagePipelineFactory.hasBeenInitialized()) {
            if (mConfig != null && mConfig.getFrescoConfig() != null) {
                ImagePipelineFactory.initialize(mConfig.getFrescoConfig());
            } else {
                ImagePipelineFactory.initialize(reactContext.getApplicationContext());
            }
        }
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

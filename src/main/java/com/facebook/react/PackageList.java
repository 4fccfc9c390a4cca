package com.facebook.react;

import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The packages that React Native's autolinking links into this app: React Native's main package,
 * with the configuration the app gives. The app adds the packages that cannot be autolinked to the
 * returned list itself. The host is what the generated list reads resources through; the main
 * package needs none.
 */
public class PackageList {
    private final MainPackageConfig mConfig;

    public PackageList(ReactNativeHost reactNativeHost, MainPackageConfig config) {
        mConfig = config;
    }

    /**
     * A new, modifiable list on each call.
     */
    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new MainReactPackage(mConfig)
        ));
    }
}

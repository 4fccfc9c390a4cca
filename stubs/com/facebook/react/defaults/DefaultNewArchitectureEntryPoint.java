// Stand-in for React Native's com.facebook.react.defaults.DefaultNewArchitectureEntryPoint (React
// Native's Android library is not served as a jar). The real load() loads React Native's native
// libraries and switches TurboModules, Fabric and bridgeless mode on; there are no native libraries
// here, so load() records that the new architecture was switched on.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
    private static volatile boolean sLoaded = false;

    private DefaultNewArchitectureEntryPoint() {
    }

    public static void load() {
        sLoaded = true;
    }
}

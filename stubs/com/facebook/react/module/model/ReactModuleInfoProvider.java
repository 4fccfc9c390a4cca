// Stand-in for React Native's com.facebook.react.module.model.ReactModuleInfoProvider (React
// Native's Android library is not served as a jar): lists the modules a package provides.
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {
    Map<String, ReactModuleInfo> getReactModuleInfos();
}

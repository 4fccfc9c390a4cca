/*
 * React Native package that exposes the app's native TurboModules and one native view manager to
 * JavaScript. React Native reads the module info map to learn which names exist, then calls
 * getModule with one of those names to build the instance, so every name must appear in both
 * places. Each getModule call creates a new module bound to the given application context.
 * createViewManagers supplies the snapshot image view manager.
 */
package com.amazon.cardinal;

import com.amazon.cardinal.fabric.imageview.MomentsSnapshotViewUIManager;
import com.amazon.cardinal.turbomodules.DynamicConfigurationProviderModule;
import com.amazon.cardinal.turbomodules.EntitlementsProviderModule;
import com.amazon.cardinal.turbomodules.ScreenContextModule;
import com.amazon.cardinal.turbomodules.SystemUtilityModule;
import com.amazon.cardinal.turbomodules.TimerModule;
import com.amazon.cardinal.turbomodules.directives.AlexaDirectivesModule;
import com.amazon.cardinal.turbomodules.identity.IdentityProviderModule;
import com.amazon.cardinal.turbomodules.metrics.MetricsModule;
import com.amazon.cardinal.turbomodules.rtcplayer.RTCPlayerModule;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTNLiveviewSpecPackage extends TurboReactPackage {
    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Names are matched exactly and case-sensitively; a null name throws here rather than
        // falling through.
        if (name.equals("NativeRTCPlayer")) {
            return new RTCPlayerModule(reactContext);
        } else if (name.equals("NativeAlexaDirectives")) {
            return new AlexaDirectivesModule(reactContext);
        } else if (name.equals("NativeIdentityProvider")) {
            return new IdentityProviderModule(reactContext);
        } else if (name.equals("NativeSystemUtility")) {
            return new SystemUtilityModule(reactContext);
        } else if (name.equals("NativeMetrics")) {
            return new MetricsModule(reactContext);
        } else if (name.equals("TimerModule")) {
            return new TimerModule(reactContext);
        } else if (name.equals("NativeScreenContext")) {
            return new ScreenContextModule(reactContext);
        } else if (name.equals("NativeEntitlementsProvider")) {
            return new EntitlementsProviderModule(reactContext);
        } else if (name.equals("DynamicConfigurationProviderModule")) {
            return new DynamicConfigurationProviderModule(reactContext);
        }
        // Any name not matched above yields null, which tells React Native that this package has
        // no such module.
        return null;
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return () -> {
            final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            // These nine names match the nine branches in getModule. Their order does not matter,
            // since they go into a map keyed by name.
            List<String> moduleNames = Arrays.asList(
                "NativeRTCPlayer",
                "NativeAlexaDirectives",
                "NativeIdentityProvider",
                "NativeSystemUtility",
                "NativeScreenContext",
                "TimerModule",
                "NativeMetrics",
                "NativeEntitlementsProvider",
                "DynamicConfigurationProviderModule"
            );

            for (String moduleName: moduleNames) {
                // Each entry uses the module name as its key and as both the name and class-name
                // fields. It marks the module as a TurboModule that is created eagerly, is not a
                // C++ module and has no constants.
                moduleInfos.put(
                        moduleName,
                        new ReactModuleInfo(
                                moduleName,
                                moduleName,
                                false, // canOverrideExistingModule
                                true, // needsEagerInit
                                false, // hasConstants
                                false, // isCxxModule
                                true // isTurboModule
                        ));
            }
            return moduleInfos;
        };
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns one view manager, and a new list is built on every call.
        List<ViewManager> uimanagers = new ArrayList<ViewManager>();
        uimanagers.add(new MomentsSnapshotViewUIManager());
        return uimanagers;
    }
}

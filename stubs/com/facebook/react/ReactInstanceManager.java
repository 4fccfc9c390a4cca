// Stand-in for React Native's com.facebook.react.ReactInstanceManager (React Native's Android
// library is not served as a jar). JavaScript is absent here. createReactContextInBackground()
// creates the React context asynchronously, as React Native does: a task on the main looper makes
// a ReactApplicationContext, creates with it the native modules and view managers of the app's
// packages, and then tells each ReactInstanceEventListener (onReactContextInitialized). The
// current context and the view managers can be read back by a run or a test.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModulePath;
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners =
            new CopyOnWriteArrayList<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext = false;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages,
            String jsMainModulePath) {
        mApplicationContext = applicationContext;
        mPackages = new ArrayList<>(packages);
        mJSMainModulePath = jsMainModulePath;
    }

    /**
     * May be called once, to create the first React context.
     */
    public void createReactContextInBackground() {
        if (mHasStartedCreatingInitialContext) {
            throw new IllegalStateException("createReactContextInBackground should only be called "
                    + "when creating the react application for the first time");
        }
        mHasStartedCreatingInitialContext = true;
        mUiHandler.post(this::setupReactContext);
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.add(listener);
    }

    /**
     * @return the React context once it has been created, else null.
     */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /**
     * @return the JavaScript entry the app declared (no JavaScript is loaded here).
     */
    public String getJSMainModuleName() {
        return mJSMainModulePath;
    }

    /**
     * @return the view manager of the component of this name, or null.
     */
    public synchronized ViewManager createViewManager(String viewManagerName) {
        return mViewManagers.get(viewManagerName);
    }

    /**
     * The activity is where React would render; only the context's listeners are told here.
     */
    public void onHostResume(Activity activity) {
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onHostResume();
        }
    }

    public void onHostPause() {
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onHostPause();
        }
    }

    public void onHostDestroy() {
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            context.onHostDestroy();
        }
    }

    private void setupReactContext() {
        final ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
        synchronized (this) {
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    reactContext.registerNativeModule(module);
                }
                for (ViewManager viewManager : reactPackage.createViewManagers(reactContext)) {
                    mViewManagers.put(viewManager.getName(), viewManager);
                }
            }
        }
        mCurrentReactContext = reactContext;
        for (ReactInstanceEventListener listener : mReactInstanceEventListeners) {
            listener.onReactContextInitialized(reactContext);
        }
    }
}

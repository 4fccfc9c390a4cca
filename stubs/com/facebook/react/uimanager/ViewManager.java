// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (React Native's Android
// library is not served as a jar): creates the native view of a JavaScript component and sets the
// properties JavaScript gives it, through the manager's delegate.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReactContext;

import java.util.Map;

public abstract class ViewManager<T extends View> {
    /**
     * @return the component name JavaScript uses.
     */
    public abstract String getName();

    protected abstract T createViewInstance(ReactContext reactContext);

    protected abstract BaseViewManagerDelegate<T, ?> getDelegate();

    public T createView(ReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void updateProperties(T view, Map<String, Object> props) {
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            getDelegate().setProperty(view, prop.getKey(), prop.getValue());
        }
    }
}

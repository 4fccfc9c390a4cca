// Stand-in for React Native's com.facebook.react.uimanager.BaseViewManagerDelegate (React Native's
// Android library is not served as a jar): hands a property that JavaScript sets on a view to the
// view manager. The generated delegate of a component handles its own properties and passes the
// others here; the common view properties are not modelled, so those are left unset.
package com.facebook.react.uimanager;

import android.view.View;

import androidx.annotation.Nullable;

public class BaseViewManagerDelegate<T extends View, U extends BaseViewManagerInterface<T>> {
    protected final U mViewManager;

    public BaseViewManagerDelegate(U viewManager) {
        mViewManager = viewManager;
    }

    public void setProperty(T view, String propName, @Nullable Object value) {
    }
}

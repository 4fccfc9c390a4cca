// Stand-in for React Native's com.facebook.react.uimanager.BaseViewManagerInterface (React Native's
// Android library is not served as a jar): the view manager side of the properties that every view
// has. JavaScript is absent here, so none of those common properties are set.
package com.facebook.react.uimanager;

import android.view.View;

public interface BaseViewManagerInterface<T extends View> {
}

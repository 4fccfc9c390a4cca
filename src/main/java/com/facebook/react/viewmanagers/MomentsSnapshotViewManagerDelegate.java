/*
 * Routes each property update by name to a typed setter on the view manager: showScrim and src are
 * cast and passed on, and other names go to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

public class MomentsSnapshotViewManagerDelegate<T extends View, U extends BaseViewManagerInterface<T> & MomentsSnapshotViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public MomentsSnapshotViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "showScrim":
        // A null showScrim, as when the prop is cleared, becomes false rather than failing the
        // cast to boolean.
        mViewManager.setShowScrim(view, value == null ? false : (boolean) value);
        break;
      case "src":
        mViewManager.setSrc(view, (ReadableMap) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}

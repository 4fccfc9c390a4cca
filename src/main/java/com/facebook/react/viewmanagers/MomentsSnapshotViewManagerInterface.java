/*
 * Declares the typed setters that the delegate sends showScrim and src props to; src may be null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;

public interface MomentsSnapshotViewManagerInterface<T extends View> {
  void setShowScrim(T view, boolean value);
  void setSrc(T view, @Nullable ReadableMap value);
}

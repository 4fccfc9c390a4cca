package com.amazon.cardinal.fabric.imageview;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.viewmanagers.MomentsSnapshotViewManagerDelegate;
import com.facebook.react.viewmanagers.MomentsSnapshotViewManagerInterface;

/**
 * View manager of the MomentsSnapshotView component: creates the native view and applies the
 * properties JavaScript sets (showScrim, and src, an object whose "uri" names the snapshot) through
 * the generated delegate.
 */
public class MomentsSnapshotViewUIManager extends ViewManager<MomentsSnapshotView>
        implements BaseViewManagerInterface<MomentsSnapshotView>,
        MomentsSnapshotViewManagerInterface<MomentsSnapshotView> {
    public static final String REACT_CLASS = "MomentsSnapshotView";
    private static final String SRC_URI = "uri";

    private final MomentsSnapshotViewManagerDelegate<MomentsSnapshotView, MomentsSnapshotViewUIManager> mDelegate =
            new MomentsSnapshotViewManagerDelegate<>(this);

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MomentsSnapshotView createViewInstance(ReactContext reactContext) {
        return new MomentsSnapshotView(reactContext);
    }

    @Override
    protected BaseViewManagerDelegate<MomentsSnapshotView, ?> getDelegate() {
        return mDelegate;
    }

    @Override
    public void setShowScrim(MomentsSnapshotView view, boolean value) {
        view.setShowScrim(value);
    }

    /**
     * A src without a uri, or no src, clears the snapshot.
     */
    @Override
    public void setSrc(MomentsSnapshotView view, @Nullable ReadableMap value) {
        view.setSnapshotUri(value != null && value.hasKey(SRC_URI) ? value.getString(SRC_URI) : null);
    }
}

package com.amazon.cardinal.fabric.imageview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;

/**
 * The MomentsSnapshotView component: a camera snapshot image, shown from its uri (a saved preview
 * image), with an optional dark scrim over it so that overlay text stays readable.
 */
public class MomentsSnapshotView extends FrameLayout {
    private static final NiceLogger LOGGER = Logger.forClass(MomentsSnapshotView.class);
    /**
     * Half-transparent black.
     */
    private static final int SCRIM_COLOR = Color.argb(0x80, 0, 0, 0);

    private final ImageView mSnapshotView;
    private final View mScrimView;

    public MomentsSnapshotView(Context context) {
        super(context);
        mSnapshotView = new ImageView(context);
        mSnapshotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mSnapshotView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrimView = new View(context);
        mScrimView.setBackgroundColor(SCRIM_COLOR);
        mScrimView.setVisibility(GONE);
        addView(mScrimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShowScrim(boolean showScrim) {
        mScrimView.setVisibility(showScrim ? VISIBLE : GONE);
    }

    /**
     * @param uri the snapshot's uri; null clears the snapshot.
     */
    public void setSnapshotUri(String uri) {
        Uri snapshotUri = uri == null ? null : Uri.parse(uri);
        LOGGER.i("Snapshot set: " + (snapshotUri != null));
        mSnapshotView.setImageURI(snapshotUri);
    }
}

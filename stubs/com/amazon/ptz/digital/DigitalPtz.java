/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.digital;

import android.util.Log;
import android.view.View;

import com.amazon.ptz.digital.events.DigitalPtzEvent;
import com.amazon.ptz.metrics.MetricRecorderImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * Digital pan and zoom of the video view: the view is scaled about its centre and moved, so that
 * the part of the video asked for fills the view. The video never leaves the view: the zoom stays
 * between 1 (the whole video) and {@link #MAX_SCALE}, and a pan stops at the video's edges.
 */
public class DigitalPtz {
    private static final String TAG = "Ptz.Digital";

    public static final float MIN_SCALE = 1.0f;
    public static final float MAX_SCALE = 4.0f;

    private final View mVideoView;
    private final MetricRecorderImpl mMetricRecorder;

    private float mScale = MIN_SCALE;
    private float mTranslationX;
    private float mTranslationY;

    public DigitalPtz(View videoView, MetricRecorderImpl metricRecorder) {
        mVideoView = videoView;
        mMetricRecorder = metricRecorder;
    }

    public float getScale() {
        return mScale;
    }

    public boolean isZoomed() {
        return mScale > MIN_SCALE;
    }

    /**
     * Multiplies the zoom by the factor, keeping the video point under (focusX, focusY) in place.
     * A zoom beyond the limits stops at the limit and, if {@code reportLimit}, posts
     * ZOOMED_IN_MAX or ZOOMED_OUT_MAX.
     *
     * @return false if the zoom was stopped at a limit.
     */
    public boolean zoomBy(float factor, float focusX, float focusY, boolean reportLimit) {
        float newScale = mScale * factor;
        boolean withinLimits = true;
        if (newScale > MAX_SCALE) {
            newScale = MAX_SCALE;
            withinLimits = false;
            if (reportLimit) {
                post(DigitalPtzEvent.ZOOMED_IN_MAX);
            }
        } else if (newScale < MIN_SCALE) {
            newScale = MIN_SCALE;
            withinLimits = false;
            if (reportLimit) {
                post(DigitalPtzEvent.ZOOMED_OUT_MAX);
            }
        }
        final float appliedFactor = newScale / mScale;
        final float offsetX = focusX - mVideoView.getWidth() / 2f;
        final float offsetY = focusY - mVideoView.getHeight() / 2f;
        mTranslationX = offsetX - (offsetX - mTranslationX) * appliedFactor;
        mTranslationY = offsetY - (offsetY - mTranslationY) * appliedFactor;
        mScale = newScale;
        clampTranslation();
        apply();
        return withinLimits;
    }

    /**
     * Zooms to the given scale about the point.
     */
    public void zoomTo(float scale, float focusX, float focusY) {
        zoomBy(scale / mScale, focusX, focusY, false);
    }

    /**
     * Moves the zoomed video by (dx, dy) pixels. A pan past the video's edges stops there and, if
     * {@code reportBound}, posts EXCEEDING_PAN_BOUNDS and is recorded as a pan to the border.
     *
     * @return false if the pan was stopped at an edge.
     */
    public boolean panBy(float dx, float dy, boolean reportBound) {
        final float wantedX = mTranslationX + dx;
        final float wantedY = mTranslationY + dy;
        mTranslationX = wantedX;
        mTranslationY = wantedY;
        clampTranslation();
        apply();
        final boolean withinBounds = mTranslationX == wantedX && mTranslationY == wantedY;
        if (!withinBounds && reportBound) {
            post(DigitalPtzEvent.EXCEEDING_PAN_BOUNDS);
            mMetricRecorder.recordDigitalPanToBorder();
        }
        return withinBounds;
    }

    /**
     * Shows the whole video again.
     */
    public void reset() {
        mScale = MIN_SCALE;
        mTranslationX = 0;
        mTranslationY = 0;
        apply();
    }

    private void clampTranslation() {
        final float maxX = (mScale - 1) * mVideoView.getWidth() / 2f;
        final float maxY = (mScale - 1) * mVideoView.getHeight() / 2f;
        mTranslationX = Math.max(-maxX, Math.min(maxX, mTranslationX));
        mTranslationY = Math.max(-maxY, Math.min(maxY, mTranslationY));
    }

    private void apply() {
        mVideoView.setPivotX(mVideoView.getWidth() / 2f);
        mVideoView.setPivotY(mVideoView.getHeight() / 2f);
        mVideoView.setScaleX(mScale);
        mVideoView.setScaleY(mScale);
        mVideoView.setTranslationX(mTranslationX);
        mVideoView.setTranslationY(mTranslationY);
        Log.d(TAG, "scale " + mScale + " translation " + mTranslationX + "," + mTranslationY);
    }

    private static void post(DigitalPtzEvent event) {
        Log.d(TAG, "Event " + event);
        EventBus.getDefault().post(event);
    }
}

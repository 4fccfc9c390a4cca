/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.gestures.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.amazon.ptz.digital.DigitalPtz;
import com.amazon.ptz.metrics.MetricRecorderImpl;
import com.amazon.ptz.physical.PhysicalPtz;
import com.amazon.ptz.util.ZoomInput;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

/**
 * Turns touch gestures on the video into pan, tilt and zoom:
 * <ul>
 * <li>pinch: zoom; physical when the camera offers CAMERA_ZOOM, else digital;</li>
 * <li>double tap: digital zoom to {@link #DOUBLE_TAP_SCALE}, or back to the whole video;</li>
 * <li>drag: pans the digitally zoomed video; on the whole video, a drag the camera can follow
 * becomes one physical pan (horizontal) or tilt (vertical) command when the finger lifts, its
 * delta the drag's share of the view in percent.</li>
 * </ul>
 */
public class PtzListener implements View.OnTouchListener {

    public static final float DOUBLE_TAP_SCALE = 2.0f;
    static final double PERCENT = 100.0;

    private final View mVideoView;
    private final DigitalPtz mDigitalPtz;
    private final PhysicalPtz mPhysicalPtz;
    private final MetricRecorderImpl mMetricRecorder;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    private boolean mZoomLimitReported;
    private float mPinchScale = 1.0f;
    private boolean mPanBoundReported;
    private float mPhysicalDragX;
    private float mPhysicalDragY;

    public PtzListener(Context context, View videoView, DigitalPtz digitalPtz,
                       PhysicalPtz physicalPtz, MetricRecorderImpl metricRecorder) {
        mVideoView = videoView;
        mDigitalPtz = digitalPtz;
        mPhysicalPtz = physicalPtz;
        mMetricRecorder = metricRecorder;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new DragAndTapListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPanBoundReported = false;
            mPhysicalDragX = 0;
            mPhysicalDragY = 0;
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            sendPhysicalDrag();
        }
        return true;
    }

    private boolean isPhysicalZoom() {
        return mPhysicalPtz.supports(CameraPtzInstance.CAMERA_ZOOM);
    }

    private void sendPhysicalDrag() {
        if (mPhysicalDragX == 0 && mPhysicalDragY == 0) {
            return;
        }
        if (Math.abs(mPhysicalDragX) >= Math.abs(mPhysicalDragY)) {
            // Dragging the picture to the left brings what is right of it into view.
            mPhysicalPtz.move(CameraPtzInstance.CAMERA_PAN,
                    Math.round(-mPhysicalDragX / Math.max(1, mVideoView.getWidth()) * PERCENT));
        } else {
            // Dragging the picture down brings what is above it into view.
            mPhysicalPtz.move(CameraPtzInstance.CAMERA_TILT,
                    Math.round(mPhysicalDragY / Math.max(1, mVideoView.getHeight()) * PERCENT));
        }
        mPhysicalDragX = 0;
        mPhysicalDragY = 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mZoomLimitReported = false;
            mPinchScale = 1.0f;
            mPhysicalDragX = 0;
            mPhysicalDragY = 0;
            if (!isPhysicalZoom()) {
                mMetricRecorder.recordDigitalZoomRequest(ZoomInput.PINCH);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isPhysicalZoom()) {
                mPinchScale *= detector.getScaleFactor();
                return true;
            }
            final boolean withinLimits = mDigitalPtz.zoomBy(detector.getScaleFactor(),
                    detector.getFocusX(), detector.getFocusY(), !mZoomLimitReported);
            if (!withinLimits) {
                mZoomLimitReported = true;
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (isPhysicalZoom() && mPinchScale != 1.0f) {
                // Spreading to twice the distance asks for +100 percent, pinching to half for -50.
                mPhysicalPtz.move(CameraPtzInstance.CAMERA_ZOOM,
                        Math.round((mPinchScale - 1.0f) * PERCENT));
            }
        }
    }

    private class DragAndTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mMetricRecorder.recordDigitalZoomRequest(ZoomInput.DOUBLE_TAP);
            if (mDigitalPtz.isZoomed()) {
                mDigitalPtz.reset();
            } else {
                mDigitalPtz.zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mDigitalPtz.isZoomed() || !mPhysicalPtz.isEnabled()) {
                if (!mDigitalPtz.panBy(-distanceX, -distanceY, !mPanBoundReported)) {
                    mPanBoundReported = true;
                }
            } else {
                mPhysicalDragX -= distanceX;
                mPhysicalDragY -= distanceY;
            }
            return true;
        }
    }
}

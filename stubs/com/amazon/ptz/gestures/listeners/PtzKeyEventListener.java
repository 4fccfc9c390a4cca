/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.gestures.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.amazon.ptz.digital.DigitalPtz;
import com.amazon.ptz.metrics.MetricRecorderImpl;
import com.amazon.ptz.physical.PhysicalPtz;
import com.amazon.ptz.util.ZoomInput;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

/**
 * Turns remote keys into pan, tilt and zoom:
 * <ul>
 * <li>fast forward / rewind: zoom in / out by {@link #KEY_ZOOM_FACTOR}, or a physical zoom of
 * {@link #PHYSICAL_STEP} when the camera offers CAMERA_ZOOM;</li>
 * <li>D-pad: pans the digitally zoomed video by a tenth of the view; on the whole video, a physical
 * pan (left / right) or tilt (up / down) of {@link #PHYSICAL_STEP} when the camera offers physical
 * motion.</li>
 * </ul>
 * Other keys are left to the caller.
 */
public class PtzKeyEventListener {

    public static final float KEY_ZOOM_FACTOR = 1.5f;
    public static final double PHYSICAL_STEP = 10.0;
    static final float PAN_SHARE_OF_VIEW = 0.1f;

    private final View mVideoView;
    private final DigitalPtz mDigitalPtz;
    private final PhysicalPtz mPhysicalPtz;
    private final MetricRecorderImpl mMetricRecorder;

    public PtzKeyEventListener(View videoView, DigitalPtz digitalPtz, PhysicalPtz physicalPtz,
                               MetricRecorderImpl metricRecorder) {
        mVideoView = videoView;
        mDigitalPtz = digitalPtz;
        mPhysicalPtz = physicalPtz;
        mMetricRecorder = metricRecorder;
    }

    /**
     * @return true if the key was a PTZ key and was handled.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                zoom(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                zoom(false);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                pan(CameraPtzInstance.CAMERA_PAN, -1, 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                pan(CameraPtzInstance.CAMERA_PAN, 1, 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                pan(CameraPtzInstance.CAMERA_TILT, 0, 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                pan(CameraPtzInstance.CAMERA_TILT, 0, -1);
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the whole video again.
     */
    public void resetCameraView() {
        mDigitalPtz.reset();
    }

    private void zoom(boolean in) {
        if (mPhysicalPtz.supports(CameraPtzInstance.CAMERA_ZOOM)) {
            mPhysicalPtz.move(CameraPtzInstance.CAMERA_ZOOM, in ? PHYSICAL_STEP : -PHYSICAL_STEP);
            return;
        }
        mMetricRecorder.recordDigitalZoomRequest(ZoomInput.KEY_PRESS);
        mDigitalPtz.zoomBy(in ? KEY_ZOOM_FACTOR : 1 / KEY_ZOOM_FACTOR,
                mVideoView.getWidth() / 2f, mVideoView.getHeight() / 2f, true);
    }

    /**
     * @param directionX -1 to look left, 1 to look right, 0 for a tilt.
     * @param directionY 1 to look up, -1 to look down, 0 for a pan.
     */
    private void pan(CameraPtzInstance instance, int directionX, int directionY) {
        if (!mDigitalPtz.isZoomed() && mPhysicalPtz.isEnabled()) {
            mPhysicalPtz.move(instance, (directionX + directionY) * PHYSICAL_STEP);
            return;
        }
        // Looking right moves the picture left; looking up moves it down.
        mDigitalPtz.panBy(-directionX * PAN_SHARE_OF_VIEW * mVideoView.getWidth(),
                directionY * PAN_SHARE_OF_VIEW * mVideoView.getHeight(), true);
    }
}

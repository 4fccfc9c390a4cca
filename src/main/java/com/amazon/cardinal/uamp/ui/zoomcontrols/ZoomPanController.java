/*
 * Adds pinch-zoom and drag panning to a target view by passing touch events to a scale detector
 * and a gesture detector and applying the result as the view's scale and translation. Scale stays
 * between 1 and 3, and translation is clamped so the scaled view still covers the view's own
 * bounds, using the size recorded by a layout listener. Each change reschedules one shared
 * runnable 3 ms later, so a burst of events ends in a single write to the view. When zoomed in,
 * panning comes from onScroll.
 */
package com.amazon.cardinal.uamp.ui.zoomcontrols;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ZoomPanController {
    private static final float MAX_SCALE = 3.0f;
    private static final float MIN_SCALE = 1.0f;
    /**
     * Delay before the pending transformation is written; every new change pushes it back.
     */
    private static final int TRANSFORMATION_UPDATE_DELAY_MS = 3;
    private static final float INTERPOLATION_FACTOR = 0.5f;

    private float scaleFactor = 1.0f;
    /**
     * Translation in pixels from the view's resting position, applied after scaling about the
     * view's centre.
     */
    private float posX = 0f, posY = 0f;
    private float lastTouchX, lastTouchY;
    private boolean isScaling = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this controller, so
     * the transformation runs on that thread.
     */
    private final Handler handler = new Handler();
    private float viewWidth = 0, viewHeight = 0;

    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;
    private final View targetView;

    /**
     * Kept as one instance so removeCallbacks can find and cancel the pending post.
     */
    private final Runnable updateTransformationsRunnable = this::applyTransformations;

    public ZoomPanController(Context context, View targetView) {
        this.targetView = targetView;
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());

        // The sizes stay 0 until the first layout; clamping again keeps the translation inside the
        // limits for the new size.
        targetView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            viewWidth = right - left;
            viewHeight = bottom - top;
            clampTranslation();
        });
    }

    public void handleTouchEvent(MotionEvent event) {
        // The scale detector runs first, so onScaleBegin has set isScaling before the gesture
        // detector calls onScroll for the same event.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        int action = event.getAction();
        // ACTION_MASK removes the pointer index bits from multi-touch actions so the switch
        // compares only the base action.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // When zoomed in, the gesture detector's onScroll handles panning.
                if (!isScaling && scaleFactor <= 1.0f) {
                    float deltaX = event.getX() - lastTouchX;
                    float deltaY = event.getY() - lastTouchY;

                    // Moves of 2 px or less are ignored, and the last touch point is kept, so
                    // small moves add up until one passes the threshold.
                    if (Math.abs(deltaX) > 2 || Math.abs(deltaY) > 2) {
                        final float smoothFactor = 0.8f;
                        posX += deltaX * smoothFactor;
                        posY += deltaY * smoothFactor;
                        clampTranslation();
                        scheduleTransformationUpdate();

                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                    }
                }
                break;
        }
    }

    private void scheduleTransformationUpdate() {
        // Cancelling before posting leaves at most one pending update.
        handler.removeCallbacks(updateTransformationsRunnable);
        handler.postDelayed(updateTransformationsRunnable, TRANSFORMATION_UPDATE_DELAY_MS);
    }

    /**
     * Each run moves the view straight to the target scale and translation.
     */
    private void applyTransformations() {
        targetView.setScaleX(scaleFactor);
        targetView.setScaleY(scaleFactor);
        targetView.setTranslationX(posX);
        targetView.setTranslationY(posY);
    }

    private void clampTranslation() {
        // Example: width 1000 at scale 2 gives a scaled width of 2000 and maxX 500, so posX stays
        // within -500 to 500; at scale 1 maxX is 0 and posX is held at 0.
        final float scaledWidth = viewWidth * scaleFactor;
        final float scaledHeight = viewHeight * scaleFactor;

        float maxX = Math.max(0, (scaledWidth - viewWidth) / 2);
        float maxY = Math.max(0, (scaledHeight - viewHeight) / 2);

        posX = Math.max(-maxX, Math.min(posX, maxX));
        posY = Math.max(-maxY, Math.min(posY, maxY));
    }

    private float lerp(float start, float end) {
        return start + (end - start) * INTERPOLATION_FACTOR;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float focusX, focusY;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // While isScaling is true, both the move branch and onScroll leave the translation
            // alone.
            isScaling = true;
            // The focus is captured once per pinch and reused by every onScale call in that
            // gesture.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float previousScale = scaleFactor;
            scaleFactor *= detector.getScaleFactor();
            // When the scale is already at 1 or 3, clamping leaves it unchanged, and the
            // translation step below is skipped.
            scaleFactor = Math.max(MIN_SCALE, Math.min(scaleFactor, MAX_SCALE));

            if (scaleFactor != previousScale) {
                // Keeps the focus point still on screen: width 1000, focusX 800, scale 1 to 2
                // gives ratio -1, so posX moves by 300 times -1, which is -300.
                float scaleRatio = 1 - (scaleFactor / previousScale);
                posX += (focusX - viewWidth / 2) * scaleRatio;
                posY += (focusY - viewHeight / 2) * scaleRatio;
            }

            clampTranslation();
            scheduleTransformationUpdate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling = false;
            super.onScaleEnd(detector);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleFactor > 1.0f && !isScaling) {
                final float smoothFactor = 0.8f;
                // onScroll distances are the old position minus the new one, so they are
                // subtracted; dividing by the scale slows panning as the zoom increases.
                posX -= distanceX * smoothFactor / scaleFactor;
                posY -= distanceY * smoothFactor / scaleFactor;
                clampTranslation();
                scheduleTransformationUpdate();
            }
            return true;
        }
    }
}

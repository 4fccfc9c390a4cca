/*
 * Adds physical or digital pan-tilt-zoom control to the camera live view and removes it again.
 * addPtz builds a Ptz object whose commands go out through the playback control's data messages;
 * replies come back through handleDataMessage to its response handler. While PTZ is active the
 * view subscribes to the default EventBus, showing toasts for range and zoom limits and loading
 * dots while a move is in progress. dispatchKeyEvent sends key presses to the PTZ key listener in
 * PTZ mode. removePtz and tearDown unregister from the bus and stop the PTZ hint loop and dots.
 */
package com.amazon.cardinal.ui.firetv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.hints.HintProvider;
import com.amazon.cardinal.ui.hints.RotatingPtzHintProvider;
import com.amazon.cardinal.ui.metrics.ptz.FireTvPtzMetricRecorder;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.cardinal.ui.util.PtzLoadingDots;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.ptz.Ptz;
import com.amazon.ptz.digital.events.DigitalPtzEvent;
import com.amazon.ptz.gestures.listeners.PtzKeyEventListener;
import com.amazon.ptz.physical.communication.PhysicalPtzDirectiveSender;
import com.amazon.ptz.physical.communication.PhysicalPtzResponseHandler;
import com.amazon.ptz.physical.events.PhysicalPtzEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PTZ media controller View to add and remove PTZ control for camera live view.
 */
public class FireTvPtzMediaControllerView extends VideoControllerView {
    private static final NiceLogger LOGGER = Logger.forClass(FireTvPtzMediaControllerView.class);
    /**
     * The process-wide default bus; this view is subscribed only between addPtz and removePtz or
     * tearDown.
     */
    private final EventBus mEventBus = EventBus.getDefault();
    /**
     * Non-null marks PTZ as set up: addPtz returns early while it is set, and handleDataMessage
     * drops replies while it is null.
     */
    private PhysicalPtzResponseHandler mPhysicalPtzResponseHandler;
    private HintProvider mRotatingPtzHintProvider;
    private Runnable mPTZHintRunnable;
    private PtzLoadingDots mPtzLoadingDots;
    /**
     * Protected so a subclass constructor can set it; addPtz replaces it and removePtz clears it.
     */
    protected PtzKeyEventListener mPtzKeyEventListener;

    /**
     * Sends each command from Ptz as a data message on the playback control; the camera's reply
     * arrives in handleDataMessage.
     */
    private class PtzDirectiveSender implements PhysicalPtzDirectiveSender {
        @Override
        public void sendCommand(String msgPayload) {
            LOGGER.d("Sending ptz command: " + msgPayload);
            mMediaPlaybackControl.sendDataMessage(msgPayload);
        }
    }

    public FireTvPtzMediaControllerView(final Context context) {
        this(context, null);
    }

    public FireTvPtzMediaControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Add PTZ view and look to the media controller
     */
    protected void addPtz() {
        // Focus and bus registration happen before the guard below, so repeated calls keep the
        // view focusable and subscribed; isRegistered prevents a double register.
        setFocusable(true);
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        // Already set up: the Ptz object, loading dots and hint loop are not rebuilt.
        if (mPhysicalPtzResponseHandler != null) {
            return;
        }
        mPtzLoadingDots = new PtzLoadingDots(mContext, mAnchor);
        final FireTvPtzMetricRecorder metricRecorder = new FireTvPtzMetricRecorder(mContext);
        // An enter is recorded once per entry; updateControlsView calls this on each update
        // while in PTZ mode, and those repeated calls return above.
        metricRecorder.recordEnterPtzMode();

        LOGGER.d("Adding PTZ listener");
        // The camera's PTZ instances come from the playback control; the recorder passed here is
        // the same one that recorded the entry above.
        final Ptz ptz = new Ptz(getContext(), mAnchor, mVideoView, new PtzDirectiveSender(),
          mMediaPlaybackControl.getCameraPtzInstances(), metricRecorder);
        mPtzKeyEventListener = ptz.getPtzKeyEventListener();
        mPhysicalPtzResponseHandler = ptz.getResponseHandler();
        addPTZHints();
    }

    private void addPTZHints() {
        mRotatingPtzHintProvider = new RotatingPtzHintProvider(mContext, mRotatingHintPtzText.getLineHeight());
        // The runnable re-posts itself every five seconds until removePtz removes it.
        mPTZHintRunnable = () -> {
            if (mRotatingPtzHintProvider != null && mMediaPlaybackControl != null) {
                mRotatingHintPtzText.setText(mRotatingPtzHintProvider.next());
            }
            mHandler.postDelayed(mPTZHintRunnable, TimeUnit.SECONDS.toMillis(5));
        };
        // Posting now shows the first PTZ hint at once.
        mHandler.post(mPTZHintRunnable);
    }

    /**
     * Remove PTZ view
     */
    protected void removePtz() {
        // If PiP is starting go head and reset to full screen
        if (mPtzKeyEventListener != null && mMediaPlaybackControl.isTransitioningToAospPip()) {
            mPtzKeyEventListener.resetCameraView();
        }

        setFocusable(false);

        // Clearing the response handler lets the next addPtz rebuild the Ptz object and record a
        // new entry metric.
        mPtzKeyEventListener = null;
        mPhysicalPtzResponseHandler = null;
        // Stops the PTZ hint loop; the provider stays but no longer rotates.
        mHandler.removeCallbacks(mPTZHintRunnable);

        if (mPtzLoadingDots != null) {
            mPtzLoadingDots.stopLoadingDots();
        }

        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Events are delivered on the main thread, so toasts and loading dots always update the UI
     * thread, even when posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhysicalPtzEvent(final PhysicalPtzEvent ptzEvent) {
        switch (ptzEvent) {
            case END_OF_RANGE:
                makeToast(mContext.getString(R.string.ptz_end_of_range));
                break;
            case OBSTACLE_ENCOUNTERED:
                makeToast(mContext.getString(R.string.ptz_obstacle_encountered));
                break;
            // A command went out, so loading dots show until MOTION_ENDED.
            case DIRECTIVE_SENT:
                if (mPtzLoadingDots != null) {
                    mPtzLoadingDots.showLoadingDots();
                }
                break;
            case MOTION_ENDED:
                if (mPtzLoadingDots != null) {
                    mPtzLoadingDots.stopLoadingDots();
                }
                break;
            // Other events are only logged.
            default:
                LOGGER.d("Unknown PhysicalPtzEvent encountered: " + ptzEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDigitalPtzEvent(final DigitalPtzEvent digitalPtzEvent) {
        switch (digitalPtzEvent) {
            case ZOOMED_IN_MAX:
                makeToast(mContext.getString(R.string.ptz_zoomed_in_max));
                break;
            case ZOOMED_OUT_MAX:
                makeToast(mContext.getString(R.string.ptz_zoomed_out_max));
                break;
            case EXCEEDING_PAN_BOUNDS:
                makeToast(mContext.getString(R.string.ptz_exceeding_pan_bounds));
                break;
            default:
                LOGGER.d("Unknown DigitalPtzEvent encountered: " + digitalPtzEvent);
        }
    }

    private void makeToast(final String message) {
        final Toast ptzToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        // Centers the text only when the toast view has the standard message TextView; otherwise
        // the toast shows with default layout.
        final TextView toastTextView = (TextView) ptzToast.getView().findViewById(android.R.id.message);
        if (toastTextView != null) {
            toastTextView.setGravity(Gravity.CENTER);
        }
        ptzToast.show();
    }

    @Override
    public void tearDown() {
        setFocusable(false);
        // Unregisters before super.tearDown so no event reaches a torn-down view.
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
        super.tearDown();
    }

    @Override
    public void handleDataMessage(String message) {
        // Replies before addPtz or after removePtz are logged and dropped.
        if (mPhysicalPtzResponseHandler == null) {
            LOGGER.w("ResponseHandler not setup. cannot handle the received message.");

            return;
        }

        LOGGER.d("Response received: " + message);
        mPhysicalPtzResponseHandler.onResponseReceived(message);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        LOGGER.d("dispatchKeyEvent ");
        // Only key-down goes to the PTZ listener, and its result is returned without calling
        // super; key-up and other actions go to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mMediaPlaybackControl.isInFireTVPTZMode() && mPtzKeyEventListener != null) {
                return mPtzKeyEventListener.dispatchKeyEvent(event);
            }
        }

        return super.dispatchKeyEvent(event);
    }

}

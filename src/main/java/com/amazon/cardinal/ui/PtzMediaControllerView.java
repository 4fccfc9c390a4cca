/*
 * Adds physical pan-tilt-zoom control to the video controller view. addPtz must run once the root
 * view, anchor, video view and playback control are available. It hides the zoom button, registers
 * this view on the default EventBus, builds a Ptz object that sends its commands through the
 * playback control, and installs a combined tap and gesture touch listener on the video view.
 * Camera replies arrive through handleDataMessage and go to the Ptz response handler. Bus events
 * delivered on the main thread start the tutorial, show toasts and toggle the loading dots, and
 * tearDown unregisters from the bus.
 */
package com.amazon.cardinal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.uamp.events.ButtonEvent;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.metrics.ptz.KnightPtzMetricRecorder;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.cardinal.ui.util.PtzLoadingDots;
import com.amazon.cardinal.ui.util.PtzTutorial;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.ptz.Ptz;
import com.amazon.ptz.gestures.listeners.PtzListener;
import com.amazon.ptz.physical.communication.PhysicalPtzDirectiveSender;
import com.amazon.ptz.physical.communication.PhysicalPtzResponseHandler;
import com.amazon.ptz.physical.events.PhysicalPtzEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The implementation of {@link VideoControllerView} for Physical PTZ cameras.
 */
public class PtzMediaControllerView extends VideoControllerView {
    private static final NiceLogger LOGGER = Logger.forClass(PtzMediaControllerView.class);

    /**
     * Taken from the Ptz built in addPtz; it receives every touch on the video view after the
     * single-tap detector has seen it.
     */
    private PtzListener mPtzListener;

    /**
     * Stays null until addPtz runs, so handleDataMessage drops replies that arrive before then.
     */
    private PhysicalPtzResponseHandler mPhysicalPtzResponseHandler;

    private boolean mIsPhysicalPtzEnabled;

    private PtzTutorial mPtzTutorial;

    private PtzLoadingDots mPtzLoadingDots;

    private EventBus mEventBus;

    public PtzMediaControllerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PtzMediaControllerView(final Context context) {
        this(context, null);
    }

    protected void addPtz(final View rootView) {
        final LinearLayout zoomFab = (LinearLayout) rootView.findViewById(R.id.zoom_fab);
        mZoomFAB = zoomFab;
        // The layout may not contain the zoom button, hence the null check before hiding it.
        if (mZoomFAB != null) {
            mZoomFAB.setVisibility(View.GONE);
        }

        // This registration pairs with the unregister in tearDown; until then, subscriber methods
        // here receive events from the default bus.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        mPtzLoadingDots = new PtzLoadingDots(mContext, mAnchor);

        LOGGER.d("Adding PTZ listener");

        // Commands the Ptz generates leave through PtzDirectiveSender, and metrics are recorded
        // with this view's context.
        final Ptz ptz = new Ptz(
                getContext(),
                mAnchor,
                mVideoView,
                new PtzDirectiveSender(),
                mMediaPlaybackControl.getCameraPtzInstances(),
                new KnightPtzMetricRecorder(mContext));
        mPtzListener = ptz.getPtzListener();
        mPhysicalPtzResponseHandler = ptz.getResponseHandler();

        // True only when the playback control reports a non-null, non-empty list of camera PTZ
        // instances; a null or empty list gives false.
        mIsPhysicalPtzEnabled = mMediaPlaybackControl.getCameraPtzInstances() != null && !mMediaPlaybackControl.getCameraPtzInstances().isEmpty();

        // The tutorial is created only when showPtzTutorial agrees; otherwise mPtzTutorial stays
        // null, which both show and onUAMPButtonEvent check for.
        if (PtzTutorial.showPtzTutorial(mContext, mIsPhysicalPtzEnabled)) {
            LOGGER.d("Adding PTZ tutorial");
            mPtzTutorial = new PtzTutorial(mContext, mAnchor, this, mIsPhysicalPtzEnabled);
        }

        // Replaces the video view's touch handling so that one touch stream both toggles the
        // controls and drives PTZ gestures.
        mVideoView.setOnTouchListener(new PtzOnTouchListenerWrapper(getContext()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUAMPButtonEvent(ButtonEvent uampButtonEvent) {
        // Only the rendering-start event matters here; every other event type falls through to the
        // empty default.
        switch (uampButtonEvent.getEventType()) {
            case MEDIA_INFO_VIDEO_RENDERING_START:
                // First frame of video rendered, start the tutorial animation
                if (mPtzTutorial != null) {
                    mPtzTutorial.startAnimation();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhysicalPtzEvent(final PhysicalPtzEvent physicalPtzEvent) {
        // END_OF_RANGE and OBSTACLE_ENCOUNTERED each become a toast at the top of the screen.
        // DIRECTIVE_SENT starts the loading dots and MOTION_ENDED stops them, so the dots run from
        // a sent command until motion is reported as ended.
        switch (physicalPtzEvent) {
            case END_OF_RANGE:
                makeToast(mContext.getString(R.string.ptz_end_of_range));
                break;
            case OBSTACLE_ENCOUNTERED:
                makeToast(mContext.getString(R.string.ptz_obstacle_encountered));
                break;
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
            default:
                LOGGER.d("Unknown PhysicalPtzEvent encountered: " + physicalPtzEvent);
                break;
        }
    }

    @Override
    public void handleDataMessage(final String data) {
        if (mPhysicalPtzResponseHandler == null) {
            LOGGER.w("ResponseHandler not setup. cannot handle the received message.");
            return;
        }

        LOGGER.d("Response received: " + data);
        // The reply string is passed on unparsed; interpreting it is left to the response handler.
        mPhysicalPtzResponseHandler.onResponseReceived(data);
    }

    @Override
    public void show() {
        // Don't show the control bar if the tutorial is playing.
        if (mPtzTutorial == null || !mPtzTutorial.isTutorialPlaying()) {
            super.show();
        }
    }

    @Override
    public void tearDown() {
        // The null and isRegistered checks let tearDown run safely when addPtz was never called or
        // the view is already unregistered.
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }

        super.tearDown();
    }

    private void makeToast(final String message) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent because it becomes the toast's custom view.
        final View layout = inflater.inflate(R.layout.sm_toast, null);

        final TextView text = (TextView) layout.findViewById(R.id.sm_toast_text);
        text.setText(message);

        final Toast toast = new Toast(getContext());

        toast.setView(layout);
        // Pins the toast to the top edge and stretches it across the full width, with no offset.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * An implementation of {@link PhysicalPtzDirectiveSender} to send the generated PTZ command as
     * a data message via MediaPlaybackControl.
     */
    private class PtzDirectiveSender implements PhysicalPtzDirectiveSender {
        @Override
        public void sendCommand(final String command) {
            LOGGER.d("Sending ptz command: " + command);
            // The command string is forwarded as-is as a data message.
            mMediaPlaybackControl.sendDataMessage(command);
        }
    }

    private class PtzSingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(final MotionEvent event) {
            LOGGER.d("onSingleTapConfirmed");
            // mShowing comes from the base controller; a confirmed single tap toggles the control
            // bar, and show still refuses while the tutorial is playing.
            if (mShowing) {
                hide();
            } else {
                show();
            }

            // The wrapper ignores this value and reports the PTZ listener's result instead.
            return false;
        }
    }

    /**
     * The PTZ OnTouchListener wrapper to intercept the single tap events.
     */
    private class PtzOnTouchListenerWrapper implements View.OnTouchListener {
        private final GestureDetector mSingleTapGestureDetector;

        public PtzOnTouchListenerWrapper(final Context context) {
            this.mSingleTapGestureDetector = new GestureDetector(context, new PtzSingleTapGestureListener());
        }

        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            // Every event goes to the tap detector first, so taps are seen even when the PTZ
            // listener consumes the gesture; the listener's result alone decides whether the touch
            // counts as handled.
            mSingleTapGestureDetector.onTouchEvent(event);

            return mPtzListener.onTouch(view, event);
        }
    }
}

/*
 * Stand-in for the client library of the device's RTC service (com.amazon.rtcsc.appclient), which
 * is outside code and not in the tree. The service itself is played by RtcscService.
 */
package com.amazon.rtcsc.appclient.surfaceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceView;

import com.amazon.rtcsc.appclient.RtcscService;
import com.amazon.rtcsc.interfaces.RtcscTimestampRetrievalParams;

/**
 * Shows one side's video of an RTC session. The stand-in has no decoder: a bound view whose
 * session's media is connected draws a picture made from the session id, with the number of
 * frames rendered so far; otherwise it draws black.
 */
public class RTCSurfaceView extends SurfaceView implements RTCSurfaceViewInterface {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mSessionId;
    private ViewDirection mViewDirection;
    private RtcscTimestampRetrievalParams mTimestampRetrievalParams;

    public RTCSurfaceView(Context context) {
        super(context);
        setWillNotDraw(false);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(32f);
    }

    @Override
    public void init(String sessionId, ViewDirection viewDirection) {
        mSessionId = sessionId;
        mViewDirection = viewDirection;
        RtcscService.get().attachView(this, sessionId, viewDirection);
        invalidate();
    }

    @Override
    public void release() {
        RtcscService.get().detachView(this);
        mSessionId = null;
        mViewDirection = null;
        mTimestampRetrievalParams = null;
        invalidate();
    }

    @Override
    public void enableVideoFrameTimestampRetrieval(RtcscTimestampRetrievalParams params) {
        RtcscService.get().recordViewCall("RTCSurfaceView.enableVideoFrameTimestampRetrieval("
                + mSessionId + ", " + params.getSamplingRate() + ", " + params.getSide() + ")");
        mTimestampRetrievalParams = params;
    }

    @Override
    public void disableVideoFrameTimestampRetrieval() {
        RtcscService.get().recordViewCall("RTCSurfaceView.disableVideoFrameTimestampRetrieval(" + mSessionId + ")");
        mTimestampRetrievalParams = null;
    }

    /**
     * @return the session the view is bound to, or null.
     */
    public String getBoundSessionId() {
        return mSessionId;
    }

    public ViewDirection getViewDirection() {
        return mViewDirection;
    }

    /**
     * @return true if timestamp retrieval is enabled and the frame is one of every samplingRate.
     */
    public boolean isSamplingFrame(int frameNumber) {
        return mTimestampRetrievalParams != null
                && mTimestampRetrievalParams.getSamplingRate() > 0
                && frameNumber % mTimestampRetrievalParams.getSamplingRate() == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int frameNumber = mSessionId != null ? RtcscService.get().getFrameNumber(mSessionId) : -1;
        if (frameNumber < 0) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        final int hash = mSessionId.hashCode();
        canvas.drawColor(Color.rgb(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f)));
        canvas.drawText(mSessionId + " #" + frameNumber, 16f, 48f, mTextPaint);
    }
}

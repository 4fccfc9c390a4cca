package com.amazon.rtcsc.interfaces;

/**
 * Parameters of video frame timestamp retrieval on a view: one timestamp is reported every
 * {@code samplingRate} frames the view renders, for the given side.
 */
public class RtcscTimestampRetrievalParams {
    private final int mSamplingRate;
    private final RtcscSide mSide;

    public RtcscTimestampRetrievalParams(int samplingRate, RtcscSide side) {
        mSamplingRate = samplingRate;
        mSide = side;
    }

    public int getSamplingRate() {
        return mSamplingRate;
    }

    public RtcscSide getSide() {
        return mSide;
    }
}

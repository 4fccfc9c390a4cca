/*
 * Specializes the PTZ recorder so that each digital zoom counts the general zoom metric plus a
 * metric for how the zoom was made. Both use the inherited once-per-instance counting, and only
 * pinch and double-tap inputs are accepted.
 */
package com.amazon.cardinal.ui.metrics.ptz;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.metrics.Metrics;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.ptz.util.ZoomInput;

public class KnightPtzMetricRecorder extends PtzMetricRecorder {

    private static final NiceLogger LOGGER = Logger.forClass(KnightPtzMetricRecorder.class);

    public KnightPtzMetricRecorder(Context context) {
        super(context);
    }

    @Override
    public void recordDigitalZoomRequest(ZoomInput zoomInput) {
        // The general metric is counted before the switch. An unsupported input has already
        // counted it by the time the exception is thrown.
        recordCount(Metrics.Ptz.DIGITAL_ZOOM_REQUESTED, false);

        // A null zoomInput throws NullPointerException when the enum is switched on, before any
        // case runs.
        switch (zoomInput) {
            case PINCH:
                recordCount(Metrics.Ptz.PINCH_TO_ZOOM, false);
                break;
            case DOUBLE_TAP:
                recordCount(Metrics.Ptz.DOUBLE_TAP_TO_ZOOM, false);
                break;
            default:
                throw new UnsupportedOperationException("Encountered unsupported ZoomInput method for Knight devices: "
                        + zoomInput.toString());
        }
    }
}

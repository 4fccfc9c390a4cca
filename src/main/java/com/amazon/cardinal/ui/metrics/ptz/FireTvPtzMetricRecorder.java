/*
 * Specializes the PTZ recorder for one device family. A digital zoom counts only the general zoom
 * metric whatever the input type, and entering PTZ mode is counted through the inherited
 * once-per-instance recordCount.
 */
package com.amazon.cardinal.ui.metrics.ptz;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.metrics.Metrics;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.ptz.util.ZoomInput;

public class FireTvPtzMetricRecorder extends PtzMetricRecorder {

    private static final NiceLogger LOGGER = Logger.forClass(FireTvPtzMetricRecorder.class);

    public FireTvPtzMetricRecorder(Context context) {
        super(context);
    }

    @Override
    public void recordDigitalZoomRequest(ZoomInput zoomInput) {
        // zoomInput is not read, so pinch and double-tap zooms are not counted separately here.
        recordCount(Metrics.Ptz.DIGITAL_ZOOM_REQUESTED, false);
    }

    public void recordEnterPtzMode() {
        recordCount(Metrics.Ptz.ENTER_PTZ_MODE, false);
    }

}

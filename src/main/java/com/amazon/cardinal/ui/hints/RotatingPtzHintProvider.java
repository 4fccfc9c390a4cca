package com.amazon.cardinal.ui.hints;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.util.Logger;

import java.util.ArrayList;
import java.util.List;

/** This class is responsible for providing a list of hints for pan, tilt, zoom experience */
public class RotatingPtzHintProvider extends RotatingHintProvider {
    private static final NiceLogger LOGGER = Logger.forClass(RotatingPtzHintProvider.class);
    private Context mContext;
    private int mLineHeightForPtz;

    /**
     * The fields must be set before getHints runs, since it reads them. add() replaces the empty
     * list created by the superclass constructor.
     */
    public RotatingPtzHintProvider(Context context, int ptzLineHeight) {
        mContext = context;
        mLineHeightForPtz = ptzLineHeight;
        add(getHints(new ArrayList<CharSequence>()));
    }

    /**
     * Builds and adds a list of pan, tilt, zoom hints to the supplied List.
     *
     * @param hints Mutable list of hints used to build the list of hints
     * @return A reference to the updated, mutable list supplied as a parameter.
     */
    List<CharSequence> getHints(List<CharSequence> hints) {
        // Four hints are added in a fixed order. Each one except pan replaces its caret with an
        // icon sized to the PTZ line height.
        hints.add(
                getControlHintString(
                        mContext.getString(R.string.hint_ftv_ptz_zoom_in),
                        mContext.getDrawable(R.drawable.f_ic_hint_lg_ff),
                        mLineHeightForPtz));
        hints.add(
                getControlHintString(
                        mContext.getString(R.string.hint_ftv_ptz_zoom_out),
                        mContext.getDrawable(R.drawable.f_ic_hint_lg_rw),
                        mLineHeightForPtz));
        hints.add(mContext.getString(R.string.hint_ftv_ptz_pan));
        hints.add(
                getControlHintString(
                        mContext.getString(R.string.hint_ftv_ptz_exit),
                        mContext.getDrawable(R.drawable.f_ic_hint_lg_back),
                        mLineHeightForPtz));

        LOGGER.i("Created hint list of size: " + hints.size());
        return hints;
    }
}

/*
 * Computes the on-screen size of a video from the display size and a zoom level, storing the
 * result in width and height fields that callers read afterwards through the getters. The context
 * must be an Activity, because the display metrics come from its window manager.
 */
package com.amazon.android.uamp.helper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.amazon.android.uamp.Logger;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.VideoControllerView;

public class ZoomHelper {
    private static final NiceLogger LOGGER = Logger.forClass(ZoomHelper.class);
    private Context mContext;
    private int mAdjustedWidth;
    private int mAdjustedHeight;

    public ZoomHelper(Context context) {
        mContext = context;
    }

    /**
     * The ratio is ignored; only the context is kept.
     */
    @Deprecated
    public ZoomHelper(Context context, float screenRatio) {
        this(context);
        LOGGER.i("screenRatio will not change any ratio");
    }

    public int getAdjustedWidth() {
        return mAdjustedWidth;
    }

    public int getAdjustedHeight() {
        return mAdjustedHeight;
    }

    public void getAdjustedViewSize(int videoWidth, int videoHeight, VideoControllerView.ZoomLevel zoomLevel) {
        LOGGER.v("getAdjustedViewSize: ");
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().
                getDefaultDisplay().getMetrics(dm);
        int displayHeight = dm.heightPixels;
        int displayWidth = dm.widthPixels;
        LOGGER.v("Display width: " + displayWidth + " height: " + displayHeight);

        float dWidth = displayWidth;
        float dHeight = displayHeight;
        float dAspectRatio = dWidth / dHeight;
        LOGGER.v("Display Aspect Ratio: " + dAspectRatio);

        float vWidth = videoWidth;
        float vHeight = videoHeight;
        float vAspectRatio = vWidth / vHeight;
        LOGGER.v("Video Aspect Ratio: " + vAspectRatio);
        switch (zoomLevel) {
            // Covers the whole display and overflows on one axis: a 1920x800 video on a 1920x1080
            // display is wider, so height becomes 1080 and width 1920*1080/800 = 2592.
            case FILL_SCREEN:
                if (vAspectRatio > dAspectRatio) {
                    mAdjustedHeight = displayHeight;
                    mAdjustedWidth = videoWidth * displayHeight / videoHeight;
                } else {
                    mAdjustedWidth = displayWidth;
                    mAdjustedHeight = displayWidth * videoHeight / videoWidth;
                }
                break;
            case LETTERBOX_AND_PILLARBOX:
                // Picks a height h where h squared times (ratio squared + 1) equals the display
                // pixel count, keeping the video ratio: a 16:9 video on 1920x1080 gives h =
                // sqrt(2073600 / 4.16), truncated to 705, and width 1253.
                float widthScalingFactor = vAspectRatio * vAspectRatio + 1;
                float combinedScreenPixel = displayWidth * displayHeight;
                float vHeightAdjusted = (int) Math.sqrt(combinedScreenPixel / widthScalingFactor);
                mAdjustedHeight = (int) vHeightAdjusted;
                mAdjustedWidth = (int) (vHeightAdjusted * vAspectRatio);
                break;
            // Fits the whole video inside the display, the opposite axis choice to FILL_SCREEN;
            // integer products are formed before dividing.
            default:
                if (vAspectRatio > dAspectRatio) {
                    mAdjustedWidth = displayWidth;
                    mAdjustedHeight = displayWidth * videoHeight / videoWidth;
                } else {
                    mAdjustedHeight = displayHeight;
                    mAdjustedWidth = videoWidth * displayHeight / videoHeight;
                }
        }
        LOGGER.v("Adjusted width: " + mAdjustedWidth + " height: " + mAdjustedHeight);
    }
}

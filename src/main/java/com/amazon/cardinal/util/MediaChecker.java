package com.amazon.cardinal.util;

import android.content.Context;
import android.util.Range;

import com.amazon.android.mediacodeclogger.MediaCodecLoggerInfo;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to check if there is media playing on currently on the screen and it's video quality.
 */
public class MediaChecker {

    private static final NiceLogger LOGGER = Logger.forClass(MediaChecker.class);
    static final int SD_HEIGHT_PIXELS = 480;

    static final int HD_HEIGHT_PIXELS = 720;

    static final int FULL_HD_HEIGHT_PIXELS = 1080;

    static final int ULTRA_HD_HEIGHT_PIXELS = 2160;
    /**
     * Height ranges are inclusive at both ends and do not overlap, so at most one quality matches
     * a height. For example, 720 gives HD and 721 gives FULL_HD.
     */
    private static final Map<VideoQuality, Range<Integer>> VIDEO_QUALITY_MAP;
    private final CardinalDeviceUtils mDeviceUtils;
    private MediaCodecLoggerInfo mMediaCodecLoggerInfo;
    private Context mContext;

    static {
        Map<VideoQuality, Range<Integer>> ranges = new HashMap<>();

        ranges.put(VideoQuality.ULTRA_HD, new Range<>(FULL_HD_HEIGHT_PIXELS + 1, ULTRA_HD_HEIGHT_PIXELS));
        ranges.put(VideoQuality.FULL_HD, new Range<>(HD_HEIGHT_PIXELS + 1, FULL_HD_HEIGHT_PIXELS));
        ranges.put(VideoQuality.HD, new Range<>(SD_HEIGHT_PIXELS + 1, HD_HEIGHT_PIXELS));
        ranges.put(VideoQuality.SD, new Range<>(1, SD_HEIGHT_PIXELS));
        // A height of 0 maps to UNKNOWN explicitly. Heights above 2160 or below 0 match no range
        // and also end as UNKNOWN.
        ranges.put(VideoQuality.UNKNOWN, new Range<>(0, 0));

        // HashMap iteration order is not fixed, which only works because the ranges are disjoint.
        VIDEO_QUALITY_MAP = Collections.unmodifiableMap(ranges);
    }

    /**
     * Constructor
     */
    public MediaChecker(CardinalDeviceUtils deviceUtils, Context context) {
        mDeviceUtils = deviceUtils;
        // mMediaCodecLoggerInfo is null when unsupported. Every use is guarded by
        // isMediaCodecLoggerSupported(), which must keep giving the answer it gave here.
        mMediaCodecLoggerInfo =
                deviceUtils.isMediaCodecLoggerSupported() ? new MediaCodecLoggerInfo() : null;
        mContext = context;
        LOGGER.i("Media codec logger supported: " + deviceUtils.isMediaCodecLoggerSupported());
    }

    /**
     * Used for testing purposes only.
     */
    MediaChecker(CardinalDeviceUtils deviceUtils, MediaCodecLoggerInfo mediaCodecLoggerInfo, Context
            context) {
        mDeviceUtils = deviceUtils;
        mMediaCodecLoggerInfo = mediaCodecLoggerInfo;
        mContext = context;
        LOGGER.i("Media codec logger supported: " + deviceUtils.isMediaCodecLoggerSupported());
    }

    /**
     * @return true if there is any active media playing on the screen. If device does not support
     * MediaCodecLogger, false.
     */
    public boolean isVideoOnScreen() {
        return getPackageNameForCurrentMediaOnScreen() != null;
    }

    /**
     * @return true if the currently playing media is rendered by Cardinal, false otherwise.
     */
    public boolean isCardinalVideoOnScreen() {
        // Checking support first avoids any call into the media codec logger on devices without
        // it.
        return mDeviceUtils.isMediaCodecLoggerSupported() && isVideoOnScreen() &&
                mContext.getPackageName().equals(getPackageNameForCurrentMediaOnScreen());
    }

    /**
     * @return a {@link VideoQuality} value representing the video quality of the media on the screen,
     * UNKNOWN if no video is on screen or the device does not support media codec logger.
     */
    public VideoQuality getVideoQuality() {
        VideoQuality videoQuality = VideoQuality.UNKNOWN;

        if (isVideoOnScreen()) {
            MediaCodecLoggerInfo.VideoResolution videoResolution = getVideoResolution();

            if (videoResolution != null) {
                int height = videoResolution.getVideoHeight();
                LOGGER.d("Height set to: " + height);

                // The first range containing the height wins. A null resolution or an unmatched
                // height leaves UNKNOWN.
                for (Map.Entry<VideoQuality, Range<Integer>> entry : VIDEO_QUALITY_MAP.entrySet()) {
                    if (entry.getValue().contains(height)) {
                        videoQuality = entry.getKey();
                        break;
                    }
                }

            }
        }
        return videoQuality;
    }


    /**
     * @return the package name of the media playing on the screen, or null if there is none or the
     * device does not support MediaCodecLogger.
     */
    public String getPackageNameForCurrentMediaOnScreen() {
        String packageName = null;

        if (mDeviceUtils.isMediaCodecLoggerSupported()) {
            try {
                packageName = mMediaCodecLoggerInfo.getPackageName();
                LOGGER.d("Media detected for package: " + packageName);
            } catch (MediaCodecLoggerInfo.MediaCodecLoggerException e) {
                LOGGER.i("No media detected on the screen");
            }
        }
        return packageName;
    }


    private MediaCodecLoggerInfo.VideoResolution getVideoResolution() {
        if (mDeviceUtils.isMediaCodecLoggerSupported()) {
            try {
                return mMediaCodecLoggerInfo.getVideoResolution();
            } catch (MediaCodecLoggerInfo.MediaCodecLoggerException e) {
                LOGGER.i("No video resolution for media detected on the screen");
            }
        }
        return null;
    }

    /**
     * Enum representing the video quality of the media on the screen.
     */
    public enum VideoQuality {
        ULTRA_HD,
        FULL_HD,
        HD,
        SD,
        UNKNOWN;
    }
}

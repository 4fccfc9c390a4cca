// Stand-in for the Fire OS media codec logger (com.amazon.android.mediacodeclogger), which reports
// the video being decoded on screen: the package that plays it and its resolution. The video on
// screen is what setMediaOnScreen() last reported (a run, a test or a player stand-in reports it);
// with none, both queries throw MediaCodecLoggerException.
package com.amazon.android.mediacodeclogger;

public class MediaCodecLoggerInfo {
    private static String sPackageName;
    private static VideoResolution sVideoResolution;

    public static class MediaCodecLoggerException extends Exception {
        public MediaCodecLoggerException(String message) {
            super(message);
        }
    }

    public static class VideoResolution {
        private final int mVideoWidth;
        private final int mVideoHeight;

        public VideoResolution(int videoWidth, int videoHeight) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
        }

        public int getVideoHeight() {
            return mVideoHeight;
        }

        @Override
        public String toString() {
            return mVideoWidth + "x" + mVideoHeight;
        }
    }

    public MediaCodecLoggerInfo() {
    }

    /**
     * A package now decodes a video of this size on screen.
     */
    public static synchronized void setMediaOnScreen(String packageName, int videoWidth, int videoHeight) {
        sPackageName = packageName;
        sVideoResolution = new VideoResolution(videoWidth, videoHeight);
    }

    /**
     * No video is decoded on screen any more.
     */
    public static synchronized void clearMediaOnScreen() {
        sPackageName = null;
        sVideoResolution = null;
    }

    public String getPackageName() throws MediaCodecLoggerException {
        synchronized (MediaCodecLoggerInfo.class) {
            if (sPackageName == null) {
                throw new MediaCodecLoggerException("No media on screen");
            }
            return sPackageName;
        }
    }

    public VideoResolution getVideoResolution() throws MediaCodecLoggerException {
        synchronized (MediaCodecLoggerInfo.class) {
            if (sVideoResolution == null) {
                throw new MediaCodecLoggerException("No media on screen");
            }
            return sVideoResolution;
        }
    }
}

// Stand-in for the Fire OS media codec logger (com.amazon.android.mediacodeclogger), which reports
// the video being decoded on screen: the package that plays it and its resolution. Nothing here
// decodes video through the device's codecs, so both queries throw MediaCodecLoggerException.
package com.amazon.android.mediacodeclogger;

public class MediaCodecLoggerInfo {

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

    public String getPackageName() throws MediaCodecLoggerException {
        throw new MediaCodecLoggerException("No media on screen");
    }

    public VideoResolution getVideoResolution() throws MediaCodecLoggerException {
        throw new MediaCodecLoggerException("No media on screen");
    }
}

package com.amazon.android.uamp.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.SurfaceView;

import com.amazon.android.uamp.Logger;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Captures the frame a SurfaceView shows. A SurfaceView's content is not part of the view drawing,
 * so the frame is copied from its surface with PixelCopy.
 */
public class CaptureImageHelper {
    private static final NiceLogger LOGGER = Logger.forClass(CaptureImageHelper.class);

    private static final long CAPTURE_TIMEOUT_MS = 1000L;

    /**
     * Copies the current frame of the surface view. Blocks until the copy is done, up to one
     * second; the copy is reported on a thread of its own, so any thread may call this.
     *
     * @param surfaceView the view to capture.
     * @return the frame, or null if the view has no size, its surface is not valid (PixelCopy
     *         throws IllegalArgumentException) or the copy failed.
     */
    public Bitmap captureImage(final SurfaceView surfaceView) {
        if (surfaceView == null || surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            LOGGER.w("Nothing to capture - no surface view or no size");
            return null;
        }
        final Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(),
                Bitmap.Config.ARGB_8888);
        final HandlerThread callbackThread = new HandlerThread("CaptureImageHelper");
        callbackThread.start();
        final CountDownLatch copied = new CountDownLatch(1);
        final AtomicInteger copyResult = new AtomicInteger(PixelCopy.ERROR_UNKNOWN);
        try {
            PixelCopy.request(surfaceView, bitmap, result -> {
                copyResult.set(result);
                copied.countDown();
            }, new Handler(callbackThread.getLooper()));
            if (!copied.await(CAPTURE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                LOGGER.w("Capture timed out");
                bitmap.recycle();
                return null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            bitmap.recycle();
            return null;
        } catch (IllegalArgumentException e) {
            LOGGER.w("Capture failed: %s", e.getMessage());
            bitmap.recycle();
            return null;
        } finally {
            callbackThread.quitSafely();
        }

        if (copyResult.get() != PixelCopy.SUCCESS) {
            LOGGER.w("Capture failed with PixelCopy result %d", copyResult.get());
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }
}

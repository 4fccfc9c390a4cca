package com.amazon.android.uamp.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in memory with three passes of a box blur in each direction, which comes close
 * to a Gaussian blur of the given radius.
 */
public final class FastBlur {

    private static final int PASSES = 3;

    private FastBlur() {
    }

    /**
     * @param sentBitmap       the bitmap to blur.
     * @param radius           the blur radius in pixels; below 1 nothing is blurred.
     * @param canReuseInBitmap true to blur the given bitmap in place (it must be mutable), false to
     *                         blur a copy.
     * @return the blurred bitmap, or null if the radius is below 1 or the bitmap can't be copied.
     */
    public static Bitmap blur(final Bitmap sentBitmap, final int radius, final boolean canReuseInBitmap) {
        if (radius < 1 || sentBitmap == null) {
            return null;
        }
        final Bitmap bitmap = canReuseInBitmap
                ? sentBitmap
                : sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return null;
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        final int[] scratch = new int[Math.max(width, height)];
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < height; y++) {
                boxBlurLine(pixels, y * width, 1, width, radius, scratch);
            }
            for (int x = 0; x < width; x++) {
                boxBlurLine(pixels, x, width, height, radius, scratch);
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Replaces each pixel of one row or column by the mean of the pixels within the radius,
     * keeping a running sum per channel. Pixels beyond the ends repeat the edge pixel.
     *
     * @param pixels  the image, row by row.
     * @param start   index of the first pixel of the line.
     * @param step    distance between two pixels of the line: 1 for a row, the width for a column.
     * @param length  number of pixels in the line.
     * @param radius  the blur radius.
     * @param scratch room for a copy of the line.
     */
    private static void boxBlurLine(final int[] pixels, final int start, final int step,
                                    final int length, final int radius, final int[] scratch) {
        for (int i = 0; i < length; i++) {
            scratch[i] = pixels[start + i * step];
        }
        final int window = 2 * radius + 1;
        long sumA = 0;
        long sumR = 0;
        long sumG = 0;
        long sumB = 0;
        for (int i = -radius; i <= radius; i++) {
            final int p = scratch[clamp(i, length)];
            sumA += p >>> 24;
            sumR += (p >> 16) & 0xff;
            sumG += (p >> 8) & 0xff;
            sumB += p & 0xff;
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = (int) ((sumA / window) << 24
                    | (sumR / window) << 16
                    | (sumG / window) << 8
                    | (sumB / window));
            final int out = scratch[clamp(i - radius, length)];
            final int in = scratch[clamp(i + radius + 1, length)];
            sumA += (in >>> 24) - (out >>> 24);
            sumR += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sumG += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sumB += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(final int index, final int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}

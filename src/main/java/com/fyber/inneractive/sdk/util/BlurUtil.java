package com.fyber.inneractive.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurUtil {

    private BlurUtil() {
    }

    /**
     * A blurred copy of the bitmap, width x height of the options: the image is scaled down by the
     * sampling factor, box-blurred over the radius horizontally and vertically, and scaled to the
     * result size.
     */
    public static Bitmap blur(Context context, Bitmap source, BlurOptions options) {
        // A sampling of 0 or less would divide by zero, so it is clamped to 1.
        int sampling = Math.max(1, options.sampling);
        // 1080x720 at sampling 4 blurs at 270x180. Tiny images keep at least 1 pixel.
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // First along rows (pixels 1 apart, rows w apart), then along columns. The second pass
        // writes back into pixels.
        boxBlur(pixels, buffer, w, h, options.radius, 1, w);
        boxBlur(buffer, pixels, h, w, options.radius, w, 1);
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        // A width or height of 0 gives 1 pixel.
        return Bitmap.createScaledBitmap(blurred, Math.max(1, options.width), Math.max(1, options.height), true);
    }

    /**
     * Averages each pixel over its 2 * radius + 1 neighbours along one direction: lines are
     * lineStride apart in the array, and the pixels of a line step apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStride) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStride;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so edge pixels average fewer neighbours.
                // Radius 2 averages up to 5 pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha within 0..255 instead of going negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Integer division truncates, and radius 0 copies the input unchanged.
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}

package blur.background.squareblur.blurphoto.filter;

import android.content.Context;

/**
 * Camera-frame helpers for the GPU filters, in plain Java (no native library to load).
 * initGpuNativeLibrary is called once from the application start and has nothing to set up.
 */
public class GPUImageNativeLibrary {

    public static void initGpuNativeLibrary(Context context) {
    }

    /**
     * Converts an NV21 preview frame of width x height into RGBA pixels, one int per pixel laid
     * out in memory as R, G, B, A bytes (little-endian), the order a GL_RGBA texture upload reads.
     */
    public static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = Math.max((yuv[j * width + i] & 0xff) - 16, 0);
                if ((i & 1) == 0) {
                    v = (yuv[uvp++] & 0xff) - 128;
                    u = (yuv[uvp++] & 0xff) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                out[j * width + i] = 0xff000000 | (b << 16) | (g << 8) | r;
            }
        }
    }

    private static int clamp(int value) {
        return Math.min(Math.max(value, 0), 262143) >> 10;
    }
}

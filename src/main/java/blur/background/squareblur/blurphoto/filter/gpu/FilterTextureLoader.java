package blur.background.squareblur.blurphoto.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.filter.gpu.blend.MapBlendFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds FilterFactory's filters from their data in assets: tone curves (.acv, read by
 * ToneCurveFilter), colour tables (.dat: 256 red, then 256 green, then 256 blue bytes, the output
 * for each input value), and images or plain ARGB colours as a filter's second texture. A file
 * that can't be read is logged and leaves the filter without it (straight curves, no second
 * image).
 */
public class FilterTextureLoader {
    private static final String TAG = "FilterTextureLoader";

    /** A tone-curve filter from an .acv file. */
    public static ToneCurveFilter load(Context context, String curvePath) {
        return loadLut(context, curvePath, ToneCurveFilter.class);
    }

    /** A tone-curve filter from an .acv file, faded to the given intensity (1 for full). */
    public static ToneCurveFilter load(Context context, String curvePath, float intensity) {
        return load(context, curvePath, intensity, ToneCurveFilter.class);
    }

    public static <T extends ToneCurveFilter> T load(Context context, String curvePath, float intensity, Class<T> type) {
        T filter = loadLut(context, curvePath, type);
        filter.setIntensity(intensity);
        return filter;
    }

    /** A curve filter of the given class, its curves read from an .acv file. */
    public static <T extends ToneCurveFilter> T loadLut(Context context, String curvePath, Class<T> type) {
        T filter = create(type);
        try {
            filter.setFromCurveFileInputStream(context.getAssets().open(curvePath));
        } catch (IOException e) {
            Log.e(TAG, "no curve " + curvePath, e);
        }
        return filter;
    }

    /** A colour-table filter from a .dat file. */
    public static MapBlendFilter loadLut(Context context, String tablePath) {
        MapBlendFilter filter = new MapBlendFilter();
        try {
            filter.setBitmap(tableBitmap(readAll(context.getAssets().open(tablePath))));
        } catch (IOException e) {
            Log.e(TAG, "no table " + tablePath, e);
        }
        return filter;
    }

    /** A filter of the given class with an asset image as its second texture. */
    public static <T extends GPUImageTwoInputFilter> T load(Context context, String imagePath, Class<T> type) {
        T filter = create(type);
        filter.setBitmap(BitmapUtils.decodeAsset(context.getResources(), imagePath));
        return filter;
    }

    public static <T extends GPUImageTwoInputFilter> T load(Context context, Class<T> type, String imagePath) {
        return load(context, imagePath, type);
    }

    /** A filter of the given class with a plain colour (ARGB) as its second texture. */
    public static <T extends GPUImageTwoInputFilter> T load(Context context, int color, Class<T> type) {
        T filter = create(type);
        filter.setBitmap(Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888));
        return filter;
    }

    /** A filter of the given class as it is built, with no data. */
    public static <T extends GPUImageFilter> T load(Context context, Class<T> type) {
        return create(type);
    }

    /** A vignette map filter of the given class, its map an asset image. */
    public static <T extends MapBlendFilter> T load(Context context, String mapPath, PointF center, float start, float end, Class<T> type) {
        try {
            T filter = type.getConstructor(PointF.class, float.class, float.class).newInstance(center, start, end);
            filter.setBitmap(BitmapUtils.decodeAsset(context.getResources(), mapPath));
            return filter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    /** Reads a stream to its end and closes it. */
    public static byte[] readAll(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            input.close();
        }
    }

    /**
     * A .dat table as a one-row map (see MapBlendFilter): 256 pixels, input value as x. Null for
     * a table shorter than 768 bytes.
     */
    public static Bitmap tableBitmap(byte[] data) {
        if (data.length < 768) {
            return null;
        }
        int[] pixels = new int[256];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(data[i] & 0xFF, data[256 + i] & 0xFF, data[512 + i] & 0xFF);
        }
        return Bitmap.createBitmap(pixels, 256, 1, Bitmap.Config.ARGB_8888);
    }

    private static <T extends GPUImageFilter> T create(Class<T> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }
}

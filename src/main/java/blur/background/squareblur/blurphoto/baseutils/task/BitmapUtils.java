/*
 * Static bitmap helpers. They read image dimensions without decoding pixels; decode from assets,
 * raw resources, content URIs and external-storage paths; read the stored orientation of a gallery
 * image; and resize by centre crop, tiling or uniform scaling. The bounds helpers return a
 * BitmapFactory.Options whose outWidth and outHeight describe the image, and
 * decodeStreamWithOptions can reuse those options for a sampled full decode. The asset, resource
 * and file decoders print an IOException and return null.
 */
package blur.background.squareblur.blurphoto.baseutils.task;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * With inJustDecodeBounds set, only the size and MIME fields are filled and decodeResource
     * returns null. The recycle branch only guards against a returned bitmap.
     */
    public static BitmapFactory.Options decodeBoundsFromResource(Resources resources, int resource) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeResource(resources, resource, options);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return options;
    }

    /**
     * Returns null when the resolver gives no stream or any exception is thrown.
     */
    public static BitmapFactory.Options decodeBoundsFromUri(Context context, Uri uri) {
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return null;
            }

            BitmapFactory.Options options = decodeBounds(input);
            input.close();

            return options;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Fills a new ARGB_8888 bitmap of the target size by repeating the source in both directions
     * from the top-left corner. A 100x100 tile on a 250x120 target gives two and a half copies
     * across and 1.2 down.
     */
    public static Bitmap createTiledBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        Bitmap result;

        Paint paint = new Paint();
        result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(0, 0, targetWidth, targetHeight, paint);

        return result;
    }


    /**
     * Returns the input unchanged when it is null or recycled, or when either target side is not
     * positive.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int widthRequired, int heightRequired) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }

        if(widthRequired <= 0 || heightRequired <= 0) {
            return bitmap;
        }

        // Crop to the requested aspect ratio and scale to the requested size
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float desiredAspectRatio = (float)widthRequired/heightRequired;
        float aspectRatio = (float)width/height;

        Rect clipRect = new Rect (0, 0, width, height);

        // Example: a 400x300 source (ratio 1.33) cropped to 100x100 (ratio 1.0). The desired ratio
        // is smaller, so cropWidth is 300, left is 50 and right is 350, and that 300x300 centre is
        // scaled to 100x100. Equal ratios keep the full rectangle.
        if (desiredAspectRatio > aspectRatio) {
            //crop source image vertically
            int cropHeight = (int)(width * (1.0f / desiredAspectRatio));
            clipRect.top = (height - cropHeight ) /2;
            clipRect.bottom = clipRect.top + cropHeight;


        } else if (desiredAspectRatio < aspectRatio) {
            //crop source image horizontally
            int cropWidth = (int)(height * desiredAspectRatio);
            clipRect.left = (width - cropWidth) /2;
            clipRect.right = clipRect.left + cropWidth;
        }



        // The result is a new bitmap, and the source is not recycled; the caller still owns it.
        Bitmap result = Bitmap.createBitmap(widthRequired, heightRequired, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(bitmap, clipRect, new Rect(0, 0, widthRequired, heightRequired), new Paint());

        return result;
    }


    public static Bitmap decodeAsset(Resources resources, String path) {
        Bitmap bitmap = null;

        if (path != null) {
            try {
                InputStream input = resources.getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * inSampleSize keeps one pixel in every scale along each side, so 4 turns a 2000x1000 asset
     * into 500x250. The decoder rounds values that are not powers of two down to one.
     */
    public static Bitmap decodeAssetSampled(Resources resources, String path, int scale) {
        Bitmap bitmap = null;

        try {
            InputStream input = resources.getAssets().open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap decodeRawResource(Resources resources, int resourceId) {
        Bitmap bitmap = null;
        try {
            InputStream input = resources.openRawResource(resourceId);
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Reads the file through openExternalStream. Returns null when storage is not mounted or the
     * file cannot be opened.
     */
    public static Bitmap decodeExternalFile(Context context, String path) {
        Bitmap bitmap = null;

        try {
            InputStream input = openExternalStream(context, path);
            if (input != null) {
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Queries the MediaStore orientation column for the URI. Returns -1 when there is no cursor or
     * no row, or when the query throws SQLiteException.
     */
    public static int getExifOrientation(Context context, Uri selectedImage) {
        int orientation = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(selectedImage,
                    new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

            if(cursor == null) {
                return orientation;
            }

            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
        } catch(SQLiteException e) {
            // Do nothing
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return orientation;
    }


    /**
     * Resolves the path against the external-storage root. Every occurrence of the root is
     * removed, and then the root is put back in front. java.io.File collapses the repeated
     * separators, so with root /storage/emulated/0, both "DCIM/a.jpg" and
     * "/storage/emulated/0/DCIM/a.jpg" open /storage/emulated/0/DCIM/a.jpg. Returns null when
     * storage is not mounted or opening fails.
     */
    public static InputStream openExternalStream(Context context, String filepath) {

        InputStream inputStream = null;
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return inputStream;
        }
        String baseDir = Environment.getExternalStorageDirectory().getPath();

        if(filepath.contains(baseDir)) {
            filepath = filepath.replace(baseDir, "");
        }

        File file = new File(baseDir + "//" + filepath);
        try {
            inputStream = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return inputStream;
    }

    /**
     * Returns the DATA column of the first row, or an empty string when there is no cursor or no
     * row. A URI without that column makes getColumnIndexOrThrow throw.
     */
    public static String getFilePathFromUri(Context context, Uri contentUri) {
        String res = "";
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return res;
    }

    /**
     * The bounds pass reads past the start of the stream, so a full decode needs a fresh stream.
     */
    public static BitmapFactory.Options decodeBounds(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(inputStream, null, options);

        return options;
    }

    /**
     * Scales uniformly by the larger of the two factors, so the shorter side becomes requiredSize.
     * For example, 400x200 with 100 gives factors 0.25 and 0.5; 0.5 wins, and the result is
     * 200x100.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int requiredSize) {
        if(bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float) requiredSize / width;
        float scaleHeight = (float) requiredSize / height;
        if (scaleWidth < scaleHeight) {
            scaleWidth = scaleHeight;
        } else {
            scaleHeight = scaleWidth;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    /**
     * Scales uniformly by the smaller factor, so the longer side becomes requiredSize. For
     * example, 400x200 with 100 uses 0.25, and the result is 100x50.
     */
    public static Bitmap scaleBitmapCover(Bitmap bitmap, int requiredSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float) requiredSize / width;
        float scaleHeight = (float) requiredSize / height;
        if (scaleWidth < scaleHeight) {
            scaleHeight = scaleWidth;
        } else {
            scaleWidth = scaleHeight;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Clears inJustDecodeBounds so options filled by decodeBounds can be reused for the full
     * decode. The decode is sampled by sampleSize.
     */
    public static Bitmap decodeStreamWithOptions(InputStream inputStream, BitmapFactory.Options options, int sampleSize, int orientation) {
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeStream(inputStream, null, options);
    }


    /**
     * Maps the EXIF constants ROTATE_90, ROTATE_180 and ROTATE_270 to 90, 180 and 270 degrees.
     * Every other value, including the flip codes and -1, gives 0.
     */
    public static float getRotationDegrees(int exifOrientation) {
        float rotation = 0.0f;
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90.0f;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180.0f;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270.0f;
                break;

            default:
                break;
        }

        return rotation;
    }

}

/*
 * Builds square thumbnails from image URIs and looks up MediaStore thumbnail file paths.
 * getThumbnail passes orientation data to BitmapUtils according to the URI scheme, reads the image
 * bounds from one stream, decodes a sampled bitmap from a second stream, then center-crops it to a
 * reqSize square. getThumbnailPath queries the Thumbnails table for a matching image id and
 * returns the first row's DATA path, or null.
 */
package blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import blur.background.squareblur.blurphoto.baseutils.bitmap.BitmapUtils;

import java.io.InputStream;

public class GalleryThumbnails {


    public static Bitmap getThumbnail(Context context, Uri uri, int reqSize) {
        Bitmap temp = null;
        Bitmap reSizeBitmap = null;
        String scheme = uri.getScheme();
        if (scheme.equalsIgnoreCase("file")) {
            // Read image orientation from EXIF
            try {
                ExifInterface exifInterface = new ExifInterface(uri.getPath());
                // A missing orientation tag yields ORIENTATION_NORMAL; any exception here is
                // swallowed and decoding still continues.
                int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                BitmapUtils.setOrientation(exifOrientation);
            } catch (Exception e) {

            }

        } else if (scheme.equalsIgnoreCase("content")) {
            BitmapUtils.setContentOrientation(context, uri);
        }
        // get size bitmap
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options optionsSize = BitmapUtils.decodeBounds(input);
            // The bounds-only read consumes this stream, so a second stream is opened for the
            // actual decode.
            input.close();
            int height = optionsSize.outHeight;
            int width = optionsSize.outWidth;
            float scaleGalleryPreview;
            // The ratio is long side over short side, always at least 1. For 4000x3000 and reqSize
            // 200: 4000/3000 = 1.333, so desScale = 266. A zero width or height gives Infinity,
            // which the int cast turns into Integer.MAX_VALUE.
            if (height > width) {
                scaleGalleryPreview = (float) height / width;
            } else {
                scaleGalleryPreview = (float) width / height;
            }
            int desScale = (int) (scaleGalleryPreview * reqSize);
            InputStream inputOptions = context.getContentResolver().openInputStream(uri);
            try {
                temp = BitmapUtils.decodeSampled(inputOptions, optionsSize, desScale, desScale);
            } finally {
                inputOptions.close();
            }
            // Center-crops and scales to reqSize by reqSize; the recycle option frees temp when it
            // differs from the result.
            reSizeBitmap = ThumbnailUtils.extractThumbnail(temp, reqSize, reqSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            // Any failure leaves reSizeBitmap null, so callers receive null.
            e.printStackTrace();
        }
        return reSizeBitmap;
    }


    public static String getThumbnailPath(ContentResolver cr, String imagePath) {
        final String[] thumbcolum = {MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.KIND,
                MediaStore.Images.Thumbnails._ID};
        // The argument is matched against IMAGE_ID, so imagePath must hold an image id.
        final String whereclause = MediaStore.Images.Thumbnails.IMAGE_ID + "=?";
        final Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbcolum, whereclause,
                new String[]{imagePath}, null);
        String selectedImagePath = null;
        try {
            // Only the first matching row is read; no match returns null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.getCount();
                cursor.moveToFirst();
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
                selectedImagePath = cursor.getString(dataColumn);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return selectedImagePath;
    }


}

/*
 * Opens a file path as a stream and decodes it into a Bitmap, returning null when the file cannot
 * be opened or decoded.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    public static InputStream openInputStream(Context context, String path) {
        File file = new File(path);
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when openInputStream failed or BitmapFactory could not decode the data; the
     * stream is closed only after a decode attempt.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = openInputStream(context, path);
            if (in != null) {
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}

/*
 * Stores bitmaps as JPEG files in a hidden .tmpb folder under the app's external cache, and reads
 * them back by file name. This lets large images pass between screens through the file system
 * rather than in memory.
 */
package blur.background.squareblur.blurphoto.baseutils.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileUtils {

    public static String getCacheDirectory() {
        // The folder is created on demand at each call. mkdir makes only the last level of the
        // path.
        File file = new File(PhotoEditorApplication.getAppContext().getExternalCacheDir() + "/.tmpb/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    public static Bitmap loadBitmap(String fileName) {
        String path = getCacheDirectory() + "/" + fileName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled off, the bitmap keeps the stored pixel size, with no density scaling.
        options.inScaled = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String saveBitmap(String fileName, Bitmap image) {
        try {
            // Locks on the bitmap, so two saves of the same bitmap never compress it at the same
            // time. Returns the full path, or null when writing fails.
            synchronized (image) {
                String path = getCacheDirectory() + "/" + fileName;
                FileOutputStream out = new FileOutputStream(path);
                try {
                    // Quality 100 keeps JPEG loss at its lowest. Any alpha channel is lost,
                    // because JPEG has none.
                    image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes every file saved in the cache folder: the hand-off image, the single editor's history
     * steps and the crop input. The single editor calls it when it is destroyed.
     */
    public static void clear() {
        File[] files = new File(getCacheDirectory()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

}

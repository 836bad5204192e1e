/*
 * Builds a unique target file for a bitmap and hands the write to the shared BitmapSaver
 * singleton. The folder is resolved and created first, then the file name and MIME type are
 * derived from the compress format. BitmapSaver is initialised, configured and given a wrapping
 * callback before saveBitmap starts the write. The wrapper registers each successful file with the
 * media scanner before passing the result on, and passes errors on unchanged.
 */
package blur.background.squareblur.blurphoto.share.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Saves a finished photo into a public folder under a timestamped name through BitmapSaver, then
 * asks the media scanner to add it to the gallery. Call it on the main thread: the callback comes
 * back on the thread that first initialised BitmapSaver.
 */
public class ImageSaver {

    public static void saveImage(final Context context, Bitmap bitmap, SaveDirectory directory, String folderName,
                                 Bitmap.CompressFormat format, final SaveCallback callback) {
        File folder = getFolder(directory, folderName);
        // A folder that already exists passes; otherwise mkdirs must create it. If both fail, the
        // caller gets an IOException through onError and nothing is written.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            callback.onError(new IOException("Cannot write to " + folder));
            return;
        }
        // Only JPEG and PNG are tested; any other format falls through to "webp".
        String extension = format == Bitmap.CompressFormat.JPEG ? "jpg" : format == Bitmap.CompressFormat.PNG ? "png" : "webp";
        // JPEG gives "image/jpeg" rather than "image/jpg"; PNG and WebP reuse the extension, e.g.
        // "image/png".
        final String mimeType = "image/" + (format == Bitmap.CompressFormat.JPEG ? "jpeg" : extension);
        // Spaces are stripped from the folder name, and the current time keeps names apart, e.g.
        // "Blur Photo" with JPEG gives "BlurPhoto_<millis>.jpg". The folder name is used here even
        // when the directory does not use it as a folder.
        File file = new File(folder, folderName.replace(" ", "") + "_" + System.currentTimeMillis() + "." + extension);
        // init must come before getInstance, because the singleton is set up from the context
        // here.
        BitmapSaver.init(context);
        BitmapSaver saver = BitmapSaver.getInstance();
        saver.configure(context, bitmap, file.getAbsolutePath(), format);
        saver.setCallback(new SaveCallback() {
            @Override
            public void onSaved(String savedFilePath, Uri fileUri) {
                // The scan is started, not awaited, before the caller is told, so the gallery may
                // list the file a little later.
                MediaScannerConnection.scanFile(context, new String[]{savedFilePath}, new String[]{mimeType}, null);
                callback.onSaved(savedFilePath, fileUri);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
        saver.saveBitmap();
    }

    /**
     * APPDIR and the default case both add folderName, but under different roots: the storage root
     * versus the public Pictures folder. DCIM, SDROOT and PICTURES ignore folderName.
     */
    private static File getFolder(SaveDirectory directory, String folderName) {
        switch (directory) {
            case DCIM:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            case SDROOT:
                return Environment.getExternalStorageDirectory();
            case APPDIR:
                return new File(Environment.getExternalStorageDirectory(), folderName);
            case PICTURES:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            default:
                return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        }
    }
}

/*
 * Checks that BitmapLoader.loadBitmap answers on the main thread, with an upright bitmap fitted to
 * the asked size for both content and file Uris, and with null when the photo does not exist.
 */
package image.loader;

import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.idleUntil;
import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.insertJpeg;
import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.pathOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

    /**
     * The result goes into a list rather than a field, so a null bitmap still ends the wait. The
     * callback's thread must be the main looper's thread.
     */
    private Bitmap load(Uri uri, int size) throws Exception {
        List<Bitmap> results = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        BitmapLoader.loadBitmap(RuntimeEnvironment.getApplication(), uri, size, bitmap -> {
            threads.add(Thread.currentThread());
            results.add(bitmap);
        });
        idleUntil(() -> !results.isEmpty());
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        return results.get(0);
    }

    @Test
    public void decodesFileAndContentUrisUprightWithinTheSizeAsked() throws Exception {
        Uri photo = insertJpeg("DCIM", "wide.jpg", 400, 200);
        // The rotation tag is written into the stored file itself, so both Uris below read the
        // same tagged bytes.
        ExifInterface exif = new ExifInterface(pathOf(photo));
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        for (Uri uri : new Uri[] {photo, Uri.fromFile(new File(pathOf(photo)))}) {
            Bitmap bitmap = load(uri, 150);
            // Turned upright, the 400×200 photo is 200×400. Fitting the long side to 150 scales it
            // by 150/400 = 0.375, so the width is 200 × 0.375 = 75.
            assertEquals(75, bitmap.getWidth());
            assertEquals(150, bitmap.getHeight());
        }
    }

    @Test
    public void missingPhotoGivesNull() throws Exception {
        // This test inserts no photo, so nothing stands behind the Uri, yet the callback must
        // still run, with null.
        assertNull(load(Uri.parse("content://media/external/images/media/404"), 150));
    }
}

/*
 * Checks that ResItem.getIconBitmap decodes the icon from whichever source the icon type names: a
 * drawable resource, an asset path, or a file path for downloaded items. An item that is not
 * downloaded yields null, as does an item whose type is still unset.
 */
package blur.background.squareblur.blurphoto.model.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResItemTest {

    /** The lists show each icon from where its FontSource points (the asset is a framework one). */
    @Test
    public void iconIsDecodedFromItsSource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResItem item = new ResItem();
        item.setContext(context);
        item.setIconID(R.drawable.btn_bottom_icon_brightness);
        item.setIconFileName("images/android-logo-mask.png");
        // All three sources are set, but no type is, so nothing is decoded.
        assertNull(item.getIconBitmap());

        item.setIconType(ResItem.FontSource.RES);
        // The drawable decodes at 48 pixels wide under the test configuration.
        assertEquals(48, item.getIconBitmap().getWidth());
        item.setIconType(ResItem.FontSource.ASSERT);
        assertEquals(512, item.getIconBitmap().getWidth());
        // The same file-name field is reused: for ONLINE it is read as a filesystem path, here the
        // 3x5 PNG written above.
        item.setIconFileName(file.getPath());
        item.setIconType(ResItem.FontSource.ONLINE);
        assertEquals(5, item.getIconBitmap().getHeight());
        item.setIconType(ResItem.FontSource.ONLINENOTDOWNLOAD);
        // Even with the file present, the not-downloaded type gives no icon.
        assertNull(item.getIconBitmap());
    }
}

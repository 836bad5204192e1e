package blur.background.squareblur.blurphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.stickerbar.StickerResManager;
import com.fast.libpic.libfuncview.masicview.SgImageView;
import contentserver.LocalServer;

/**
 * The single editor's Sticker action, with the local content server: the bar over the photo shows
 * the local emoji and the online groups; Save gives the photo with its stickers as a new step,
 * Close none. The editor is started as SingleActivityTest starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleActivityStickerTest {
    private SingleActivity editor;
    private ViewGroup bar;

    private void openStickers() throws Exception {
        LocalServer.start();
        // The app makes one StickerResManager per process; this one asks the server just started.
        Field instance = StickerResManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        editor = EditorHandOff.open(photo);
        EditorHandOff.tap(editor, 4);
        bar = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.layout_editor_container)).getChildAt(0);
        ViewPager pages = bar.findViewById(R.id.view_pager);
        LocalServer.await(() -> pages.getAdapter().getCount() == 2 && pages.getChildCount() == 2);
        assertEquals(2, ((RecyclerView) bar.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        RecyclerView emoji = (RecyclerView) pages.getChildAt(0);
        emoji.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgView).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAddsThePhotoWithItsStickerAsAStep() throws Exception {
        openStickers();
        bar.findViewById(R.id.sticker_save_btn).performClick();

        assertTrue(editor.findViewById(R.id.img_undo).isSelected());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.layout_editor_container)).getChildCount());
        Bitmap shown = ((SgImageView) ((ViewGroup) editor.findViewById(R.id.layout_container)).getChildAt(0)).getBitmap();
        assertEquals(300, shown.getWidth());
        // The sticker lies a sixth of the width and height in, a third of the width wide.
        assertNotEquals(Color.BLACK, shown.getPixel(100, 33 + 50));
        assertEquals(Color.BLACK, shown.getPixel(290, 190));
    }

    @Test
    public void closeAddsNoStep() throws Exception {
        openStickers();
        bar.findViewById(R.id.sticker_close_btn).performClick();

        assertFalse(editor.findViewById(R.id.img_undo).isSelected());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.layout_editor_container)).getChildCount());
    }
}

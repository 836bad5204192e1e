/*
 * Drives the single editor's Filter bar, opened through action 2 on a 40x30 picture. Confirming
 * after a filter has been picked and rendered must add a history step and close the bar. Cancel,
 * and a back key sent to a reopened bar, must leave the container empty and the undo icon
 * unselected. Each test begins only once the filter list has items and ends by stopping the bar's
 * rendering.
 */
package blur.background.squareblur.blurphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.blur.render.FilterBarView;
import blur.background.squareblur.blurphoto.R;
import contentserver.LocalServer;

/**
 * The single editor's Filter action: OK on a picked filter comes back as a new step, Cancel and
 * back as none. The editor is started as SingleActivityTest starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleActivityFilterTest {
    private SingleActivity editor;
    private FilterBarView bar;

    @Before
    public void openFilterBar() throws Exception {
        editor = EditorHandOff.open(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        EditorHandOff.tap(editor, 2);
        // The bar is the only child of the editor container once action 2 has been tapped.
        bar = (FilterBarView) ((ViewGroup) editor.findViewById(R.id.layout_editor_container)).getChildAt(0);
        // The filter list fills asynchronously, so setup waits for its first item before any test
        // clicks it.
        LocalServer.await(() -> list().getChildCount() > 0);
    }

    @After
    public void closeBar() {
        // Each test ends by stopping the rendering of whichever bar the field points to; the
        // second test reassigns the field to the reopened bar.
        bar.stopRendering();
    }

    private ViewGroup list() {
        // Reaches the list of filter items: the first child of the first child of the filter bar
        // layout.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) bar.findViewById(R.id.ly_filterbar)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void okOnAPickedFilterAddsItsRenderAsAStep() throws Exception {
        ImageView result = bar.findViewById(R.id.result_imageview);
        // Keeps the shown bitmap so that the wait below can spot a new render by reference.
        Bitmap before = ((BitmapDrawable) result.getDrawable()).getBitmap();
        list().getChildAt(0).performClick();
        // Compares references, not pixels: any newly set bitmap ends the wait, even one that looks
        // the same.
        LocalServer.await(() -> ((BitmapDrawable) result.getDrawable()).getBitmap() != before);

        bar.findViewById(R.id.ly_confirm).performClick();

        assertTrue(editor.findViewById(R.id.img_undo).isSelected());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.layout_editor_container)).getChildCount());
    }

    @Test
    public void cancelAndBackAddNoStep() {
        bar.findViewById(R.id.ly_cancel).performClick();
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.layout_editor_container)).getChildCount());

        // Reopens the bar, which is a new view, so the field must be read again before the back
        // key is sent.
        EditorHandOff.tap(editor, 2);
        bar = (FilterBarView) ((ViewGroup) editor.findViewById(R.id.layout_editor_container)).getChildAt(0);
        // Runs pending main-looper work so the reopened bar is set up before it handles the key.
        shadowOf(Looper.getMainLooper()).idle();
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.layout_editor_container)).getChildCount());
        assertFalse(editor.findViewById(R.id.img_undo).isSelected());
    }
}

/*
 * Builds a StickerEditorView over a 300x200 photo in a bare activity and checks group listing,
 * downloading, the sticker limit, touch handling and saving without stickers. The online groups
 * come from LocalServer, started before each test; a test can take it down first to leave only the
 * local group. open() resets the StickerResManager singleton by reflection, so each test loads
 * groups against the current server state. It then waits until the pager holds the expected number
 * of groups and the last group's page has rows. page(), cell() and stickers() then reach into the
 * laid-out views by index and id.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import blur.background.squareblur.blurphoto.R;

import com.fast.libpic.libfuncview.res.BarViewControlListener;

import contentserver.LocalServer;

import org.fenlavo.libtext.instatextview.textview.ISShowTextStickerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The sticker bar's rules, on the bar as the single editor builds it (a StickerEditorView over the
 * photo on screen), with the local content server giving the online groups. The Sticker action
 * itself (save and close) is in SingleActivityStickerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerEditorViewTest {
    private final Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    private Activity activity;
    private StickerEditorView bar;
    /**
     * Written by the bar's listener: saved on onOk and cancelled on onCancel.
     */
    private Bitmap saved;
    private boolean cancelled;

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
    }

    /** Opens the bar with a new StickerResManager (the app makes one per process) and idles until it shows groups. */
    private void open(int groups) throws Exception {
        Field instance = StickerResManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Nulls the static singleton so a manager cached from an earlier test, and its group list,
        // is not reused.
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new StickerEditorView(activity, photo);
        bar.setBarViewControlListener(new BarViewControlListener() {
            @Override
            public void onOk(Bitmap bitmap) {
                saved = bitmap;
            }

            @Override
            public void onCancel() {
                cancelled = true;
            }
        });
        activity.setContentView(bar);
        // Waiting on the last group's page as well ensures the asynchronously loaded online page
        // is laid out before any cell is clicked.
        LocalServer.await(() -> pager().getAdapter().getCount() == groups && page(groups - 1) != null);
    }

    private ViewPager pager() {
        return bar.findViewById(R.id.view_pager);
    }

    private RecyclerView page(int group) {
        for (int i = 0; i < pager().getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager().getChildAt(i);
            // Pages are matched by their adapter's group index rather than their position; a page
            // with no laid-out rows counts as absent, so the method returns null until it is
            // ready.
            if (((StickerRecyclerItemAdapter) page.getAdapter()).getGroupIndex() == group && page.getChildCount() > 0) {
                return page;
            }
        }
        return null;
    }

    private View cell(int group, int position, int id) {
        return page(group).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private ISShowTextStickerView stickers() {
        // The sticker view is the container's second child.
        return (ISShowTextStickerView) ((ViewGroup) bar.findViewById(R.id.ly_stickerview_container)).getChildAt(1);
    }

    @Test
    public void showsTheLocalEmojiAndTheOnlineGroupsInFourColumnPages() throws Exception {
        open(2);
        assertEquals(2, ((RecyclerView) bar.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) page(0).getLayoutManager()).getSpanCount());
        // The local group has 50 stickers and the online group has 4.
        assertEquals(50, page(0).getAdapter().getItemCount());
        assertEquals(4, page(1).getAdapter().getItemCount());
        // The download badge is hidden on local cells and shown on online cells that are not yet
        // fetched.
        assertEquals(View.GONE, cell(0, 0, R.id.imgDownload).getVisibility());
        assertEquals(View.VISIBLE, cell(1, 0, R.id.imgDownload).getVisibility());

        ((RecyclerView) bar.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1)
                .itemView.performClick();
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void anOnlineStickerDownloadsItsGroupFirstAndTheEleventhStickerIsRefused() throws Exception {
        open(2);
        // Clicking an online sticker first shows the download view; the sticker is added only
        // after its group has been fetched into files/sticker/cats.
        cell(1, 2, R.id.imgView).performClick();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.download_view).getVisibility());
        LocalServer.await(() -> stickers().getStickerCount() == 1);
        assertEquals(View.GONE, bar.findViewById(R.id.download_view).getVisibility());
        assertTrue(new File(activity.getFilesDir(), "sticker/cats/03.png").isFile());
        assertEquals(View.GONE, cell(1, 2, R.id.imgDownload).getVisibility());

        for (int i = 0; i < 9; i++) {
            // Nine more local stickers, cycling through positions 0 to 3, bring the total to the
            // limit of 10 with no toast.
            cell(0, i % 4, R.id.imgView).performClick();
        }
        assertEquals(10, stickers().getStickerCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The eleventh is refused, and the count stays at 10.
        cell(0, 1, R.id.imgView).performClick();
        assertEquals(10, stickers().getStickerCount());
        assertEquals("You can add at most 10 stickers", ShadowToast.getTextOfLatestToast());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 and there is no meta state; the event is dispatched straight
        // to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aStickerIsDraggedByItsBodyAndRemovedByItsCornerHandle() throws Exception {
        open(2);
        cell(0, 0, R.id.imgView).performClick();
        View canvas = stickers().getChildAt(0);
        // The touch points scale with the canvas: the press lands at (w/3, h/6 + w/6) and the drag
        // moves it by (30, 20).
        float left = canvas.getWidth() / 6f;
        float top = canvas.getHeight() / 6f;
        touch(canvas, MotionEvent.ACTION_DOWN, left * 2, top + left);
        touch(canvas, MotionEvent.ACTION_MOVE, left * 2 + 30, top + left + 20);
        touch(canvas, MotionEvent.ACTION_UP, left * 2 + 30, top + left + 20);
        // The moved corner lies on the sticker's old body: only a drag makes it the delete handle.
        touch(canvas, MotionEvent.ACTION_DOWN, left + 30, top + 20);
        assertEquals(0, stickers().getStickerCount());
    }

    @Test
    public void withTheServerDownOnlyTheEmojiGroupShowsAndSaveWithoutStickersGivesNoResult() throws Exception {
        // Taking the server down before opening leaves only the local group, so open waits for one
        // group.
        LocalServer.down();
        open(1);
        bar.findViewById(R.id.sticker_save_btn).performClick();
        // Saving with no sticker placed calls onCancel and never onOk.
        assertTrue(cancelled);
        assertNull(saved);
    }
}

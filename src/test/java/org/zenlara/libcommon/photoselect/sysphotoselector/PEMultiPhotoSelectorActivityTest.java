/*
 * Drives PEMultiPhotoSelectorActivity against photos put into the media store by
 * GalleryImages.insertJpeg. idleUntil waits for the activity's album scan to set the list adapter
 * before anything is tapped. The first test walks from the album list into one album's grid, taps
 * photos into the choose bar, taps one out and goes back. The second checks that a picker still
 * lists the albums when an earlier picker's scan was left pending.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.idleUntil;
import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.insertJpeg;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.StarPhotoChooseBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PEMultiPhotoSelectorActivityTest {

    /** Album list -> album grid -> photos tapped into the choose bar, one tapped out again. */
    @Test
    public void tappedPhotosCollectInTheChooseBarAndTheCounter() throws Exception {
        insertJpeg("DCIM", "a.jpg", 8, 8);
        insertJpeg("DCIM", "b.jpg", 8, 8);
        insertJpeg("Pictures", "c.jpg", 8, 8);
        PEMultiPhotoSelectorActivity activity = Robolectric.buildActivity(PEMultiPhotoSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PEMultiPhotoSelectorActivity.class)).setup().get();
        ListView albums = activity.findViewById(R.id.listView1);
        idleUntil(() -> albums.getAdapter() != null);
        // Three photos in two folders, DCIM and Pictures, make two albums.
        assertEquals(2, albums.getAdapter().getCount());

        // The test does not rely on the album order, so it looks up DCIM's position by its title.
        int dcim = activity.albumAdapter.getTitle(0).equals("DCIM") ? 0 : 1;
        albums.performItemClick(null, dcim, dcim);
        // Opening the album is finished by work posted to the main looper, so the looper is idled
        // before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DCIM", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
        GridView grid = activity.findViewById(R.id.gridView);
        // Only the two DCIM photos appear in the grid; c.jpg stays in the Pictures album.
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);

        StarPhotoChooseBarView bar = activity.findViewById(R.id.photoChooseBarView1);
        TextView counter = activity.findViewById(R.id.tx_middle);
        assertEquals(2, bar.getChoseMediaItem().size());
        assertEquals("2/9 selected", counter.getText().toString());
        // The scroll view's first child holds the chosen thumbnails. Tapping the first one takes
        // it out of the bar, and the counter drops with it.
        ViewGroup row = (ViewGroup) ((ViewGroup) bar.findViewById(R.id.photoChooseScrollView1)).getChildAt(0);
        row.getChildAt(0).performClick();
        assertEquals(1, bar.getItemCount());
        assertEquals("1/9 selected", counter.getText().toString());

        // Back from the grid returns to the album list rather than closing the activity.
        activity.findViewById(R.id.btBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals("Albums", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
    }

    /** A picker opened while an earlier one's scan is still pending lists the albums all the same. */
    @Test
    public void pickerReopenedBeforeTheFirstScanEndedListsTheAlbums() throws Exception {
        insertJpeg("DCIM", "a.jpg", 8, 8);
        // The first activity is only created, not set up, so its scan may still be pending when
        // the second one starts.
        Robolectric.buildActivity(PEMultiPhotoSelectorActivity.class).create();
        PEMultiPhotoSelectorActivity second = Robolectric.buildActivity(PEMultiPhotoSelectorActivity.class).setup().get();
        ListView albums = second.findViewById(R.id.listView1);
        idleUntil(() -> albums.getAdapter() != null);
        // Gives work left over from either scan time to post back, then runs it, so the count is
        // checked after both scans could have finished.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, albums.getAdapter().getCount());
    }
}

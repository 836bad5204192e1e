/*
 * Robolectric tests for the single-photo selector. Each test grants storage and camera
 * permissions, then starts the activity with a "function" extra. Photos are filed into the test
 * MediaStore through GalleryImages, and the main looper is idled until the scan either fills the
 * pager or shows a toast. The tests then drive the album tabs, grid, camera, gallery and back
 * buttons, and read the next started intent from the shadow activity to check the editor class and
 * its "uri" extra. As asserted here, function 16 leads to ShapeBlurActivity, 17 to
 * SquareBlurActivity and 1 to BackgroundBlurActivity.
 */
package blur.background.squareblur.blurphoto.activity;

import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.idleUntil;
import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.insertJpeg;
import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.pathOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.photochoose.view.slidingtab.StarPagerSlidingTabStrip;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoSelectorActivityTest {
    /**
     * Editor targets are compared as class-name strings, built by joining this package prefix with
     * the simple name, for example EDITORS + "SquareBlurActivity".
     */
    private static final String EDITORS = "blur.background.squareblur.blurphoto.activity.";

    @Before
    public void grantPermissions() {
        // Runs before every test, so each activity starts with storage and camera access already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Opens the selector the way the home screen does and waits for the media scan to show. */
    private SinglePhotoSelectorActivity open(int function) throws Exception {
        // The "function" extra chooses which editor a picked or captured photo goes to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoSelectorActivity.class)
                .putExtra("function", function);
        SinglePhotoSelectorActivity activity =
                Robolectric.buildActivity(SinglePhotoSelectorActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The loop ends on either outcome: a pager adapter means the scan found albums, and a
        // toast means it found none. After 250 rounds idleUntil simply returns, so a missing
        // result appears later as a failed assertion.
        idleUntil(() -> pager.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void scanShowsOneTabPerAlbumNewestFirstWithItsPhotos() throws Exception {
        insertJpeg("DCIM", "a.jpg", 8, 8);
        insertJpeg("DCIM", "b.jpg", 8, 8);
        // Only c.jpg goes into Pictures, so that album holds one photo, while DCIM holds two.
        Uri shot = insertJpeg("Pictures", "c.jpg", 8, 8);
        ContentValues newer = new ContentValues();
        // DATE_ADDED is in seconds, hence the division by 1000. Moving c.jpg 60 s into the future
        // makes it the newest photo, so its album should sort first.
        newer.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000 + 60);
        RuntimeEnvironment.getApplication().getContentResolver().update(shot, newer, null, null);

        SinglePhotoSelectorActivity activity = open(1);

        StarPagerSlidingTabStrip tabs = activity.findViewById(R.id.tabs);
        // Two folders give two tabs. PICTURES comes first because it holds the newest photo, and
        // the tab text is upper-case.
        assertEquals(2, tabs.getTabCount());
        assertEquals("PICTURES", tabs.getTabAt(0).getText().toString());
        assertEquals("DCIM", tabs.getTabAt(1).getText().toString());
        GridView grid = activity.findViewById(R.id.gridView);
        // The grid fills after the pager, so the test idles again before counting.
        idleUntil(() -> grid.getCount() > 0);
        // The first page shows the Pictures album, which holds only c.jpg.
        assertEquals(1, grid.getCount());
        tabs.getTabAt(1).select();
        // Selecting a tab must move the pager to the page with the same index.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void scanWithoutPhotosShowsNoPictureToast() throws Exception {
        // No photos are inserted, so the scan ends on the toast branch of open.
        open(1);
        assertEquals("No picture!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickFromGridOpensTheEditorOnceWithTheFileUri() throws Exception {
        Uri photo = insertJpeg("DCIM", "a.jpg", 8, 8);
        SinglePhotoSelectorActivity activity = open(16);
        GridView grid = activity.findViewById(R.id.gridView);
        idleUntil(() -> grid.getCount() > 0);

        // Clicks position 0 with a null view and id 0. Only the position matters to the handler.
        grid.performItemClick(null, 0, 0);

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EDITORS + "ShapeBlurActivity", editor.getComponent().getClassName());
        // The editor gets a file URI built from the MediaStore DATA path, not the content URI that
        // insertJpeg returned.
        assertEquals(Uri.fromFile(new File(pathOf(photo))), editor.getParcelableExtra("uri"));
        assertTrue(activity.isFinishing());
        // A second click after the activity started finishing must start no second editor.
        grid.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraResultOpensTheEditorWithTheCapturedFile() throws Exception {
        SinglePhotoSelectorActivity activity = open(17);

        activity.findViewById(R.id.btn_camera).performClick();

        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write into a file inside a folder named Blur_Photo.
        assertEquals("Blur_Photo", new File(output.getPath()).getParentFile().getName());
        // The result intent is empty, so the editor URI must come from the output the activity
        // chose before launching the camera.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EDITORS + "SquareBlurActivity", editor.getComponent().getClassName());
        assertEquals(output, editor.getParcelableExtra("uri"));
    }

    @Test
    public void aCameraShotStillArrivesWhenTheSelectorWasRecreatedMeanwhile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoSelectorActivity.class)
                .putExtra("function", 17);
        ActivityController<SinglePhotoSelectorActivity> controller =
                Robolectric.buildActivity(SinglePhotoSelectorActivity.class, intent).setup();
        controller.get().findViewById(R.id.btn_camera).performClick();
        Uri output = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        controller.recreate();
        // Request code 1 is delivered straight to the new instance, because the shadow of the
        // recreated activity never recorded the camera launch.
        shadowOf(controller.get()).callOnActivityResult(1, Activity.RESULT_OK, new Intent());

        Intent editor = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EDITORS + "SquareBlurActivity", editor.getComponent().getClassName());
        assertEquals(output, editor.getParcelableExtra("uri"));
    }

    @Test
    public void galleryResultOpensTheEditorAndAnEmptyResultWarns() throws Exception {
        SinglePhotoSelectorActivity activity = open(1);

        activity.findViewById(R.id.btn_gallery).performClick();

        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals("image/*", pick.getType());
        // A result with no data must warn with the no-sdmemory text and start nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.warning_no_sdmemory), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked content URI is passed to the editor unchanged.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EDITORS + "BackgroundBlurActivity", editor.getComponent().getClassName());
        assertEquals(picked, editor.getParcelableExtra("uri"));
    }

    @Test
    public void backFinishesTheSelector() throws Exception {
        SinglePhotoSelectorActivity activity = open(1);

        // The back button closes the selector with no confirmation step.
        activity.findViewById(R.id.btBack).performClick();

        assertTrue(activity.isFinishing());
    }
}

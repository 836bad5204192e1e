/*
 * Runs the single-photo editor on a picture handed off the way the blur editors do it. The picture
 * is saved under a timestamped key kept in TempState, the source is marked and the activity is
 * built through a controller. The tests cover what is shown, the "data wrong" exit when nothing
 * was stored, and the seven-item action row that opens one bar at a time. They also cover undo and
 * redo through onOk steps, Done saving a JPEG and opening the share screen, a failed save, and the
 * back dialog deleting the history files once the activity is destroyed.
 */
package blur.background.squareblur.blurphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import app.state.TempState;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;
import blur.background.squareblur.blurphoto.share.ShareActivity;
import blur.background.squareblur.blurphoto.share.social.ShareUtils;

import com.fast.libpic.libfuncview.masicview.SgImageView;
import com.fast.libpic.snappic.activity.TemplateSingleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The single-photo editor, started as the blur editors start it: their result stored in the temp
 * file cache under the key kept in TempState, and SingleActivity.fromSource set.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

    /**
     * Kept so the back test can pause, stop and destroy the same activity it opened.
     */
    private ActivityController<SingleActivity> controller;

    /**
     * The double-tap guard is a process-wide static on a clock that each test starts again: a tap
     * of an earlier test must not count against the first one here.
     */
    @Before
    public void forgetEarlierTaps() throws ReflectiveOperationException {
        Field lastClick = TemplateSingleActivity.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    private SingleActivity handOff(Bitmap result) {
        // The timestamp keeps each handed-off key apart from those of earlier tests.
        String fileName = ShareUtils.getFilePrefix(RuntimeEnvironment.getApplication()) + "_big_" + System.currentTimeMillis();
        BitmapFileUtils.saveBitmap(fileName, result);
        TempState.setValue(fileName);
        // The editor is opened with the same source marker that ShapeBlurActivityTest expects
        // after its Next.
        SingleActivity.fromSource = "from_shapebulr";
        controller = Robolectric.buildActivity(SingleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleActivity.class)).setup();
        return controller.get();
    }

    /**
     * The picture on screen, read from the image view in the first slot of the layout container.
     */
    private static Bitmap shown(SingleActivity activity) {
        ViewGroup container = activity.findViewById(R.id.layout_container);
        return ((SgImageView) container.getChildAt(0)).getBitmap();
    }

    /** Gives each history step its own millisecond, as real taps do. */
    private static void nextStep() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void showsTheHandedOffImage() {
        SingleActivity activity = handOff(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        assertEquals(40, shown(activity).getWidth());
        assertEquals(30, TemplateSingleActivity.currentBitmap.getHeight());
        assertFalse(activity.findViewById(R.id.img_undo).isSelected());
    }

    /** Native graphics: the legacy decoder returns a placeholder bitmap even for a missing file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leavesWithDataWrongWhenNoImageWasStored() {
        // A key made from the current time, under which nothing has been saved.
        TempState.setValue("nothing_stored_" + System.currentTimeMillis());
        // A screen that finishes in onCreate is never shown, so it is only created here.
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).create().get();
        assertEquals("data wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionRowHasSevenItemsAndOpensOneBarAtATime() {
        SingleActivity activity = handOff(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The action row: the first child of the first child of the action root view.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.actionRootView)).getChildAt(0)).getChildAt(0);
        String[] titles = {"Editor", "Effect", "Filter", "Glitch", "Sticker", "Curve", "Adjust"};
        assertEquals(titles.length, row.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        ViewGroup bars = activity.findViewById(R.id.layout_editor_container);
        // Action 6 opens the Adjust bar.
        row.getChildAt(6).performClick();
        assertEquals("AdjustBarView", bars.getChildAt(0).getClass().getSimpleName());
        row.getChildAt(2).performClick();
        // Opening another bar replaces the open one, so the container still holds a single child.
        assertEquals(1, bars.getChildCount());
        assertEquals("FilterBarView", bars.getChildAt(0).getClass().getSimpleName());
        // Tapping the action whose bar is open closes it, leaving the container empty.
        row.getChildAt(2).performClick();
        assertEquals(0, bars.getChildCount());
    }

    @Test
    public void undoAndRedoRestoreTheStepForPreviewAndNextBar() {
        SingleActivity activity = handOff(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // History goes 40, then 20, then 10 wide. nextStep before each onOk gives every step its
        // own time.
        nextStep();
        activity.onOk(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        nextStep();
        activity.onOk(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertTrue(activity.findViewById(R.id.img_undo).isSelected());
        assertFalse(activity.findViewById(R.id.img_redo).isSelected());

        // One undo goes back to the 20-wide step and updates the shared current bitmap as well as
        // the preview.
        activity.findViewById(R.id.view_undo).performClick();
        assertEquals(20, shown(activity).getWidth());
        assertEquals(20, TemplateSingleActivity.currentBitmap.getWidth());
        assertTrue(activity.findViewById(R.id.img_redo).isSelected());
        // A second undo reaches the handed-off picture, the first step, so undo is no longer
        // offered.
        activity.findViewById(R.id.view_undo).performClick();
        assertEquals(40, shown(activity).getWidth());
        assertFalse(activity.findViewById(R.id.img_undo).isSelected());

        // Redo moves forward one step again, back to 20 wide.
        activity.findViewById(R.id.view_redo).performClick();
        assertEquals(20, shown(activity).getWidth());
        assertEquals(20, TemplateSingleActivity.currentBitmap.getWidth());
        assertTrue(activity.findViewById(R.id.img_undo).isSelected());
    }

    @Test
    public void doneSavesAJpegInPicturesAndOpensTheShareScreen() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        SingleActivity activity = handOff(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        nextStep();
        activity.findViewById(R.id.ly_done).performClick();

        Intent next = null;
        // Polls for up to 1500 rounds of 20 ms, about 30 seconds, sleeping in real time so the
        // off-thread save can finish between looper runs.
        for (int i = 0; i < 1500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // The share screen receives the saved file as a URI string; its path gives the file.
        File saved = new File(Uri.parse(next.getStringExtra("keyShareBmp")).getPath());
        // The save goes into a folder named after the app inside the public Pictures directory.
        assertEquals(new File(pictures, activity.getString(R.string.app_name)), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data and not
            // just a .jpg name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void failedSaveShowsTheSnackbarAndOpensNothing() throws Exception {
        SingleActivity activity = handOff(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // A file where the app's picture folder should be.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file with the app folder's name stands where the folder must go, so the save
        // cannot write there.
        new File(pictures, activity.getString(R.string.app_name)).createNewFile();
        nextStep();
        // Snackbars queue in one process-wide manager: a fresh one, so that none left by an earlier
        // test (whose timeout died with its looper) holds the queue.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        activity.findViewById(R.id.ly_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A failed save starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.photoSaveFail), text.getText().toString());
    }

    @Test
    public void backAsksFirstThenLeavesAndDeletesTheHistoryFiles() {
        SingleActivity activity = handOff(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        nextStep();
        activity.onOk(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));

        activity.findViewById(R.id.ly_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back opens a confirmation dialog rather than leaving at once.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // The hardware back key asks in the same way.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The history files are still in the cache directory while the activity is only finishing.
        assertTrue(new File(BitmapFileUtils.getCacheDirectory()).list().length > 0);
        controller.pause().stop().destroy();
        // The cache directory is empty after destroy, so the history files are removed on the
        // destroy path.
        assertEquals(0, new File(BitmapFileUtils.getCacheDirectory()).list().length);
    }
}

package blur.background.squareblur.blurphoto.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.state.TempState;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;
import blur.background.squareblur.blurphoto.share.social.ShareUtils;

/** Opens the single editor as a blur editor's Next hands a photo to it, and taps its action row. */
public final class EditorHandOff {
    private EditorHandOff() {
    }

    /** Stores the photo through BitmapFileUtils and TempState, then starts the editor. */
    public static SingleActivity open(Bitmap photo) {
        String fileName = ShareUtils.getFilePrefix(RuntimeEnvironment.getApplication()) + "_big_" + System.currentTimeMillis();
        BitmapFileUtils.saveBitmap(fileName, photo);
        TempState.setValue(fileName);
        SingleActivity.fromSource = "from_shapebulr";
        SingleActivity editor = Robolectric.buildActivity(SingleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleActivity.class)).setup().get();
        // Each history step gets its own millisecond, as real taps do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return editor;
    }

    /** Taps an item of the action row: 0 Editor, 1 Effect, 2 Filter, 3 Glitch, 4 Sticker, 5 Curve, 6 Adjust. */
    public static void tap(SingleActivity editor, int action) {
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.actionRootView)).getChildAt(0)).getChildAt(0);
        row.getChildAt(action).performClick();
    }
}

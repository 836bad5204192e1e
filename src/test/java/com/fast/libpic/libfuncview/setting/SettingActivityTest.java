/*
 * Tests the settings activity on two store packs unpacked the way the store leaves them. One
 * helper finds the effect groups page inside the ViewPager; another acts out a drag by calling
 * onMove on the list's ItemTouchHelper callback. The tests then check through a new
 * EffectConstants that group order, per-group effect order and deletions are saved. A last test
 * checks that a background pack written to disk is listed by the text in its info.json.
 */
package com.fast.libpic.libfuncview.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.fast.libpic.libfuncview.effect.EffectConstants;
import com.fast.libpic.libfuncview.res.GroupRes;
import com.fast.libpic.libfuncview.setting.view.EffectSettingView;
import com.fast.libpic.libfuncview.setting.view.GroupSettingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.ResItem;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SettingActivity activity;

    /** Two store packs unpacked as the store leaves them. */
    @Before
    public void setUp() throws Exception {
        // Unpack both packs before the activity is built, so its pages list them.
        for (String pack : new String[]{"glow", "ring"}) {
            ZipUtils.unzipFile("stubs/content/effect/" + pack + "/data.zip",
                    new EffectConstants(context, false).getOnlineResPath() + "/" + pack + "/material");
        }
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private RecyclerView effectPage() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 2 holds the effect groups; switching without animation and idling the looper makes
        // the page appear at once.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager's child order need not follow page order, so search for a shown
            // GroupSettingView and not one at a fixed index.
            if (pager.getChildAt(i) instanceof GroupSettingView && pager.getChildAt(i).isShown()) {
                RecyclerView list = pager.getChildAt(i).findViewById(R.id.recyclerview);
                // The effect page is the one with two rows, one for each unpacked pack.
                if (list.getAdapter().getItemCount() == 2) {
                    return list;
                }
            }
        }
        // No shown page had the two effect groups.
        throw new AssertionError("no effect page");
    }

    /** What a drag of row from onto row to does: the list's own ItemTouchHelper callback moves it. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        // ItemTouchHelper keeps its callback in the private field mCallback; the helper is the
        // list's first item decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0))).onMove(list,
                list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
    }

    private static List<String> names(List<? extends ResItem> items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            names.add(items.get(i).getName());
        }
        return names;
    }

    @Test
    public void draggedGroupsKeepTheirOrderAfterDone() throws Exception {
        // Read the saved order before the drag, so the check does not depend on which pack comes
        // first.
        List<String> before = names(new EffectConstants(context, false).getGroups());
        drag(effectPage(), 0, 1);
        // Done saves the new order and finishes the activity.
        activity.findViewById(R.id.btn_done).performClick();

        assertTrue(activity.isFinishing());
        List<String> after = names(new EffectConstants(context, false).getGroups());
        // A drag from row 0 onto row 1 swaps the first two groups.
        assertEquals(before.get(0), after.get(1));
        assertEquals(before.get(1), after.get(0));
    }

    @Test
    public void deletingAnOnlineGroupDeletesItsFiles() {
        RecyclerView list = effectPage();
        GroupRes first = new EffectConstants(context, false).getGroups().get(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();

        // The group's folder is emptied but still exists, so list() returns an empty array instead
        // of null.
        assertEquals(0, new File(first.getOlFilePath()).list().length);
        assertEquals(1, list.getAdapter().getItemCount());
        // The deletion is saved as well as shown: a new EffectConstants sees one group.
        assertEquals(1, new EffectConstants(context, false).getGroups().size());
    }

    @Test
    public void reorderedEffectsInAGroupAreKeptAfterClose() throws Exception {
        RecyclerView list = effectPage();
        List<String> before = names(new EffectConstants(context, false).getGroups().get(0).getList_res());
        // Tapping a group row adds its effect list as an overlay, the last child of the activity
        // root.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FrameLayout root = activity.findViewById(R.id.ly_act_setting_root);
        EffectSettingView overlay = (EffectSettingView) root.getChildAt(root.getChildCount() - 1);
        RecyclerView effects = overlay.findViewById(R.id.recyclerview);
        // Idle so the overlay's effect list lays out its view holders before the drag.
        shadowOf(Looper.getMainLooper()).idle();

        drag(effects, 0, 1);
        // Close saves the reordered effects and removes the overlay.
        overlay.findViewById(R.id.ly_close).performClick();

        // The overlay is no longer the top child of the root.
        assertNotEquals(overlay, root.getChildAt(root.getChildCount() - 1));
        List<String> after = names(new EffectConstants(context, false).getGroups().get(0).getList_res());
        assertEquals(before.get(0), after.get(1));
        assertEquals(before.get(1), after.get(0));
    }

    @Test
    public void theBackgroundTabListsADownloadedPackByItsInfoName() {
        // Background packs live under the files dir, then
        // "<package>.onlinestore/.material/background/<pack>/<pack>".
        String dir = context.getFilesDir() + "/" + context.getPackageName() + ".onlinestore/.material/background/sky/sky";
        // The row is expected to show "Blue sky", the url value in info.json, and not its name
        // value "sky".
        FileIOUtils.writeFileFromString(dir + "/info.json", "{\"name\":\"sky\",\"url\":\"Blue sky\",\"count\":2}");
        // Empty image and icon files, one of each, so the pack folder has both subfolders.
        FileIOUtils.writeFileFromString(dir + "/images/1.data", "");
        FileIOUtils.writeFileFromString(dir + "/icons/1.data", "");
        // Rebuild the activity so it reads the pack written above.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView bgPage = pager.getChildAt(0).findViewById(R.id.recyclerview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < bgPage.getChildCount(); i++) {
            shown.add(((TextView) bgPage.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
        }
        // The message lists the names shown, in case the check fails.
        assertTrue(shown.toString(), shown.contains("Blue sky"));
    }
}

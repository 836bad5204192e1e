/*
 * Each test builds a screen that no other screen in the app opens, from a plain intent, and checks
 * that it comes up. For the online store, LocalServer must be running before the activity is
 * built, and the test waits for the inner group pager to get its adapter before counting pages.
 * The photo selector only has to start without finishing.
 */
package blur.background.squareblur.blurphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenlara.libcommon.photoselect.sysphotoselector.PEMultiPhotoSelectorActivity;

import com.fast.libpic.libfuncview.onlinestore.OnlineStoreActivity;
import com.fast.libpic.libfuncview.onlinestore.view.OnlineStoreResView;
import contentserver.LocalServer;

/**
 * The screens that nothing opens: each starts from its intent without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    @Test
    public void onlineStoreShowsItsCategoryPageWithTheStoreGroups() throws Exception {
        // Started first so the store's requests have something to answer them while the activity
        // is being set up.
        LocalServer.start();
        OnlineStoreActivity activity = Robolectric.buildActivity(OnlineStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnlineStoreActivity.class)).setup().get();
        // The bottom category list holds one entry.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.bottom_recycler_view)).getAdapter().getItemCount());
        // The outer pager's first child is the category page. Its inner pager has the same id, so
        // it is looked up on the page rather than on the activity.
        OnlineStoreResView page = (OnlineStoreResView) ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0);
        ViewPager groups = page.findViewById(R.id.view_pager);
        // The group adapter is only set once the groups have loaded, so this polls until it is
        // non-null before counting the two groups.
        LocalServer.await(() -> groups.getAdapter() != null);
        assertEquals(2, groups.getAdapter().getCount());
    }

    @Test
    public void multiPhotoSelectorStarts() {
        PEMultiPhotoSelectorActivity activity = Robolectric.buildActivity(PEMultiPhotoSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PEMultiPhotoSelectorActivity.class)).setup().get();
        assertFalse(activity.isFinishing());
    }
}

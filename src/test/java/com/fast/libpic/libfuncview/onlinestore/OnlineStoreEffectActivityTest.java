/*
 * Runs the online effect store activity against LocalServer. The opening screen lists one banner
 * per store group. Tapping a banner adds a pack view on top of the activity root whose grid holds
 * that group's effects. A tapped tile first downloads and unpacks its effect; a second tap returns
 * the material folder to the caller and finishes. With the server down, the store shows the
 * connection warning once, and a later visit fetches again.
 */
package com.fast.libpic.libfuncview.onlinestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import blur.background.squareblur.blurphoto.R;
import com.fast.libpic.libfuncview.onlinestore.view.OnlineStoreEffectD2View;
import com.fast.libpic.libfuncview.setting.SettingActivity;
import contentserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineStoreEffectActivityTest {

    /**
     * Build the activity and wait until the banner list has laid-out rows, since the helpers click
     * rows by child index.
     */
    private OnlineStoreEffectActivity open() throws Exception {
        OnlineStoreEffectActivity activity = Robolectric.buildActivity(OnlineStoreEffectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        LocalServer.await(() -> list.getChildCount() > 0);
        return activity;
    }

    /** Opens the pack of the first banner and returns its grid. */
    private RecyclerView openFirstPack(OnlineStoreEffectActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Tapping the first banner adds its pack view as the last child of the activity root.
        list.getChildAt(0).performClick();
        FrameLayout root = activity.findViewById(R.id.ly_effect_act_root);
        OnlineStoreEffectD2View pack = (OnlineStoreEffectD2View) root.getChildAt(root.getChildCount() - 1);
        assertEquals("Light", ((TextView) pack.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView grid = pack.findViewById(R.id.recyclerview);
        // The pack's grid fills asynchronously, so wait for laid-out tiles.
        LocalServer.await(() -> grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void listsOneBannerPerGroupAndOpensAPackWithItsEffects() throws Exception {
        LocalServer.start();
        OnlineStoreEffectActivity activity = open();
        // Two banners, one for each group the server lists.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        RecyclerView grid = openFirstPack(activity);
        // the group's first entry is its cover: the grid holds the other two
        assertEquals(2, grid.getAdapter().getItemCount());

        // The settings button starts SettingActivity as a plain activity, not for a result.
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheStoreSaysSo() throws Exception {
        LocalServer.down();
        OnlineStoreEffectActivity activity = Robolectric.buildActivity(OnlineStoreEffectActivity.class).setup().get();
        // With the server down, the failure shows up as a toast, so wait for one.
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.warning_failed_connectnet_new), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFetchIsToldOnceAndTheNextVisitFetchesAgain() throws Exception {
        LocalServer.down();
        Robolectric.buildActivity(OnlineStoreEffectActivity.class).setup();
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Exactly one toast for one failed fetch.
        assertEquals(1, ShadowToast.shownToastCount());

        LocalServer.start();
        // The failure was not cached, so a new visit with the server back fetches and shows both
        // banners.
        assertEquals(2, ((RecyclerView) open().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aTappedEffectDownloadsThenReturnsItsFolderToTheEditor() throws Exception {
        LocalServer.start();
        OnlineStoreEffectActivity activity = open();
        RecyclerView grid = openFirstPack(activity);
        ViewGroup tile = (ViewGroup) grid.getChildAt(0);
        View badge = tile.findViewById(R.id.ly_download);
        // An unselected badge means the effect is not downloaded yet.
        assertFalse(badge.isSelected());

        tile.findViewById(R.id.ly_download_container).performClick();
        // The badge turns selected once the download and unpacking finish.
        LocalServer.await(badge::isSelected);
        String material = activity.getExternalFilesDir(null) + "/" + activity.getPackageName() + "/effects/glow/material";
        assertTrue(new File(material, "effects.json").exists());
        // The zip is removed after unpacking, leaving only the extracted material.
        assertFalse(new File(material, "glow.zip").exists());

        tile.findViewById(R.id.ly_download_container).performClick();
        // On a downloaded tile, a tap returns result code 64 with the material folder under
        // "item_res" and closes the store; the effect bar test acts out this same answer.
        assertEquals(64, shadowOf(activity).getResultCode());
        assertEquals(material, shadowOf(activity).getResultIntent().getStringExtra("item_res"));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Opens the effect bar from the single editor's action row on a 64×64 grey photo, with the store
 * list served by LocalServer. Each test first clears the EffectDataWrapper singleton by
 * reflection, so the groups are fetched again and none carry over from another test. The tests
 * cover the "+" store button, downloading a pack from the list, receiving a pack chosen in the
 * store, a locked effect, and expanding a pack that is already downloaded. A step counts as added
 * when the editor's undo button is selected and the centre pixel no longer matches the photo.
 */
package com.fast.libpic.libfuncview.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ZipUtils;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectDataWrapper;
import com.fast.libpic.libfuncview.onlinestore.OnlineStoreEffectActivity;
import com.fast.libpic.snappic.activity.TemplateSingleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.activity.EditorHandOff;
import blur.background.squareblur.blurphoto.activity.SingleActivity;
import contentserver.LocalServer;

/**
 * The effect bar as the single editor opens it (its Effect action), with the store list loaded from
 * the local content server as the home screen's first tile tap loads it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectBarViewTest {
    private SingleActivity activity;
    private EffectBarView bar;
    /**
     * Shared input photo; setUp fills it with a uniform grey before the editor opens.
     */
    private final Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() throws Exception {
        // Start the server before anything fetches the store list.
        LocalServer.start();
        Field instance = EffectDataWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Null the static instance so getInstance builds a new wrapper with no groups loaded.
        instance.set(null, null);
        // A mid grey (64,64,64), so a blend can move pixels either way; the bounds in the ring
        // test are built on 64.
        photo.eraseColor(Color.rgb(64, 64, 64));
        activity = EditorHandOff.open(photo);
    }

    /** Opens the bar from the editor's action row, then lets the store list load. */
    private RecyclerView openBar() throws Exception {
        // Action 1 of the editor's row puts the effect bar in layout_editor_container as child 0.
        EditorHandOff.tap(activity, 1);
        bar = (EffectBarView) ((ViewGroup) activity.findViewById(R.id.layout_editor_container)).getChildAt(0);
        EffectDataWrapper.getInstance().loadData(activity);
        RecyclerView list = bar.findViewById(R.id.recyclerview_effect);
        // "+" and the four store packs, none downloaded
        LocalServer.await(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        return list;
    }

    private void unpack(String pack) throws Exception {
        // Unpacks a stub pack into the same folder a store download would fill.
        ZipUtils.unzipFile("stubs/content/effect/" + pack + "/data.zip", packFolder(pack));
    }

    private String packFolder(String pack) {
        // Pack folder: the online resource path, then the pack name, then "material".
        return new EffectConstants(activity, false).getOnlineResPath() + "/" + pack + "/material";
    }

    private boolean stepAdded() {
        // The undo button turns selected once the editor holds a step it can undo.
        return activity.findViewById(R.id.img_undo).isSelected();
    }

    private void okAddsABlendedPhotoAsAStep() {
        bar.findViewById(R.id.btn_effect_ok).performClick();
        assertTrue(stepAdded());
        // Compares the centre pixel against the untouched photo to show that the blend changed it.
        assertNotEquals(photo.getPixel(32, 32), TemplateSingleActivity.currentBitmap.getPixel(32, 32));
    }

    @Test
    public void theStoreButtonOpensTheStoreForAResult() throws Exception {
        // Child 0 is the "+" entry.
        openBar().getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OnlineStoreEffectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(EffectBarView.REQUEST_ONLINE_STORE, started.requestCode);
    }

    @Test
    public void aPackNotDownloadedIsDownloadedAndItsFirstEffectApplied() throws Exception {
        RecyclerView list = openBar();
        // Child 1 is the first pack, which is not downloaded yet; the click starts its download,
        // and the pack counts as ready once effects.json exists.
        list.getChildAt(1).performClick();
        LocalServer.await(() -> new File(packFolder("glow"), "effects.json").exists());
        okAddsABlendedPhotoAsAStep();
    }

    @Test
    public void aPackPickedInTheStoreIsApplied() throws Exception {
        openBar().getChildAt(0).performClick();
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        unpack("ring");
        // Acts out the store's answer: result code 64 with the pack's material folder in
        // "item_res".
        shadowOf(activity).receiveResult(store.intent, 64, new Intent().putExtra("item_res", packFolder("ring")));
        okAddsABlendedPhotoAsAStep();
        // Ring 1 multiplies at 80 %: the step stays opaque, its white leaves the photo as it was,
        // and its disc lies between the photo and the full multiply.
        Bitmap step = TemplateSingleActivity.currentBitmap;
        assertEquals(photo.getPixel(1, 1), step.getPixel(1, 1));
        int disc = step.getPixel(32, 32);
        assertEquals(255, Color.alpha(disc));
        // A full multiply of 64 by 64 gives 64*64/255 = 16 in integer maths; at 80 % the green
        // value must fall strictly between 16 and 64.
        assertTrue(Color.green(disc) > 64 * 64 / 255 && Color.green(disc) < 64);
    }

    @Test
    public void aLockedPackIsNotAppliedAndOkCancels() throws Exception {
        openBar().getChildAt(0).performClick();
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        // Lock one effect of the second group before the store result arrives, so the effect it
        // applies is locked.
        EffectDataWrapper.getInstance().getGroups().get(1).getEffects().get(1).setLock("1");
        unpack("ring");
        shadowOf(activity).receiveResult(store.intent, 64, new Intent().putExtra("item_res", packFolder("ring")));
        bar.findViewById(R.id.btn_effect_ok).performClick();
        assertFalse(stepAdded());
        // No step is added and the bar removes itself, leaving the container empty, as cancel
        // would.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.layout_editor_container)).getChildCount());
    }

    @Test
    public void aDownloadedGroupOpensToItsEffectsAndOneIsApplied() throws Exception {
        // Unpack before opening, so the list shows this pack as downloaded.
        unpack("glow");
        RecyclerView list = openBar();
        // "+", Glow (downloaded), then the three packs not downloaded
        list.getChildAt(1).performClick();
        LocalServer.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Tapping the downloaded group expands it in place, and the list grows from 5 to 7 items.
        assertEquals(7, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        SeekBar strength = bar.findViewById(R.id.seekbar_effect_strength);
        // The picked effect sets the strength slider to 80.
        assertEquals(80, strength.getProgress());
        okAddsABlendedPhotoAsAStep();
    }
}

package com.fast.libpic.libfuncview.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ZipUtils;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectDataWrapper;
import com.fast.libpic.libfuncview.onlinestore.OnlineStoreEffectActivity;
import com.fast.libpic.libfuncview.res.BarViewControlListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import blur.background.squareblur.blurphoto.R;
import contentserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectBarViewTest {
    private Activity activity;
    private EffectBarView bar;
    private final Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    private final List<Bitmap> ok = new ArrayList<>();
    private int cancels;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        Field instance = EffectDataWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        photo.eraseColor(Color.rgb(64, 64, 64));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the bar as the editor's Effect action does: the bar, then the store list load. */
    private RecyclerView openBar() throws Exception {
        bar = new EffectBarView(activity, photo);
        bar.setOnlineStoreActivity(OnlineStoreEffectActivity.class);
        bar.setBarViewControlListener(new BarViewControlListener() {
            @Override
            public void onOk(Bitmap bitmap) {
                ok.add(bitmap);
            }

            @Override
            public void onCancel() {
                cancels++;
            }
        });
        activity.setContentView(bar);
        EffectDataWrapper.getInstance().loadData(activity);
        RecyclerView list = bar.findViewById(R.id.recyclerview_effect);
        // "+" and the four store packs, none downloaded
        LocalServer.await(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        return list;
    }

    private void unpack(String pack) throws Exception {
        ZipUtils.unzipFile("stubs/content/effect/" + pack + "/data.zip", packFolder(pack));
    }

    private String packFolder(String pack) {
        return new EffectConstants(activity, false).getOnlineResPath() + "/" + pack + "/material";
    }

    private void okShowsABlendedPhoto() {
        bar.findViewById(R.id.btn_effect_ok).performClick();
        assertEquals(1, ok.size());
        assertNotEquals(photo.getPixel(32, 32), ok.get(0).getPixel(32, 32));
    }

    @Test
    public void theStoreButtonOpensTheStoreForAResult() throws Exception {
        openBar().getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OnlineStoreEffectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(EffectBarView.REQUEST_ONLINE_STORE, started.requestCode);
    }

    @Test
    public void aPackNotDownloadedIsDownloadedAndItsFirstEffectApplied() throws Exception {
        RecyclerView list = openBar();
        list.getChildAt(1).performClick();
        LocalServer.await(() -> new File(packFolder("glow"), "effects.json").exists());
        okShowsABlendedPhoto();
    }

    @Test
    public void aPackPickedInTheStoreIsApplied() throws Exception {
        openBar();
        unpack("ring");
        bar.handleActivityResult(EffectBarView.REQUEST_ONLINE_STORE, 64,
                new Intent().putExtra("item_res", packFolder("ring")));
        okShowsABlendedPhoto();
    }

    @Test
    public void aLockedPackIsNotAppliedAndOkCancels() throws Exception {
        openBar();
        EffectDataWrapper.getInstance().getGroups().get(1).getEffects().get(1).setLock("1");
        unpack("ring");
        bar.handleActivityResult(EffectBarView.REQUEST_ONLINE_STORE, 64,
                new Intent().putExtra("item_res", packFolder("ring")));
        bar.findViewById(R.id.btn_effect_ok).performClick();
        assertTrue(ok.isEmpty());
        assertEquals(1, cancels);
    }

    @Test
    public void aDownloadedGroupOpensToItsEffectsAndOneIsApplied() throws Exception {
        unpack("glow");
        RecyclerView list = openBar();
        // "+", Glow (downloaded), then the three packs not downloaded
        list.getChildAt(1).performClick();
        LocalServer.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(7, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        SeekBar strength = bar.findViewById(R.id.seekbar_effect_strength);
        assertEquals(80, strength.getProgress());
        okShowsABlendedPhoto();
    }
}

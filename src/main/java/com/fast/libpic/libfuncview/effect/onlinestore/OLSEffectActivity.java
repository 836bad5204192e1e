/*
 * Shows the online effect store as a two-column grid of sections built from the shared
 * EffectDataWrapper groups, and lays a full-screen EffectOverlayView over it for a chosen effect.
 * onCreate registers the activity as an observer of the wrapper, starts a load when no groups are
 * cached, and hands the groups to EffectListPresenter, whose sections feed BannerStyleAdapter.
 * When the wrapper notifies, update() passes the presenter the new groups and refreshes the grid
 * and banner. Item clicks toggle the overlay; closing it returns to the grid, or finishes the
 * activity when it was started with an "effectselect" extra.
 */
package com.fast.libpic.libfuncview.effect.onlinestore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;

import com.fast.libpic.libfuncview.effect.onlinestore.adapter.BannerStyleAdapter;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectDataWrapper;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectSection;
import com.fast.libpic.libfuncview.effect.onlinestore.presenter.EffectListPresenter;
import com.fast.libpic.libfuncview.setting.SettingEffectActivity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class OLSEffectActivity extends AppCompatActivity implements BannerStyleAdapter.OnItemClickListener, EffectOverlayView.OverlayCallback, Observer {
    private FrameLayout rootLayout;
    private View backButton, settingButton;
    private RecyclerView recyclerView;
    private EffectOverlayView effectOverlay;
    private BannerStyleAdapter adapter;

    private EffectListPresenter presenter;
    private List<EffectSection> effectItems;

    /**
     * Set in onCreate when the intent carries an "effectselect" extra; it makes closing the
     * overlay finish the activity instead of going back to the grid.
     */
    private boolean fromEffectSelect = false;

    /**
     * True when the intent has any non-null "is_fromhome" string; it is only handed to the overlay
     * when one is created.
     */
    private boolean fromHome = false;

    /**
     * With no overlay showing, builds one for item and adds it filling the root; otherwise removes
     * the current overlay and ignores item, so the call toggles rather than switching between
     * effects.
     */
    private void toggleEffectView(EffectInfo item) {
        if (effectOverlay == null) {
            effectOverlay = new EffectOverlayView(this, item, rootLayout);
            effectOverlay.setOnOnlineStoreEffectD2ViewCallBack(this);
            effectOverlay.setIsFromHome(fromHome);
            rootLayout.addView(effectOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            rootLayout.removeView(effectOverlay);
            effectOverlay = null;
        }
    }

    @Override
    public void onEffectOverlayClosed() {
        if (!fromEffectSelect) {
            rootLayout.removeView(effectOverlay);
            effectOverlay = null;
            // Rebinding the grid makes each thumbnail re-read its downloaded state and show or
            // hide its download layout to match.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else
            finish();
    }

    @Override
    public void onItemClick(View view, int position, EffectInfo item) {
        toggleEffectView(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lib_onlinestore_effect);
        // Runs only when getSupportActionBar() returns non-null.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootLayout = (FrameLayout) findViewById(R.id.ly_effect_act_root);
        backButton = findViewById(R.id.btn_back);
        settingButton = findViewById(R.id.btn_setting);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OLSEffectActivity.this.finish();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(OLSEffectActivity.this, SettingEffectActivity.class);
                OLSEffectActivity.this.startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Registering before any load starts means a notification sent when loading finishes
        // reaches this activity; onDestroy undoes it.
        EffectDataWrapper.getInstance().addObserver(this);
        List<EffectGroup> groupList = EffectDataWrapper.getInstance().getGroups();
        // With no cached groups the presenter below starts from the empty list, and the grid
        // depends on update() once the wrapper notifies.
        if (groupList.isEmpty())
            EffectDataWrapper.getInstance().loadData(this);

        presenter = new EffectListPresenter(this, groupList);
        effectItems = presenter.getSections();
        adapter = new BannerStyleAdapter(this, effectItems);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        // Banner and title rows span both columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // effectItems is the same list the adapter reads, so positions here match adapter
                // positions; banner and title rows take both columns, thumbnails one, giving two
                // thumbnails per row.
                EffectSection resItem = effectItems.get(position);
                if (resItem.getType() == EffectSection.SectionType.VPBANNER)
                    return 2;
                else if (resItem.getType() == EffectSection.SectionType.TITLE)
                    return 2;
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter.setOnItemClickListener(this);
        // Must run before the effectselect branch below, because toggleEffectView copies fromHome
        // into the overlay only when it creates it.
        if (getIntent().getStringExtra("is_fromhome") != null)
            fromHome = true;
        if (getIntent().getSerializableExtra("effectselect") != null) {
            fromEffectSelect = true;
            toggleEffectView((EffectInfo) getIntent().getSerializableExtra("effectselect"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the singleton would keep a reference to the destroyed activity and go on
        // calling update() on it.
        EffectDataWrapper.getInstance().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds on every return to the foreground, such as coming back from
        // SettingEffectActivity, so the cells show current data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // refreshBanner then makes the banner pager rebuild its pages from the first section's
        // current effects.
        presenter.setGroups(EffectDataWrapper.getInstance().getGroups());
        adapter.notifyDataSetChanged();
        adapter.refreshBanner();
    }
}

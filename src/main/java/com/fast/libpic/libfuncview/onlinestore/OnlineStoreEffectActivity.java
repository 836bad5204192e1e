/*
 * Shows a full-screen vertical list of effect groups fetched by OnlineStoreLoader and opens a
 * detail view over the list when a group is tapped. The loader reports back through LoadListener:
 * onLoaded builds and attaches the adapter, and onFailed shows a toast. The activity is itself the
 * adapter's click listener and the detail view's back listener. Together these add and remove a
 * single overlay on the root layout.
 */
package com.fast.libpic.libfuncview.onlinestore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;

import com.fast.libpic.libfuncview.onlinestore.adapter.StoreStyle3Adapter;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;
import com.fast.libpic.libfuncview.onlinestore.view.OnlineStoreEffectD2View;
import com.fast.libpic.libfuncview.setting.SettingActivity;

import java.util.List;

public class OnlineStoreEffectActivity
        extends AppCompatActivity
        implements StoreStyle3Adapter.OnStyleThreeItemClickListener,
        OnlineStoreEffectD2View.OnBackListener {

    private View backButton,settingButton;                  // 返回、设置button
    private FrameLayout rootLayout;                 // 根layout
    private RecyclerView effectList;        // 效果列表
    private OnlineStoreEffectD2View effectView;         // 效果下载界面

    private StoreStyle3Adapter effectAdapter;

    private OnlineStoreLoader loader;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_lib_onlinestore_effect);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, // 设置全屏，状态栏不显示
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rootLayout = (FrameLayout) findViewById(R.id.ly_effect_act_root);
        backButton = findViewById(R.id.btn_back);
        settingButton = findViewById(R.id.btn_setting);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OnlineStoreEffectActivity.this, SettingActivity.class));
            }
        });


        effectList = (RecyclerView) findViewById(R.id.recyclerview);

        effectList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        // Any failure from the loader lands in onFailed: no network, a download error, an empty
        // response, a missing or unreadable cache, or an empty parse. After a download error the
        // loader may first send cached effects through onLoaded and then call onFailed, so both
        // can run for one load.
        loader = new OnlineStoreLoader(this, new OnlineStoreLoader.LoadListener() {
            @Override
            public void onLoaded(List<EffectGroup> effects) {
                showEffects(effects);
            }
            @Override
            public void onFailed() {
                Toast.makeText(OnlineStoreEffectActivity.this,OnlineStoreEffectActivity.this.getResources().getString(R.string.warning_failed_connectnet_new),Toast.LENGTH_LONG).show();
            }
        });
        // The loader checks the age of its last fetch. Within an hour it reads the cache file
        // named by the third argument, and otherwise it downloads. Until onLoaded runs, the list
        // has no adapter.
        loader.load("collagemakerplus","effect",".effectjsoncache.txt");
    }


    /**
     * Runs on each onLoaded, so every later load replaces the adapter and its click listener.
     */
    private void showEffects(List<EffectGroup> effects) {
        effectAdapter = new StoreStyle3Adapter(this, effects);
        effectList.setAdapter(effectAdapter);
        effectAdapter.setOnStyleThreeItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position, EffectGroup effect) {
        // Each call toggles the overlay: the first tap creates and adds it, and a call while it is
        // set removes it and clears the field.
        if (effectView == null) {
            effectView = new OnlineStoreEffectD2View(this, effect);
            effectView.setOnOnlineStoreEffectD2ViewCallBack(this);
            rootLayout.addView(effectView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            rootLayout.removeView(effectView);
            effectView = null;
        }
    }

    @Override
    public void onBack() {
        // Same removal as the toggle's else branch. Clearing the field lets the next item tap
        // create a new view.
        rootLayout.removeView(effectView);
        effectView = null;
    }
}

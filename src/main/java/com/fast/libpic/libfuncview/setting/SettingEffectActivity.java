/*
 * Shows only the effect settings: a single GroupSettingView built from a fresh EffectConstants is
 * added to the root layout, with no tabs, pager or overlay. The back button, the done button and
 * the hardware back key all call resetGroupView, so the view's saveOrder runs before finish.
 */
package com.fast.libpic.libfuncview.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import blur.background.squareblur.blurphoto.R;

import com.fast.libpic.libfuncview.effect.EffectConstants;
import com.fast.libpic.libfuncview.setting.view.GroupSettingView;

/**
 * 只含有Effect功能的Activity
 */
public class SettingEffectActivity extends AppCompatActivity {

    private GroupSettingView groupView;
    private FrameLayout rootLayout;
    private View backButton, doneButton;

    //--------------------------------------------

    private void initViews() {
        rootLayout = findViewById(R.id.ly_act_setting_root);
        backButton = findViewById(R.id.btn_back);
        doneButton = findViewById(R.id.btn_done);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGroupView();
                SettingEffectActivity.this.finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGroupView();
                SettingEffectActivity.this.finish();
            }
        });

        final EffectConstants effectConstants = new EffectConstants(this, false);
        // Unlike SettingActivity, this takes the group list from EffectConstants.getGroups rather
        // than getResGroupList, and passes the same instance as the manager.
        groupView = new GroupSettingView(this, effectConstants.getGroups(), effectConstants); //效果管理器
        // Added with no explicit LayoutParams, so the root layout's default parameters apply.
        rootLayout.addView(groupView);
    }

    /**
     * 重置效果界面
     */
    private void resetGroupView() {
        groupView.saveOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews needs this layout to find its root and buttons.
        setContentView(R.layout.activity_lib_setting_effect);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resetGroupView();
            this.finish();
        }
        // Returns false for every key without calling super.onKeyDown.
        return false;
    }
}

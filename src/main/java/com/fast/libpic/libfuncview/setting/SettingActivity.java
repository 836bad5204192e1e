/*
 * Shows the settings screen: one ViewPager page per resource group from ResGroupManager, plus a
 * horizontal tab strip kept in step with the pager. On the effect page, tapping a group lays a
 * full-screen EffectSettingView over the root. Tab clicks move the pager and page changes move the
 * tab selection, so page, tab and group share one index. Every exit path (the back button, the
 * done button and the hardware back key) calls resetGroupViews, so each page's saveOrder runs
 * before the activity finishes.
 */
package com.fast.libpic.libfuncview.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.res.GroupRes;
import com.fast.libpic.libfuncview.setting.adapter.ViewPagerAdapter;
import com.fast.libpic.libfuncview.setting.adapter.TabAdapter;
import com.fast.libpic.libfuncview.setting.view.EffectSettingView;
import com.fast.libpic.libfuncview.setting.view.GroupSettingView;
import com.uneffect.okcode.guideview.GuideViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting功能Activity
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Parent FrameLayout of the layout; effect overlays are added to and removed from it.
     */
    private FrameLayout rootLayout;
    private View backButton, doneButton;

    /**
     * GroupSettingView
     */
    private GroupSettingView groupView;

    /**
     * ViewPager的Views
     */
    private List<View> pageViews = new ArrayList<>();

    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private RecyclerView tabRecycler;

    /**
     * Built in initViews; its group order fixes the page and tab order.
     */
    private ResGroupManager groupManager;

    /**
     * Overlay
     */
    private EffectSettingView overlay;

    //---------------------------------------------------

    private void initViews(){
        rootLayout = findViewById(R.id.ly_act_setting_root);
        backButton = findViewById(R.id.btn_back);
        doneButton   = findViewById(R.id.btn_done);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the order of every page before leaving; the done button does the same, so
                // both buttons end the screen identically.
                resetGroupViews();
                SettingActivity.this.finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetGroupViews();
                SettingActivity.this.finish();
            }
        });

        //获取groupManager
        groupManager = new ResGroupManager(this);
        // One GroupSettingView per group, in group order, so page index, tab index and group index
        // all match.
        for (int index=0; index<groupManager.getGroups().size(); index++) {
            // Each page is built from its own group's manager and that manager's getResGroupList.
            List<GroupRes> groups = groupManager.getGroups().get(index).getResManager().getResGroupList();
            GroupSettingView page = new GroupSettingView(this,
                    groups,
                    groupManager.getGroups().get(index).getResManager());
            pageViews.add(page);
        }

        //ViewPager相关
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(this, pageViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tabAdapter and tabRecycler are assigned further down in initViews; this callback
                // relies on them being set before a page change fires.
                tabAdapter.setSelectedPosition(position);
                tabRecycler.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //RecyclerView
        tabRecycler = findViewById(R.id.recyclerview_vp);
        tabAdapter = new TabAdapter(this, groupManager.getResList());
        tabRecycler.setAdapter(tabAdapter);
        tabRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter.setListener(new TabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                // Passing true animates the switch; the resulting onPageSelected then updates the
                // tab selection, closing the loop from tab to page to tab.
                viewPager.setCurrentItem(position, true);
            }
        });

        //效果界面
        groupView = (GroupSettingView) pageViews.get(2);
        // Page 2 is the effect group, the third one created by ResGroupManager; only this page
        // opens an overlay on item click.
        groupView.setOnListItemClickListener(new GroupSettingView.OnGroupItemClickListener() {
            @Override
            public void onItemClick(int idx, ResItem item) {
                // Items that are not GroupRes are ignored, so no overlay opens for them.
                if (item instanceof GroupRes) {
                    GroupRes group = (GroupRes) item;
                    final List<ResItem> listRes = group.getList_res();
                    // Finds the last item whose name ends in _add and removes only that one from
                    // the list returned by getList_res. For names [a, x_add, b, y_add], last
                    // becomes 3 and only y_add is removed.
                    if (listRes.size() > 0) { //去掉名称以“_add”结尾的“添加”项
                        int last = -1;
                        for (int i=0; i<listRes.size(); i++) {
                            if (listRes.get(i).getName().endsWith("_add")) {
                                last = i;
                            }
                        }
                        if (last >= 0) {
                            listRes.remove(last);
                        }
                    }
                    // The overlay shows the filtered items with the effect group's manager, again
                    // reached by index 2.
                    overlay = new EffectSettingView(SettingActivity.this, listRes,
                            groupManager.getGroups().get(2).getResManager()); //效果管理器
                    overlay.setOnItemClickLinstener(new EffectSettingView.OnCloseListener() {
                        @Override
                        public void onClick() {
                            // After the first close the field is null, so a repeated callback does
                            // nothing.
                            if (overlay != null) {
                                rootLayout.removeView(overlay);
                                overlay = null;
                            }
                        }
                    });
                    // MATCH_PARENT in both directions makes the overlay, added last, cover the
                    // whole root above the pager.
                    rootLayout.addView(overlay, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }

    /**
     * reset所有Group
     */
    private void resetGroupViews() {
        //reset
        if (pageViews.size() > 0) {
            // The cast holds because initViews builds every page as a GroupSettingView.
            for (int i=0; i<pageViews.size(); i++) {
                ((GroupSettingView) pageViews.get(i)).saveOrder();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there reads from it.
        setContentView(R.layout.activity_lib_setting);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();

        // guide view setup, failures are ignored
        try {
            new GuideViewHelper().init();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        //退出按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This is the same exit path as the on-screen buttons: save every page's order, then
            // finish.
            resetGroupViews();
            this.finish();
        }
        // Returns false for every key, back included, and never calls super.onKeyDown.
        return false;
    }
}

/*
 * Builds a full-screen store screen with a horizontal bottom bar of resource items and a ViewPager
 * with one page per store category. The bar and pager are kept in step in both directions. Tapping
 * an item on a page lays a download view over the root layout. The back key and the view's close
 * callback both remove it through dismissDownLoadView, which also refreshes every page's list.
 * onResume refreshes those lists as well.
 */
package com.fast.libpic.libfuncview.onlinestore;

import android.content.Intent;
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

import com.fast.libpic.libfuncview.onlinestore.adapter.BottomBarAdapter;
import com.fast.libpic.libfuncview.onlinestore.adapter.StoreListAdapter;
import com.fast.libpic.libfuncview.onlinestore.adapter.StorePagerAdapter;
import com.fast.libpic.libfuncview.onlinestore.loader.ResourceListLoader;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.onlinestore.data.OnlineStoreCategory;
import com.fast.libpic.libfuncview.onlinestore.view.OnlineStoreDownLoadView;
import com.fast.libpic.libfuncview.onlinestore.view.OnlineStoreResView;
import com.fast.libpic.libfuncview.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class OnlineStoreActivity
        extends AppCompatActivity {

    public FrameLayout rootLayout;

    private View backButton,settingButton;                  // 返回、设置
    private OnlineStoreDownLoadView downLoadView;   // 元素下载界面
    private RecyclerView bottomRecyclerView; // 底部资源列表
    private ViewPager viewPager;                // 资源页面容器
    private StorePagerAdapter pagerAdapter;
    private BottomBarAdapter resAdapter;

    /**
     * canDownload is read each time the download view asks. allowPurchase is passed in only when
     * that view is built. Both start false, and this class never changes them.
     */
    public boolean canDownload = false;
    public boolean allowPurchase = false;

    /**
     * Holds only OnlineStoreResView instances, which dismissDownLoadView and onResume rely on when
     * they cast each entry.
     */
    private List<View> pageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_lib_onlinestore);
        // getSupportActionBar is null when the theme has no action bar, so the bar is hidden only
        // when one exists.
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // FLAG_FULLSCREEN is passed as both value and mask, so only that flag changes.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, // 设置全屏，状态栏不显示
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 返回
        backButton = findViewById(R.id.btn_back);
        settingButton = findViewById(R.id.btn_setting);
        rootLayout = (FrameLayout) findViewById(R.id.ly_mian);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OnlineStoreActivity.this, SettingActivity.class));
            }
        });

        // 底部栏栏位
        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottom_recycler_view);


        // 读取资源列表
        List<ResItem> items = new ResourceListLoader(this).loadResourceList();
        // The same item list feeds both the bottom bar and the page loop below.
        resAdapter = new BottomBarAdapter(this, items);
        bottomRecyclerView.setAdapter(resAdapter);
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));

        // 底部点击处理
        resAdapter.setOnItemClickListener(new BottomBarAdapter.OnBottomBarItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bar position is used directly as the page index. This matches only while
                // every loaded item is an OnlineStoreCategory, because other items get a bar entry
                // but no page.
                viewPager.setCurrentItem(position, true);
            }
        });


        for (int i = 0; i < items.size(); i++) {
            ResItem item = items.get(i);
            // Items that are not categories are skipped here and get no page.
            if (item instanceof OnlineStoreCategory) {
                OnlineStoreCategory category = (OnlineStoreCategory) item;
                OnlineStoreResView storeView = new OnlineStoreResView(this,
                        category.getName(),
                        category.getResType(),
                        category.getResList()
                );
                storeView.setOnlineStoreResListClickListener(new OnlineStoreResView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, EffectInfo effect) {
                        // Only one download view exists at a time. A tap while one is showing does
                        // nothing until dismissDownLoadView resets the field to null.
                        if (downLoadView == null) {
                            // allowPurchase is read only here, so changing it later does not
                            // affect a view that is already open.
                            downLoadView = new OnlineStoreDownLoadView(OnlineStoreActivity.this,
                                    effect,
                                    allowPurchase);
                            downLoadView.setOnDownLoadViewItemClickListener(new OnlineStoreDownLoadView.DownLoadItemListener() {
                                @Override
                                public void onResourceDownloaded(String path, ResItem item) {

                                }

                                @Override
                                public void onClose() {
                                    dismissDownLoadView();
                                }

                                @Override
                                public boolean isDownloadAllowed() {
                                    // Read on every call, so a change to canDownload takes effect
                                    // for an open view.
                                    return canDownload;
                                }

                                @Override
                                public void onResourceApplied(String path, ResItem item) {

                                }
                            });

                            // Added last to the FrameLayout, so it fills the root and draws above
                            // the pager and bottom bar.
                            rootLayout.addView(downLoadView, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                        }
                    }
                });
                pageViews.add(storeView);
            }

        }


        // viewPager is found here, after the bar's click listener that uses it was registered.
        // That listener runs only on a later click, by which time the field is set.
        pagerAdapter = new StorePagerAdapter(this, pageViews);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the bar's highlight when the user swipes to another page.
                resAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open download view and otherwise finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (downLoadView != null) {
                dismissDownLoadView();
            } else {
                finish();
            }
        }
        // Returns false for every key, and super.onKeyDown is never called.
        return false;
    }

    /**
     * Refreshes each page's list adapter before removing the overlay. Clearing the field lets the
     * next item tap create a new download view.
     */
    private void dismissDownLoadView() {
        for (View view : pageViews) {
            OnlineStoreResView resView = (OnlineStoreResView) view;
            StoreListAdapter adapter = resView.getOnlineStoreListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        rootLayout.removeView(downLoadView);
        downLoadView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume, when a page may not have its adapter yet. Null
        // adapters are skipped.
        for (View view : pageViews) {
            OnlineStoreResView resView = (OnlineStoreResView) view;
            StoreListAdapter adapter = resView.getOnlineStoreListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}

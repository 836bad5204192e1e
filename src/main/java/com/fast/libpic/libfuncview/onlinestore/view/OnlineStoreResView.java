/*
 * Loads effect groups through OnlineStoreLoader when the view is created and on every
 * pull-to-refresh. It then shows them either as a single vertical list, for one group, or as a
 * ViewPager of two-column grids with a horizontal tab strip, for several groups. Item clicks from
 * the list or from any page grid are forwarded to the OnItemClickListener set by
 * setOnlineStoreResListClickListener. Tabs and pages are kept in step: tapping a tab moves the
 * pager, and selecting a page highlights and scrolls to its tab.
 */
package com.fast.libpic.libfuncview.onlinestore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.onlinestore.OnlineStoreLoader;
import com.fast.libpic.libfuncview.onlinestore.adapter.StorePagerAdapter;
import com.fast.libpic.libfuncview.onlinestore.adapter.StoreListAdapter;
import com.fast.libpic.libfuncview.onlinestore.adapter.StoreStyle2Adapter;
import com.fast.libpic.libfuncview.setting.adapter.TabAdapter;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;

import java.util.ArrayList;
import java.util.List;

public class OnlineStoreResView extends FrameLayout {
    private Context context;
    private RecyclerView recyclerView;
    private View progressBar;
    private FrameLayout viewPagerContainer;
    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private StoreListAdapter listAdapter;
    /**
     * Holds one adapter per pager page, in page order, so index i is the grid shown on page i; it
     * is rebuilt on every multi-group result.
     */
    private List<StoreStyle2Adapter> effectAdapters = new ArrayList<>();
    private OnlineStoreLoader loader;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private OnItemClickListener itemClickListener;
    private String appName;
    private String folderName;
    private String cacheName;

    /**
     * Loading starts right away, and the three names are passed unchanged to the first load and to
     * every refresh.
     */
    public OnlineStoreResView(Context context, String appName, String folderName, String cacheName) {
        super(context);
        this.appName = appName;
        this.folderName = folderName;
        this.cacheName = cacheName;
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_onlinestore_reslist, this, true);
        // It is hidden on the first result or failure and nothing here shows it again, so later
        // refreshes rely on the swipe indicator alone.
        progressBar = findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_1);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPagerContainer = (FrameLayout) findViewById(R.id.ly_viewpager);
        tabRecyclerView = (RecyclerView) findViewById(R.id.vptab_recyclerview);
        // Both callbacks use swipeRefreshLayout, so it has to be assigned before the load below
        // can report back.
        loader = new OnlineStoreLoader(context, new OnlineStoreLoader.LoadListener() {
            @Override
            public void onLoaded(List<EffectGroup> data) {
                // The new content is built before the refresh indicator is stopped.
                onResultLoaded(data);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed() {
                // The refresh indicator and the progress bar are stopped, and a toast is shown.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "data wrong,please try again later", Toast.LENGTH_LONG).show();
            }
        });

        // VpSwipeRefreshLayout stops claiming a gesture once it turns horizontal, so page swipes
        // reach the ViewPager instead of starting a refresh.
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.ly_swpiefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads with the same arguments, and onResultLoaded replaces whatever
                // is shown with the result.
                loader.load(appName, folderName, cacheName);
            }
        });
        loader.load(appName, folderName, cacheName);

    }

    private void onResultLoaded(List<EffectGroup> data) {
        progressBar.setVisibility(View.GONE);
        // Zero groups gives only a toast and leaves the previous content in place; exactly one
        // group gives a vertical list; two or more give pages, so three groups make three pages
        // and three tabs.
        if (data.size() <= 0)
            Toast.makeText(context, "data wrong,please try again later", Toast.LENGTH_LONG).show();
        else if (data.size() <= 1)
            showSingleList(data);
        else
            showPagerList(data);
    }

    private void showSingleList(List<EffectGroup> data) {
        recyclerView.setVisibility(View.VISIBLE);
        viewPagerContainer.setVisibility(View.GONE);
        // Only the first group is used, and a new adapter replaces the old one on each
        // single-group result.
        listAdapter = new StoreListAdapter(context, data.get(0));
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listAdapter.setOnItemClickListener(new StoreListAdapter.OnStoreItemClickListener() {
            @Override
            public void onItemClick(View v, int pos, EffectInfo effect) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, pos, effect);
            }
        });

    }

    private void showPagerList(List<EffectGroup> data) {
        recyclerView.setVisibility(View.GONE);
        viewPagerContainer.setVisibility(View.VISIBLE);
        List<View> views = new ArrayList<>();
        // The list is cleared so that after a refresh index i again matches the new page i.
        effectAdapters.clear();
        for (int i = 0; i < data.size(); i++) {
            // Each page gets its own RecyclerView, which shadows the recyclerView field used for
            // the single-group list.
            RecyclerView recyclerView = new RecyclerView(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // 20 dp is turned into pixels and used as the left and right margins of every page.
            int padding = ScreenUtils.dip2px(context, 20f);
            params.setMargins(padding, 0, padding, 0);
            recyclerView.setLayoutParams(params);
            StoreStyle2Adapter adapter = new StoreStyle2Adapter(context, data.get(i));
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            adapter.setOnStyleTwoItemClickListener(new StoreStyle2Adapter.OnStyleTwoItemClickListener() {
                @Override
                public void onItemClick(View v, int pos, EffectInfo effect) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, pos, effect);
                }
            });
            effectAdapters.add(adapter);
            views.add(recyclerView);
        }
        StorePagerAdapter mainAdapter = new StorePagerAdapter(context, views);
        mainAdapter.setStores(data);
        viewPager.setAdapter(mainAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tabAdapter is read when the page changes, and by then it has been assigned
                // below.
                tabAdapter.setSelectedPosition(position);
                tabRecyclerView.smoothScrollToPosition(position);
                // Each page's adapter also gets a click listener when it is built.
                // It is set again every time the page is selected.
                if (position >= 0 && position < effectAdapters.size()) {
                    effectAdapters.get(position).setOnStyleTwoItemClickListener(new StoreStyle2Adapter.OnStyleTwoItemClickListener() {
                        @Override
                        public void onItemClick(View v, int pos, EffectInfo effect) {
                            if (itemClickListener != null)
                                itemClickListener.onItemClick(v, pos, effect);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The groups also serve as tab items, so tab i names page i.
        tabAdapter = new TabAdapter(context, new ArrayList<ResItem>(data));
        tabRecyclerView.setAdapter(tabAdapter);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter.setListener(new TabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                // The pager animates to the page, and its onPageSelected callback then highlights
                // the tab and scrolls to it.
                viewPager.setCurrentItem(position, true);
            }
        });
    }

    /**
     * Returns null until a single-group result has been shown; after a multi-group result it still
     * returns the earlier list adapter, if there is one.
     */
    public StoreListAdapter getOnlineStoreListAdapter() {
        return listAdapter;
    }

    /**
     * The listener is read at click time, so it can be set before or after the data arrives.
     */
    public void setOnlineStoreResListClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the view, position and effect of a clicked item from either the list or any page
     * grid.
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, int pos, EffectInfo effect);
    }
}

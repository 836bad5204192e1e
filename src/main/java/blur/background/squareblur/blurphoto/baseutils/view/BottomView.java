/*
 * Slide-up bottom panel: a tab strip over a pager of views, plus an optional seek bar row and a
 * close button. Callers pass tab items to setAdapterData and call refresh(), which builds the
 * pages and tabs and parks the panel just below its bottom edge. They then slide it in and out
 * with show() and hide(). The two animating flags make show, hide and close ignore calls while
 * either 300 ms slide runs, and isVisible changes only when a slide finishes. Closing hides the
 * seek bar row, slides the panel out and notifies the close listener.
 */
package blur.background.squareblur.blurphoto.baseutils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.BaseActivity;
import blur.background.squareblur.blurphoto.baseutils.pager.ViewPagerAdapter;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class BottomView extends BaseView {
    @BindView(R.id.bottom_view_action)
    protected TabLayout bottomViewAction;
    @BindView(R.id.bottom_view_contain)
    protected ScrollableViewpager bottomViewContain;
    @BindView(R.id.top_layout)
    protected ViewGroup topLayout;
    @BindView(R.id.end_layout)
    protected ViewGroup endLayout;
    @BindView(R.id.start_layout)
    protected ViewGroup startLayout;
    @BindView(R.id.iv_close)
    protected ImageView close;
    @BindView(R.id.close_btn)
    protected ImageView closeBtn;
    @BindView(R.id.seek_bar_ly)
    protected View seekBarLy;
    @BindView(R.id.sb_filter)
    protected SeekBar percentSeekBar;

    /**
     * True only after a show slide has finished, and false again once a hide slide finishes;
     * isShown() reads it.
     */
    private boolean isVisible;
    /**
     * Set while the matching slide runs and cleared on end or cancel, so a cancelled slide leaves
     * isVisible unchanged.
     */
    private boolean isHideAnimating;
    private boolean isShowAnimating;

    /**
     * Tab items in order; list index i matches tab i and page i in refresh() and setSingleName().
     */
    private CopyOnWriteArrayList<TabItem> adapterData;
    // Set in initDefaults() from the super constructor, so it must have no initializer
    protected int viewHeight;
    private OnBottomViewCloseListener closeListener;
    /**
     * Assigned only after the super constructor returns, so it is still null inside initViews()
     * and initDefaults(); setSeekIsShow() uses it.
     */
    private Context context2;
    protected OnSeekbarShowListener seekbarShowListener;

    public interface OnBottomViewCloseListener {
        void onClose();
    }

    public BottomView(Context context) {
        super(context);
        this.context2 = context;
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context2 = context;
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        // Uses 185 dp converted to pixels only when no height was set first, so a subclass that
        // sets viewHeight before calling super.initDefaults() keeps its own value.
        if (viewHeight == 0) {
            viewHeight = ScreenUtils.dpToPx(getContext(), 185f);
        }
    }

    @Override
    protected void initViews() {
        // Inflates the layout and binds the annotated fields; both must happen before
        // setScrollable, which uses the bound pager.
        inflate(getContext(), R.layout.base_bottom_view, this);
        ButterKnife.bind(this);
        // Swipe paging is turned off, so pages change only through the tabs.
        setScrollable(false);
        // The height starts at zero and the panel is pinned to the parent's bottom; refresh()
        // later sets the real height.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
    }

    @OnClick(R.id.close_btn)
    protected void close() {
        // Ignoring taps mid-slide stops the close listener from firing when hide() would itself do
        // nothing.
        if (isHideAnimating || isShowAnimating) {
            return;
        }
        // BaseActivity decides whether the click is throttled; a refused click leaves the panel
        // untouched.
        if (!BaseActivity.Companion.isClickAllowed(close)) {
            return;
        }
        setSeekIsShow(false);
        hide();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Returns the live list, not a copy, so changes show up at the next refresh().
     */
    public CopyOnWriteArrayList<TabItem> getAdapterData() {
        return adapterData;
    }


    @Override
    public void refresh() {
        super.refresh();
        // Null or empty data leaves the pager, tabs and height as they were.
        if (adapterData == null || adapterData.size() == 0) {
            return;
        }
        ArrayList<View> contain = new ArrayList<View>();
        for (TabItem item : adapterData) {
            contain.add(item.view);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(contain);
        bottomViewContain.setAdapter(adapter);
        bottomViewAction.setupWithViewPager(bottomViewContain);
        // setupWithViewPager makes one tab per page, so tab i matches item i. An icon view takes
        // priority over the title. An item with neither keeps whatever label setupWithViewPager
        // gave it.
        for (int i = 0; i < adapterData.size(); i++) {
            TabLayout.Tab tab = bottomViewAction.getTabAt(i);
            if (tab != null) {
                TabItem item = adapterData.get(i);
                if (item.icon != null) {
                    tab.setCustomView(item.icon);
                } else if (item.title != null) {
                    tab.setText(item.title);
                }
            }
        }
        // With a single item the strip acts as a plain label: no indicator, white text in both
        // states and no tab background.
        if (adapterData.size() == 1) {
            bottomViewAction.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            bottomViewAction.setSelected(false);
            bottomViewAction.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
            TabLayout.Tab tab = bottomViewAction.getTabAt(0);
            if (tab != null) {
                tab.view.setBackground(null);
            }
        }
        // Sets the full height and moves the panel down by the same amount, so after each refresh
        // it sits just out of view until show() runs. For example, a 185 dp panel starts
        // translated 185 dp down.
        getLayoutParams().height = viewHeight;
        setTranslationY(viewHeight);
    }

    @Override
    public boolean isShown() {
        // Also requires a finished show slide, so the panel counts as hidden while sliding in or
        // once slid out, even though the view stays VISIBLE.
        return super.isShown() && isVisible;
    }

    public void hide() {
        if (isShowAnimating || isHideAnimating) {
            return;
        }
        // Without a ViewGroup parent the call is ignored and both flags stay clear.
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        isHideAnimating = true;
        // Slides down by viewHeight over 300 ms, the same offset refresh() starts from.
        animate()
                .setDuration(300).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isHideAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isHideAnimating = false;
                isVisible = false;
            }

        }).translationY(viewHeight).start();
    }

    /**
     * Mirrors hide(): slides back to translation 0 over 300 ms and marks the panel visible only
     * when the slide ends.
     */
    public void show() {
        if (isShowAnimating || isHideAnimating) {
            return;
        }
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        isShowAnimating = true;
        animate()
                .setDuration(300).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isShowAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowAnimating = false;
                isVisible = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

        }).translationY(0).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Copies the list, so later edits to the caller's list have no effect; a null argument throws
     * NullPointerException. Call refresh() afterwards to rebuild the pages and tabs.
     */
    public void setAdapterData(ArrayList<TabItem> adapterData) {
        this.adapterData = new CopyOnWriteArrayList<TabItem>(adapterData);
    }

    public void setOnBottomViewCloseListener(OnBottomViewCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnSeekbarShowListener(OnSeekbarShowListener seekbarShowListener) {
        this.seekbarShowListener = seekbarShowListener;
    }

    /**
     * Goes straight to the pager, so it needs the bindings made in initViews().
     */
    public void setScrollable(boolean scrollable) {
        bottomViewContain.setScrollable(scrollable);
    }

    public void setSeekBarListner(SeekBar.OnSeekBarChangeListener seekBarListner) {
        percentSeekBar.setOnSeekBarChangeListener(seekBarListner);
    }

    public interface OnSeekbarShowListener {
        void onFilterChanged(GPUImageFilter mFilter, FilterResource item, Boolean isComposite);
    }

    /**
     * Adds 50 dp to the layout height for the seek bar row when shown and returns to viewHeight
     * when hidden; for example, 185 dp becomes 235 dp. Does nothing if the row is not bound.
     */
    public void setSeekIsShow(boolean seekIsShow) {
        if (seekBarLy != null) {
            if (seekIsShow) {
                getLayoutParams().height = viewHeight + ScreenUtils.dpToPx(context2, 50f);
                seekBarLy.setVisibility(View.VISIBLE);
            } else {
                getLayoutParams().height = viewHeight;
                seekBarLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives every tab whose item has a non-null title the same text; tabs of items without a title
     * are left alone.
     */
    public void setSingleName(String name) {
        if (bottomViewAction != null && adapterData != null) {
            for (int i = 0; i < adapterData.size(); i++) {
                TabLayout.Tab tab = bottomViewAction.getTabAt(i);
                if (tab != null && adapterData.get(i).title != null) {
                    tab.setText(name);
                }
            }
        }
    }

    /**
     * The panel height without the seek bar row.
     */
    public int getBottomViewHeight() {
        return viewHeight;
    }

    /**
     * One tab: the page view shown in the pager plus its title; a non-null icon view replaces the
     * title in the tab.
     */
    public static class TabItem {
        private View icon;
        private String title;
        private View view;

        public TabItem(View view, String title) {
            this.view = view;
            this.title = title;
        }
    }
}

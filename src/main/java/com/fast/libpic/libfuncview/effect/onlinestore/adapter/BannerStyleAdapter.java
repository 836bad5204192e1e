/*
 * Binds a list of EffectSection rows into three kinds of RecyclerView cells: a swipeable banner,
 * section titles and square effect thumbnails. getItemViewType turns each section's type into a
 * view-type number, onCreateViewHolder inflates and sizes the matching layout, and
 * onBindViewHolder passes the list and position to that holder's bind. The banner's pages are not
 * one per row: its PagerAdapter draws them from the effects inside the section at index 0, so that
 * section is expected to hold the banner effects. Thumbnail taps and banner page taps both report
 * an EffectInfo through the single OnItemClickListener.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fast.libpic.libfuncview.effect.PECirclePageIndicator;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectSection;

import java.util.List;

public class BannerStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener itemClickListener;

    private Context context;
    private List<EffectSection> items;
    /**
     * The three view-type numbers must stay distinct, since onCreateViewHolder picks a layout by
     * comparing against them.
     */
    private int viewTypeBanner = 0;
    private int viewTypeTitle = 1;
    private int viewTypeItem = 2;

    public BannerStyleAdapter(Context context, List<EffectSection> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the most recently created banner holder, replaced each time one is created, so
     * refreshBanner reaches only that holder; null until the first banner row is created, when
     * refreshBanner does nothing.
     */
    private BannerViewHolder bannerHolder;

    public void refreshBanner(){
        if (bannerHolder != null)
            bannerHolder.pagerAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        EffectSection item = items.get(position);
        if (item.getType() == EffectSection.SectionType.VPBANNER) {
            return viewTypeBanner;
        } else if (item.getType() == EffectSection.SectionType.TITLE) {
            return viewTypeTitle;
        } else {
            return viewTypeItem;
        }
    }

    // 主要的viewType用于展示大图
    // 次级的viewType用于展示标题
    // 其余的viewType用于展示下面的缩略图
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than by view type; a holder of any other class is left
        // unbound.
        if (holder instanceof BannerStyleAdapter.BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.bind(items, position);
        } else if (holder instanceof BannerStyleAdapter.TitleItemViewHolder) {
            TitleItemViewHolder titleViewHolder = (TitleItemViewHolder) holder;
            titleViewHolder.bind(items, position);
        } else if (holder instanceof BannerStyleAdapter.ImageItemViewHolder) {
            ImageItemViewHolder imageViewHolder = (ImageItemViewHolder) holder;
            imageViewHolder.bind(items, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeBanner) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style1_vh1, parent, false);
            bannerHolder = new BannerViewHolder(view);
            return bannerHolder;
        } else if (viewType == viewTypeTitle) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style1_vh2, parent, false);
            return new TitleItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style1_vh3, parent, false);
            return new ImageItemViewHolder(view);
        }
    }

    class ImageItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        View downloadLayout;

        public ImageItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_main);
            textView = (TextView) view.findViewById(R.id.showtext);
            downloadLayout = view.findViewById(R.id.ly_download);
            // Half the screen width, used for both sides, gives square cells that fill one column
            // of a two-column grid; a 1080 px wide screen gives 540 x 540 px.
            int width = (int) (ScreenUtils.getScreenWidth(context) / 2.0f);
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = width;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative when the holder has no adapter position, such
                    // as while it is being removed, and the range check drops such taps along with
                    // positions past the end of the list.
                    int position = getAdapterPosition();
                    if (position >= 0 && position < items.size()) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, getAdapterPosition(), items.get(position).getInfo());
                        }
                    }
                }
            });
        }

        public void bind(List<EffectSection> list, int position) {
            // Out-of-range positions and sections without an EffectInfo return early and leave the
            // views as they were.
            if (list == null || position < 0 || position >= list.size()) {
                return;
            }
            EffectInfo resItem = list.get(position).getInfo();
            if (resItem == null)
                return;
            textView.setText(resItem.getName());
            String filename = resItem.getIcon();
            RequestBuilder<Drawable> request = Glide.with(context).load(filename);
            // The placeholder shows until the icon loads, and override makes Glide decode it at
            // 300 x 300 px instead of the view's size.
            request.apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_350).override(300, 300));
            request.into(imageView);

            // A downloaded effect hides the download layout and centres its name; otherwise the
            // layout shows and the name is start-aligned with 10 px left padding.
            if (resItem.isMaterialDownloaded()) {
                downloadLayout.setVisibility(View.GONE);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, 0, 0, 0);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                textView.setGravity(Gravity.START | Gravity.CENTER);
                textView.setPadding(10, 0, 0, 0);
            }
        }
    }

    class TitleItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            // Title rows take the full screen width and 50 dp of height, converted to pixels by
            // ScreenUtils.
            view.getLayoutParams().width = ScreenUtils.getScreenWidth(context);
            view.getLayoutParams().height = ScreenUtils.dpToPx(context, 50.0f);
        }

        public void bind(List<EffectSection> list, int position) {
            // EffectSection is assigned to a ResItem here, so only its show text is used for the
            // title.
            ResItem resItem = list.get(position);
            titleView.setText(resItem.getShowText());
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        PECirclePageIndicator pageIndicator;

        public BannerViewHolder(View view) {
            super(view);
            viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            view.getLayoutParams().width = ScreenUtils.getScreenWidth(context);
            // The banner is full screen width and 0.6944444 of that tall, roughly 750 px high on a
            // 1080 px wide screen.
            view.getLayoutParams().height = (int) ((float) ScreenUtils.getScreenWidth(context) * 0.6944444f);

            viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    int width = page.getWidth();
                    int height = page.getHeight();
                    // position is the page's offset from the centred page in page widths: 0 is
                    // centred, -1 and 1 are one page away, and pages beyond that are hidden with
                    // alpha 0.
                    if (position < -1) { // [-Infinity,-1)
                        // This page is way off-screen to the left.
                        page.setAlpha(0);
                    } else if (position <= 1) {
                        // Modify the default slide transition to shrink the page as well
                        float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));

                        // Shift the page by the margins the scaling leaves
                        float vertMargin = height * (1 - scaleFactor) / 2;
                        // For position -0.1 scaleFactor is max(0.85, 0.9) = 0.9, so each margin is
                        // 5% of the page size; from an offset of 0.15 outward the factor stays at
                        // 0.85.
                        float horzMargin = width * (1 - scaleFactor) / 2;
                        // Pages left of centre move right and pages right of centre move left by
                        // the horizontal margin less half the vertical one, closing the gap the
                        // shrink leaves between neighbours.
                        if (position < 0) {
                            page.setTranslationX(horzMargin - vertMargin / 2);
                        } else {
                            page.setTranslationX(-horzMargin + vertMargin / 2);
                        }

                        // Scale the page down (between 0.85 and 1)
                        page.setScaleX(scaleFactor);
                        // The alpha set next multiplies by a zero coefficient, so pages within one
                        // page width of centre keep alpha 1 while they shrink.
                        page.setScaleY(scaleFactor);
                        ((View) page).setAlpha((1 - (0.00f / (1 - 0.85f) * (1 - scaleFactor))));
                    } else { // (1,+Infinity]
                        // This page is way off-screen to the right.
                        page.setAlpha(0);
                    }
                }
            });
            // pagerAdapter is declared below the constructor, but field initializers run before
            // the constructor body, so it is already set here.
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pageIndicator.setCurrentItem(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            pageIndicator = view.findViewById(R.id.indicator_viewpager);
            pageIndicator.setViewPager(viewPager);
        }

        public void bind(List<EffectSection> list, int position) {
            // Ignores list and position; the pages are rebuilt from items, which this adapter
            // already holds.
            pagerAdapter.notifyDataSetChanged();
        }

        private PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The page is inflated without a parent and added to the container by hand below,
                // as instantiateItem must do before returning the view it added.
                final View item = View.inflate(context, R.layout.view_adapter_item_ols_viewpager_style1, null);
                ImageView bannerImage = item.findViewById(R.id.vp_img_main);
                // Banner pages come from the effects inside section 0, and getCount reads the same
                // list, so position indexes it while that list is unchanged.
                String filename = items.get(0).getItems().get(position).getBanner();
                RequestBuilder<Drawable> request = Glide.with(context).load(filename);
                request.apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_350).override(720, 500));
                request.into(bannerImage);
                container.addView(item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured when the page was built, so it is re-checked
                        // against the current effect list before the tap is reported.
                        if (position >= 0 && position < items.get(0).getItems().size()) {
                            if (itemClickListener != null) {
                                // The banner holder's itemView and the page index, not an adapter
                                // position, are passed to the listener.
                                itemClickListener.onItemClick(BannerViewHolder.this.itemView, position, items.get(0).getItems().get(position));
                            }
                        }
                    }
                });

                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view that instantiateItem returned; isViewFromObject matches
                // pages by identity, since each page's object is its view.
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            @Override
            public int getCount() {
                // Reads section 0, so it needs items to hold at least one section; an empty list
                // makes get(0) throw.
                return items.get(0).getItems().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are recreated on every refresh so they show the current banners.
                return POSITION_NONE;
            }
        };
    }

    /**
     * Called with the clicked view, a position and its effect; the position is an adapter position
     * for thumbnails but a page index for banner pages.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, EffectInfo item);
    }
}

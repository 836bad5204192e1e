/*
 * Fills a RecyclerView from a list of StoreSection rows and maps each section's type to one of
 * three row kinds: a full-width banner carousel, a fixed-height title row, or a square
 * half-screen-width effect tile. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout, each holder sizes itself from the screen width, and onBindViewHolder hands the
 * list and position to that holder's bind. The banner's ViewPager takes all its pages from the
 * first section's item list, so that list must hold the banner items. Taps on banner pages and on
 * tiles go to the one OnItemClickListener set through setOnItemClickListener.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.adapter;

import android.content.Context;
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
import blur.background.squareblur.blurphoto.baseutils.screen.DisplayUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fast.libpic.libfuncview.effect.PECirclePageIndicator;
import com.fast.libpic.libfuncview.effect.onlinestore.effectdata.EffectItem;
import com.fast.libpic.libfuncview.effect.onlinestore.effectdata.StoreSection;

import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StoreSection> items;

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder matches against; each
     * layout resource pairs with exactly one of them.
     */
    private int TYPE_BANNER = 0;
    private int TYPE_TITLE = 1;
    private int TYPE_ITEM = 2;

    private OnItemClickListener itemClickListener;

    public EffectAdapter(Context context, List<StoreSection> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * For a banner page, position is the page index within the first section's items. For a tile,
     * it is the adapter position and item is that section's header.
     */
    public interface OnItemClickListener {
        void onItemClick(View sharedView, int position, EffectItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Holds the most recently created banner holder, so refreshBanner can reach its pager. If
     * RecyclerView creates another banner holder, this field is overwritten.
     */
    private BannerViewHolder bannerHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            bannerHolder = new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style1_vh1, parent, false));
            return bannerHolder;
        } else if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style1_vh2, parent, false));
        } else {
            return new EffectItemViewHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style1_vh3, parent, false));
        }
    }

    /**
     * Reloads the banner pages without rebinding the row. It does nothing until a banner holder
     * has been created.
     */
    public void refreshBanner() {
        if (bannerHolder != null) {
            bannerHolder.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, so each bind gets the full list and must pick out
        // its own entry by position.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder vh = (BannerViewHolder) holder;
            vh.bind(this.items, position);
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder vh = (TitleViewHolder) holder;
            vh.bind(this.items, position);
        } else if (holder instanceof EffectItemViewHolder) {
            EffectItemViewHolder vh = (EffectItemViewHolder) holder;
            vh.bind(this.items, position);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only VPBANNER and TITLE get their own kinds; any other section type, including a null
        // one, falls through to TYPE_ITEM.
        StoreSection item = this.items.get(position);
        if (item.getSectionType() == StoreSection.SectionType.VPBANNER) {
            return TYPE_BANNER;
        } else if (item.getSectionType() == StoreSection.SectionType.TITLE) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ViewPager pager;
        PECirclePageIndicator indicator;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.pager = (ViewPager) itemView.findViewById(R.id.view_pager);

            // The banner is full screen width, and its height is the width times 0.6944444
            // truncated to int. On a 720 px wide screen that is about 500 px, which matches the
            // 720x500 size the page images are decoded at.
            itemView.getLayoutParams().width = DisplayUtils.getScreenWidth(context);
            itemView.getLayoutParams().height = (int) ((float) DisplayUtils.getScreenWidth(context) * 0.6944444f);

            // A page exactly one width or more off centre gets alpha 0. Nearer pages shrink to no
            // less than 0.85 scale and shift toward the centre. For a 600x400 page at position
            // 0.1, scaleFactor is 0.9, vertMargin is 20 and horzMargin is 30, so translationX is
            // -30 + 10 = -20.
            this.pager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    int pageWidth = page.getWidth();
                    int pageHeight = page.getHeight();

                    if (position < -1) { // [-Infinity,-1)
                        // This page is way off-screen to the left.
                        page.setAlpha(0f);

                    } else if (position <= 1) { // [-1,1]
                        float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
                        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                        if (position < 0) {
                            page.setTranslationX(horzMargin - vertMargin / 2);
                        } else {
                            page.setTranslationX(-horzMargin + vertMargin / 2);
                        }

                        // Scale the page down (between 0.85 and 1)
                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);

                        // Alpha stays at 1 across the whole scale range.
                        page.setAlpha(1f +
                                (scaleFactor - 0.85f) / (1 - 0.85f) * (1f - 1f));

                    } else { // (1,+Infinity]
                        // This page is way off-screen to the right.
                        page.setAlpha(0f);
                    }
                }
            });

            // pagerAdapter is a field initializer, and these run before the rest of this
            // constructor body, so the field is already non-null here.
            this.pager.setAdapter(this.pagerAdapter);

            // The listener reads indicator, which is only assigned further down. That works
            // because page selections arrive after this constructor has returned.
            this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    indicator.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            this.indicator = (PECirclePageIndicator) itemView.findViewById(R.id.indicator_viewpager);
            this.indicator.setViewPager(this.pager);
        }

        /**
         * The arguments are ignored, because the pages always come from the first section; binding
         * only makes the pager re-query its count and pages.
         */
        public void bind(List<StoreSection> items, int pos) {
            this.pagerAdapter.notifyDataSetChanged();
        }

        /**
         * Here items is the outer adapter's list. The page count is the size of the first
         * section's item list, and get(0) throws if the list is empty.
         */
        private PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return items.get(0).getItems().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the inflated page view itself as its key, so comparing
                // by identity is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new page view is inflated each time and removed in destroyItem; pages are not
                // reused. The banner URL is loaded through Glide, decoded at 720x500, with a
                // placeholder shown until it arrives.
                View vpItem = View.inflate(context, R.layout.view_adapter_item_ols_viewpager_style1, null);
                ImageView image = (ImageView) vpItem.findViewById(R.id.vp_img_main);

                EffectItem effect = items.get(0).getItems().get(position);
                String imageUrl = effect.getBanner();
                Glide.with(context).load(imageUrl).apply(new RequestOptions()
                        .placeholder(R.drawable.material_glide_load_default_350)
                        .override(720, 500)).into(image);

                container.addView(vpItem);

                vpItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bounds are checked again when the page is tapped, in case the first
                        // section's list has shrunk since the page was built. The whole banner
                        // row, not the page, is passed as the shared view.
                        if (position >= 0 && position < items.get(0).getItems().size()) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(itemView, position, items.get(0).getItems().get(position));
                            }
                        }
                    }
                });

                return vpItem;
            }
        };
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        /**
         * Title rows are full screen width and 50 dp high, and they show the section's display
         * text.
         */
        public TitleViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.txt_title);

            itemView.getLayoutParams().width = DisplayUtils.getScreenWidth(context);
            itemView.getLayoutParams().height = DisplayUtils.dpToPx(context, 50.0f);
        }

        public void bind(List<StoreSection> items, int pos) {
            StoreSection item = items.get(pos);
            this.titleView.setText(item.getShowText());
        }
    }

    class EffectItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        View downloadLayer;

        public EffectItemViewHolder(final View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.img_main);
            this.name = (TextView) itemView.findViewById(R.id.showtext);

            this.downloadLayer = itemView.findViewById(R.id.ly_download);

            // Tiles are square at half the screen width, truncated to int; for example, 1080 px
            // gives 540x540.
            itemView.getLayoutParams().width = (int) ((float) DisplayUtils.getScreenWidth(context) / 2.0f);
            itemView.getLayoutParams().height = (int) ((float) DisplayUtils.getScreenWidth(context) / 2.0f);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the holder is not bound to a position,
                    // and the range check turns such taps into no-ops. The listener receives the
                    // section's header item.
                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < items.size()) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(itemView, getAdapterPosition(), items.get(pos).getHeader());
                        }
                    }
                }
            });
        }

        public void bind(List<StoreSection> items, int pos) {
            // A missing list or an out-of-range position returns without touching the views.
            if (items == null || pos <0 || pos >= items.size()) {
                return;
            }

            EffectItem item = items.get(pos).getHeader();

            // A section with no header leaves the tile's views as they were.
            if (item == null) {
                return;
            }

            this.name.setText(item.getName());

            String iconUrl = item.getIcon();
            // The icon is decoded at 300x300, with the same placeholder as the banner pages.
            Glide.with(context).load(iconUrl).apply(new RequestOptions()
                    .placeholder(R.drawable.material_glide_load_default_350)
                    .override(300, 300)).into(this.image);

            // A downloaded effect hides the download layer and centres its name. Otherwise the
            // layer is shown and the name is left-aligned with 10 px of left padding, since
            // setPadding takes pixels.
            if (item.isDownloaded()) {
                this.downloadLayer.setVisibility(View.GONE);
                this.name.setGravity(Gravity.CENTER);
                this.name.setPadding(0, 0, 0, 0);
            } else {
                this.downloadLayer.setVisibility(View.VISIBLE);
                this.name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                this.name.setPadding(10, 0, 0, 0);
            }
        }
    }
}

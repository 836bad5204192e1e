/*
 * Adapts an array of ResourceItem objects into selectable list rows, each with an icon, an
 * optional label, download and background overlays, a like icon and a select icon. getView either
 * reuses the ViewHolder stored in a recycled row's tag or inflates a row and sizes it from the
 * configuration fields, then marks the row selected or not, fills the icon (a plain color, a
 * bitmap, or an asynchronously loaded one, optionally cut to a circle by toCircle) and sets
 * overlay visibility from whether the item is stored locally. selectedPosition decides which row
 * is highlighted, and itemViews maps each position to the view last bound for it so
 * downloadHandler can reset that row after a failed download. Each holder remembers the bitmap it
 * shows so the bitmap can be recycled when the row is rebound, except the one held in
 * lastIconBitmap.
 */
package blur.background.squareblur.blurphoto.single.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.scale.BitmapScaler;
import blur.background.squareblur.blurphoto.baseutils.screen.ScreenUtil;
import blur.background.squareblur.blurphoto.filter.listener.OnBitmapLoadedListener;
import blur.background.squareblur.blurphoto.model.res.ColorResource;
import blur.background.squareblur.blurphoto.model.res.ImageResourceItem;
import blur.background.squareblur.blurphoto.model.res.ResourceItem;
import blur.background.squareblur.blurphoto.single.image.PEBorderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceItemAdapter extends ArrayAdapter<ResourceItem> {
    private Context context;
    /**
     * Index of the highlighted row; the default -1 matches no position, so no row starts selected.
     */
    public int selectedPosition = -1;
    private LayoutInflater inflater;
    private int borderColor = Color.rgb(0, 235, 232);
    /**
     * Position to the view last returned for it; since rows are recycled, one view can be stored
     * under several positions and only the latest binding is accurate.
     */
    HashMap<Integer, View> itemViews = new HashMap<Integer, View>();
    /**
     * Icon width and height go through ScreenUtil.dip2px before use and are applied only when a
     * row is inflated, so changing them affects only rows created afterwards.
     */
    private int itemWidth = 52;
    private int itemHeight = 52;
    private int itemLayoutHeight = 60;
    private int textBottomMargin = 0;
    private List<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
    private int textColor = Color.BLACK;
    private int textBackgroundColor = Color.TRANSPARENT;
    private int selectedTextColor = Color.WHITE;
    private int selectedTextBackground = Color.GRAY;
    private int textWidth = 52;
    private int textHeight = -1;// height is only set when positive
    private int textSize = 11;
    /**
     * When set, the row width is widened at inflation so the screen ends part way through an item;
     * see the loop in getView.
     */
    private boolean autoWidth = false;
    /**
     * A positive value overrides the width computed from itemWidth; 0 leaves that width in place.
     */
    private int fixedWidth = 0;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private ScaleType selectedScaleType = ScaleType.FIT_CENTER;
    private boolean useScaleType = false;
    private boolean filletEnabled = false;
    /**
     * Chooses how selection is shown: true recolors only the label text and background, false
     * draws a border, mask and optional shadow on the icon.
     */
    private boolean selectTextOnly = false;
    /**
     * Applied to the select icon only when positive; otherwise the layout's own width stays.
     */
    private int selectIconWidth = -1;
    private boolean shadowEnabled = false;
    private int shadowRadius = 0;
    private boolean shadowSelected = false;
    private float shadowSize = 500;
    float borderWidth = 5f;
    private boolean useAltScaleType = false;
    private int textMargin = 6;

    /**
     * Only stores the values; rows already inflated keep their size until they are inflated again.
     */
    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    int itemCount = 0;

    private boolean maskEnabled = false;
    private Bitmap maskBitmap = null;

    /**
     * Stores the item count (left at 0 for a null array) and caches the inflater and package name
     * from the given context.
     */
    public ResourceItemAdapter(Context context, ResourceItem[] resources) {
        super(context, R.layout.bm_res_view_widget_selectitem, resources);
        if (resources != null) {
            itemCount = resources.length;
        }
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        packageName = context.getApplicationInfo().packageName;
    }

    private String packageName;
    /**
     * Message 1 reports a failed download: obj's string form must parse as the row position, and
     * the view last bound for that position gets its progress bar hidden, its download overlays
     * shown again and a toast; message 0 does nothing.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

            } else if (msg.what == 1) {
                // A non-numeric obj makes parseInt throw inside handleMessage.
                int position = Integer.parseInt(msg.obj.toString());
                View view = itemViews.get(position);
                if (view != null) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.backgroundIcon.setVisibility(View.VISIBLE);
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Download failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Cached child views of one row, stored as the row's tag so a recycled row skips findViewById;
     * bitmap is the bitmap this row currently owns and may recycle on rebind.
     */
    private class ViewHolder {
        public PEBorderImageView image;
        public Bitmap bitmap;
        public ProgressBar progressBar;
        public ImageView downloadIcon;
        public ImageView backgroundIcon;
        public TextView textView;
        public ImageView selectIcon;
        public ImageView likeIcon;
    }

    /**
     * Icon view and holder of the last row bound at selectedPosition; both are reassigned whenever
     * that position is bound again.
     */
    PEBorderImageView selectedImage;
    ViewHolder selectedHolder;
    /**
     * Bitmap handed to the last async load request; rebinding never recycles a holder bitmap that
     * is this same object.
     */
    private Bitmap lastIconBitmap;

    /**
     * Builds or rebinds the row for a position in three phases: prepare the holder (reuse or
     * inflate), fill the icon and label by item type, then set the overlay alpha by local
     * availability and record the view in itemViews. Any exception is printed and convertView
     * returned as it stands.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final ResourceItem item = getItem(position);
            item.setContext(context);
            // Non-image items count as local, so they never show download overlays or the like
            // icon.
            boolean isInLocal = true;
            boolean isShowLikeIcon = false;
            if (item instanceof ImageResourceItem) {
                isInLocal = ((ImageResourceItem) item).isImageResInLocal(getContext());
            }
            if (item instanceof ImageResourceItem) {
                isShowLikeIcon = ((ImageResourceItem) item).getIsShowLikeIcon();
            }
            ViewHolder viewHolder = null;
            // Reuse path: the holder already exists, so only per-item state is reset here; sizes
            // and text style were fixed when the row was inflated.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.image.setTag(item);
                viewHolder.image.setShadow(shadowEnabled, shadowRadius);
                // A recycled row may have been the highlighted one, so a non-selected position
                // must clear the border or restore the normal text colors explicitly.
                if (selectedPosition != position) {
                    if (selectTextOnly) {
                        if (viewHolder.textView != null) {
                            viewHolder.textView.setTextColor(textColor);
                            viewHolder.textView.setBackgroundColor(textBackgroundColor);
                        }
                    } else {
                        viewHolder.image.setShowBorder(false);
                    }
                } else {
                    selectedImage = viewHolder.image;
                    selectedHolder = viewHolder;
                    if (selectTextOnly) {
                        if (selectedHolder != null && selectedHolder.textView != null) {
                            selectedHolder.textView.setTextColor(selectedTextColor);
                            selectedHolder.textView.setBackgroundColor(selectedTextBackground);
                        }
                    } else {
                        viewHolder.image.setBorderColor(borderColor);
                        viewHolder.image.setShowBorder(true);
                        viewHolder.image.setBorderWidth(borderWidth);
                        viewHolder.image.setMask(maskEnabled, maskBitmap);
                        if (shadowSelected) {
                            viewHolder.image.setSelectedShadow(shadowSelected, shadowSize);
                        }
                    }
                }

                // The image is detached before its bitmap is recycled so the view never draws a
                // recycled bitmap.
                viewHolder.image.setImageBitmap(null);
                if (viewHolder.bitmap != lastIconBitmap && viewHolder.bitmap != null
                        && !viewHolder.bitmap.isRecycled()) {
                    viewHolder.bitmap.recycle();
                }
                viewHolder.bitmap = null;

                ProgressBar progressBar = viewHolder.progressBar;
                ImageView downloadIcon = viewHolder.downloadIcon;
                // When the item is local the progress bar is hidden too; for remote items its
                // visibility is left as it was.
                if (downloadIcon != null) {
                    if (isInLocal) {
                        downloadIcon.setVisibility(View.INVISIBLE);
                        viewHolder.backgroundIcon.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        downloadIcon.setVisibility(View.VISIBLE);
                        viewHolder.backgroundIcon.setVisibility(View.VISIBLE);
                    }
                }
                if (isShowLikeIcon) {
                    viewHolder.likeIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.likeIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                // New row path: inflate, then size the row, icon and frame from the configuration
                // fields, all passed through ScreenUtil.dip2px.
                convertView = inflater.inflate(R.layout.bm_res_view_widget_selectitem, parent, false);

                PEBorderImageView imageView = (PEBorderImageView) convertView.findViewById(R.id.item_icon);
                imageView.setShadow(shadowEnabled, shadowRadius);
                // Fillet and scale type are set only when enabled, leaving the layout defaults
                // otherwise.
                if (filletEnabled) {
                    imageView.setFilletState(filletEnabled);
                }
                if (useScaleType) {
                    imageView.setScaleType(scaleType);
                }

                // The row height is always set, while the width is only raised to itemWidth plus 8
                // and never lowered; fixedWidth then overrides it, and autoWidth adjusts whatever
                // results.
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                if (params != null) {
                    params.height = ScreenUtil.dip2px(getContext(), itemLayoutHeight);
                    if (ScreenUtil.dip2px(getContext(), itemWidth + 8) > params.width) {
                        params.width = ScreenUtil.dip2px(getContext(), itemWidth + 8);
                    }
                    if (fixedWidth > 0) {
                        params.width = ScreenUtil.dip2px(getContext(), fixedWidth);
                    }

                    if (autoWidth) {
                        // grow the width until the screen shows a partial item (fraction between 0.4 and 0.6)
                        float screenWidth = ScreenUtil.getScreenWidth(context);
                        // count is how many items fit across the screen; only its fractional part
                        // is kept.
                        int orgWidth = params.width;
                        float count = screenWidth / orgWidth;

                        count -= (int) count;
                        int candidateWidth = orgWidth;
                        // Width grows by one pixel until the fraction lies strictly between 0.4
                        // and 0.6. Example: screen 1080, width 200 gives 5.4, fraction 0.4, so it
                        // loops; widths 201 to 234 give fractions up to 0.373 or at least 0.615,
                        // and 235 gives 4.596, so the width becomes 235.
                        while (count <= 0.4 || count >= 0.6) {
                            candidateWidth++;
                            count = screenWidth / candidateWidth;
                            count -= (int) count;
                        }

                        params.width = candidateWidth;
                    }

                }
                FrameLayout.LayoutParams imageParams =
                        (FrameLayout.LayoutParams) imageView.getLayoutParams();
                if (imageParams != null) {
                    imageParams.width = ScreenUtil.dip2px(getContext(),
                            itemWidth);
                    imageParams.height = ScreenUtil.dip2px(getContext(),
                            itemHeight);
                }

                if (useAltScaleType) {
                    imageView.setScaleType(selectedScaleType);
                }

                FrameLayout itemFrame = (FrameLayout) convertView.findViewById(R.id.item_layout);
                FrameLayout.LayoutParams itemParams =
                        (FrameLayout.LayoutParams) itemFrame.getLayoutParams();
                if (itemParams != null) {
                    itemParams.width = ScreenUtil.dip2px(getContext(),
                            itemWidth);
                    itemParams.height = ScreenUtil.dip2px(getContext(),
                            itemHeight);
                }

                // Labeled items raise both the icon and its frame by textMargin to leave room for
                // the text below.
                if (item.getIsShowText()) {
                    imageParams.bottomMargin = ScreenUtil.dip2px(getContext(), textMargin);
                    itemParams.bottomMargin = ScreenUtil.dip2px(getContext(), textMargin);
                }

                ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                ImageView downloadIcon = (ImageView) convertView.findViewById(R.id.imageDownload);
                ImageView backGroundIcon = (ImageView) convertView.findViewById(R.id.imageBackGround);
                ImageView selectIcon = (ImageView) convertView.findViewById(R.id.imgItemSelect);
                ImageView likeIcon = (ImageView) convertView.findViewById(R.id.imageLike);
                TextView textView = (TextView) convertView.findViewById(R.id.textView1);
                if (textView != null) {
                    textView.setTextColor(textColor);
                    // A transparent setting applies no background, so the layout's own background
                    // stays.
                    if (textBackgroundColor != Color.TRANSPARENT)
                        textView.setBackgroundColor(textBackgroundColor);
                    textView.setWidth(ScreenUtil.dip2px(getContext(), textWidth));
                    textView.setTextSize(textSize);
                    if (textHeight > 0) {
                        textView.setHeight(ScreenUtil.dip2px(getContext(), textHeight));
                    }
                    if (item.getIsShowText()) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.INVISIBLE);
                    }

                    // A margin of 0 keeps the layout's bottom margin for the label.
                    if (textBottomMargin != 0) {
                        FrameLayout.LayoutParams textLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                        textLayoutParams.bottomMargin = ScreenUtil.dip2px(getContext(), textBottomMargin);
                        textView.setLayoutParams(textLayoutParams);
                    }
                }

                if (selectIconWidth > 0) {
                    FrameLayout.LayoutParams selectLayoutParams = (FrameLayout.LayoutParams) selectIcon.getLayoutParams();
                    selectLayoutParams.width = ScreenUtil.dip2px(getContext(), selectIconWidth);
                    selectIcon.setLayoutParams(selectLayoutParams);
                }


                // The item is stored on the image as its tag so an async load can later check the
                // row still shows that item.
                imageView.setTag(item);
                viewHolder = new ViewHolder();
                viewHolder.image = imageView;
                viewHolder.progressBar = progressBar;
                viewHolder.downloadIcon = downloadIcon;
                viewHolder.backgroundIcon = backGroundIcon;
                viewHolder.selectIcon = selectIcon;
                viewHolder.likeIcon = likeIcon;
                viewHolder.textView = textView;

                // selectedHolder is assigned here and in the reused-view path, when a view is bound
                // for the selected position.
                if (selectedPosition == position) {
                    // A freshly inflated row at the selected position gets the highlight right
                    // away, with an explicit invalidate so the border is drawn.
                    selectedImage = viewHolder.image;
                    selectedHolder = viewHolder;
                    if (!selectTextOnly) {
                        viewHolder.image.setBorderColor(borderColor);
                        viewHolder.image.setShowBorder(true);
                        viewHolder.image.setBorderWidth(borderWidth);
                        viewHolder.image.setMask(maskEnabled, maskBitmap);
                        if (shadowSelected) {
                            viewHolder.image.setSelectedShadow(shadowSelected, shadowSize);
                        }
                        viewHolder.image.invalidate();
                    } else {
                        if (selectedHolder.textView != null) {
                            selectedHolder.textView.setTextColor(selectedTextColor);
                            selectedHolder.textView.setBackgroundColor(selectedTextBackground);
                        }
                    }

                }

                // Overlays of local items are hidden; remote items show the download icon at alpha
                // 0.5 over a background at 0.2.
                if (isInLocal) {
                    viewHolder.downloadIcon.setVisibility(View.INVISIBLE);
                    viewHolder.backgroundIcon.setVisibility(View.INVISIBLE);
                    animateAlpha(downloadIcon, 0);
                    animateAlpha(backGroundIcon, 0);
                } else {
                    viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                    viewHolder.backgroundIcon.setVisibility(View.VISIBLE);
                    animateAlpha(downloadIcon, 0.5f);
                    animateAlpha(backGroundIcon, 0.2f);
                }
                if (isShowLikeIcon) {
                    viewHolder.likeIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.likeIcon.setVisibility(View.INVISIBLE);
                }

                convertView.setTag(viewHolder);
                viewHolders.add(viewHolder);
            }
            // Color items show a solid background instead of a bitmap, so the holder owns no
            // bitmap and the next rebind has nothing to recycle.
            if (item instanceof ColorResource) {
                ColorResource colorRes = (ColorResource) item;
                viewHolder.image.setBackgroundColor(colorRes.getColor2());
                viewHolder.bitmap = null;
                if (viewHolder.textView != null) {
                    if (item.getIsShowText()) {
                        // An item text color of 0 keeps the adapter's text color.
                        if (item.getTextColor() != 0) {
                            viewHolder.textView.setTextColor(item.getTextColor());
                        }
                        viewHolder.textView.setText(item.getShowText());
                    } else {
                        viewHolder.textView.setText("");
                    }
                }
            } else {

                // Final copy for the async callback, which runs after getView returns and may find
                // this row rebound to another item.
                final ViewHolder asyncHolder = viewHolder;
                viewHolder.image.setBackgroundColor(Color.TRANSPARENT);
                Bitmap previousBitmap = viewHolder.bitmap;
                Bitmap tempIcon = item.getIconBitmap();

                // Only a bitmap this row owns is recycled, never the one shared through
                // lastIconBitmap, and it is detached from the view first.
                if (previousBitmap != lastIconBitmap && previousBitmap != null && !previousBitmap.isRecycled()) {
                    viewHolder.image.setImageBitmap(null);
                    previousBitmap.recycle();
                }

                if (viewHolder.textView != null) {
                    if (item.getIsShowText()) {
                        if (item.getTextColor() != 0) {
                            viewHolder.textView.setTextColor(item.getTextColor());
                        }
                        viewHolder.textView.setText(item.getShowText());
                    } else {
                        viewHolder.textView.setText("");
                    }
                }
                // Async items hand tempIcon to lastIconBitmap and let the callback set the real
                // bitmap later; otherwise tempIcon is shown right away.
                if (item.getAsyncIcon()) {
                    lastIconBitmap = tempIcon;
                    item.getAsyncIconBitmap(new OnBitmapLoadedListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bm) {
                            // The tag check drops a result whose row has since been rebound to
                            // another item, so a late load cannot overwrite a recycled row.
                            if (bm != null && asyncHolder.image.getTag() == item) {
                                if (item.isCircle()) {
                                    Bitmap circleBitmap = toCircle(bm);
                                    if (circleBitmap != null && !circleBitmap.isRecycled()) {
                                        // toCircle may already have recycled bm when it scaled it,
                                        // hence the recycled check before recycling the source.
                                        if (bm != null && !bm.isRecycled()) {
                                            bm.recycle();
                                        }
                                        bm = circleBitmap;
                                    }
                                }
                                asyncHolder.image.setImageBitmap(bm);
                                asyncHolder.bitmap = bm;
                            }
                        }
                    });
                } else {
                    // Same circular crop as the async path: the circle replaces the source, which
                    // is recycled; if cropping fails, the original bitmap is shown.
                    if (item.isCircle()) {
                        final Bitmap curBitmap = tempIcon;
                        Bitmap circleIcon = toCircle(tempIcon);
                        if (circleIcon != null && !circleIcon.isRecycled()) {
                            if (curBitmap != null && !curBitmap.isRecycled()) {
                                curBitmap.recycle();
                            }
                            tempIcon = circleIcon;
                        }
                    }
                    viewHolder.image.setImageBitmap(tempIcon);
                    viewHolder.bitmap = tempIcon;
                }
            }


            // Repeated for both paths so a reused row also gets the overlay alpha that matches its
            // current item.
            if (isInLocal) {
                animateAlpha(viewHolder.downloadIcon, 0);
                animateAlpha(viewHolder.backgroundIcon, 0);
            } else {
                animateAlpha(viewHolder.downloadIcon, 0.5f);
                animateAlpha(viewHolder.backgroundIcon, 0.2f);
            }

            // Registers this view under the position so downloadHandler can find it.
            itemViews.put(position, convertView);
            return convertView;
        } catch (Exception ex) {
            ex.printStackTrace();
            return convertView;
        }
    }

    /**
     * Returns a circular copy of bm, or null when bm is null, recycled or drawing fails. The
     * shorter side, capped at 90, sets a square size; bm is scaled to that square (the source is
     * recycled if scaling succeeds), a disc is drawn, the bitmap is composited into it with
     * SRC_IN, and a white ring is drawn on top.
     */
    private Bitmap toCircle(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            int zoomSize;
            if (bm.getWidth() > bm.getHeight()) {
                zoomSize = bm.getHeight();
            } else {
                zoomSize = bm.getWidth();
            }
            // Example: a 200x150 bitmap gives 150, capped to 90, so the result is 90x90.
            if (zoomSize > 90) {
                zoomSize = 90;
            }
            Bitmap scaled = BitmapScaler.scale(bm, zoomSize, zoomSize);
            if (scaled != null) {
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
                bm = scaled;
            }

            try {
                Bitmap output = Bitmap.createBitmap(bm.getWidth(),
                        bm.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = null;
                try {
                    canvas = new Canvas(output);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (output != null && !output.isRecycled()) {
                        output.recycle();
                    }
                    output = bm.copy(Bitmap.Config.ARGB_8888, true);
                    canvas = new Canvas(output);
                }

                // The source and destination rect cover the zoomSize square, mapping the scaled
                // bitmap one to one onto the output.
                final Rect rect = new Rect(0, 0, zoomSize, zoomSize);

                final Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 255, 255, 255);

                paint.setColor(0xff424242);

                // The disc is inset 10 px on each side; for a 90x90 output it spans 10 to 80, a
                // diameter of 70.
                final RectF rectF = new RectF(10, 10, bm.getWidth() - 10,
                        bm.getHeight() - 10);

                canvas.drawArc(rectF, 0, 360, true, paint);

                // SRC_IN keeps bitmap pixels only where the disc was drawn, which clears the
                // corners.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(bm, rect, rect, paint);


                final Paint strokePaint = new Paint();
                strokePaint.setAntiAlias(true);
                strokePaint.setStrokeWidth(3);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(Color.WHITE);
                // The 3 px white ring is centered on half the width with a radius 5 px smaller;
                // for 90x90 that is center 45, radius 40, just outside the disc edge at 35.
                final float strokeCenter = (float) bm.getWidth() / 2;
                canvas.drawCircle(strokeCenter, strokeCenter, strokeCenter - 5, strokePaint);

                return output;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A zero-length AlphaAnimation with fillAfter holds the view at a fixed alpha; it replaces any
     * animation already on the view, so the last call wins.
     */
    private void animateAlpha(View view, float alpha) {
        AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}

/*
 * Shows a fixed number of photo cells (StarMaskImageViewTouch) over a background ImageView, and
 * lets the user select a cell, long-press it, drag over another cell and drop to swap the two
 * cells' bitmaps. init builds the cells and wires their click, double-tap, long-press and touch-up
 * callbacks. onInterceptTouchEvent watches the drag while touching is set, shows a translucent
 * preview and highlights the cell under the finger, then calls exchangeTouchView on release. The
 * fields selectedView, exchangeView, tempBitmap, inCollageMode and touching carry state between
 * these steps, and swaps write into the list given to setBitmapList. A selected cell gets handle
 * icons in touchLayout, placed from its CollageInfo items.
 */
package blur.background.squareblur.blurphoto.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.collage.info.CollageInfo;
import blur.background.squareblur.blurphoto.collage.info.StarMaskImageViewTouch;
import blur.background.squareblur.blurphoto.collage.style.CollageStyle;
import blur.background.squareblur.blurphoto.model.res.BackgroundRes;
import blur.background.squareblur.blurphoto.model.res.ColorBackgroundRes;
import blur.background.squareblur.blurphoto.model.res.ImageBackgroundRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fast.libpic.snappic.snap.BestDragSnapView;

import model.catalog.UsageCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateView extends RelativeLayout
{
    public interface ItemClickListener
    {
        /**
         * x and y are the clicked view's leftMargin and topMargin, and width and height come from
         * its layout params, as read by ItemClickHandler.
         */
        public void onItemClick(View view, int index, int x, int y, int width, int height);
    }

    public interface ItemLongClickListener
    {
        /**
         * image_origin is the pictureNames entry at index, and v is the long-pressed cell.
         */
        void onItemLongClick(View v, int index, String image_origin);
    }

    public interface FilterClickListener
    {

    }


    public interface SinglePhotoListener
    {
        /**
         * Called on a double tap, and on touch-up when the selected cell still shows its rectangle
         * and no exchange is pending.
         */
        void onEditorShow();

        /**
         * Called on touch-up in every other case.
         */
        void onEditorHide();
    }

    public interface TemplateSelectListener
    {
        /**
         * name is pictureNames at the clicked cell's index, sent after any swap that the click
         * completed.
         */
        void onTemplateSelected(View view, String name);
    }


    private int rotationDegree = 0;

    private boolean outerHasSetting = false;

    public boolean getOutterHasSetting()
    {
        return outerHasSetting;
    }

    /**
     * Attached to each cell in init with that cell's index. It reports the cell's frame to
     * itemClickListener and does nothing when either the layout params or the listener is null.
     */
    class ItemClickHandler implements OnClickListener
    {

        final int index;

        ItemClickHandler(int index)
        {
            this.index = index;
        }

        @Override
        public void onClick(View v)
        {
            // Cells are children of imgLayout, a FrameLayout, so their layout params are
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) v.getLayoutParams();
            if (param != null)
            {
                if (itemClickListener != null)
                {
                    int height = param.height;
                    int width = param.width;
                    int x = param.leftMargin;
                    int y = param.topMargin;
                    itemClickListener.onItemClick(v, index, x, y, width, height);
                }
            }

        }

    }

    /**
     * 长按事件处理器
     */
    class CollageCellTouchListener implements OnTouchListener
    {

        /**
         * On ACTION_DOWN it marks longPressed and records the pressed handle as touchedView, which
         * CanvasTouchListener then reads. On ACTION_UP it clears both and returns false, and it
         * returns false for every other action.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            try
            {
                // Masking removes the pointer-index bits, so the comparisons below match the
                // action type alone.
                int action = event.getAction() & MotionEvent.ACTION_MASK;

                if (action == MotionEvent.ACTION_DOWN)
                {
                    longPressed = true;
                    touchedView = v;

                    CollageInfo.Item itemInfo = (CollageInfo.Item) touchedView
                            .getTag();
                    // The margin bounds are reset on each press of a handle.
                    minMargin = -3060;
                    maxMargin = 3060;
                    collageStyle.getLineWidth();
                }
                else if (action == MotionEvent.ACTION_UP)
                {
                    longPressed = false;
                    touchedView = null;
                    return false;
                }
                else
                {
                    return false;
                }

            }
            catch (Exception e)
            {
                System.out.println("error:" + e.getMessage());
                return false;
            }

            throw new NullPointerException();
        }

    }

    /**
     * 长按事件处理器
     */
    class CanvasTouchListener implements OnTouchListener
    {

        /**
         * Last touch position on the canvas, updated on ACTION_DOWN and when a move hits a handle
         * without an item tag.
         */
        int downX = 0;
        int downY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            try
            {
                // Canvas touches are ignored until a handle press in CollageCellTouchListener has
                // set both longPressed and touchedView.
                if (!longPressed || touchedView == null)
                {
                    return false;
                }
                int action = event.getAction() & MotionEvent.ACTION_MASK;

                switch (action)
                {
                    // Lifting the finger ends the long-press state but keeps touchedView.
                    case MotionEvent.ACTION_UP:
                    {
                        longPressed = false;
                        return true;
                    }

                    case MotionEvent.ACTION_DOWN:
                    {
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        return true;
                    }

                    case MotionEvent.ACTION_MOVE:
                    {
                        if (v == null)
                        {
                            return true;
                        }
                        int overlayHeight = v.getHeight();
                        int overlayWidth = v.getWidth();

                        // Handle tags are normally CollageInfo.Item objects set in
                        // showCollageCells. Without one, the move only updates the recorded
                        // position.
                        if (touchedView.getTag() == null)
                        {
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            return true;
                        }
                        CollageInfo.Item item = (CollageInfo.Item) touchedView
                                .getTag();

                        collageStyle.getLineWidth();

                        break;
                    }

                    default:
                        return true;
                }

            }
            catch (Exception e)
            {
                System.out.println("error:" + e.getMessage());
                return false;
            }

            throw new NullPointerException();
        }

    }

    class TouchHelper
    {
    }

    private int minMargin = -3060;

    private int maxMargin = 3060;

    /**
     * Number of cells, read once at construction. It sizes touchViews and pictureNames and bounds
     * the loops that run over every cell.
     */
    private final int count = UsageCounter.getInstance().getLimit();

    private StarMaskImageViewTouch selectedView;

    private float radius = 0.0f;

    /**
     * Bitmap per cell index. getBitmapForView reads it and exchanges write into it with set.
     */
    private List<Bitmap> bitmaps;

    private String pictureNames[];

    private ImageView bgImageView;

    private Bitmap localBitmap;

    private BackgroundRes mBackgroundRes;

    private Bitmap tempBitmap = null;

    private final Context context;

    @BindView(R.id.drag_snap_view)
    BestDragSnapView dragSnapView;

    private ItemClickListener itemClickListener;

    private ItemLongClickListener itemLongClickListener;

    private SinglePhotoListener singlePhotoListener;

    private TemplateSelectListener templateListener;

    /**
     * The same list object as bitmaps (see setBitmapList). Its size bounds findTouchedIndex and
     * highlightTouchView.
     */
    private List<Bitmap> cachedBitmaps = null;

    private StarMaskImageViewTouch[] touchViews;

    /**
     * collageHeight and collageWidth scale handle positions in showCollageCells.
     */
    private int collageHeight = 720;

    private int collageWidth = 720;// 默认是正方形

    int viewWidth = 720;

    int screenHeight = 720;

    private Bitmap selBitmap;

    private CollageStyle collageStyle;

    int innerWidth = 0;

    int outerWidth = 0;

    float ratio = 1.0F;

    private FrameLayout touchLayout; // 用来处理ImageView的touch事件，一般是为了处理长按（进入拖动状态）

    private FrameLayout imgLayout;

    public ViewGroup getContainer()
    {
        return container;
    }

    public void setContainer(ViewGroup container)
    {
        this.container = container;
    }

    private ViewGroup container;

    private final List<ImageView> editorViews = new ArrayList<ImageView>();

    public String getPointEventScale()
    {
        return pointEventScale;
    }

    public void setPointEventScale(String name) {
        pointEventScale = name;
    }

    public String getPointEventBg()
    {
        return pointEventBg;
    }

    public void setPointEventBg(String name) {
        pointEventBg = name;
    }

    public String getPointEventFrame()
    {
        return pointEventFrame;
    }

    public void setPointEventFrame(String name) {
        pointEventFrame = name;
    }

    public String getPointEventFilter()
    {
        return pointEventFilter;
    }

    public void setPointEventFilter(String name) {
        pointEventFilter = name;
    }

    public String getPointEventTemplate()
    {
        return pointEventTemplate;
    }

    public void setPointEventTemplate(String name)
    {
        pointEventTemplate = name;
    }

    private String pointEventScale;

    private String pointEventBg;

    private String pointEventFrame;

    private String pointEventFilter;

    private String pointEventTemplate;

    /**
     * 预览界面拖动的时候，用来显示一个拖动的View
     */
    private ImageView moveImageView;

    /** 当前按下的View，在拖动状态下，为null代表没有按下 */
    private View touchedView;

    /** 是否长按的标识 */
    private boolean longPressed = false;

    private final TouchHelper touchHelper = new TouchHelper();

    /**
     * Handle icon size of 36 dp. getContext is usable here because the RelativeLayout constructor
     * has already run when field initializers execute.
     */
    private final int iconSize = ScreenUtils.dp2px(getContext(), 36.0F);// 图片的尺寸

    /**
     * Set by onLongPress. While it is true, onInterceptTouchEvent tracks the drag, and the drop or
     * a cell's touch-up clears it.
     */
    boolean touching = false;

    /** 交换模式 */
    private Boolean inCollageMode = false;

    /**
     * The cell whose bitmap is being moved, as recorded by enterCollageMode.
     */
    StarMaskImageViewTouch exchangeView;

    /**
     * Maps a source bitmap to the one that setTouchBitmap displays instead, when such a bitmap
     * exists and is not recycled.
     */
    private final HashMap<Bitmap, Bitmap> bitmapCache = new HashMap<Bitmap, Bitmap>();

    /**
     * The context is stored before init runs, because init uses it for screen sizes and for the
     * cells.
     */
    public TemplateView(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        context = ctx;

        init();
    }

    public TemplateView(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
        context = ctx;

        init();
    }

    /**
     * Inflation must come first, because the findViewById calls and ButterKnife.bind at the end
     * depend on the inflated children.
     */
    private void init()
    {
        screenHeight = ScreenUtils.getScreenHeight(context);

        // The width is the screen width less 210 dp.
        viewWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 210.0F));

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
        {
            inflater
                    .inflate(R.layout.cs_layout_template_view, this, true);
        }

        bgImageView = (ImageView) findViewById(R.id.img_bg);
        mBackgroundRes = createColorRes("white_bg", Color.WHITE);
        bgImageView.setBackgroundColor(Color.WHITE);
        // Entries are sent to listeners by index, so the array size has to match count.
        pictureNames = new String[count];

        imgLayout = (FrameLayout) findViewById(R.id.imgvwlayout);
        touchLayout = (FrameLayout) findViewById(R.id.touchimglayout);
        // The canvas listener acts only after a handle press, see CanvasTouchListener.
        touchLayout.setOnTouchListener(new CanvasTouchListener());
        moveImageView = (ImageView) findViewById(R.id.move_img_view);

        touchViews = new StarMaskImageViewTouch[count];

        for (int i = 0; i < count; i++)
        {
            StarMaskImageViewTouch tempMaskImageView = createTouchView();

            // Each cell's tag is its index, and setIndex gives the same value to the cell's own
            // callbacks.
            tempMaskImageView.setTag(i);
            tempMaskImageView.setOnClickListener(new ItemClickHandler(i));

            touchViews[i] = tempMaskImageView;
            touchViews[i].setIndex(i);

            tempMaskImageView.customTouchListener = new StarMaskImageViewTouch.OnCustomTouchListener()
                    {

                        @Override
                        public void onCustomTouchUp(int index)
                        {
                            Log.i("ImageCollageView", "CustomeTouchUp: ");

                            // Relies on selectedView having been set by an earlier click or long
                            // press on a cell.
                            Boolean showRect = selectedView.getDrowRectangle();
                            touching = false;

                            // The editor shows only when the cell is outlined and no exchange is
                            // waiting for a target.
                            if (showRect && !inCollageMode)
                            {
                                Log.i("ImageCollageView",
                                        "CustomeTouchUp: addEditorBar");
                                selectedView.setDrowRectangle(true);
                                selectedView
                                        .setDrawLineMode(0xFFFF1F58);

                                if (singlePhotoListener != null)
                                {
                                    singlePhotoListener.onEditorShow();
                                }
                            } else
                            {
                                if (singlePhotoListener != null)
                                {
                                    singlePhotoListener.onEditorHide();
                                }
                            }
                        }

                        @Override
                        public void onCustomClick(int index)
                        {
                            Log.i("ImageCollageView", "CustomeClick: ");
                            // showRect is read before every outline is cleared, so clicks toggle.
                            // The first click on a cell sees false and outlines it with handles. A
                            // second click sees true and leaves everything cleared with no
                            // handles.
                            selectedView = touchViews[index];

                            Boolean showRect = selectedView.getDrowRectangle();

                            for (int i = 0; i < count; i++)
                            {
                                touchViews[i].setDrowRectangle(false);
                                touchViews[i].setDrawLineMode(-1);
                            }

                            // A click completes a pending exchange only when it is not the end of
                            // a drag. A drag drop is handled by onInterceptTouchEvent instead.
                            if (inCollageMode && !touching)// 点击的时交换框和图片
                            {
                                exchangeTouchView(selectedView);
                            }

                            if (!showRect)
                            {
                                selectedView.setDrowRectangle(true);

                                showCollageCells();
                            } else
                            {
                                clearCollageCells();
                            }

                            // Re-read after a possible swap, so selBitmap matches the selected
                            // cell's current entry in bitmaps.
                            selBitmap = getSelBitmap();
                            if (templateListener != null)
                            {
                                templateListener.onTemplateSelected(selectedView,
                                        pictureNames[index]);
                            }
                        }
                    };

            tempMaskImageView.setDoubleTapListener(() -> onDoubleTap());

            tempMaskImageView.setCustomeLongClickListener(index -> onLongPress(index));

            // Inserting at position i keeps imgLayout's child order equal to the cell index.
            imgLayout.addView(tempMaskImageView,i);
        }

         // Binding happens after inflation so that drag_snap_view can be found (see
         // TemplateView_ViewBinding).
         ButterKnife.bind(this);

    }

    private ColorBackgroundRes createColorRes(String path, int color)
    {
        ColorBackgroundRes result = new ColorBackgroundRes();
        result.setContext(context);
        result.setName(path);
        result.setColor(color);
        return result;
    }

    private void onDoubleTap()
    {
        if (singlePhotoListener != null)
        {
            singlePhotoListener.onEditorShow();
        }
    }

    /**
     * Setting touching first lets onInterceptTouchEvent follow the drag that follows. The cell is
     * then outlined in red, recorded as the exchange origin with its bitmap, and its handles are
     * removed.
     */
    private void onLongPress(int index)
    {
        touching = true;
        selectedView = touchViews[index];
        selectedView.setDrowRectangle(true);
        selectedView.setDrawLineMode(Color.RED);

        enterCollageMode();
        clearCollageCells();

        if (itemLongClickListener != null)
        {
            // The int argument passed is the pressed cell's index.
            itemLongClickListener.onItemLongClick(
                    touchViews[index], index, pictureNames[index]);
        }
    }

    /**
     * Matches by identity against touchViews and scans only as far as bitmaps.size(). It returns
     * null when there is no list or no match.
     */
    private Bitmap getBitmapForView(View v)
    {
        if (touchViews == null)
        {
            return null;
        }
        if (bitmaps == null)
        {
            return null;
        }

        for (int i = 0; i < bitmaps.size(); i++)
        {
            if (v == touchViews[i])
            {
                return bitmaps.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first cell containing the point that is not exchangeView, or -1. A drop back
     * onto the origin cell therefore gives -1 and no swap.
     */
    private int findTouchedIndex(int x, int y)
    {
        if (cachedBitmaps == null)
        {
            return -1;
        }
        for (int i = 0; i < cachedBitmaps.size(); i++)
        {
            if (touchViews[i].containsPoint(x, y))
            {
                if (i != -1)
                {
                    if (touchViews[i] != exchangeView)
                    {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 设置预览背景
     */
    public void setmBackgroundRes(BackgroundRes bg)
    {
        mBackgroundRes = bg;
        applyBackground();
    }

    /**
     * Only an ImageBackgroundRes changes the image. A ColorBackgroundRes sets its colour. Any other
     * resource keeps the white set by recycleBackground.
     */
    private void applyBackground()
    {
        recycleBackground();

        if (mBackgroundRes instanceof ImageBackgroundRes)
        {
            localBitmap = ((ImageBackgroundRes) mBackgroundRes)
                    .getLocalImageBitmap();
            // A missing or recycled bitmap falls back to a plain white background with no image.
            if (localBitmap != null && !localBitmap.isRecycled())
            {
                bgImageView.setBackgroundColor(Color.TRANSPARENT);
                bgImageView.setImageBitmap(localBitmap);
            } else
            {
                localBitmap = null;
                bgImageView.setImageBitmap(null);
                bgImageView.setBackgroundColor(Color.WHITE);
            }
        } else if (mBackgroundRes instanceof ColorBackgroundRes)
        {
            bgImageView.setBackgroundColor(((ColorBackgroundRes) mBackgroundRes).getColor());
        }
    }

    /**
     * localBitmap is owned by this view. It is detached from bgImageView before it is recycled, so
     * the view never draws a recycled bitmap.
     */
    private void recycleBackground()
    {
        if (bgImageView != null)
        {
            bgImageView.setImageBitmap(null);
        }
        if (localBitmap != null && !localBitmap.isRecycled())
        {
            localBitmap.recycle();
            localBitmap = null;
        }
        bgImageView.setBackgroundColor(Color.WHITE);
    }

    // 用来显示拖动的时候的过度界面
    private void showDragPreview(int x, int y)
    {
        if (selectedView == null)
        {
            return;
        }

        Bitmap bitmap = selectedView.getSrcBitmap();
        if (bitmap == null || bitmap.isRecycled())
        {
            return;
        }
        float sRatio = ((float) bitmap.getHeight()) / bitmap.getWidth();
        float maxWidth = ScreenUtils.dp2px(context, 160.0F);
        int moveImageViewWidth = (int) maxWidth;
        int moveImageViewHeight = (int) (sRatio * maxWidth);
        moveImageView.getLayoutParams().width = moveImageViewWidth;
        moveImageView.getLayoutParams().height = moveImageViewHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) moveImageView
                .getLayoutParams();
        layoutParams.leftMargin = x - moveImageViewWidth / 2;
        layoutParams.topMargin = y - moveImageViewHeight / 2;
        // setImageAlpha exists from API 16. Older versions use setAlpha(int), and both take 160
        // out of 255.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            moveImageView.setImageAlpha(160);
        } else
        {
            moveImageView.setAlpha(160);
        }
        moveImageView.setVisibility(View.VISIBLE);

        moveImageView.setImageBitmap(bitmap);
        moveImageView.requestLayout();
        moveImageView.invalidate();
    }

    /**
     * A cached replacement wins over the given bitmap. A null bitmap finds no cache entry and
     * leaves the view unchanged.
     */
    private void setTouchBitmap(StarMaskImageViewTouch view, Bitmap bitmap)
    {
        Bitmap cacheBitmap = bitmapCache.get(bitmap);
        if (cacheBitmap != null && !cacheBitmap.isRecycled())
        {
            view.setDisplayBitmap(cacheBitmap, true, null, 2.5f);
        } else if (bitmap != null)
        {
            view.setDisplayBitmap(bitmap, true, null, 2.5f);
        }
    }

    /**
     * setOriginalBitmap puts exchangeView's current bitmap into tempBitmap, so that
     * exchangeTouchView can move it later.
     */
    private void enterCollageMode()
    {
        exchangeView = selectedView;
        setOriginalBitmap(exchangeView);

        inCollageMode = true;
    }

    /**
     * The given index gets the colour and an outline, and every other cell is cleared. Passing -1
     * clears all outlines.
     */
    private void highlightTouchView(int index, int color)
    {
        if (cachedBitmaps == null)
        {
            return;
        }
        for (int i = 0; i < cachedBitmaps.size(); i++)
        {
            if (i == index)
            {
                touchViews[i].setDrawLineMode(color);
                touchViews[i].setDrowRectangle(true);
            } else
            {
                touchViews[i].setDrawLineMode(-1);
                touchViews[i].setDrowRectangle(false);
            }

            touchViews[i].invalidate();
        }
    }

    /**
     * Places one handle icon per CollageInfo item, centred on the item's point scaled from a
     * 3060-unit space. Since vRatio*hRatio reduces to h/3060, x scales by w/3060 and y by h/3060.
     * With w=h=720, point (1530,1530) lands at 360-iconSize/2 on both axes.
     */
    private void showCollageCells()
    {
        List<CollageInfo.Item> list = selectedView.getCollageInfo().getItems();
        touchLayout.removeAllViews();
        editorViews.clear();
        if (list.size() > 0)
        {

            int h = collageHeight;
            int w = collageWidth;

            float hRatio = ((float) h / w);
            float wRatio = w / 3060.0f;
            float vRatio = h / (hRatio * 3060.0f);

            int index = 0;
            for (CollageInfo.Item item : list)
            {
                Point p = item.getPoint();

                // Each item receives its position in the list through setSize.
                item.setSize(index);
                index++;

                ImageView imageView = new ImageView(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        iconSize, iconSize);

                params.setMargins(
                        (int) (p.x * wRatio - iconSize / 2.0f),
                        (int) (p.y * vRatio * hRatio - iconSize / 2.0f),
                        0,
                        0);
                params.gravity = Gravity.LEFT;

                int padding = ScreenUtils.dp2px(getContext(), 6.0F);

                imageView.setPadding(padding, padding, padding, padding);

                // Items with index 0 get the left-right icon, and all others get the up-down icon.
                if (item.getIndex() == 0)
                {
                    imageView
                            .setImageResource(R.drawable.img_collage_drop_leftright);
                } else
                {
                    imageView
                            .setImageResource(R.drawable.img_collage_drop_updown);
                }
                imageView.setTag(item);
                imageView.setOnTouchListener(new CollageCellTouchListener());

                editorViews.add(imageView);
                touchLayout.addView(imageView, params);
            }
        }
    }

    /**
     * Swaps the bitmaps of exchangeView (A) and v (B). The target shows A and bitmaps[target]
     * becomes A, then the origin shows B and bitmaps[origin] becomes B. Exchange mode is cleared
     * before the self check, so dropping on the origin just ends the exchange.
     */
    private void exchangeTouchView(View v)
    {
        if (!inCollageMode)
        {
            return;
        }

        inCollageMode = false;

        if (v == exchangeView)
        {
            return;
        }

        StarMaskImageViewTouch endTouchView = (StarMaskImageViewTouch) v;

        // tempBitmap must hold the value that setExchangeViewBitmap writes, so it is set before
        // each setExchangeViewBitmap call.
        tempBitmap = getBitmapForView(exchangeView);

        Bitmap endBitmap = getBitmapForView(v);

        setTouchBitmap(endTouchView, tempBitmap);
        setExchangeViewBitmap(v);

        endTouchView.setlongclickEnable(false);

        setTouchBitmap(exchangeView, endBitmap);
        tempBitmap = endBitmap;
        setExchangeViewBitmap(exchangeView);

        inCollageMode = false;

        endTouchView.setDrowRectangle(true);
    }

    /**
     * Random y within the height, capped at height minus a quarter of the width. For example,
     * width 400 and height 600 cap the value at 500.
     */
    private float getHeightRandom()
    {
        float value = (float) (Math.random() * getHeight());
        return value > getHeight() - getWidth() / 4.0F ? getHeight() - getWidth() / 4.0F : value;
    }

    /**
     * Random x capped at three quarters of the width.
     */
    private float getWidthRandom()
    {
        float value = (float) (Math.random() * getWidth());
        return value > getWidth() - getWidth() / 4.0F ? getWidth() - getWidth() / 4.0F : value;
    }

    /**
     * Writes tempBitmap into bitmaps at v's cell index. The list must support set, and a v that is
     * not a cell changes nothing.
     */
    private void setExchangeViewBitmap(View v)
    {
        for (int i = 0; i < count; i++)
        {
            if (v == touchViews[i])
            {
                bitmaps.set(i, tempBitmap);
                break;
            }
        }
    }

    /**
     * tempBitmap becomes v's bitmap, or null when the cell index is past the end of the list.
     */
    private void setOriginalBitmap(View v)
    {
        if (touchViews == null)
        {
            return;
        }

        if (bitmaps == null)
        {
            return;
        }

        for (int i = 0; i < count; i++)
        {
            if (v == touchViews[i])
            {
                if (i < bitmaps.size())
                {
                    tempBitmap = bitmaps.get(i);
                } else
                {
                    tempBitmap = null;
                }
                break;
            }
        }
    }

    /**
     * Requires selectedView to be non-null.
     */
    private void setPictureImageBitmapNoReset(Bitmap bitmap)
    {
        selectedView.setImageBitmapWithStatKeep(null);
        selectedView.setPictureBitmap(bitmap, false);
        selectedView.invalidate();
    }

    private void clearCollageCells()
    {
        touchLayout.removeAllViews();
        editorViews.clear();
    }

    public int getCollageHeight()
    {
        return collageHeight;
    }

    public int getCollageWidth()
    {
        return collageWidth;
    }

    public int getFrameWidth()
    {
        collageStyle.getFrameWidth();
        throw new NullPointerException();
    }

    public float getRadius()
    {
        return radius;
    }

    public int getRotaitonDegree()
    {
        return rotationDegree;
    }

    /**
     * When nothing is selected yet, the first cell becomes the selection.
     */
    private Bitmap getSelBitmap()
    {
        if (selectedView == null)
        {
            selectedView = touchViews[0];
        }

        return getBitmapForView(selectedView);
    }

    /**
     * Both fields share the caller's list, so swaps change that list in place.
     */
    public void setBitmapList(List<Bitmap> list)
    {
        bitmaps = list;
        cachedBitmaps = list;
    }

    public void setCollageStyle(CollageStyle style)
    {
        invalidate();
    }

    public void setRotationDegree(int degree)
    {
        collageStyle.getLineWidth();
        throw new NullPointerException();
    }

    public void setShadow(boolean shadow)
    {
        if (collageStyle != null)
        {
            collageStyle.getLineWidth();
            throw new NullPointerException();
        }
    }

    public void setUseMoveView(boolean use)
    {
    }

    public void setFilterOnClickListener(FilterClickListener listener)
    {
    }

    public void setmSinglePhotoListener(SinglePhotoListener listener)
    {
        this.singlePhotoListener = listener;
    }

    /**
     * 只是用来判断touch的事件的，我不需要所有的touch事件都接受
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = ev.getActionMasked();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        /**
         * 显示拖动的通过RED颜色代表是否处于拖动状态
         */
        if (touching)
        {
            if (action == MotionEvent.ACTION_UP)
            {
                // On release the preview is hidden. If another cell is under the finger, the
                // bitmaps are swapped and that cell becomes the selected, highlighted one with its
                // handles shown.
                int idx = findTouchedIndex(x, y);
                moveImageView.setVisibility(View.INVISIBLE);
                moveImageView.setImageBitmap(null);
                if (idx != -1)
                {
                    exchangeTouchView(touchViews[idx]);
                    highlightTouchView(idx, 0xFFFF1F58);

                    selectedView = touchViews[idx];
                    showCollageCells();
                }

                touching = false;

            } else if (action == MotionEvent.ACTION_MOVE)
            {
                // An index of -1 clears every highlight, so only a valid target under the finger
                // is outlined in red.
                int idx = findTouchedIndex(x, y);
                showDragPreview(x, y);
                highlightTouchView(idx, Color.RED);
            }
        }

        return false;
    }

    public float getInnerWidth()
    {

        return innerWidth;
    }

    public float getOuterWidth()
    {

        return outerWidth;
    }

    /**
     * Cells fit to screen and start invisible.
     */
    private StarMaskImageViewTouch createTouchView()
    {
        StarMaskImageViewTouch tempMaskImageView = new StarMaskImageViewTouch(context);
        tempMaskImageView.setFitToScreen(true);
        tempMaskImageView.setVisibility(INVISIBLE);
        return tempMaskImageView;
    }

}

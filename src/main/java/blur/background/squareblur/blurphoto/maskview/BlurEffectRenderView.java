/*
 * Shows a zoomable image with a brush overlay drawn on top of it. It sends each touch either to
 * zooming or to brushing, and passes brush touches, mapped into image coordinates, to a
 * TouchListener. setSourceBitmap builds both child views once and makes a new ImageProcessor from
 * copies of the bitmap. The processor calls back with a finished frame or with mask and blur
 * parts, which go to the presenter and turn on touch forwarding. Slider progress values become
 * brush size and offset in pixels, sized from the view's longer side and stored in the shared
 * BrushDefaults. Touches are ignored until setSourceBitmap has run, and setPresenter must come
 * before the first processor callback.
 */
package blur.background.squareblur.blurphoto.maskview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.camera.render.ImageProcessor;
import app.mode.ClipMode;
import app.settings.BrushDefaults;
import app.blur.effect.BlurEffectPresenter;
import blur.background.squareblur.blurphoto.R;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.view.SmearFlagView;

import com.fast.libpic.libfuncview.masicview.SgImageView;
import com.fast.libpic.libfuncview.masicview.PointRatio;

public class BlurEffectRenderView extends FrameLayout implements ImageProcessor.RenderCallback {
    private SgImageView imageView;
    private SmearFlagView smearView;
    private ImageProcessor processor;
    private Bitmap sourceBitmap;
    private Context context;
    /**
     * True while setShowOriginal has swapped another bitmap in; originalBitmap then holds the
     * bitmap to put back.
     */
    private boolean showingOriginal = false;
    private Bitmap originalBitmap;
    //映射前的坐标
    private float downX;
    private float downY;
    private int touchSlop;
    private TouchListener touchListener;
    /**
     * Both are taken from imageView when setSourceBitmap first creates it, and stay null before
     * that.
     */
    private SgImageView.ImageLocation imageLocation;
    private Matrix imageMatrix;
    private PointRatio pointMap;
    private BlurEffectPresenter presenter;
    private LoadListener listener;
    /**
     * Set once a one-finger drag passes touchSlop from the down point, and cleared on up or
     * cancel, so a stroke starts only after real movement.
     */
    private boolean moved = false;
    /**
     * Cleared as soon as a move shows a second pointer, and set again only by the next down, so
     * the rest of that gesture stays a zoom.
     */
    private boolean singleTouch = false;
    private boolean loading = false;
    /**
     * Kept here because setEffectParams and setIsShowLoading may run before any processor exists.
     */
    private ClipMode renderPart = ClipMode.ALL;
    private boolean showLoading = false;
    public BlurEffectRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlurEffectRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Claiming every event sends the whole gesture to onTouchEvent, which then hands it to the
     * children itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("lucapos","RenderView onTouchEvent event.getX():"+event.getX()+"   event.getY():"+event.getY());
        // Until setSourceBitmap creates the children, events are used up and dropped.
        if (imageView == null || smearView == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The listener hears false when a gesture starts and true when it ends or is
                // cancelled.
                if (touchListener != null) {
                    touchListener.onTouchActive(false);
                }
                // A down with one pointer starts a stroke: the overlay gets the event and is
                // highlighted.
                if (event.getPointerCount() < 2) {
                    singleTouch = true;
                    if (smearView != null) {
                        smearView.onTouchEvent(event);
                    }
                    setSmearActive(true);
                } else {
                    singleTouch = false;
                    setSmearActive(false);
                }

                // The image view also sees the down so it can start a pan or zoom, and
                // imageLocation is refreshed from its matrix so that mapping uses the current
                // placement.
                imageView.onTouchEvent(event);
                this.imageLocation.applyMatrix(imageMatrix);
                downX = event.getX();
                downY = event.getY();
                Log.i("luca", "ACTION_DOWN mPreX:" + downX + " mPreY:" + downY);
                // The down is forwarded at once, while moves wait until the slop is passed.
                dispatchGpuTouch(event);

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (touchListener != null) {
                    touchListener.onTouchActive(true);
                }
                setSmearActive(false);
                imageView.onTouchEvent(event);
                // The up is forwarded for a one-finger gesture, or when the stroke had moved
                // before a second finger came, so the listener still gets an end to a started
                // stroke.
                if ((event.getPointerCount() <= 1 && singleTouch) || moved) {
                    dispatchGpuTouch(event);
                }
                moved = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                setSmearActive(false);
                imageView.onTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                imageView.onTouchEvent(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once singleTouch is false, lifting the extra finger does not resume brushing;
                // moves keep going to the image view until the next down.
                if (event.getPointerCount() > 1 || !singleTouch) {
                    singleTouch = false;
                    imageView.onTouchEvent(event);
                    setSmearActive(false);
                    break;
                }
                float curX = event.getX();
                float curY = event.getY();

                float dx = (curX - downX);
                float dy = (curY - downY);
                Log.i("luca", "ACTION_MOVE curX:" + curX + " curY:" + curY);
                this.setSmearActive(true);
                if (smearView != null) {
                    smearView.onTouchEvent(event);
                }
                Log.i("luca", "ACTION_MOVE mTouchSlop:" + touchSlop);
                // dx and dy are measured from the down point, not the last move. With a slop of 24
                // px, a 10 px drift does not count but 30 px does, and from then on every move is
                // forwarded.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    Log.i("luca", "ACTION_MOVE mTouchSlop:ok");
                    moved = true;
                }
                if (moved) {
                    dispatchGpuTouch(event);
                }
                break;
            }
        }
        return true;
    }

    /**
     * Built once on first use, then cached. It maps against the image location it is given.
     */
    private PointRatio getPointMap() {
        if (pointMap == null) {
            pointMap = new PointRatio.Builder().build();
        }
        return pointMap;
    }

    /**
     * A null filter becomes a new plain GPUImageFilter, so it never matches the current filter and
     * is always set. The same instance with isNeedReRender false only triggers a redraw.
     */
    public void applyFilter(GPUImageFilter filter, boolean isNeedReRender) {
        if (processor == null) {
            return;
        }
        if (filter == null) {
            filter = new GPUImageFilter();
        }
        if (!isNeedReRender && processor.getFilter() == filter) {
            processor.requestRender();
            return;
        }
        processor.setFilter(filter);
        processor.requestRender();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Forwards only while awaitingFrame is false, which first happens after the processor delivers
     * a frame or parts. ratio is current over initial image width; zoomed from 500 to 1000 px gives 2.
     */
    private void dispatchGpuTouch(MotionEvent ev) {
        Log.i("lucatouch","dispatchGPUImageTouchEvent");
        // setTouchBlocked(true) and setTouchBlocked(false) wrap each forwarded event.
        if (touchListener != null && !awaitingFrame) {
            touchListener.setTouchBlocked(true);
            pointMap = getPointMap();
            float ratio = imageLocation.getCurrentWidth() / imageLocation.getBaseWidth();

            // The y value is raised by the overlay's distance, which onDistanceProgress sets, so
            // the mapped point sits that far above the finger.
            final float[] mappedPoint = pointMap.computeRatios(ev.getX(), ev.getY() - smearView.getDistance(), imageLocation);

            if (touchListener != null && imageView.getBitmap() != null) {
                // The last argument is the shown width over the bitmap's pixel width; a 2000 px
                // bitmap shown 1000 px wide gives 0.5. Nothing is sent while the image view has no
                // bitmap.
                touchListener.onGpuTouch(ev, mappedPoint[0], mappedPoint[1], ratio, imageLocation.getCurrentWidth() / imageView.getBitmap().getWidth());
            }
            touchListener.setTouchBlocked(false);
        }
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    private void init(Context context) {
        this.context = context;

        // The views inflated here are removed by setSourceBitmap when it first builds its own
        // children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_show_render, this, true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Set while the effect strength is below 3. Every effect is then close to a pass-through, so
     * the rendered frame already shows the source; the flag only records that state.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Stored as well as passed on, so a processor made later by initProcessor gets the same flag.
     */
    public void setIsShowLoading(boolean isShow) {
        showLoading = isShow;
        if (processor != null) {
            processor.setShowLoading(isShow);
        }
    }

    /**
     * The image view is added before the overlay, so the FrameLayout draws the overlay above the
     * image.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;

        if (imageView == null) {
            removeAllViews();

            imageView = new SgImageView(context);
            imageView.setMaxScale(6.0f);
            addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            imageLocation = imageView.getImageLocation();
            imageMatrix = imageView.getImageMatrix();
        }

        // The shown bitmap is replaced only if there is none or it was recycled, so later calls
        // keep the current display but still rebuild the processor.
        if (imageView.getBitmap() == null || imageView.getBitmap().isRecycled()) {
            imageView.setBitmap(sourceBitmap);
        }

        if (smearView == null) {
            smearView = new SmearFlagView(context);
            addView(smearView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        // A null bitmap keeps the existing processor.
        if (sourceBitmap != null) {
            initProcessor(sourceBitmap);
        }
    }

    public void setShowBmp(Bitmap bmp) {
        if (imageView != null) {
            imageView.setBitmap(bmp);
        }
    }

    public void setMaskedView(boolean isMasked) {
        if (imageView != null) {
            imageView.setOverlay(isMasked, sourceBitmap);
        }
    }

    public void setSmearActive(boolean isActive) {
        if (smearView != null) {
            smearView.setHighlighted(isActive);
        }
    }

    // Swaps the shown bitmap for the given one and restores the previous one when switched back
    public void setShowOriginal(boolean showOriginal, Bitmap bitmap) {
        if (imageView == null) {
            return;
        }
        // A repeated call with the same value does nothing, so originalBitmap is not overwritten
        // with the swapped-in bitmap.
        if (showingOriginal != showOriginal) {
            if (showOriginal) {
                originalBitmap = imageView.getBitmap();
                imageView.setBitmap(bitmap);
            } else {
                imageView.setBitmap(originalBitmap);
            }
            showingOriginal = showOriginal;
        }
    }

    /**
     * processor stays null until setSourceBitmap has received a non-null bitmap.
     */
    public Bitmap getGPUImageBmp() {
        return processor.getSourceBitmap();
    }


    public Bitmap getImageBitmap() {
        return imageView == null ? null : imageView.getBitmap();
    }

    public void setSmearEnabled(boolean enabled) {
        if (smearView != null) {
            smearView.flash(enabled);
        }
    }

    public void onDistanceProgress(int progress){
        // Before layout both sides are 0, so 1000 is used instead. Distance is progress percent of
        // 30% of the longer side: progress 50 on 1920 px gives 288.
        int longerSide = this.getHeight() > this.getWidth() ? this.getHeight() : this.getWidth();
        longerSide = longerSide > 0 ? longerSide : 1000;

        float distance = progress * 0.01f * longerSide * 0.3f;
        BrushDefaults.defaultFeather = distance;

        Log.i("lucaprogress", "onDistanceProgressChange  distance:" + distance);
        if (smearView != null) {
            smearView.setDistance(distance);
        }
    }

    public void onPaintSizeProgress(int progress){
        Log.i("lucatime", "onPaintSizeProgressChange:"+progress);
        Log.i("lucatime", "renderview w:"+getWidth()+"  h:"+getHeight());
        int longerSide = this.getHeight() > this.getWidth() ? this.getHeight() : this.getWidth();
        longerSide = longerSide > 0 ? longerSide : 1000;
        // Size is progress percent of 10% of the longer side: progress 50 on 1920 px gives 96.
        // Progress 0 gives 0, which is raised to the 1 px minimum.
        float size = progress * 0.01f * longerSide * 0.1f;

        if (size < 1.0f) {
            size = 1f;
        }
        //brush大小
        BrushDefaults.defaultBrushSize = size;
        if (imageLocation == null && imageView != null) {
            imageLocation = imageView.getImageLocation();
        }
        // Without an image location the size reaches only BrushDefaults, not the overlay or the
        // presenter.
        if (imageLocation != null) {
            float imageInViewScale = imageLocation.getBaseWidth() / getWidth();
            Log.i("lucatime", "renderview onPaintSizeProgressChange mImageLocation.getBaseWidth():"+imageLocation.getBaseWidth()+"   getWidth():"+getWidth() );
            Log.i("lucatime", "renderview onPaintSizeProgressChange imageInViewScale:"+imageInViewScale);
            // Brush diameter as a fraction of the initial image width; 96 on a 1080 px wide image
            // gives about 0.178. imageInViewScale is only logged.
            float drawRadius = 2.0f * size / imageLocation.getBaseWidth();
            Log.i("lucaprogress", "onDistanceProgressChange  size:" + size);

            //移动时候的跟手面板
            if (smearView != null) {
                smearView.setSize(size);
            }
            //将brush大小设置到程序中
            if (presenter != null) {
                presenter.setBrushScale(drawRadius);
            }
        }
    }

    public void setEffectParams(final ClipMode clipMode) {
        renderPart = clipMode;
        if (processor != null) {
            processor.setRenderPart(clipMode);
        }
    }

    /**
     * The released processor stays in the field until the next setSourceBitmap replaces it.
     */
    public void cancelProcessing() {
        if (processor != null) {
            processor.release();
        }
    }

    private void initProcessor(Bitmap bitmap) {
        // Two mutable ARGB_8888 copies let the processor draw without touching the caller's
        // bitmap. The old processor is released before its replacement is made.
        Bitmap brushBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap renderBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (processor != null) {
            processor.release();
            processor = null;
        }
        processor = new ImageProcessor(bitmap, brushBitmap, renderBitmap);
        processor.setRenderCallback(this);
        // The new processor starts with the scope and loading flag the presenter set before it.
        processor.setRenderPart(renderPart);
        processor.setShowLoading(showLoading);
    }

    /**
     * Starts true and is never set back, so after the first callback touches keep flowing, even
     * after a new processor is made.
     */
    private boolean awaitingFrame = true;

    @Override
    public void onPart1Generated() {
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    public void onFrameGenerated(Bitmap bitmap) {
        awaitingFrame = false;
        presenter.showPreviewBitmap(bitmap);
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    @Override
    public void onPartsGenerated(Bitmap maskBmp, Bitmap blurBmp) {
        awaitingFrame = false;
        presenter.setEffectPreview(maskBmp, blurBmp);
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    public void resetImage() {
        if (imageView != null) {
            imageView.resetZoom();
        }
    }

    public void setBlurEffectRenderViewListener(LoadListener listener) {
        this.listener = listener;
    }

    public void setPresenter(BlurEffectPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * onGpuTouch receives the raw event, the mapped point, the zoom ratio and the
     * display-to-bitmap scale.
     */
    public interface TouchListener {
        void onGpuTouch(MotionEvent event, float newXPos, float newYPos, float imageInViewScale, float viewCanvasScale);

        void onTouchActive(boolean active);

        void setTouchBlocked(boolean isBlocked);
    }

    /**
     * onLoadStart comes from onPart1Generated; onLoadComplete comes from either a full frame or
     * the mask and blur parts.
     */
    public interface LoadListener {
        void onLoadStart();

        void onLoadComplete();
    }
}

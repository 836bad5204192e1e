/*
 * Filter-picking panel that shows a photo, lets the user choose a GPU filter and a strength, and
 * hands the rendered result back through a BarViewControlListener. Choosing a filter builds a new
 * FilterRenderer on a copy of the source. It then attaches a FilterGroup of that filter followed
 * by a RatioFilter, whose second input is the original source and whose ratio the strength seek
 * bar sets. Frames are drawn on the renderer's worker thread. onRenderStart and onRenderFinish
 * toggle the loading flag, which blocks new filter choices in between, and keep the latest frame
 * as the bitmap that confirm returns.
 */
package app.blur.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.filter.gpu.FilterFactory;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.res.GPUFilterRes;
import blur.background.squareblur.blurphoto.model.res.ResItem;
import blur.background.squareblur.blurphoto.single.filterbar.SquareUILidowFilterView;
import blur.background.squareblur.blurphoto.view.OneWaySeekBar;

import app.common.FlurryEvents;

import com.fast.libpic.libfuncview.res.BarViewControlListener;

import java.util.ArrayList;

public class FilterBarView extends FrameLayout implements FilterRenderer.RenderListener {

    private SquareUILidowFilterView filterToolBar;

    private TextView strengthText;

    private FrameLayout filterBarLayout;

    private View seekBarLayout;

    /**
     * Rebuilt on every filter change and null until the first one, so seek bar moves before then
     * only re-render.
     */
    private RatioFilter mixFilter;

    private View progressView;

    private ImageView resultImageView;

    private Context context;

    private FilterRenderer renderer;
    private Bitmap sourceBitmap;
    /**
     * Last bitmap from onRenderFinish, null until a frame finishes; it is the renderer's own
     * output bitmap, which later frames of that renderer overwrite.
     */
    private Bitmap confirmedBitmap;
    private BarViewControlListener listener;

    /**
     * Kept across filter changes and turned into the mix ratio as strength / 100, so 100 gives
     * 1.0.
     */
    private int strength = 100;

    /**
     * Shared with filterGroup; each filter change replaces both together.
     */
    private ArrayList<GPUImageFilter> filters = new ArrayList<>();
    /**
     * True from a render request until its frame arrives; onFilterChanged ignores taps meanwhile.
     */
    private boolean loading = false;
    private OneWaySeekBar strengthSeekBar;
    private FrameLayout filterContainer;
    private FilterGroup filterGroup;

    public FilterBarView(Context context, Bitmap srcbmp) {
        super(context);
        this.context = context;
        this.sourceBitmap = srcbmp;

        // Created even when the source is unusable, so this field is set while the views and
        // renderer may stay null.
        filterGroup = new FilterGroup(filters);
        // Views and the renderer are built only for a usable source: resetRenderer copies srcbmp.
        if (srcbmp != null && !srcbmp.isRecycled()) {
            initViews();
            resetRenderer(srcbmp);
        }
    }

    /**
     * The mix filter is created when there is none and added to the group. Its second input is
     * the original source, and its ratio starts at 1.0.
     */
    private void setupMixBmpFilter(FilterGroup filterGroup) {
        if (mixFilter == null) {
            mixFilter = new RatioFilter(1.0f, GPUImageFilter.loadShader("mix/mix_bmp_shader.glsl", context));
            mixFilter.setBitmap(sourceBitmap);
        }
        filterGroup.addFilter(mixFilter);
    }


    private void initFilterToolBar() {
        filterToolBar = new SquareUILidowFilterView(context, 0);
        filterToolBar.setShowNoneFilter(false);
        filterToolBar.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.OnSquareUiFilterToolBarViewListener() {
            @Override
            public void onFilterChanged(ResItem item, int type, int position, String filterName) {
                // Progress and seek bar are shown before the early return, so an ignored tap still
                // shows them until the pending frame's onRenderFinish hides the progress view.
                progressView.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.VISIBLE);
                if (item == null || loading) {
                    return;
                }
                FlurryEvents.logFilterClick(item.getName());
                GPUImageFilter newFilter = FilterFactory.createFilter(context, ((GPUFilterRes) item).getFilterType());
                // A fresh renderer is built before the new group is attached. The old group keeps
                // its own list and is destroyed on the old renderer's thread as it quits, so the new
                // filters, and a new mix filter, only ever run on the new renderer.
                filters = new ArrayList<>();
                resetRenderer(sourceBitmap);
                filterGroup = new FilterGroup(filters);
                filterGroup.addFilter(newFilter);

                // Clearing mixFilter makes setupMixBmpFilter build a new one for this renderer
                // instead of reusing the previous one.
                mixFilter = null;
                setupMixBmpFilter(filterGroup);
                // The constructor ratio of 1.0 is replaced at once with the current strength, e.g.
                // 60 gives 0.6; RatioFilter keeps the value and applies it again in onInitialized
                // once its GL program exists.
                mixFilter.setRatio((float) strength * 0.01f);
                renderer.setFilter(filterGroup);
                // Queues one frame; its result comes back through onRenderFinish on the main
                // thread.
                renderer.requestRender();
            }

            @Override
            public void onFilterCanceled() {

            }
        });

        filterBarLayout.addView(filterToolBar);

    }


    /**
     * A mutable ARGB_8888 copy is the output target, while the bitmap passed in stays the image
     * input. release must run before pause: release removes every pending message, including the
     * quit message that pause sends, so in the other order the old thread would never quit.
     */
    private void resetRenderer(Bitmap bitmap) {
        Bitmap copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        if (renderer != null) {
            renderer.release();
            renderer.pause();
        }
        renderer = new FilterRenderer(bitmap, copyBitmap);
        renderer.setRenderListener(this);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bar_filter, this, true);
        // Focus in touch mode lets this view receive key events, which onKeyDown needs for the
        // back key.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();

        filterContainer = (FrameLayout) findViewById(R.id.ly_filterbar_root);

        progressView = findViewById(R.id.ly_progress);


        resultImageView = (ImageView) findViewById(R.id.result_imageview);
        // The unfiltered source shows until the first frame finishes.
        resultImageView.setImageBitmap(sourceBitmap);

        //取消
        findViewById(R.id.ly_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        //确认
        findViewById(R.id.ly_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no finished frame yet, confirm acts like cancel.
                if (confirmedBitmap == null || confirmedBitmap.isRecycled()) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    if (listener != null) {
                        listener.onOk(confirmedBitmap);
                    }
                }
            }
        });

        strengthText = (TextView) findViewById(R.id.text_strength);

        seekBarLayout = findViewById(R.id.seek_bar_ly);

        strengthSeekBar = (OneWaySeekBar) findViewById(R.id.ly_seekbar);
        strengthSeekBar.setOnSeekBarChangeListener(new OneWaySeekBar.OnSeekListener() {
            @Override
            public void onProgressChanged(OneWaySeekBar seekBar, int progress) {
                strengthText.setText(progress + "%");
                // Strength is read from the bar itself; e.g. progress 45 gives strength 45 and
                // ratio 0.45.
                strength = seekBar.getProgress();


                if (mixFilter != null) {
                    mixFilter.setRatio((float) strength / 100);
                }
                // This also re-renders before any filter is chosen, when the renderer still holds
                // its plain default filter.
                renderer.requestRender();

            }

            @Override
            public void onStartTracking() {

            }

            @Override
            public void onStopTracking(OneWaySeekBar seekBar, int progress) {


            }
        });

        //滤镜
        filterBarLayout = (FrameLayout) findViewById(R.id.ly_filterbar);
        initFilterToolBar();

        // Hidden only after the toolbar is set up; onFilterChanged shows it again.
        progressView.setVisibility(View.GONE);

    }

    @Override
    public void onRenderStart() {
        // Called by requestRender on the calling thread, before the request is queued.
        loading = true;
    }

    @Override
    public void onRenderFinish(Bitmap bitmap) {
        // Runs on the main thread, posted by the render thread's UI handler.
        confirmedBitmap = bitmap;
        resultImageView.setImageBitmap(bitmap);

        loading = false;
        progressView.setVisibility(GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        // Every key is consumed, not only back.
        return true;
    }

    public void setBarViewControlListener(BarViewControlListener listener) {
        this.listener = listener;
    }

    public void setIsShowLoading(boolean isShow) {
        // True makes the render thread wait 600 ms before drawing each requested frame.
        renderer.setShowLoading(isShow);
    }

    public void stopRendering() {
        if (renderer != null) {
            // Makes the worker free its GL resources and quit; after that, new requests on this
            // renderer are not drawn.
            renderer.pause();
        }
    }

}

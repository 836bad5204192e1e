/*
 * Builds a panel that previews GPU filters on a source bitmap. Picking a toolbar item builds a
 * fresh renderer and runs the chosen filter, then a ratio blend with the original. The strength
 * slider changes only that blend ratio and renders again. Finished frames arrive through
 * RenderListener on the main thread, are shown in resultView and kept as confirmBmp. Confirm hands
 * that bitmap to the listener, while cancel, the back key, or confirm with no result call
 * onCancel. The loading flag runs from onRenderStart to onRenderFinish and makes new selections be
 * ignored.
 */
package com.fast.libpic.libfuncview.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.k.FlurryEvents;
import blur.background.squareblur.blurphoto.filter.BlurFilterProcessor;
import blur.background.squareblur.blurphoto.filter.item.AsyncFilterItem;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.model.res.ResourceItem;
import blur.background.squareblur.blurphoto.single.filterbar.SquareUILidowFilterView;
import blur.background.squareblur.blurphoto.view.OneWaySeekBar;

import com.fast.libpic.libfuncview.utils.ShaderLoader;
import com.fast.libpic.libfuncview.res.BarViewControlListener;

import java.util.ArrayList;

public class FilterBarView extends FrameLayout implements FilterRenderer.RenderListener {

    private Context context;
    private Bitmap srcBmp;
    /**
     * The renderer's output bitmap from the last finished render; it stays null until the first
     * render completes.
     */
    private Bitmap confirmBmp;
    private BarViewControlListener controlListener;

    private FrameLayout rootLayout;
    private FrameLayout filterBarContainer;

    private View progressLayout;
    private View seekBarLayout;
    private ImageView resultView;
    private TextView strengthText;
    private OneWaySeekBar strengthSeekBar;

    private FilterRenderer renderer;
    private SquareUILidowFilterView filterToolBar;

    /**
     * Slider percentage, starting at 100, divided by 100 to give the blend ratio.
     */
    private int strength = 100;
    /**
     * Created on the first selection and reused afterwards, added again to each new filter group.
     */
    private BlendRatioFilter mixFilter;

    /**
     * Shared with the FilterGroup built from it, so clearing this list also empties that group.
     */
    private ArrayList<GPUImageFilter> filterList = new ArrayList<>();
    private FilterGroup filterGroup;
    private boolean loading = false;

    public FilterBarView(Context context, Bitmap srcBmp) {
        super(context);

        this.context = context;
        this.srcBmp = srcBmp;

        this.filterGroup = new FilterGroup(filterList);

        // Views and the renderer are built only for a usable bitmap: setupRenderer calls copy on
        // srcBmp.
        if(srcBmp!=null&&!srcBmp.isRecycled()){
            initViews();
            setupRenderer(srcBmp);
        }
    }

    public void setBarViewControlListener(BarViewControlListener listener) {
        controlListener = listener;
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bar_filter,this, true);
        setFocusableInTouchMode(true);
        // Focus lets onKeyDown receive the back key.
        requestFocusFromTouch();

        rootLayout = findViewById(R.id.ly_filterbar_root);
        progressLayout = findViewById(R.id.ly_progress);
        resultView = findViewById(R.id.result_imageview);
        resultView.setImageBitmap(srcBmp);
        findViewById(R.id.ly_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlListener != null) {
                    controlListener.onCancel();
                }
            }
        });

        findViewById(R.id.ly_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmBmp != null && !confirmBmp.isRecycled()) {
                    if (controlListener != null) {
                        controlListener.onOk(confirmBmp);
                    }
                } else {
                    if (controlListener != null) {
                        controlListener.onCancel();
                    }
                }
            }
        });

        strengthText = findViewById(R.id.text_strength);
        seekBarLayout = findViewById(R.id.seek_bar_ly);
        strengthSeekBar = findViewById(R.id.ly_seekbar);
        strengthSeekBar.setOnSeekBarChangeListener(new OneWaySeekBar.SeekListener() {
            @Override
            public void onProgressChanged(OneWaySeekBar seekBar, int progress) {
                strengthText.setText(progress + "%");
                strength = seekBar.getProgress();
                if (mixFilter != null) {
                    mixFilter.setRatio(strength / 100f);
                }

                // Each slider move queues a new render with the updated ratio; the renderer exists
                // because initViews only runs together with setupRenderer.
                renderer.requestRender();
            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch(OneWaySeekBar seekBar, int progress) {

            }
        });

        filterBarContainer = findViewById(R.id.ly_filterbar);
        initFilterToolBar();
        progressLayout.setVisibility(GONE);
    }

    private void initFilterToolBar() {

        filterToolBar = new SquareUILidowFilterView(context, 0);
        filterToolBar.setOptionEnabled(false);
        filterToolBar.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.FilterToolBarListener() {
            @Override
            public void onItemSelected(ResourceItem item, int pos, int type, String filterName) {
                // These views are shown before the check, so a selection ignored during loading
                // still shows them.
                progressLayout.setVisibility(VISIBLE);
                seekBarLayout.setVisibility(VISIBLE);
                if (item != null  && !loading) {
                    FlurryEvents.logBgBlurFilter(item.getName());
                    AsyncFilterItem filterItem = (AsyncFilterItem) item;
                    GPUImageFilter filter = BlurFilterProcessor.createFilter(context, filterItem.getFilterType());
                    filterGroup.reset();

                    filterList.clear();
                    // Each selection gets a new renderer and a fresh copy of srcBmp as its output,
                    // so filters never stack on an earlier result.
                    setupRenderer(srcBmp);
                    filterGroup = new FilterGroup(filterList);
                    filterGroup.addFilter(filter);

                    // The blend is added after the chosen filter, so it mixes that filter's output
                    // with srcBmp.
                    setupMixBmpFilter(filterGroup);
                    // strength * 0.01 equals strength / 100, for example 60 gives 0.6.
                    mixFilter.setRatio(strength * 0.01f);

                    renderer.setFilter(filterGroup);
                    renderer.requestRender();
                }
            }

            @Override
            public void onItemCleared() {

            }
        });
        filterBarContainer.addView(filterToolBar);
    }

    private void setupMixBmpFilter(FilterGroup filterGroup) {
        if (mixFilter == null) {
            String mixShaderSrc = ShaderLoader.loadAsset(context, "mix/mix_bmp_shader.glsl");
            // The ratio 1.0 here is replaced right after by the slider value.
            mixFilter = new BlendRatioFilter(1.0f, mixShaderSrc);
            mixFilter.setBitmap(srcBmp);
        }
        filterGroup.addFilter(mixFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (controlListener != null) {
                controlListener.onCancel();
            }
        }
        // Returning true consumes every key, not just back.
        return true;
    }

    private void setupRenderer(Bitmap srcBmp) {
        // A mutable ARGB_8888 copy the same size as the source serves as the render target.
        Bitmap outputBmp = srcBmp.copy(Bitmap.Config.ARGB_8888, true);

        if (renderer != null) {
            // Pending messages are cleared first, then release queues the finish message, so the
            // shutdown request itself is not removed.
            renderer.cancelPending();
            renderer.release();
        }
        renderer = new FilterRenderer(srcBmp, outputBmp);
        renderer.setListener(this);
    }

    @Override
    public void onRenderStart() {
        loading = true;
    }

    @Override
    public void onRenderFinish(Bitmap bitmap) {
        // The same output bitmap object is returned for every render of one renderer, so its
        // pixels change on the next render.
        confirmBmp = bitmap;
        resultView.setImageBitmap(bitmap);
        loading = false;
        progressLayout.setVisibility(GONE);
    }

    public void releaseRenderer() {
        if (renderer != null) {
            renderer.release();
        }
    }

    public void setIsShowLoading(boolean isShowLoading) {
        // Needs a renderer, which exists only if the constructor got a usable bitmap.
        renderer.setShowLoading(isShowLoading);
    }
}

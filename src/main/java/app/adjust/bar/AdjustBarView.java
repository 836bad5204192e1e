/*
 * A FrameLayout editor that lets the user pick one of seven photo adjustments from a horizontal
 * list and set its strength with a seek bar, showing a GPU-rendered preview. Each adjustment keeps
 * its own int value in a field, and each change updates or appends one filter of the matching type
 * in the shared FilterGroup before a render is requested. The renderer calls back into
 * onRenderFinish, which keeps the latest bitmap and shows it. Confirm hands that bitmap to the
 * BarViewControlListener. Cancel resets every value, empties the chain and clears the list
 * selection before notifying the listener, so setBarViewControlListener must be called before the
 * buttons do anything.
 */
package app.adjust.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ui.adapter.AdjustBarAdapter;
import app.blur.render.FilterRenderer;
import model.catalog.AdjustmentCatalog;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.filter.AdjustValueMapper;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ContrastFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ExposureFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SaturationFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SharpnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.WhiteBalanceFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.VignetteFilter;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.view.OneWaySeekBar;

import com.fast.libpic.libfuncview.res.BarViewControlListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the adapter's selection listener and as the renderer's listener, so list taps and render
 * results both arrive here.
 */
public class AdjustBarView extends FrameLayout implements AdjustBarAdapter.OnItemSelectListener, FilterRenderer.RenderListener {

    private Context context;
    private View progressLayout;
    private ImageView resultImage;
    private RecyclerView recycler;
    private AdjustBarAdapter filterAdapter;
    private View seekLayout;
    private TextView strengthText;
    private OneWaySeekBar seekBar;
    private Bitmap sourceBitmap;
    private FilterResource selectedResource;
    private String filterName;
    private FilterGroup filterChain;
    private FilterRenderer processor;
    private int progress; // seekbar progress
    private Bitmap resultBitmap; // result bitmap renderer return
    private BarViewControlListener listener;
    /**
     * Per-adjustment values start at 50 except vignette at 0, the same defaults resetValues
     * restores; getValueFor reads them back to position the seek bar when an item is selected
     * again.
     */
    private int brightness = 50;
    private int contrast = 50;
    private int saturation = 50;
    private int exposure = 50;
    private int warmth = 50;
    private int sharpness = 50;
    private int vignette = 0;

    public AdjustBarView(Context context, Bitmap sourceBmp) {
        super(context);
        this.context = context;
        this.sourceBitmap = sourceBmp;
        // Views are inflated only for a usable bitmap, but the renderer is created either way.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) initViews();
        initProcessor(sourceBmp);
    }

    private void initProcessor(Bitmap bitmap) {

        // create filter chain
        List<GPUImageFilter> imageFilters = new LinkedList<>();
        // The chain starts empty; a filter joins it only when its adjustment is first changed, so
        // adjustments never touched add no filter.
        filterChain = new FilterGroup(imageFilters);

        // create render
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // When a renderer already exists it is released and paused before being replaced; on
        // construction this is skipped because processor is still null.
        if (processor != null) {
            processor.release();
            processor.pause();
        }
        processor = new FilterRenderer(bitmap, result);
        processor.setFilter(filterChain);
        processor.setRenderListener(this);

    }

    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_bar_adjust, this, true);

        // Focus in touch mode lets this view receive key events such as back in onKeyDown.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();

        progressLayout = findViewById(R.id.ly_progress);

        View cancelView = findViewById(R.id.ly_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing; with one, values, filters and selection
                // are all reset before onCancel so that reopening starts from the defaults.
                if (listener != null) {
                    resetValues();
                    // Clearing the group's list drops every filter, so the next change of each
                    // adjustment appends a fresh one.
                    filterChain.getFilters().clear();
                    if (filterAdapter != null) filterAdapter.clearSelection();
                    listener.onCancel();
                }
            }
        });

        View okView = findViewById(R.id.ly_confirm);
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no render finished yet, for instance when nothing was adjusted, confirm
                // reports cancel instead of passing a bitmap.
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    if (listener != null) listener.onOk(resultBitmap);
                } else {
                    if (listener != null) listener.onCancel();
                }
            }
        });

        resultImage = findViewById(R.id.result_imageview);
        // The source stays on screen until the first render finishes.
        resultImage.setImageBitmap(sourceBitmap);


        recycler = findViewById(R.id.recyclerview);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        List<FilterResource> resources = new AdjustmentCatalog(context).getItems();

        if (recycler != null && resources != null) {
            filterAdapter = new AdjustBarAdapter(getContext(), resources);
            filterAdapter.setOnItemSelectListener(this);
            filterAdapter.setSelectedItem(selectedResource);
            // The adapter also receives a BarViewCallback wrapping this view.
            filterAdapter.setBarListener(new BarViewCallback(this));
            recycler.setAdapter(filterAdapter);
            ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }


        seekLayout = findViewById(R.id.ly_seekbar);
        strengthText = findViewById(R.id.text_strength);
        seekBar = findViewById(R.id.seekbar1);
        seekBar.setOnSeekBarChangeListener(new OneWaySeekBar.OnSeekListener() {
            @Override
            public void onStartTracking() {

            }

            @Override
            public void onProgressChanged(OneWaySeekBar bar, int progress) {
                // The label shows the raw progress with a percent sign; applyAdjustment stores it
                // in the field of the current adjustment and then a render is requested.
                strengthText.setText(progress + "%");
                AdjustBarView.this.progress = bar.getProgress();
                applyAdjustment(bar.getProgress(), filterName);
                processor.requestRender();
            }

            @Override
            public void onStopTracking(OneWaySeekBar bar, int progress) {

            }
        });

        // The progress layout is hidden once setup is done.
        progressLayout.setVisibility(View.GONE);

    }

    /**
     * Restores the same defaults the fields start with; the filter chain is not touched here.
     */
    private void resetValues(){
        // fill again default value
        brightness = 50;
        contrast = 50;
        saturation = 50;
        exposure = 50;
        warmth = 50;
        sharpness = 50;
        vignette = 0;
    }

    @Override
    public void onItemSelected(FilterResource resource) {
        // The resource name is the key used by getValueFor and applyAdjustment, so it has to match
        // one of their case labels.
        filterName = resource.getName();
        setSeekIsShow(true);
        // Reapplying the saved value makes the chain match the seek bar at once, e.g. contrast
        // saved at 70 sets the bar to 70 and the ContrastFilter to the mapped value of 70.
        int savedValue = getValueFor(filterName);
        seekBar.setProgress(savedValue);
        applyAdjustment(savedValue, filterName);
        processor.requestRender();
    }

    @Override
    public void onRenderStart() {

    }

    @Override
    public void onRenderFinish(Bitmap result) {
        // Kept for the confirm button, which passes it to onOk.
        this.resultBitmap = result;
        resultImage.setImageBitmap(result);
    }

    /**
     * Stores progress in the field for name and updates its filter; a name other than the seven
     * exact, case-sensitive labels changes neither, yet the chain is still handed to the renderer.
     * Example: (70, "Contrast") sets contrast to 70 and calls applyContrast(70).
     */
    public void applyAdjustment(int progress, String name){
        switch (name){
            case "Brightness":
                this.brightness = progress;
                applyBrightness(progress);
                break;
            case "Contrast":
                this.contrast = progress;
                applyContrast(progress);
                break;
            case "Saturation":
                this.saturation = progress;
                applySaturation(progress);
                break;
            case "Exposure":
                this.exposure = progress;
                applyExposure(progress);
                break;
            case "Warmth":
                this.warmth = progress;
                applyWarmth(progress);
                break;
            case "Sharpness":
                this.sharpness = progress;
                applySharpness(progress);
                break;
            case "Vignette":
                this.vignette = progress;
                applyVignette(progress);
                break;
        }
        // The group is set on the renderer after every change, including one that just appended a
        // new filter.
        processor.setFilter(filterChain);

    }

    /**
     * Maps progress to a float with AdjustValueMapper, updates an existing BrightnessFilter if the
     * chain has one and otherwise appends a new one; since filters are appended only when none of
     * that type is present, the chain holds at most one per type, in order of first use.
     */
    protected void applyBrightness(int progress) {
        this.brightness = progress;
        float brightness = AdjustValueMapper.mapBrightness(progress);
        // get filter
        Boolean exists = false;
        if (null != filterChain) {
            for (GPUImageFilter filter : filterChain.getFilters()) {
                if (filter instanceof BrightnessFilter) {
                    ((BrightnessFilter) filter).setBrightness(brightness);
                    exists = true;
                }
            }
            // If filterChain is null only the int field is updated.
            if (!exists) filterChain.addFilter(new BrightnessFilter(brightness));
        }

    }

    /**
     * Same find-or-append pattern as applyBrightness, for ContrastFilter.
     */
    protected void applyContrast(int progress) {
        this.contrast = progress;
        float contrast = AdjustValueMapper.mapContrast(progress);
        // get filter
        Boolean exists = false;
        if (null != filterChain) {
            for (GPUImageFilter filter : filterChain.getFilters()) {
                if (filter instanceof ContrastFilter) {
                    ((ContrastFilter) filter).setContrast(contrast);
                    exists = true;
                }
            }
            if (!exists) filterChain.addFilter(new ContrastFilter(contrast));
        }

    }

    // region when press back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only notifies the listener, without the resets the cancel button performs; the
        // method returns true for every key code, so all key-down events end here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) listener.onCancel();
                break;
        }
        return true;
    }
// endregion

    protected void applyExposure(int progress) {
        // Same find-or-append pattern, for ExposureFilter.
        this.exposure = progress;
        float exposure = AdjustValueMapper.mapExposure(progress);
        // get filter
        Boolean exists = false;
        if (null != filterChain) {
            for (GPUImageFilter filter : filterChain.getFilters()) {
                if (filter instanceof ExposureFilter) {
                    ((ExposureFilter) filter).setExposure(exposure);
                    exists = true;
                }
            }
            if (!exists) filterChain.addFilter(new ExposureFilter(exposure));
        }


    }

    protected void applySaturation(int progress) {
        // Same find-or-append pattern, for SaturationFilter.
        this.saturation = progress;
        float saturation = AdjustValueMapper.mapSaturation(progress);
        // get filter
        Boolean exists = false;
        if (null != filterChain) {
            for (GPUImageFilter filter : filterChain.getFilters()) {
                if (filter instanceof SaturationFilter) {
                    ((SaturationFilter) filter).setSaturation(saturation);
                    exists = true;
                }
            }
            if (!exists) filterChain.addFilter(new SaturationFilter(saturation));
        }


    }

    protected void applySharpness(int progress) {
        // Same find-or-append pattern, for SharpnessFilter.
        this.sharpness = progress;
        float sharpness = AdjustValueMapper.mapSharpness(progress);
        // get filter
        Boolean exists = false;
        if (null != filterChain) {
            for (GPUImageFilter filter : filterChain.getFilters()) {
                if (filter instanceof SharpnessFilter) {
                    ((SharpnessFilter) filter).setSharpness(sharpness);
                    exists = true;
                }
            }
            if (!exists) filterChain.addFilter(new SharpnessFilter(sharpness));
        }


    }

    protected void applyWarmth(int progress) {
        this.warmth = progress;
        // The warmth progress is mapped to the value passed to setWarmth on an existing
        // WhiteBalanceFilter.
        float temperature = AdjustValueMapper.mapWarmth(progress);
        // get filter
        Boolean exists = false;
        if (null != filterChain) {
            for (GPUImageFilter filter : filterChain.getFilters()) {
                if (filter instanceof WhiteBalanceFilter) {
                    ((WhiteBalanceFilter) filter).setWarmth(temperature);
                    exists = true;
                }
            }
            // A new WhiteBalanceFilter gets a fixed first argument and the mapped value.
            if (!exists)
                filterChain.addFilter(new WhiteBalanceFilter(5000.0f, temperature));

        }
    }

    public void setBarViewControlListener(BarViewControlListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before the views are inflated, since seekLayout is still null.
     */
    public void setSeekIsShow(boolean show) {
        if (seekLayout != null) {
            if (show) {
                seekLayout.setVisibility(View.VISIBLE);
            } else {
                seekLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same find-or-append pattern, but a new VignetteFilter is built with no arguments and its
     * amount is set afterwards.
     */
    protected void applyVignette(int progress) {
        this.vignette = progress;
        float amount = AdjustValueMapper.mapVignette(progress);
        // get filter
        Boolean exists = false;
        if (null != filterChain) {
            for (GPUImageFilter filter : filterChain.getFilters()) {
                if (filter instanceof VignetteFilter) {
                    ((VignetteFilter) filter).setVignette(amount);
                    exists = true;
                }
            }
            if (!exists) {

                // add new effect
                VignetteFilter vignetteFilter = new VignetteFilter();
                vignetteFilter.setVignette(amount);
                filterChain.addFilter(vignetteFilter);

            }
        }

    }

    /**
     * Any name outside the seven labels returns the brightness value.
     */
    public int getValueFor(String name) {
        switch (name){
            case "Brightness":
                return brightness;
            case "Contrast":
                return contrast;
            case "Saturation":
                return saturation;
            case "Exposure":
                return exposure;
            case "Warmth":
                return warmth;
            case "Sharpness":
                return sharpness;
            case "Vignette":
                return vignette;
            default:
                return brightness;
        }
    }

    /**
     * Only pauses the renderer; release is called only when initProcessor replaces it.
     */
    public void releaseProcessor() {
        if (processor != null) processor.pause();
    }

}

/*
 * Provides a bottom-bar editor where the user picks a color adjustment from a list, sets its
 * strength on a seek bar, and sees a preview rendered from the source bitmap. Each adjustment's
 * integer strength lives in its own field and is converted through FilterMathUtil. The result goes
 * into one shared FilterGroup, where the matching filter is created on first use and only updated
 * afterwards. Picking an item or moving the bar stores the value, reapplies it, and asks the
 * FilterRenderer to render. The finished bitmap arrives in onRenderFinish, and confirm passes it
 * to the BarViewControlListener, while cancel and the back key report a cancel.
 */
package com.fast.libpic.libfuncview.adjust;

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

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.filter.FilterMathUtil;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ContrastFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ExposureFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SaturationFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SharpenFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.WarmthFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.VignetteFilter2;
import blur.background.squareblur.blurphoto.model.catalog.ColorCatalog;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.single.adapter.IconAdapter;
import blur.background.squareblur.blurphoto.view.OneWaySeekBar;

import com.fast.libpic.libfuncview.render.FilterRenderer;
import com.fast.libpic.libfuncview.res.BarViewControlListener;

import java.util.LinkedList;
import java.util.List;

public class AdjustView extends FrameLayout implements IconAdapter.OnIconClickListener, FilterRenderer.RenderListener{
    private final String title = "Adjust";
    private BarViewControlListener listener;
    private FilterRenderer processor;
    /**
     * The input image. setupProcessor renders from it into a mutable copy, and the preview shows
     * it until the first render finishes.
     */
    private Bitmap sourceBitmap;
    /**
     * The latest rendered bitmap, set only in onRenderFinish. Confirm hands it over and falls back
     * to cancel while it is null or recycled.
     */
    private Bitmap resultBitmap; 
    private ImageView resultImageView;

    /**
     * The name of the item last tapped. It decides which strength the seek bar edits.
     */
    private String currentFilter;
    private Context context;
    private View progressLayout;
    private RecyclerView recyclerView;
    private IconAdapter adapter;

    private TextView strengthText;
    private OneWaySeekBar seekBar;
    private View seekLayout;
    /**
     * The single chain of adjustment filters given to the renderer. The apply methods keep at most
     * one filter of each class in it.
     */
    private FilterGroup filterGroup;

    private FilterResource selectedFilter;

    private int seekProgress;

    /**
     * Views are inflated only for a present, unrecycled bitmap. The render pipeline is created
     * after that and is bound to the same bitmap.
     */
    public AdjustView(Context context, Bitmap sourceBitmap) {
        super(context);
        this.context = context;
        this.sourceBitmap = sourceBitmap;
        if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
            initViews();
        }
        setupProcessor(sourceBitmap);
    }
    

    /**
     * Returns the stored strength for an item name so the seek bar can resume where it was left.
     * Any name without a case falls back to brightness, and a null name throws because of the
     * string switch.
     */
    public int getValue(String filter) {
    	switch (filter) {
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

    public void setBarViewControlListener(BarViewControlListener listener) {
        this.listener = listener;
    }

    /**
     * Starts from an empty filter group and renders into a mutable ARGB_8888 copy of the bitmap.
     * Any earlier renderer has its pending work cancelled and is released before being replaced.
     * Results come back to this view through the listener.
     */
    private void setupProcessor(Bitmap bitmap) {
        LinkedList<GPUImageFilter> filters = new LinkedList<>();
        filterGroup = new FilterGroup(filters);
        Bitmap outputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        
        if (processor != null) {
            processor.cancelPending();
            processor.release();
        }
        
        processor = new FilterRenderer(bitmap, outputBitmap);
        processor.setFilter(filterGroup);
        processor.setListener(this);
    }

    
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bar_adjust, this, true);
        setFocusableInTouchMode(true);
        // Taking focus lets this view receive key events, so the back key reaches onKeyDown.
        requestFocusFromTouch();

        progressLayout = findViewById(R.id.ly_progress);

        findViewById(R.id.ly_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reset happens only when a listener is set. It restores the default
                // strengths, empties the filter group and clears the list selection before
                // reporting the cancel.
                if (listener != null) {
                	resetValues();
                	filterGroup.getFilters().clear();
                	
                	if(adapter!=null)
                		adapter.clearSelected();      
                	
                	listener.onCancel();
                }
            }
        });

        findViewById(R.id.ly_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing has been rendered yet, or the result was recycled, so confirm reports a
                // cancel instead of passing an unusable bitmap.
                if (resultBitmap == null || resultBitmap.isRecycled()) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    if (listener != null) {
                        listener.onOk(resultBitmap);
                    }
                }
            }
        });

        resultImageView = (ImageView) findViewById(R.id.result_imageview);
        resultImageView.setImageBitmap(sourceBitmap);
        
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Items come from the color catalog. An item's name must match a case in applyAdjustment
        // and getValue for a tap to change anything.
        List<FilterResource> iconList = new ColorCatalog(context).getItems();
        if (recyclerView != null && iconList != null) {
            adapter = new IconAdapter(getContext(), iconList);
            adapter.setListener(this);
            adapter.setSelected(selectedFilter);
            adapter.setCallback(new IconAdapter.CallBackSelectPosition() {
                @Override
                public void onResult(int pos) {
                    scrollToItem(pos);
                }
            });
            recyclerView.setAdapter(adapter);
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        seekLayout = findViewById(R.id.ly_seekbar);
        strengthText = (TextView) findViewById(R.id.text_strength);
        seekBar = (OneWaySeekBar) findViewById(R.id.seekbar1);
        seekBar.setOnSeekBarChangeListener(new OneWaySeekBar.SeekListener() {
            @Override
            public void onProgressChanged(OneWaySeekBar seekBar, int progress) {
                // Each move stores the bar's value, reapplies the current item's filter and
                // requests a render, so the preview follows the bar while it is dragged.
                strengthText.setText(progress + "%");
                seekProgress = seekBar.getProgress();
                applyAdjustment(seekBar.getProgress(), currentFilter);
                processor.requestRender();
            }

            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch(OneWaySeekBar seekBar, int progress) {
            }
        });

        progressLayout.setVisibility(GONE);
    }

    private void scrollToItem(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports a cancel through the listener, and returning true consumes every key,
        // including non-back keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onCancel();
        }
        return true;
    }

    @Override
    public void onClick(FilterResource item) {
        // Selecting an item shows the bar, moves it to that item's stored strength and applies
        // that value at once. This way the selected adjustment is in the group even at its default
        // strength.
        currentFilter = item.getName();
        setSeekIsShow(true);
        int value = getValue(currentFilter);
        seekBar.setProgress(value);

        applyAdjustment(value, currentFilter);
        processor.requestRender();
    }

    public void setSeekIsShow(boolean isShowSeek) {
        if (seekLayout != null) {
            if (isShowSeek) {
                seekLayout.setVisibility(VISIBLE);
            } else {
                seekLayout.setVisibility(GONE);
            }
        }
    }


    /**
     * Starting strengths, read through getValue when an item is picked. resetValues restores these
     * same numbers.
     */
    private int brightness = 50;
    private int contrast = 50;
    private int saturation = 50;
    private int exposure = 50;
    private int warmth = 50;
    private int sharpness = 50;
    
    private int tint = 50;
    private int grain = 0;
    private int fade = 0;
    private int blurAmount = 0;
    private int highlights = 50;
    private int shadows = 50;
    private int clarity = 50;
    private int vignette = 0;

    /**
     * Resets only the stored numbers. Filters already created are dropped separately, because the
     * cancel handler clears the group.
     */
    private void resetValues() {
        brightness = 50;
        contrast = 50;
        saturation = 50;
        exposure = 50; 
        warmth = 50;
        sharpness = 50;
        
        tint = 50; 
        grain = 0;
        fade = 0;
        blurAmount = 0; 
        highlights = 50;
        shadows = 50; 
        clarity = 50;
        vignette = 0;
    }

    /**
     * Stores the value and then updates or adds the matching filter. Unknown names change no
     * strength, but the group is still handed to the renderer again afterward.
     */
    public void applyAdjustment(int value, String filter) {

        switch (filter) {
            case "Brightness":
                brightness = value;
                applyBrightness(value);
                break;
            case "Contrast":
                contrast = value;
                applyContrast(value);
                break;
            case "Saturation":
                saturation = value;
                applySaturation(value);
                break;
            case "Exposure":
                exposure = value;
                applyExposure(value);
                break;
            case "Warmth":
                warmth = value;
                applyWarmth(value);
                break;
            case "Sharpness":
                sharpness = value;
                applySharpness(value);
                break;
            case "Vignette":
            	vignette = value;
            	applyVignette(value);
            	break;
        }

        processor.setFilter(filterGroup);
    }

    /**
     * Converts the stored strength through FilterMathUtil and updates any BrightnessFilter already
     * in the group, adding one only when none exists, so repeated bar moves do not stack filters.
     * A null group makes this do nothing.
     */
    protected void applyBrightness(int brightness) {
        this.brightness = brightness;
        float value = FilterMathUtil.toBrightness(brightness);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter f : filterGroup.getFilters()) {
                if (f instanceof BrightnessFilter) {
                    ((BrightnessFilter) f).setBrightness(value);
                    added = true;
                }
            }
            if (!added) {
                filterGroup.addFilter(new BrightnessFilter((float) value));
            }
        }
    }

    /**
     * Same update-or-add pattern for contrast, keyed on ContrastFilter.
     */
    protected void applyContrast(int contrast) {
        this.contrast = contrast;
        float value = FilterMathUtil.toContrast(contrast);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter f : filterGroup.getFilters()) {
                if (f instanceof ContrastFilter) {
                    ((ContrastFilter) f).setContrast((float) value);
                    added = true;
                }
            }
            if (!added) {
                filterGroup.addFilter(new ContrastFilter((float) value));
            }
        }
    }

    /**
     * Same pattern for SaturationFilter, with the converted saturation value.
     */
    protected void applySaturation(int saturation) {
        this.saturation = saturation;
        float value = FilterMathUtil.toSaturation(saturation);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter f : filterGroup.getFilters()) {
                if (f instanceof SaturationFilter) {
                    ((SaturationFilter) f).setSaturation((float) value);
                    added = true;
                }
            }
            if (!added) {
                filterGroup.addFilter(new SaturationFilter((float) value));
            }
        }
    }

    /**
     * Same pattern for ExposureFilter, with the converted exposure value.
     */
    protected void applyExposure(int exposure) {
        this.exposure = exposure;
        float value = FilterMathUtil.toExposure(exposure);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter f : filterGroup.getFilters()) {
                if (f instanceof ExposureFilter) {
                    ((ExposureFilter) f).setExposure((float) value);
                    added = true;
                }
            }
            if (!added) {
                filterGroup.addFilter(new ExposureFilter((float) value));
            }
        }
    }

    /**
     * Same pattern for WarmthFilter. Only the value given to setWarmth changes on later calls.
     */
    protected void applyWarmth(int warmth) {
        this.warmth = warmth;
        float value = FilterMathUtil.toWarmth(warmth);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter f : filterGroup.getFilters()) {
                if (f instanceof WarmthFilter) {
                    ((WarmthFilter) f).setWarmth((float) value);
                    added = true;
                }
            }
            if (!added) {
                // A new warmth filter gets 5000f as its first argument and the converted strength
                // as its second. Later moves go through setWarmth only.
                filterGroup.addFilter(new WarmthFilter(5000f, (float) value));
            }
        }
    }
    
    /**
     * Same update-or-add pattern for SharpenFilter.
     */
    protected void applySharpness(int sharpness) {
        this.sharpness = sharpness;
        float value = FilterMathUtil.toSharpness(sharpness);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter f : filterGroup.getFilters()) {
                if (f instanceof SharpenFilter) {
                    ((SharpenFilter) f).setSharpness((float) value);
                    added = true;
                }
            }
            if (!added) {
                filterGroup.addFilter(new SharpenFilter((float) value)); 
            }
        }
    }
    
    /**
     * Same pattern for VignetteFilter2. Its default strength is 0, unlike the other adjustments'
     * 50.
     */
    protected void applyVignette(int vignette) {
        this.vignette = vignette;
        float value = FilterMathUtil.toVignette(vignette);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter f : filterGroup.getFilters()) {
                if (f instanceof VignetteFilter2) {
                    ((VignetteFilter2) f).setVignette((float)value);
                    added = true;
                }
            }
            if (!added) {
            	// Built with no arguments and given its strength through the setter before being
            	// added, which keeps it consistent with later updates.
            	VignetteFilter2 vignetteFilter = new VignetteFilter2();
            	vignetteFilter.setVignette((float)value);
                filterGroup.addFilter(vignetteFilter);
            }
        }
    }
    

    @Override
    public void onRenderFinish(Bitmap bitmap) {
        // Kept so confirm can hand it over, and shown in the preview in place of the source image.
        resultBitmap = bitmap;
        resultImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onRenderStart() {

    }

    /**
     * Releases only the renderer. The source and result bitmaps are left for their owners.
     */
    public void release() {
        if (processor != null) {
            processor.release();
        }
    }
}

/*
 * Provides a bottom panel with a single "Adjust" tab: picking an adjustment name in the item list
 * shows the seek bar, and moving the bar stores the progress in that adjustment's static int and
 * pushes a mapped value into the shared FilterGroup `strengthFilter`. The path runs from an item
 * click (which sets `selectedAdjustName`) to a seek bar change, then `setAdjustValue`, then the
 * matching apply method, which updates or appends one GPU filter in the group. Callers read the
 * group through `getStrengthfilter`. The values are static, so every instance shares them until
 * `resetValues` or `close` restores the defaults. `initDefaults` reads `adjustFilterView`, so the
 * tab gets a real view only when `initViews` has run first.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.filter.AdjustValueMapper;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ContrastFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ExposureFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SaturationFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SharpnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.WhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import blur.background.squareblur.blurphoto.filter.gpu.effect.VignetteFilter;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import app.ui.adapter.AdjustBarAdapter;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseAdjustBottomView extends BottomView {
    /**
     * Created in initViews; close and setAdjustAdapterData use it directly, so both need initViews
     * to have run.
     */
    protected SingleAdjustFilterView adjustFilterView;
    private BaseAdjustBottomView.AdjustBarListener adjustBarListener;
    /**
     * Holds at most one filter of each adjustment type because each apply method appends only when
     * no filter of its type is present; cleared by close.
     */
    private FilterGroup strengthFilter;
    private String selectedAdjustName;
    /**
     * Public statics shared by every instance and any outside reader; 50 is the default for six
     * adjustments and 0 for vignette, as restored by resetValues.
     */
    public static int brightness = 50;
    public static int contrast = 50;
    public static int saturation = 50;
    public static int exposure = 50;
    public static int warmth = 50;
    public static int sharpness = 50;
    public static int vignette = 0;


    /**
     * Stores the value and updates the GPU filter for the named adjustment; a name not listed here
     * changes nothing. Each apply method also stores the value, so the assignment here is repeated
     * there.
     */
    public void setAdjustValue(int value, String adjustFilterName) {
        switch (adjustFilterName) {
            case "Brightness":
                brightness = value;
                applyBrightness(value);
                break;
            case "Contrast":
                contrast = value;
                applyContrast(value);
                break;
            case "Vignette":
                vignette = value;
                applyVignette(value);
                break;
            case "Saturation":
                saturation = value;
                applySaturation(value);
                break;
            case "Exposure":
                exposure = value;
                applyExposure(value);
                break;
            case "Sharpness":
                sharpness = value;
                applySharpness(value);
                break;
            case "Warmth":
                warmth = value;
                applyWarmth(value);
                break;
        }
    }

    /**
     * Maps the raw value through AdjustValueMapper and writes it into every VignetteFilter already
     * in the group, or appends a new one if none exists. While strengthFilter is still null, only
     * the static value changes.
     */
    protected void applyVignette(int value) {
        vignette = value;
        float vignettingValue = AdjustValueMapper.mapVignette(value);

        // Records whether any matching filter was found, so a repeated call updates in place
        // instead of adding a second vignette.
        Boolean isAdd = false;
        if (strengthFilter != null) {
            for (GPUImageFilter filter : strengthFilter.getFilters()) {
                if (filter instanceof VignetteFilter) {
                    ((VignetteFilter) filter).setVignette(vignettingValue);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                // a newly added vignette filter starts from the mapped value
                VignetteFilter vignetteFilter = new VignetteFilter();
                vignetteFilter.setVignette(vignettingValue);
                strengthFilter.addFilter(vignetteFilter);
            }
        }
    }

    /**
     * Same find-or-append pattern as applyVignette, and a newly added filter likewise starts from
     * the mapped value.
     */
    protected void applySaturation(int value) {
        saturation = value;
        float saturationValue = AdjustValueMapper.mapSaturation(value);
        Boolean isAdd = false;
        if (strengthFilter != null) {
            for (GPUImageFilter filter : strengthFilter.getFilters()) {
                if (filter instanceof SaturationFilter) {
                    ((SaturationFilter) filter).setSaturation(saturationValue);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                // The new filter takes the mapped value through its constructor rather than
                // through a setter.
                strengthFilter.addFilter(new SaturationFilter(saturationValue));
            }
        }
    }

    /**
     * Same find-or-append pattern: every BrightnessFilter in the group gets the mapped value,
     * otherwise one is appended carrying it.
     */
    protected void applyBrightness(int value) {
        brightness = value;
        float brightnessValue = AdjustValueMapper.mapBrightness(value);
        Boolean isAdd = false;
        if (strengthFilter != null) {
            for (GPUImageFilter filter : strengthFilter.getFilters()) {
                if (filter instanceof BrightnessFilter) {
                    ((BrightnessFilter) filter).setBrightness(brightnessValue);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                strengthFilter.addFilter(new BrightnessFilter(brightnessValue));
            }
        }

    }

    /**
     * Same find-or-append pattern for ContrastFilter, using AdjustValueMapper.mapContrast.
     */
    protected void applyContrast(int value) {
        contrast = value;
        float contrastValue = AdjustValueMapper.mapContrast(value);
        Boolean isAdd = false;
        if (strengthFilter != null) {
            for (GPUImageFilter filter : strengthFilter.getFilters()) {
                if (filter instanceof ContrastFilter) {
                    ((ContrastFilter) filter).setContrast(contrastValue);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                strengthFilter.addFilter(new ContrastFilter(contrastValue));
            }
        }
    }

    /**
     * Same find-or-append pattern for ExposureFilter, using AdjustValueMapper.mapExposure.
     */
    protected void applyExposure(int value) {
        exposure = value;
        float exposureValue = AdjustValueMapper.mapExposure(value);
        Boolean isAdd = false;
        if (strengthFilter != null) {
            for (GPUImageFilter filter : strengthFilter.getFilters()) {
                if (filter instanceof ExposureFilter) {
                    ((ExposureFilter) filter).setExposure(exposureValue);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                strengthFilter.addFilter(new ExposureFilter(exposureValue));
            }
        }
    }

    /**
     * Same find-or-append pattern for SharpnessFilter, using AdjustValueMapper.mapSharpness.
     */
    protected void applySharpness(int value) {
        sharpness = value;
        float sharpnessValue = AdjustValueMapper.mapSharpness(value);
        Boolean isAdd = false;
        if (strengthFilter != null) {
            for (GPUImageFilter filter : strengthFilter.getFilters()) {
                if (filter instanceof SharpnessFilter) {
                    ((SharpnessFilter) filter).setSharpness(sharpnessValue);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                strengthFilter.addFilter(new SharpnessFilter(sharpnessValue));
            }
        }
    }

    /**
     * The "Warmth" adjustment drives a WhiteBalanceFilter; only its warmth is updated on later
     * calls.
     */
    protected void applyWarmth(int value) {
        warmth = value;
        float warmthValue = AdjustValueMapper.mapWarmth(value);
        Boolean isAdd = false;
        if (strengthFilter != null) {
            for (GPUImageFilter filter : strengthFilter.getFilters()) {
                if (filter instanceof WhiteBalanceFilter) {
                    ((WhiteBalanceFilter) filter).setWarmth(warmthValue);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                // The first constructor argument is fixed at 5000 and is never changed by later
                // calls, which only call setWarmth with the mapped value.
                strengthFilter.addFilter(new WhiteBalanceFilter(5000, warmthValue));
            }
        }
    }

    /**
     * Returns the stored raw value for a name. An unknown name falls back to brightness, so for
     * example "Hue" returns 50 after resetValues.
     */
    public int getAdjustValue(String adjustFilterName) {
        switch (adjustFilterName) {
            case "Brightness":
                return brightness;
            case "Contrast":
                return contrast;
            case "Exposure":
                return exposure;
            case "Warmth":
                return warmth;
            case "Vignette":
                return vignette;
            case "Saturation":
                return saturation;
            case "Sharpness":
                return sharpness;
        }
        return brightness;
    }


    public BaseAdjustBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdjustBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: the statics are reset, then the group is emptied so no filter stays applied,
     * then the view refreshes before the base close runs. Later apply calls append fresh filters.
     * Requires initViews to have created strengthFilter and adjustFilterView.
     */
    @Override
    protected void close() {
        resetValues();
        strengthFilter.getFilters().clear();
        adjustFilterView.refresh();
        super.close();
    }

    /**
     * Static, so it resets the values for every instance at once; it does not touch any
     * FilterGroup.
     */
    static public void resetValues() {
        brightness = 50;
        contrast = 50;
        saturation = 50;
        exposure = 50;
        warmth = 50;
        sharpness = 50;
        vignette = 0;
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        ArrayList<BottomView.TabItem> list = new ArrayList<>();
        // Builds the single "Adjust" tab from adjustFilterView, which is null unless initViews has
        // already run.
        list.add(new BottomView.TabItem(adjustFilterView, "Adjust"));
        setAdapterData(list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Starts with an empty list; filters are appended only when an adjustment is first
        // applied.
        strengthFilter = new FilterGroup(new LinkedList<>());
        adjustFilterView = new SingleAdjustFilterView(getContext());
        adjustFilterView.setOnBarViewItemClickListener(new AdjustBarAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(FilterResource selectableItem) {
                // Remembers which adjustment the seek bar now controls, shows the bar, and reports
                // that adjustment's stored value (for example 50 for an untouched Brightness) to
                // adjustBarListener.
                selectedAdjustName = selectableItem.getName();
                setSeekIsShow(true);
                adjustBarListener.onValueChanged(getAdjustValue(selectedAdjustName));
            }
        });
        setSeekBarListner(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (adjustBarListener != null) {
                    // The listener hears the new progress before the filter is updated.
                    adjustBarListener.onValueChanged(progress);
                }
                // Routes the progress to whichever adjustment was last picked in the item list.
                setAdjustValue(seekBar.getProgress(), selectedAdjustName);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Returns the live group itself; the apply methods and close mutate it in place, so holders
     * see every change.
     */
    public FilterGroup getStrengthfilter() {
        return strengthFilter;
    }


    public void setAdjustAdapterData(List<FilterResource> data) {
        adjustFilterView.setAdapterData(data);
    }

    public void setOnAdjustBarViewListener(BaseAdjustBottomView.AdjustBarListener listener) {
        this.adjustBarListener = listener;
    }


    /**
     * Emits the index on the main thread and then posts the tab selection to this view's message
     * queue, so it runs after work already queued there.
     */
    public void setSelectedPos(final int index) {
        io.reactivex.Observable.just(index)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                TabLayout.Tab tab = bottomViewAction.getTabAt(integer);
                                // TabLayout returns null for an index out of range, in which case
                                // nothing is selected.
                                if (tab != null) {
                                    tab.select();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface AdjustBarListener {
        void onValueChanged(int value);
    }

}

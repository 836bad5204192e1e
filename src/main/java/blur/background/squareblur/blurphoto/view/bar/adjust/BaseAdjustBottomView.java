/*
 * Bottom panel with one "Adjust" tab. It keeps a FilterGroup that collects GPU image adjustments
 * as the seek bar moves. The item-click callback stores the name of the tapped filter resource,
 * and each seek bar change is routed by that name through applyAdjustment to one apply method.
 * Each apply method maps the progress through AdjustValueMapper, then updates the matching filter
 * already in the group or appends a new one. Listeners get the raw progress before the change and
 * the whole group after it, and close() empties the group.
 */
package blur.background.squareblur.blurphoto.view.bar.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.filter.AdjustValueMapper;
import blur.background.squareblur.blurphoto.filter.gpu.f.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.f.ContrastFilter;
import blur.background.squareblur.blurphoto.filter.gpu.f.ExposureFilter;
import blur.background.squareblur.blurphoto.filter.gpu.f.SaturationFilter;
import blur.background.squareblur.blurphoto.filter.gpu.f.SharpnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.f.WhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import blur.background.squareblur.blurphoto.filter.gpu.t.VignetteFilter;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseAdjustBottomView extends BottomView {

    protected SingleAdjustFilterView adjustFilterView;
    private AdjustBarListener adjustListener;
    /**
     * Built in initViews and emptied in close(); the same instance is passed to listeners and
     * returned by getStrengthfilter.
     */
    private FilterGroup filterGroup;
    /**
     * Set by the item-click callback; applyAdjustment uses it to pick which filter the seek bar
     * drives.
     */
    private String selectedFilterName;

    public BaseAdjustBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdjustBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void reset() {
    }

    /**
     * Like the other apply methods, it adds a filter only when the group has none of that type, so
     * repeated drags reuse one instance and keep the filter order stable.
     */
    protected void applyWarmth(int progressValue) {
        float warmth = AdjustValueMapper.warmthValue(progressValue);
        Boolean wbFilterAdded = false;
        if (filterGroup != null) {
            for (GPUImageFilter filter : filterGroup.getFilters()
            ) {
                if (filter instanceof WhiteBalanceFilter) {
                    ((WhiteBalanceFilter) filter).setWarmth(warmth);
                    wbFilterAdded = true;
                }
            }

            if (!wbFilterAdded) {
                // New white-balance filters start from this fixed first argument, and only warmth
                // follows the seek bar.
                WhiteBalanceFilter filter = new WhiteBalanceFilter(5000,warmth);
                filterGroup.addFilter(filter);

            }
        }
    }

    protected void applyVignette(int progressValue) {
        float vignetteVal =  AdjustValueMapper.vignetteValue(progressValue);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter filter : filterGroup.getFilters()
            ) {
                if (filter instanceof VignetteFilter) {
                    ((VignetteFilter) filter).setVignetteStrength(vignetteVal);
                    added = true;
                }
            }

            if (!added) {
                VignetteFilter gpuImageVignetteFilter = new VignetteFilter();
                gpuImageVignetteFilter.setVignetteStrength(vignetteVal);

                filterGroup.addFilter(gpuImageVignetteFilter);

            }
        }
    }

    @Override
    protected void close() {
        // Clearing the filters drops every adjustment, so whoever needs the result must read the
        // group before close runs.
        reset();
        filterGroup.getFilters().clear();
        super.close();
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        ArrayList<BottomView.TabItem> adapterData = new ArrayList<>();
        // Only one tab is registered, and it shows adjustFilterView, which must already exist here
        // or the tab would hold null.
        adapterData.add(new BottomView.TabItem(adjustFilterView, "Adjust"));
        setAdapterData(adapterData);

    }

    @Override
    protected void initViews() {
        super.initViews();
        LinkedList<GPUImageFilter> linkedList = new LinkedList<>();
        // Starts empty; the apply methods fill it lazily on the first drag of each adjustment.
        filterGroup = new FilterGroup(linkedList);

        adjustFilterView = new SingleAdjustFilterView(getContext());
        adjustFilterView.setOnBarViewItemClickListener(new AdjustBarAdapter.ItemClickListener() {
            @Override
            public void onItemClick(FilterResource filterRes) {
                selectedFilterName = filterRes.getName();

                // Lets the host show the seek bar for this filter; false is passed through
                // unchanged.
                if (seekbarShowListener != null) {
                    seekbarShowListener.onFilterSelected(filterGroup, filterRes, false);
                }
            }
        });

        setSeekBarListner(new SeekBar.OnSeekBarChangeListener() {
                              @Override
                              public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                  if(adjustListener != null){
                                      adjustListener.onProgress(progress);
                                  }

                                  // fromUser is not checked, so setting the progress from code
                                  // also changes the filters.
                                  applyAdjustment(seekBar.getProgress(), selectedFilterName);

                                  if(adjustListener != null){
                                      // Called after applyAdjustment, so the listener sees the
                                      // group that already includes this change.
                                      adjustListener.onFilterUpdated(filterGroup);
                                  }
                              }

                              @Override
                              public void onStartTrackingTouch(SeekBar seekBar) {

                              }

                              @Override
                              public void onStopTrackingTouch(SeekBar seekBar) {

                              }
                          }
        );
    }

    public FilterGroup getStrengthfilter() {
        return filterGroup;
    }

    public void setAdjustAdapterData(List<FilterResource> list) {
        adjustFilterView.setAdapterData(list);
    }

    public void setOnAdjustBarViewListener(AdjustBarListener listener){
        adjustListener = listener;
    }

    public interface AdjustBarListener{
        void onProgress(int progress);
        void onFilterUpdated(GPUImageFilter filter);
    }

    /**
     * Selects the tab on the main thread through observeOn, so it can be called from any thread.
     * An index with no tab makes getTabAt return null, and nothing happens.
     */
    public void setSelectedPos(int selectedPos){
        Observable.just(selectedPos)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onNext(Integer integer) {
                TabLayout.Tab item = bottomViewAction.getTabAt(integer);
                if (item != null) {
                    item.select();
                }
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

    /**
     * Matches exact, case-sensitive names; any other name leaves the group unchanged. For example,
     * "Contrast" with progress 50 sends contrastValue(50) to the group's ContrastFilter, creating
     * one on first use.
     */
    public void applyAdjustment(int progressValue, String selectedFilterName) {
        switch (selectedFilterName) {
            case "Brightness":
                applyBrightness(progressValue);
                break;
            case "Saturation":
                applySaturation(progressValue);
                break;
            case "Warmth":
                applyWarmth(progressValue);
                break;
            case "Sharpness":
                applySharpness(progressValue);
                break;
            case "Vignette":
                applyVignette(progressValue);
                break;
            case "Contrast":
                applyContrast(progressValue);
                break;
            case "Exposure":
                applyExposure(progressValue);
                break;
        }
    }

    protected void applyBrightness(int progressValue){
        float brightness = AdjustValueMapper.brightnessValue(progressValue);
        Boolean setupBrightness = false;
        if (filterGroup != null) {
            for (GPUImageFilter filter : filterGroup.getFilters()
            ) {
                if (filter instanceof BrightnessFilter) {
                    ((BrightnessFilter) filter).setValue(brightness);
                    setupBrightness = true;
                }
            }

            if (!setupBrightness) {
                BrightnessFilter gpuImageBrightnessFilter = new BrightnessFilter(brightness);
                filterGroup.addFilter(gpuImageBrightnessFilter);

            }
        }
    }

    protected void applyContrast(int progressValue) {
        float contrastValue = AdjustValueMapper.contrastValue(progressValue);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter filter : filterGroup.getFilters()
            ) {
                if (filter instanceof ContrastFilter) {
                    ((ContrastFilter) filter).setValue(contrastValue);
                    added = true;
                }
            }

            if (!added) {
                ContrastFilter filter = new ContrastFilter(contrastValue);
                filterGroup.addFilter(filter);

            }
        }
    }

    protected void applyExposure(int progressValue) {
        float exposure = AdjustValueMapper.exposureValue(progressValue);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter filter : filterGroup.getFilters()
            ) {
                if (filter instanceof ExposureFilter) {
                    ((ExposureFilter) filter).setValue(exposure);
                    added = true;
                }
            }

            if (!added) {
                ExposureFilter filter = new ExposureFilter(exposure);
                filterGroup.addFilter(filter);

            }
        }
    }

    protected void applySaturation(int progressValue) {
        float saturationValue = AdjustValueMapper.saturationValue(progressValue);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter filter : filterGroup.getFilters()
            ) {
                if (filter instanceof SaturationFilter) {
                    ((SaturationFilter) filter).setValue(saturationValue);
                    added = true;
                }
            }

            if (!added) {
                SaturationFilter satFilter = new SaturationFilter(saturationValue);
                filterGroup.addFilter(satFilter);
            }
        }
    }

    protected void applySharpness(int progressValue) {
        float sharpValue = AdjustValueMapper.sharpnessValue(progressValue);
        Boolean added = false;
        if (filterGroup != null) {
            for (GPUImageFilter filter : filterGroup.getFilters()
            ) {
                if (filter instanceof SharpnessFilter) {
                    ((SharpnessFilter) filter).setValue(sharpValue);
                    added = true;
                }
            }

            if (!added) {
                SharpnessFilter filter = new SharpnessFilter(sharpValue);
                filterGroup.addFilter(filter);

            }
        }
    }
}

/*
 * Runs a two-tab bottom panel whose seek bar edits one GPU filter chain. One tab lists
 * lookup-table filter items and the other lists adjustments such as exposure or contrast. Picking
 * an item sets currentAdjustName and moves the seek bar, and each seek bar change goes through
 * setAdjustValue to the matching set method. That method updates the filter of its type in
 * filterGroup, or appends one when none is there, and the listener is then handed the whole group.
 * Adjustment progress lives in static fields, so every instance starts from the last values used.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.adapter.AdjustBarAdapter;

import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.collage.adapter.FilterAdapter;
import blur.background.squareblur.blurphoto.collage.view.CollageFilterView;
import blur.background.squareblur.blurphoto.filter.AdjustValueMapper;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ContrastFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ExposureFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SaturationFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SharpnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.WhiteBalanceFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.lookup.LegacyLookupFilter;
import blur.background.squareblur.blurphoto.filter.gpu.lookup.Lookup64Filter;
import blur.background.squareblur.blurphoto.filter.gpu.lookup.LookupFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.VignetteFilter;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FilterAdjustComposeBottomView extends BottomView {
    // Last progress of each adjustment, shared by all instances
    public static int brightness = 50;
    public static int contrast = 50;
    public static int saturation = 50;
    public static int exposure = 50;
    public static int warmth = 50;
    public static int sharpness = 50;
    /**
     * Kept apart from the public fields above; only setAdjustValue writes it, because setVignette
     * does not store its progress.
     */
    private static int vignette = 0;
    private CollageFilterView filterView;
    private SingleAdjustFilterView adjustView;
    private FilterAdjustComposeBottomView.AdjustBarViewListener adjustListener;
    /**
     * Ordered chain that the set methods edit; it is created empty in initViews and passed whole
     * to onFilterChanged.
     */
    private FilterGroup filterGroup;
    /**
     * Name of the adjustment the seek bar now drives, where "Color" means the lookup filter; the
     * item listeners in initViews set it and every seek bar callback reads it.
     */
    private String currentAdjustName;
    /**
     * Lookup filter for selectedRes; it is built when an item is picked, rebuilt by setColor, and
     * given a fresh bitmap in onStopTrackingTouch.
     */
    private LookupFilter lookupFilter;
    /**
     * Filter item last picked in the filter tab; null until the first pick.
     */
    private FilterResource selectedRes;
    /**
     * Set to true whenever a different filter resource is picked, until setColor has put its
     * lookup filter in the group.
     */
    private boolean resChanged = false;

    public FilterAdjustComposeBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterAdjustComposeBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the progress in the shared static field, then applies it to the group. "Color" is
     * applied without being stored. An unknown name does nothing.
     */
    public void setAdjustValue(int progress, String adjustName) {
        switch(adjustName) {
            case "Exposure":
                exposure = progress;
                this.setExposure(progress);
                break;
            case "Warmth":
                warmth = progress;
                this.setWarmth(progress);
                break;
            case "Brightness":
                brightness = progress;
                this.setBrightness(progress);
                break;
            case "Contrast":
                contrast = progress;
                this.setContrast(progress);
                break;
            case "Color":
                this.setColor(progress);
                break;
            case "Sharpness":
                sharpness = progress;
                this.setSharpness(progress);
                break;
            case "Vignette":
                vignette = progress;
                this.setVignette(progress);
                break;
            case "Saturation":
                saturation = progress;
                // Being the last case, it needs no break to stop falling through.
                this.setSaturation(progress);
        }

    }

    /**
     * Maps progress with AdjustValueMapper and sets the result on every BrightnessFilter in the
     * group. Only when none is found is a new one appended, so repeated calls reuse one filter
     * instead of stacking copies. With no group, nothing happens. The other set methods below
     * follow the same find-or-append pattern for their own filter type.
     */
    protected void setBrightness(int progress) {
        this.brightness = progress;
        float realValue = AdjustValueMapper.mapBrightness(progress);
        Boolean contain = false;
        if (this.filterGroup != null) {
            Iterator iterator = this.filterGroup.getFilters().iterator();

            while(iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter)iterator.next();
                if (filter instanceof BrightnessFilter) {
                    ((BrightnessFilter)filter).setBrightness(realValue);
                    contain = true;
                }
            }

            if (!contain) {
                this.filterGroup.addFilter(new BrightnessFilter(realValue));
            }
        }

    }

    /**
     * Sets the intensity on any LookupFilter in the group. When there is none, or a new filter item
     * was picked since it was built, it builds one for selectedRes, so a filter item must have been
     * picked first.
     */
    protected void setColor(int progress) {
        float realValue = AdjustValueMapper.mapColor(progress);
        Boolean contain = false;
        if (this.filterGroup != null) {
            Iterator iterator = this.filterGroup.getFilters().iterator();

            while(iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter)iterator.next();
                // While resChanged is true, the old lookup filter is removed through the iterator
                // itself as the loop walks the list, and contain stays false so a new one is built
                // below.
                if (filter instanceof LookupFilter && this.resChanged) {
                    iterator.remove();
                } else if (filter instanceof LookupFilter) {
                    Log.i("demofilter", "已包含 GPUImageLookupTable realValue:" + realValue);
                    ((LookupFilter)filter).setIntensity(realValue);
                    contain = true;
                }
            }

            // Example: the user picks item A and drags, so nothing is removed and a filter for A
            // is built; later drags only change its intensity. Picking B sets resChanged, so the
            // next drag removes A's filter and adds one for B.
            if (!contain) {
                Log.i("demofilter", "未包含 GPUImageLookupTable");
                // Built anew from selectedRes rather than reusing the one made on item click, then
                // given its bitmap and intensity; clearing resChanged makes later calls only
                // adjust the intensity.
                this.lookupFilter = this.createLookupFilter(this.selectedRes);
                Bitmap bitmap = this.selectedRes.getLocalImageBitmap();
                this.lookupFilter.setBitmap(bitmap);
                this.lookupFilter.setIntensity(realValue);
                this.filterGroup.addFilter(this.lookupFilter);
                this.resChanged = false;
            }
        }

    }

    /**
     * Same find-or-append pattern as setBrightness, for ContrastFilter.
     */
    protected void setContrast(int progress) {
        this.contrast = progress;
        float realValue = AdjustValueMapper.mapContrast(progress);
        Boolean contain = false;
        if (this.filterGroup != null) {
            Iterator iterator = this.filterGroup.getFilters().iterator();

            while(iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter)iterator.next();
                if (filter instanceof ContrastFilter) {
                    ((ContrastFilter)filter).setContrast(realValue);
                    contain = true;
                }
            }

            if (!contain) {
                this.filterGroup.addFilter(new ContrastFilter(realValue));
            }
        }

    }

    /**
     * Same find-or-append pattern as setBrightness, for ExposureFilter.
     */
    protected void setExposure(int progress) {
        this.exposure = progress;
        float realValue = AdjustValueMapper.mapExposure(progress);
        Boolean contain = false;
        if (this.filterGroup != null) {
            Iterator iterator = this.filterGroup.getFilters().iterator();

            while(iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter)iterator.next();
                if (filter instanceof ExposureFilter) {
                    ((ExposureFilter)filter).setExposure(realValue);
                    contain = true;
                }
            }

            if (!contain) {
                this.filterGroup.addFilter(new ExposureFilter(realValue));
            }
        }

    }

    /**
     * Same find-or-append pattern as setBrightness, for SaturationFilter.
     */
    protected void setSaturation(int progress) {
        this.saturation = progress;
        float realValue = AdjustValueMapper.mapSaturation(progress);
        Boolean contain = false;
        if (this.filterGroup != null) {
            Iterator iterator = this.filterGroup.getFilters().iterator();

            while(iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter)iterator.next();
                if (filter instanceof SaturationFilter) {
                    ((SaturationFilter)filter).setSaturation(realValue);
                    contain = true;
                }
            }

            if (!contain) {
                this.filterGroup.addFilter(new SaturationFilter(realValue));
            }
        }

    }

    /**
     * Same find-or-append pattern as setBrightness, for SharpnessFilter.
     */
    protected void setSharpness(int progress) {
        this.sharpness = progress;
        float realValue = AdjustValueMapper.mapSharpness(progress);
        Boolean contain = false;
        if (this.filterGroup != null) {
            Iterator iterator = this.filterGroup.getFilters().iterator();

            while(iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter)iterator.next();
                if (filter instanceof SharpnessFilter) {
                    ((SharpnessFilter)filter).setSharpness(realValue);
                    contain = true;
                }
            }

            if (!contain) {
                this.filterGroup.addFilter(new SharpnessFilter(realValue));
            }
        }

    }

    protected void setWarmth(int progress) {
        this.warmth = progress;
        float realValue = AdjustValueMapper.mapWarmth(progress);
        Boolean contain = false;
        if (this.filterGroup != null) {
            Iterator iterator = this.filterGroup.getFilters().iterator();

            while(iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter)iterator.next();
                if (filter instanceof WhiteBalanceFilter) {
                    ((WhiteBalanceFilter)filter).setTint(realValue);
                    contain = true;
                }
            }

            if (!contain) {
                // A new filter takes a fixed 5000 as its first argument and the mapped warmth as
                // its second; later calls change only the tint.
                this.filterGroup.addFilter(new WhiteBalanceFilter(5000.0F, realValue));
            }
        }

    }

    /**
     * Unlike the other set methods, this one does not store the progress; setAdjustValue stores it
     * in vignette before calling here.
     */
    protected void setVignette(int progress) {
        float realValue = AdjustValueMapper.mapVignette(progress);
        Boolean contain = false;
        if (this.filterGroup != null) {
            Iterator iterator = this.filterGroup.getFilters().iterator();

            while(iterator.hasNext()) {
                GPUImageFilter filter = (GPUImageFilter)iterator.next();
                if (filter instanceof VignetteFilter) {
                    ((VignetteFilter)filter).setVignette(realValue);
                    contain = true;
                }
            }

            if (!contain) {
                VignetteFilter vignetteFilter = new VignetteFilter();
                vignetteFilter.setVignette(realValue);
                this.filterGroup.addFilter(vignetteFilter);
            }
        }

    }

    /**
     * Chooses Lookup64Filter when isIs64Filter is true and LegacyLookupFilter otherwise; the
     * caller must set the bitmap.
     */
    public LookupFilter createLookupFilter(FilterResource resource) {
        return resource.isIs64Filter() ? new Lookup64Filter() : new LegacyLookupFilter();
    }

    /**
     * Registers two tabs, filter items first and adjustments second. It uses the views built in
     * initViews, so initViews must have run before this.
     */
    @Override
    protected void initDefaults() {
        super.initDefaults();
        ArrayList<TabItem> items = new ArrayList<>();
        items.add(new TabItem(this.filterView, "Filter"));
        items.add(new TabItem(this.adjustView, "Filter2"));
        this.setAdapterData(items);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The group starts empty, and each set method adds its filter type on first use.
        LinkedList<GPUImageFilter> filters = new LinkedList<>();
        this.filterGroup = new FilterGroup(filters);
        this.filterView = new CollageFilterView(this.getContext());
        this.filterView.setOnBarViewItemClickListener(new FilterAdapter.CollageItemClickListener() {
            @Override
            public void onItemClick(FilterResource res) {
                // Any pick in the filter tab makes the seek bar drive the lookup intensity.
                FilterAdjustComposeBottomView.this.currentAdjustName = "Color";
                FilterAdjustComposeBottomView.this.setSeekIsShow(true);
                // Picking the current item again only shows the seek bar. A different item hides
                // the bar and sets resChanged, so the next setColor swaps the lookup filter in the
                // group.
                if (FilterAdjustComposeBottomView.this.selectedRes == res) {
                    FilterAdjustComposeBottomView.this.setSeekIsShow(true);
                } else {
                    FilterAdjustComposeBottomView.this.resChanged = true;
                    FilterAdjustComposeBottomView.this.selectedRes = res;
                    FilterAdjustComposeBottomView.this.setSeekIsShow(false);
                    // This filter is not added to the group here; setColor replaces it with a new
                    // one on the next seek bar change.
                    FilterAdjustComposeBottomView.this.lookupFilter = FilterAdjustComposeBottomView.this.createLookupFilter(res);
                    Bitmap bitmap = res.getLocalImageBitmap();
                    FilterAdjustComposeBottomView.this.lookupFilter.setBitmap(bitmap);
                }

            }
        });
        this.adjustView = new SingleAdjustFilterView(this.getContext());
        this.adjustView.setOnBarViewItemClickListener(new AdjustBarAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(FilterResource res) {
                FilterAdjustComposeBottomView.this.setSeekIsShow(true);
                String name = res.getName();
                // The item name becomes an index, and the index becomes a name plus its stored
                // progress. An unknown name leaves the index at -1, so neither currentAdjustName
                // nor the seek bar changes. For example, "Contrast" gives 3, so currentAdjustName
                // becomes "Contrast" and the bar moves to contrast, which is 50 until it is
                // changed.
                int index = -1;
                switch(name) {
                    case "Exposure":
                        index = 0;
                        break;
                    case "Warmth":
                        index = 1;
                        break;
                    case "Brightness":
                        index = 2;
                        break;
                    case "Contrast":
                        index = 3;
                        break;
                    case "Sharpness":
                        index = 4;
                        break;
                    case "Vignette":
                        index = 5;
                        break;
                    case "Saturation":
                        index = 6;
                        break;
                }

                switch(index) {
                    case 0:
                        FilterAdjustComposeBottomView.this.currentAdjustName = "Exposure";
                        // SeekBar calls onProgressChanged when setProgress changes its value, so
                        // picking an adjustment reapplies that adjustment's stored value; when the
                        // value is unchanged, no callback fires.
                        FilterAdjustComposeBottomView.this.percentSeekBar.setProgress(FilterAdjustComposeBottomView.exposure);
                        break;
                    case 1:
                        FilterAdjustComposeBottomView.this.currentAdjustName = "Warmth";
                        FilterAdjustComposeBottomView.this.percentSeekBar.setProgress(FilterAdjustComposeBottomView.warmth);
                        break;
                    case 2:
                        FilterAdjustComposeBottomView.this.currentAdjustName = "Brightness";
                        FilterAdjustComposeBottomView.this.percentSeekBar.setProgress(FilterAdjustComposeBottomView.brightness);
                        break;
                    case 3:
                        FilterAdjustComposeBottomView.this.currentAdjustName = "Contrast";
                        FilterAdjustComposeBottomView.this.percentSeekBar.setProgress(FilterAdjustComposeBottomView.contrast);
                        break;
                    case 4:
                        FilterAdjustComposeBottomView.this.currentAdjustName = "Sharpness";
                        FilterAdjustComposeBottomView.this.percentSeekBar.setProgress(FilterAdjustComposeBottomView.sharpness);
                        break;
                    case 5:
                        FilterAdjustComposeBottomView.this.currentAdjustName = "Vignette";
                        FilterAdjustComposeBottomView.this.percentSeekBar.setProgress(FilterAdjustComposeBottomView.vignette);
                        break;
                    case 6:
                        FilterAdjustComposeBottomView.this.currentAdjustName = "Saturation";
                        FilterAdjustComposeBottomView.this.percentSeekBar.setProgress(FilterAdjustComposeBottomView.saturation);
                }

            }
        });
        // Every move reports the raw value and applies it. Non-lookup changes are also reported at
        // once with the whole group.
        this.setSeekBarListner(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (FilterAdjustComposeBottomView.this.adjustListener != null) {
                    FilterAdjustComposeBottomView.this.adjustListener.onValueChanged(progress);
                }

                // This runs before the report below, so the listener receives the group already
                // updated.
                FilterAdjustComposeBottomView.this.setAdjustValue(seekBar.getProgress(), FilterAdjustComposeBottomView.this.currentAdjustName);
                // Lookup changes skip this per-move report and are sent from onStopTrackingTouch
                // instead.
                if (!"Color".equals(FilterAdjustComposeBottomView.this.currentAdjustName) && FilterAdjustComposeBottomView.this.adjustListener != null) {
                    FilterAdjustComposeBottomView.this.adjustListener.onFilterChanged(FilterAdjustComposeBottomView.this.filterGroup);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The lookup filter is only refreshed once the user releases the bar
                if ("Color".equals(FilterAdjustComposeBottomView.this.currentAdjustName)) {
                    Log.i("demofilter", "onStopTrackingTouch：" + FilterAdjustComposeBottomView.this.resChanged);
                    // Reloads selectedRes's bitmap into lookupFilter, which setColor has already
                    // put in the group, before handing the group over; it needs an item picked in
                    // the filter tab first, as selectedRes is read here.
                    Bitmap bitmap = FilterAdjustComposeBottomView.this.selectedRes.getLocalImageBitmap();
                    FilterAdjustComposeBottomView.this.lookupFilter.setBitmap(bitmap);
                    if (FilterAdjustComposeBottomView.this.adjustListener != null) {
                        FilterAdjustComposeBottomView.this.adjustListener.onFilterChanged(FilterAdjustComposeBottomView.this.filterGroup);
                    }
                }

            }
        });
    }

    public void setAdjustAdapterData(List<FilterResource> resources) {
        this.adjustView.setAdapterData(resources);
    }

    public void setFilterAdapterData(List<FilterResource> resources) {
        this.filterView.setAdapterData(resources);
    }

    public void setOnAdjustBarViewListener(FilterAdjustComposeBottomView.AdjustBarViewListener listener) {
        this.adjustListener = listener;
    }

    /**
     * Selects the tab at pos on the main thread through observeOn, so the change may take effect
     * after this call returns; a pos with no tab is ignored.
     */
    public void setSelectedPos(int pos) {
        io.reactivex.Observable.just(pos).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(Integer pos) {
                TabLayout.Tab tab = FilterAdjustComposeBottomView.this.bottomViewAction.getTabAt(pos);
                if (tab != null) {
                    tab.select();
                }

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Forwards only to the filter list; this method itself leaves selectedRes and the lookup
     * filter unchanged.
     */
    public void setSelectedRes(FilterResource filterRes) {
        this.filterView.setSelectedRes(filterRes);
    }

    /**
     * Receives the filter chain after each applied change, and the raw seek bar progress on every
     * move.
     */
    public interface AdjustBarViewListener {
        void onFilterChanged(GPUImageFilter filter);

        void onValueChanged(int value);
    }
}

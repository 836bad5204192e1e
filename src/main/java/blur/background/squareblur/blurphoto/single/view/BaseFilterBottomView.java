/*
 * Provides a bottom panel with one "Filter" tab that lists lookup-table filter resources and turns
 * the chosen one into a LookupFilter for the caller. Tapping a new resource builds a
 * Lookup64Filter or LegacyLookupFilter, loads the resource bitmap and the intensity
 * `colorStrength`/100, and reports it to `seekbarShowListener` with isShow false. Tapping the
 * selected resource again reports the same filter with isShow true. Seek bar moves store
 * `colorStrength` and rebuild `currentFilter` through `setFilterValue`. On release,
 * `currentFilter` goes to `filterBarListener`. `colorStrength` is static, so the strength carries
 * over between instances and selections.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.collage.adapter.FilterAdapter;
import blur.background.squareblur.blurphoto.collage.view.CollageFilterView;
import blur.background.squareblur.blurphoto.filter.AdjustValueMapper;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.lookup.LegacyLookupFilter;
import blur.background.squareblur.blurphoto.filter.gpu.lookup.Lookup64Filter;
import blur.background.squareblur.blurphoto.filter.gpu.lookup.LookupFilter;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseFilterBottomView extends BottomView {
    protected CollageFilterView filterView;
    private  FilterBarListener filterBarListener;
    private FilterResource selectedFilter;
    /**
     * The filter last built for selectedFilter; set to null when the resource bitmap is missing or
     * recycled.
     */
    private LookupFilter currentFilter;
    /**
     * Shared by every instance; 100 means full strength when divided by 100 at item selection.
     */
    public static int colorStrength = 100;
    private  String selectedBarName;
    private boolean colorChanged = false;

    /**
     * Only "Color" is handled; any other name leaves the filter untouched.
     */
    public void setFilterValue(int value, String filterName){
        switch (filterName) {
            case "Color":
                colorStrength = value;
                applyColorFilter(value);
                break;
        }
    }

    /**
     * Builds a new filter object on every call instead of updating the old one, so a filter
     * already handed to a listener keeps its earlier intensity. Needs selectedFilter to be set by
     * an item click first.
     */
    protected void applyColorFilter(int value) {
        colorStrength = value;
        // This path maps the strength through AdjustValueMapper, whereas item selection divides by
        // 100 directly (for example 75 becomes 0.75).
        float valueColor = AdjustValueMapper.mapColorStrength(value);
        Log.i("janefilter", "未包含 GPUImageLookupTable");
        currentFilter = createGpuFilter(selectedFilter);
        Bitmap lookUpImage = selectedFilter.getLocalImageBitmap();
        currentFilter.setLookupBitmap(lookUpImage);
        currentFilter.setIntensity(valueColor);
    }


    /**
     * Picks the filter class from the resource's 64 flag; the returned filter has no bitmap or
     * intensity set yet.
     */
    public  LookupFilter createGpuFilter(FilterResource filter) {
        if (filter.isIs64Filter()) {
            return new Lookup64Filter();
        } else return new LegacyLookupFilter();
    }

    public BaseFilterBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFilterBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initDefaults() {
        super.initDefaults();
        List<BottomView.TabItem> list = new ArrayList<>();
        list.add(new BottomView.TabItem(filterView, "Filter"));
        setAdapterData(list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LinkedList<GPUImageFilter> filters = new LinkedList<>();
        filterView = new CollageFilterView(getContext());
        filterView.setOnBarViewItemClickListener(new FilterAdapter.CollageItemClickListener() {
            @Override
            public void onItemClick(FilterResource res) {
                // Every item click routes later seek bar moves to the "Color" strength.
                selectedBarName = "Color";
                // Compares references, so an equal but distinct resource object counts as a new
                // selection.
                if (selectedFilter == res) {
                    // the already selected resource was tapped again
                    if (seekbarShowListener != null) {
                        boolean isShow = true;
                        seekbarShowListener.onFilterSelected(currentFilter, selectedFilter, isShow);
                    }
                } else {
                    colorChanged = true;
                    selectedFilter = res;
                    currentFilter = createGpuFilter(res);
                    Bitmap lookUpImage = selectedFilter.getLocalImageBitmap();
                    // A missing or recycled lookup bitmap leaves currentFilter null, and the
                    // listener then receives null as the filter.
                    if ((lookUpImage == null || lookUpImage.isRecycled())) {
                        currentFilter = null;
                    } else {
                        currentFilter.setLookupBitmap(lookUpImage);
                        currentFilter.setIntensity(((float) colorStrength) / 100.0f);
                    }
                    if (seekbarShowListener != null) {
                        boolean isShow = false;
                        seekbarShowListener.onFilterSelected(currentFilter, selectedFilter, isShow);
                    }
                }

            }
        });
        setSeekBarListner(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (filterBarListener != null) {
                    filterBarListener.onValueChanged(progress);
                }

                setFilterValue(seekBar.getProgress(),selectedBarName);
                // For "Color" the rebuilt filter is not sent on each move; it is sent once when
                // tracking stops.
                if (!"Color".equals(selectedBarName)) {
                    if (filterBarListener != null) {
                        filterBarListener.onFilterChanged(currentFilter);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if ("Color".equals(selectedBarName)) {
                    Log.i("janefilter", "onStopTrackingTouch：" + colorChanged);
                    // Reloads the resource bitmap into the filter rebuilt during the drag, then
                    // passes currentFilter, which may be null, to the listener.
                    Bitmap lookUpImage = selectedFilter.getLocalImageBitmap();
                    if (currentFilter != null) {
                        currentFilter.setLookupBitmap(lookUpImage);
                    }
                    if (filterBarListener != null) {
                        filterBarListener.onFilterChanged(currentFilter);
                    }
                }
            }
        });
    }

    public void setFilterAdapterData(List<FilterResource> data) {
        filterView.setAdapterData(data);
    }

    public void setOnFilterBarViewListener(FilterBarListener listener) {
        this.filterBarListener = listener;
    }

    /**
     * Selects the tab on the main thread without posting to the view's queue; an out-of-range
     * index yields a null tab and is ignored.
     */
    public void setSelectedPos(final int index) {
        io.reactivex.Observable.just(index)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer integer) {

                        TabLayout.Tab tab = bottomViewAction.getTabAt(integer);
                        if (tab != null) {
                            tab.select();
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

    public void setSelectedRes(FilterResource res) {
        filterView.setSelectedRes(res);
    }

    public interface FilterBarListener {
        void onValueChanged(int value);

        void onFilterChanged(GPUImageFilter filter);
    }
}

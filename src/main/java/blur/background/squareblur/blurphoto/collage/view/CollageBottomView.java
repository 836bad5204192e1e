/*
 * Bottom tab panel for the collage editor with three pages: layout, border and background. Most of
 * its setters forward data, selection and listeners to the one page they target. initViews creates
 * the pages, and initDefaults wraps them in TabItems for the base BottomView. TabItem gets
 * whatever the fields hold at that moment, so initViews must have run first. setSelectedPos moves
 * tab selection onto the main thread through RxJava.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;

import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.collage.adapter.CollageBackgroundListener;
import blur.background.squareblur.blurphoto.collage.adapter.OnLayoutItemClickListener;
import blur.background.squareblur.blurphoto.collage.model.CollageStyle;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.GroupRes2;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CollageBottomView extends BottomView {
    /**
     * Pages created in initViews; every forwarding setter below uses them directly.
     */
    private CollageLayoutView layoutView;
    private CollageBorderView borderView;
    private CollageBackgroundView backgroundView;

    public CollageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        // List order is Layout, Border, Background, matching the tab positions 0, 1 and 2 passed
        // to setAdapterData.
        ArrayList<TabItem> tabItemList = new ArrayList<>();
        tabItemList.add(new TabItem(layoutView, "Layout"));
        tabItemList.add(new TabItem(borderView, "Border"));
        tabItemList.add(new TabItem(backgroundView, "Background"));

        setAdapterData(tabItemList);
    }

    @Override
    protected void initViews() {
        super.initViews();
        layoutView = new CollageLayoutView(getContext());
        borderView = new CollageBorderView(getContext());
        backgroundView = new CollageBackgroundView(getContext());
    }

    public void setSelectedPos(int pos) {
        // observeOn(mainThread) posts the value to the main looper, so this may be called from any
        // thread. The tab is selected on a later main-thread pass, even when the call comes from
        // the main thread.
        io.reactivex.Observable.just(pos).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // TabLayout.getTabAt returns null for an index out of range, so a bad
                        // position selects nothing.
                        TabLayout.Tab tab = bottomViewAction.getTabAt(integer);
                        if (tab != null) {
                            tab.select();
                        }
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
     * Each setter from here on forwards straight to its page; a call made before initViews has run
     * would hit a null page.
     */
    public void setLayoutAdapterData(List<CollageStyle> data) {
        layoutView.setAdapterData(data);
    }

    public void setLayoutSelectedPos(int pos) {
        layoutView.setSelectedPos(pos);
    }

    public void setLayoutListener(OnLayoutItemClickListener listener) {
        layoutView.setOnBarViewItemClikListener(listener);
    }

    public void setLayoutOnProportionClickListener(CollageLayoutView.OnProportionClickListener listener) {
        layoutView.setOnProportionClickListener(listener);
    }

    public void setBorderListener(CollageBorderView.BorderValueChangeListener listener) {
        borderView.setBorderValueChangeListener(listener);
    }

    public void setBackgroundAdapterData(List<GroupRes2<FilterResource>> data) {
        backgroundView.setAdapterData(data);
    }

    public void setBackgroundSelectedPos(int pos) {
        backgroundView.setSelectedPos(pos);
    }

    public void setBackgroundListener(CollageBackgroundListener listener) {
        backgroundView.setOnBarViewItemClickListener(listener);
    }
}

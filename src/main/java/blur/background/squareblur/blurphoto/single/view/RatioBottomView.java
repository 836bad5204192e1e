/*
 * Single-tab BottomView whose only tab, titled "Square", holds a SingleRatioView. Each public
 * method forwards data, the selection listener or the selected item straight to that child.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;

import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.model.res.PlainRes;

import app.ui.adapter.RatioBarAdapter;

import java.util.ArrayList;
import java.util.List;

public class RatioBottomView extends BottomView {
    private SingleRatioView ratioView;

    public RatioBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        // The tab list has exactly one entry and is handed to the base through setAdapterData.
        ArrayList<TabItem> list = new ArrayList<>();
        list.add(new TabItem(ratioView, "Square"));
        setAdapterData(list);
    }

    /**
     * ratioView is dereferenced without a check here and in the two setters below, so they require
     * initViews to have created it.
     */
    public void setRatioAdapterData(List<PlainRes> data){
        ratioView.setAdapterData(data);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ratioView = new SingleRatioView(getContext());
    }

    public void setRatioListener(RatioBarAdapter.OnRatioSelectListener l){
        ratioView.setOnBarViewItemClickListener(l);
    }


    public void setSelectedRes(PlainRes res){
        ratioView.setSelectedRes(res);
    }

    public List<PlainRes> getDataList() {
        // getDataList returns null instead of throwing when no ratio child exists yet.
        if (null != ratioView) {
            return ratioView.getAdapterData();
        }
        return null;
    }

}

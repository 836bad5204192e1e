/*
 * Layout page of the collage bottom panel: a horizontal recycler for collage styles plus a
 * proportion button. A proportion tap must pass BaseActivity.ViewClickHelper.isValidClick before
 * it reaches the single registered OnProportionClickListener. setAdapterData keeps the given style
 * list by reference.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.BaseActivity;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.collage.adapter.OnLayoutItemClickListener;
import blur.background.squareblur.blurphoto.collage.model.CollageStyle;

import java.util.List;

public class CollageLayoutView extends BaseView {
    private RecyclerView recyclerView;

    /**
     * Null until set; taps that pass the click check then reach no one.
     */
    private OnProportionClickListener proportionListener;

    private List<CollageStyle> items;

    public CollageLayoutView(Context context) {
        super(context);
    }

    public CollageLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns early when isValidClick rejects the tap, so the listener is not called for that tap.
     */
    private void onProportionClick(View view) {
        if (!BaseActivity.ViewClickHelper.isValidClick(view)) {
            return;
        }
        if (proportionListener != null) {
            proportionListener.onProportionClicked();
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Inflation must come first; without it both lookups return null and setOnClickListener
        // throws.
        inflate(getContext(), R.layout.cs_layout_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // 事件
        findViewById(R.id.proportion).setOnClickListener((v) -> {
            onProportionClick(v);
        });
    }

    public void setAdapterData(List<CollageStyle> data) {
        // Keeps the caller's list itself, not a copy, so later changes the caller makes show up
        // here.
        items = data;
    }

    public void setSelectedPos(int pos) {
    }

    public void setOnBarViewItemClikListener(OnLayoutItemClickListener listener) {
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnProportionClickListener(OnProportionClickListener listener) {
        proportionListener = listener;
    }

    /**
     * Callback with no arguments; it tells the listener a tap happened and nothing more.
     */
    public interface OnProportionClickListener {
        void onProportionClicked();
    }
}

/*
 * Shows six frame tiles from the cs_singleframe_view layout, keeps at most one of them selected,
 * and reports the tapped tile's position as a ResItem. Tile n maps to element n of a frame list
 * from FrameResManager. The list is only fetched on a click when a listener is set and the cached
 * list is null or empty, and is reused after that. The frame fields are filled by ButterKnife in
 * initViews, so they are null until that has run.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import photo.lib.res.frame.manager.FrameResManager;

import java.util.List;

public class SingleFrameView extends BaseView implements View.OnClickListener {
    private SingleFrameView.FrameSelectListener selectListener;

    @BindView(R.id.frame0)
    FrameLayout frame0;
    @BindView(R.id.frame1)
    FrameLayout frame1;
    @BindView(R.id.frame2)
    FrameLayout frame2;
    @BindView(R.id.frame3)
    FrameLayout frame3;
    @BindView(R.id.frame4)
    FrameLayout frame4;
    @BindView(R.id.frame5)
    FrameLayout frame5;

    /**
     * Cached frame resources, indexed by tile position; stays null until the first click that has
     * a listener.
     */
    private List<ResItem> frameResList;
    /**
     * Kept only to build the FrameResManager on the lazy load.
     */
    private Context viewContext;

    public SingleFrameView(Context context) {
        super(context);
        viewContext = context;
    }

    public SingleFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
    }

    public SingleFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewContext = context;
    }

    @Override
    protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.cs_singleframe_view, this);
        // Fills the @BindView fields; it has to come after inflate, because the ids only exist
        // once the layout is attached.
        ButterKnife.bind(this);

        frame0.setOnClickListener(this);
        frame1.setOnClickListener(this);
        frame2.setOnClickListener(this);
        frame3.setOnClickListener(this);
        frame4.setOnClickListener(this);
        frame5.setOnClickListener(this);
    }

    /**
     * Called before marking the tapped tile, so exactly one tile is selected after each click.
     */
    private void clearSelection() {
        frame0.setSelected(false);
        frame1.setSelected(false);
        frame2.setSelected(false);
        frame3.setSelected(false);
        frame4.setSelected(false);
        frame5.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Stays 0 if the id matches none of the cases. For example, tapping frame3 gives idx 3,
        // selects frame3 and sends frameResList.get(3) to the listener.
        int idx = 0;
        clearSelection();
        switch (v.getId()) {
            case R.id.frame0: {
                idx = 0;
                frame0.setSelected(true);
                break;
            }
            case R.id.frame1: {
                idx = 1;
                frame1.setSelected(true);
                break;
            }
            case R.id.frame2: {
                idx = 2;
                frame2.setSelected(true);
                break;
            }
            case R.id.frame3: {
                idx = 3;
                frame3.setSelected(true);
                break;
            }
            case R.id.frame4: {
                idx = 4;
                frame4.setSelected(true);
                break;
            }
            case R.id.frame5: {
                idx = 5;
                frame5.setSelected(true);
                break;
            }
        }
        // Without a listener, the click changes only the visual selection and nothing is loaded.
        if (selectListener != null) {
            if (frameResList != null && frameResList.size() > 0) {
                selectListener.onFrameSelected(frameResList.get(idx));
            } else {
                // Load the frame resources lazily on first selection
                frameResList = new FrameResManager(viewContext).getFrameResList();
                // If the manager returns null or an empty list, no callback fires, and the next
                // click tries to load again.
                if (frameResList != null && frameResList.size() > 0) {
                    selectListener.onFrameSelected(frameResList.get(idx));
                }
            }

        }
    }

    public void setOnSelectFrameRes(FrameSelectListener frameSelectListener) {
        this.selectListener = frameSelectListener;
    }

    public interface FrameSelectListener {
        void onFrameSelected(ResItem item);
    }
}

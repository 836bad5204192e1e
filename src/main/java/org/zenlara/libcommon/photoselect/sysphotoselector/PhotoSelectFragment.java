/*
 * Shows media items in a grid through a MediaGridAdapter and passes each accepted tap to a
 * SelectListener. The shared SelectionCounter limits how many taps are accepted. setContext,
 * setSelectMode and setListener should be called before onCreateView, because that method reads
 * context and selectMode when it builds the adapter and sizes its cells. setItems releases the
 * adapter and posts the new list to run later.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;

import java.util.List;

import org.zenlara.libcommon.photoselect.service.BMImageMediaItem;

public class PhotoSelectFragment extends Fragment {
    private GridView gridView;
    private MediaGridAdapter adapter;
    private Context context;
    private boolean singleImage = false;
    /**
     * This is read only when the adapter is constructed, so changing it after onCreateView does
     * not affect the existing adapter.
     */
    private int selectMode = 1;
    private SelectListener listener;
    // Number of columns in the grid
    private int columnCount = 3;
    private int spacing = 0;

    /**
     * The tag goes into the arguments bundle under "tag", which the framework keeps when the
     * fragment is recreated.
     */
    public static PhotoSelectFragment newInstance(String tag) {
        PhotoSelectFragment fragment = new PhotoSelectFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only releases the adapter's resources; the adapter object is kept and reused by setItems.
     */
    public void resetAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onDestroy() {
        resetAdapter();
        super.onDestroy();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItems(List<BMImageMediaItem> items, boolean isReSelect) {
        resetAdapter();// 重新设置时释放掉之前资源
        // new Handler() binds to the calling thread's Looper and runs the task later. By then
        // onCreateView must have created the adapter, since run() dereferences it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without an explicit context, the application context is taken from the host activity.
        if (context == null) {
            context = getActivity().getApplicationContext();
        }
        View root;
        if (singleImage) {
            root = inflater.inflate(R.layout.bm_single_image_grid_fragment, container, false);
        } else {
            root = inflater.inflate(R.layout.bm_mult_image_grid_fragment, container, false);
        }

        gridView = root.findViewById(R.id.gridView);
        // The adapter is reused if the view is recreated, so its items and cached cells carry
        // over.
        if (adapter == null) {
            adapter = new MediaGridAdapter(context, selectMode);
        }

        // Example: a 1080-wide screen with spacing 0 and 3 columns gives (1080 - 0 * 4) / 3 = 360.
        // On a 1920-high screen, itemHeight is then 1920 / 360 = 5 by integer division, and (5 +
        // 2) * 3 + 3 = 24.
        int itemWidth = (ScreenUtils.getScreenWidth(context) - spacing * (columnCount + 1)) / columnCount;
        int itemHeight = ScreenUtils.getScreenHeight(context) / itemWidth;
        itemHeight = (itemHeight + 2) * columnCount + 3;
        adapter.setItemSize(itemWidth, itemHeight);

        adapter.setGridView(gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The limit is checked before counting. The path is counted only after the
                    // listener runs, so tapping the same item again also uses up the limit.
                    if (SelectionCounter.getInstance().canSelectMore()) {
                        BMImageMediaItem item = (BMImageMediaItem) adapter.getItem(position);
                        listener.onItemSelected(item, view);
                        SelectionCounter.getInstance().increment(item.getPath());
                        adapter.notifyDataSetChanged(); // 更新选择状态
                    } else {
                        listener.onLimitReached();
                    }
                }
            }
        });

        return root;
    }

    public interface SelectListener {
        void onItemSelected(BMImageMediaItem item, View view);

        void onLimitReached();
    }
}

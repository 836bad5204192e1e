/*
 * A panel listing resource groups that the user can reorder by dragging, and delete through
 * GroupAdapter. The group list belongs to the caller and is changed in place, both by drag swaps
 * and by adapter deletions. Row taps are forwarded to OnGroupItemClickListener. saveOrder is
 * public and is not called here, so the caller decides when the new order is persisted.
 */
package com.fast.libpic.libfuncview.setting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.PreferenceUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.res.GroupRes;
import com.fast.libpic.libfuncview.res.ResManagerInterface;
import com.fast.libpic.libfuncview.setting.adapter.GroupAdapter;

import java.util.Collections;
import java.util.List;

public class GroupSettingView extends FrameLayout {

    private RecyclerView recyclerView;
    private GroupAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    private OnGroupItemClickListener listener;
    private boolean dirty = false;
    private ResManagerInterface resManager;
    private List<GroupRes> groups;
    private Context context;

    public GroupSettingView(Context context, List<GroupRes> groups, ResManagerInterface resManager) {
        super(context);
        this.context = context;
        this.groups = groups;
        this.resManager = resManager;
        init();
    }

    private void init() {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_list_setting, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        adapter = new GroupAdapter(context, groups, resManager);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Clicks pass straight through to the outer listener. A drag start from the handle becomes
        // a startDrag call on the helper created just below.
        adapter.setListener(new GroupAdapter.OnItemActionListener() {
            @Override
            public void onClick(int pos, ResItem res) {
                if (listener != null) {
                    listener.onItemClick(pos, res);
                }
            }

            @Override
            public void onDragStateChanged(boolean isDragging, GroupAdapter.GroupViewHolder holder) {
                if (isDragging) {
                    itemTouchHelper.startDrag(holder);
                }
            }
        });

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only vertical drags are allowed. Swipe flags are 0, so onSwiped does nothing.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Swaps the two positions in the shared list and tells the adapter about the move,
                // so the data and the display stay in step.
                Collections.swap(groups, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * Writes each remaining group's index under its name. For example, [X, Y, Z] becomes X = "0",
     * Y = "1", Z = "2". A group deleted earlier keeps the "0" that GroupAdapter wrote for it.
     */
    public void saveOrder() {
        for (int i = 0; i < groups.size(); i++) {
            String groupName = groups.get(i).getName();
            PreferenceUtils.putString(context, resManager.getOrderKey(), groupName,  i+"");
        }
    }


    public void setOnListItemClickListener(OnGroupItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnGroupItemClickListener {
        void onItemClick(int pos, ResItem res);
    }
}

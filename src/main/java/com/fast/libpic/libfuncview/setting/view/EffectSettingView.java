/*
 * A panel that shows effect items in a vertical list the user can reorder by dragging. A drag
 * starts from a long press, or from the adapter's drag state callback, which calls startDrag. Each
 * move swaps entries in the caller's list. The close button writes the resulting order to
 * preferences and then notifies OnCloseListener.
 */
package com.fast.libpic.libfuncview.setting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.PreferenceUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.effect.res.EffectRes;
import com.fast.libpic.libfuncview.res.ResManagerInterface;
import com.fast.libpic.libfuncview.setting.adapter.EffectAdapter;

import java.util.Collections;
import java.util.List;

public class EffectSettingView extends FrameLayout {

    private View closeButton;
    private RecyclerView recyclerView;
    private EffectAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    private OnCloseListener closeListener;
    private boolean dirty = false;
    private ResManagerInterface resManager;
    private List<ResItem> items;
    private Context context;

    /**
     * The items list is shared with the adapter and is reordered in place.
     */
    public EffectSettingView(Context context, List<ResItem> items, ResManagerInterface resManager) {
        super(context);
        this.context = context;
        this.items = items;
        this.resManager = resManager;
        init();
    }

    private void init() {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_list_effect_setting, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        closeButton = findViewById(R.id.ly_close);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a close listener, a tap does nothing, including not saving the order.
                if(closeListener!=null){
                    saveOrder();
                    closeListener.onClick();
                }
            }
        });

        adapter = new EffectAdapter(context, items, resManager);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // itemTouchHelper is assigned after this listener is set, but it is only used when a drag
        // begins, by which point init has finished.
        adapter.setListener(new EffectAdapter.EffectItemListener() {
            @Override
            public void onClick(int pos) {

            }

            @Override
            public void onDragStateChanged(boolean isDragging, EffectAdapter.EffectViewHolder holder) {
                if (isDragging) {
                    itemTouchHelper.startDrag(holder);
                }
            }
        });

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only vertical drags are allowed. Swipe flags are 0, so onSwiped is never
                // reached.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The backing list and the adapter are both updated here by hand.
                Collections.swap(items, viewHolder.getAdapterPosition(), target.getAdapterPosition());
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
     * Stores each effect's current index as a string under a key made of its group name plus its
     * own name. For example, group "A" with name "b" at index 2 is saved as "Ab" = "2". Items that
     * are not EffectRes are skipped but still take up an index.
     */
    public void saveOrder() {
        for (int i = 0; i < items.size(); i++) {
            ResItem res = items.get(i);
            if (res instanceof EffectRes) {
                String key = ((EffectRes) res).getGroupName() + res.getName();
                PreferenceUtils.putString(context, resManager.getOrderKey(), key,  i+"");
            }
        }
    }


    public void setOnItemClickLinstener(OnCloseListener listener) {
        closeListener = listener;
    }

    public interface OnCloseListener {
        void onClick();
    }

}

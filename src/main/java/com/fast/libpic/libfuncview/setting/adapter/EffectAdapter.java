/*
 * Binds each ResItem of the given list, kept by reference, to a row inflated from the settings
 * list layout, showing its icon bitmap and display text. Each holder wires its own row: a tap
 * reports the row's adapter position, and a press on the drag handle reports a drag start. Both go
 * through the one listener field, which is read at event time, so a listener set after rows exist
 * still gets their events.
 */
package com.fast.libpic.libfuncview.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.res.ResManagerInterface;

import java.util.List;

/**
 * Lists the effects of one group on the settings screen: icon, name and a drag handle (effects
 * cannot be deleted one by one, so the delete button stays hidden).
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    private final Context context;
    private final List<ResItem> items;
    /**
     * May stay null; every callback checks it first, so events before setListener are dropped.
     */
    private EffectItemListener listener;

    public EffectAdapter(Context context, List<ResItem> items, ResManagerInterface resManager) {
        this.context = context;
        this.items = items;
    }

    public void setListener(EffectItemListener listener) {
        this.listener = listener;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_adapteritem_settinglist, parent, false));
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        // Read at bind time, so edits to the shared list show only once the adapter is notified of
        // them.
        ResItem item = items.get(position);
        holder.icon.setImageBitmap(item.getIconBitmap());
        holder.nameText.setText(item.getShowText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface EffectItemListener {
        void onClick(int pos);

        void onDragStateChanged(boolean isDragging, EffectViewHolder holder);
    }

    /**
     * Not static, so its handlers reach the adapter's current listener.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;

        @SuppressLint("ClickableViewAccessibility")
        public EffectViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.img_main);
            nameText = view.findViewById(R.id.text_name);
            view.findViewById(R.id.btn_delete).setVisibility(View.INVISIBLE);
            // A touch on the handle starts a drag; the touch goes on to the view too.
            view.findViewById(R.id.btn_drag).setOnTouchListener((v, event) -> {
                // Only the press reports a drag, and always with true; nothing in this adapter
                // sends false.
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onDragStateChanged(true, EffectViewHolder.this);
                }
                return false;
            });
            view.setOnClickListener(v -> {
                if (listener != null) {
                    // May be RecyclerView.NO_POSITION while the row is being removed; it is passed
                    // on unchecked.
                    listener.onClick(getAdapterPosition());
                }
            });
        }
    }
}

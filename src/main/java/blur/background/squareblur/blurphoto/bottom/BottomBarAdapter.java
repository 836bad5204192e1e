/*
 * Shows the bottom-bar entries as a horizontal row of icon-and-title cells and tints each cell to
 * reflect the current selection. Each cell is one sixth of the screen wide and gets a touch
 * listener for press colors and a click listener that moves the selection. selectedIndex,
 * blurIndex and unblurIndex are shared by the binding code and both listeners. A click updates
 * selectedIndex, asks RecyclerView to rebind every cell whose tint may change, and only then
 * reports the chosen item to the registered OnItemClickListener.
 */
package blur.background.squareblur.blurphoto.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.display.DisplayUtils;

import java.util.List;

public class BottomBarAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * -1 means nothing is chosen yet, and in that state bindItem tints both the blur and the
     * unblur cells.
     */
    private int selectedIndex = -1;
    private List<BottomItem> items;
    /**
     * These start at 0 and 1 and are overwritten whenever bindItem binds a BLUR or UNBLUR item. A
     * click uses them to rebind the partner of the pair without searching the list.
     */
    private int blurIndex = 0;
    private int unblurIndex = 1;
    private OnItemClickListener listener;

    public BottomBarAdapter(Context context, List<BottomItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Inflates the cell, caches its three child views in the holder, and fixes the cell width so
     * that six cells span the screen.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_bottombar_view, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        itemViewHolder.itemRoot = itemView.findViewById(R.id.item_root);
        itemViewHolder.itemName = (TextView) itemView.findViewById(R.id.item_name);
        itemViewHolder.itemImage = (ImageView) itemView.findViewById(R.id.item_image);
        // With a 1080 px wide screen, each cell becomes 1080 / 6 = 180 px wide.
        int width = DisplayUtils.getScreenWidth(context);
        // six items fill the screen width
        itemView.getLayoutParams().width = (int) (width / 6f);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        bindItem(vh, position);
    }

    /**
     * Runs on every rebind, including the ones the listeners trigger through notifyItemChanged.
     * Both listeners are replaced each time and capture this position.
     */
    public void bindItem(final ItemViewHolder holder, final int position) {
        final BottomItem item = items.get(position);
        switch (item.getType()) {
            case BLUR:
                blurIndex = position;
                break;
            case UNBLUR:
                unblurIndex = position;
                break;
        }
        holder.itemName.setText(item.getTitleRes());

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The selected cell already carries its final tint, so it gets no press feedback.
                // Returning false leaves the touch unconsumed, so normal click handling still
                // runs.
                if (selectedIndex == position) {
                    return false;
                }
                // Up and cancel both restore the normal color, so an aborted press does not stay
                // tinted.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.itemName
                        .setTextColor(context.getResources().getColor(R.color.pressed_tint));
                    holder.itemImage.setColorFilter(
                        context.getResources().getColor(R.color.pressed_tint));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemName
                        .setTextColor(context.getResources().getColor(R.color.normal_text_color));
                    holder.itemImage.setColorFilter(
                        context.getResources().getColor(R.color.normal_text_color));
                    // Rebinding the cell lets the selection rules below override the plain colors
                    // just set, so a cell that has just become selected keeps its tint after
                    // release.
                    notifyItemChanged(position, 0);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.itemName
                        .setTextColor(context.getResources().getColor(R.color.normal_text_color));
                    holder.itemImage.setColorFilter(
                        context.getResources().getColor(R.color.normal_text_color));
                    notifyItemChanged(position, 0);
                }
                return false;
            }
        });

        // blur and unblur stay highlighted unless the other one of the pair is selected
        if (items.get(position).getType() == BottomItem.ItemType.BLUR) {
            // For example, after UNBLUR at 1 is chosen, selectedIndex is 1, and BLUR at 0 is drawn
            // in the normal color. With nothing chosen, or with EFFECT chosen, BLUR is tinted.
            if (selectedIndex == position || selectedIndex < 0
                || items.get(selectedIndex).getType() != BottomItem.ItemType.UNBLUR) {
                holder.itemImage
                    .setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                holder.itemName
                    .setTextColor(context.getResources().getColor(R.color.pressed_tint));
            } else {
                holder.itemImage
                    .setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.itemName
                    .setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }
        } else if (items.get(position).getType() == BottomItem.ItemType.UNBLUR) {
            if (selectedIndex == position || selectedIndex < 0
                || items.get(selectedIndex).getType() != BottomItem.ItemType.BLUR) {
                holder.itemImage
                    .setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                holder.itemName
                    .setTextColor(context.getResources().getColor(R.color.pressed_tint));
            } else {
                holder.itemImage
                    .setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.itemName
                    .setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }
        } else {
            // INVERT is never shown as selected, even when it is the current selection.
            if (position == selectedIndex && item.getType() != BottomItem.ItemType.INVERT) {
                holder.itemImage
                    .setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                holder.itemName
                    .setTextColor(context.getResources().getColor(R.color.pressed_tint));
            } else {
                holder.itemImage
                    .setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.itemName
                    .setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }

        }
        holder.itemImage.setImageResource(item.getIconRes());

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the selected cell again does nothing, except for INVERT, which notifies
                // the listener on every click.
                if (selectedIndex == position
                    && items.get(position).getType() != BottomItem.ItemType.INVERT) {
                    return;
                }
                int prevIndex = selectedIndex;
                selectedIndex = position;
                // Rebinds the cell that lost the selection; when nothing was selected before,
                // prevIndex is -1.
                notifyItemChanged(prevIndex, 0);
                if (items.get(position).getType() == BottomItem.ItemType.BLUR) {

                    // Choosing BLUR turns its partner UNBLUR to the normal color. The check skips
                    // a second rebind when UNBLUR was the previous cell and was already refreshed
                    // above.
                    if (prevIndex != unblurIndex) {
                        notifyItemChanged(unblurIndex, 0);
                    }
                } else if (items.get(position).getType() == BottomItem.ItemType.UNBLUR) {

                    if (prevIndex != blurIndex) { notifyItemChanged(blurIndex, 0); }
                } else if (prevIndex == blurIndex) {
                    notifyItemChanged(unblurIndex, 0);
                } else if (prevIndex == unblurIndex) {
                    notifyItemChanged(blurIndex, 0);
                }
                notifyItemChanged(position, 0);
                if (listener != null) {
                    // The listener runs after all notifications are queued and receives the item
                    // itself, not its position.
                    listener.onItemClick(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no cells are shown.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BottomItem item);
    }

    /**
     * Caches the cell's root, icon and title views so binding does not repeat the findViewById
     * calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public ImageView itemImage;
        public TextView itemName;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}

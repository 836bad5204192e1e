/*
 * Shows BottomItem entries as equal-width cells in a RecyclerView bar and tracks one selected
 * position plus an unblur on/off flag. bindHolder fills each cell's text, icon and red point,
 * records where the EFFECT and UNBLUR items sit, and tints the cell from selectedPosition and
 * unblurActive. A click updates that state, rebinds the affected cells through notifyItemChanged
 * and then reports the item to the OnItemClickListener. clearSelection and setRedPointType let the
 * owner reset the highlight or mark one item type with a red dot.
 */
package blur.background.squareblur.blurphoto.view.bottom;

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

public class BottomBarAdapter extends RecyclerView.Adapter<BottomBarAdapter.ItemViewHolder> {

    private OnItemClickListener listener;

    /**
     * 当前选中的{@link BottomItem}
     */
    private BottomItem selectedItem;
    /**
     * selectedPosition is -1 while no cell is selected.
     */
    private ItemViewHolder selectedHolder;
    private int selectedPosition = -1;
    /**
     * bindHolder overwrites these whenever the EFFECT or UNBLUR item is bound. The defaults 0 and
     * 1 match the NormalItemProvider order until then.
     */
    private int effectPosition = 0;
    private int unblurPosition = 1;
    /**
     * While true, the UNBLUR cell is drawn in the pressed tint and the EFFECT and INVERT cells are
     * drawn in the normal color.
     */
    private boolean unblurActive = false;

    private boolean visible = true;

    /**
     * 是否显示红点的{@link BottomItem}类型
     */
    private BottomItem.ItemType redPointType;


    private Context context;

    private List<BottomItem> items;

    public BottomBarAdapter(Context context, List<BottomItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates the cell layout, caches its four child views in the holder and sets the cell width
     * from the screen width.
     */
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_bottombar_view, parent, false);

        ItemViewHolder holder = new ItemViewHolder(view);
        holder.itemRoot = view.findViewById(R.id.item_root);
        holder.label = (TextView) view.findViewById(R.id.item_name);
        holder.icon = (ImageView) view.findViewById(R.id.item_image);
        holder.redPoint = (ImageView) view.findViewById(R.id.redpoint);

        // With six or more items, each cell gets a sixth of the screen, so any cells beyond six
        // reach past the screen edge. With fewer items, the width is split evenly. On a 1080 px
        // screen, five items get 216 px each and six or more get 180 px each.
        if (items.size() >= 6) {
            int width = DisplayUtils.getScreenWidth(context);
            view.getLayoutParams().width = (int) (width / 6.0f);
        } else {
            int width = DisplayUtils.getScreenWidth(context);
            view.getLayoutParams().width = width / items.size();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    /**
     * Reapplies every visual state from the adapter fields on each bind, because recycled holders
     * keep whatever the last binding set.
     */
    public void bindHolder(final ItemViewHolder holder, final int position) {
        final BottomItem item = items.get(position);

        // The dot is hidden explicitly for other types; otherwise a dot from an earlier binding of
        // the recycled holder would remain.
        if (redPointType != null && redPointType == item.getType()) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }
        // Recording these positions is what lets the click handler refresh the EFFECT or UNBLUR
        // cell by position later.
        switch (item.getType()) {
            case EFFECT:
                effectPosition = position;
                break;
            case UNBLUR:
                unblurPosition = position;
                break;
        }
        holder.label.setText(item.getFirst());
        // Gives a pressed tint while the finger is down and restores the normal color on release
        // or cancel. The cell is then rebound so bindHolder reapplies the tint that its selection
        // state calls for. The selected cell is skipped so its highlight is kept. Returning false
        // never consumes the event.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selectedPosition == position) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.label.setTextColor(context.getResources().getColor(R.color.pressed_tint));
                    holder.icon.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
                    holder.icon.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                    // The payload 0 is never read, since only the two-argument bind is overridden
                    // and the default three-argument bind falls through to it.
                    notifyItemChanged(position, 0);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
                    holder.icon.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                    notifyItemChanged(position, 0);
                }
                return false;
            }
        });

        // Example with the NormalItemProvider order: after clicking UNBLUR, selectedPosition is 1
        // and unblurActive is true. Cell 1 is tinted, while EFFECT at 0 and INVERT at 2 stay
        // normal.
        if (unblurActive) {
            if (items.get(position).getType() == BottomItem.ItemType.EFFECT) {
                holder.icon.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            } else if (items.get(position).getType() == BottomItem.ItemType.INVERT) {
                holder.icon.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            } else if (selectedPosition == position || items.get(position).getType() == BottomItem.ItemType.UNBLUR) {
                holder.icon.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                holder.label.setTextColor(context.getResources().getColor(R.color.pressed_tint));
            } else {
                holder.icon.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }
        }

        // With unblur off, UNBLUR and INVERT are never tinted, even when selected. Clicking INVERT
        // therefore never leaves it highlighted.
        if (!unblurActive) {
            if (items.get(position).getType() == BottomItem.ItemType.UNBLUR) {
                holder.icon.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            } else if (items.get(position).getType() == BottomItem.ItemType.INVERT) {
                holder.icon.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            } else if (selectedPosition == position) {
                holder.icon.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                holder.label.setTextColor(context.getResources().getColor(R.color.pressed_tint));
            } else {
                holder.icon.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.label.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }
        }

        holder.icon.setImageResource(item.getSecond());

        // Clicking the already selected cell does nothing, except for INVERT and UNBLUR, which
        // react every time. Each UNBLUR click flips unblurActive. Turning it on rebinds the EFFECT
        // cell so its tint is cleared, and clicking EFFECT turns unblur off and rebinds the UNBLUR
        // cell.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition != position ||
                        items.get(position).getType() == BottomItem.ItemType.INVERT ||
                        items.get(position).getType() == BottomItem.ItemType.UNBLUR) {
                    if (items.get(position).getType() == BottomItem.ItemType.UNBLUR) {
                        if (unblurActive) {
                            unblurActive = false;
                        } else {
                            unblurActive = true;
                            notifyItemChanged(effectPosition, 0);
                        }
                    } else if (items.get(position).getType() == BottomItem.ItemType.EFFECT) {
                        unblurActive = false;
                        notifyItemChanged(unblurPosition, 0);
                    }

                    // The previous and the new cell are both rebound, so the old highlight is
                    // removed and the new one drawn. The listener is called only after this state
                    // has been updated.
                    selectedItem = item;
                    selectedHolder = holder;
                    int lastSelectedPosition = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(lastSelectedPosition, 0);
                    notifyItemChanged(position, 0);
                    if (listener != null) {
                        listener.onItemClick(items.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Resets the tint directly on the stored holder instead of rebinding. When the selection is
     * UNBLUR, its holder, item and tint are kept, but selectedPosition still returns to -1 in
     * every case.
     */
    public void clearSelection() {
        if (selectedItem != null && selectedHolder != null) {
            if (selectedItem.getType() != BottomItem.ItemType.UNBLUR) {
                selectedHolder.icon
                        .setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                selectedHolder.label
                        .setTextColor(context.getResources().getColor(R.color.normal_text_color));
                selectedItem = null;
                selectedHolder = null;
            }
        }
        selectedPosition = -1;
    }

    public void setListener(BottomBarAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only moves from no type to a type, or from a type back to none. Setting EFFECT and then
     * BRUSH leaves EFFECT. Each change rebinds all cells, since any of them may gain or lose the
     * dot.
     */
    public void setRedPointType(BottomItem.ItemType redPointType) {
        if (this.redPointType == null) {
            this.redPointType = redPointType;
            notifyDataSetChanged();
        } else if (redPointType == null) {
            this.redPointType = null;
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        /**
         * 点击item的回调方法
         *
         * @param item 被点击的item
         */
        void onItemClick(BottomItem item);
    }

    /**
     * createHolder assigns these views after construction, so they stay null until then.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        // 根布局
        public View itemRoot;
        // BottomItem对应的文字显示
        public TextView label;
        // BottomItem对应的图标显示
        public ImageView icon;
        // 是否有红点显示
        public ImageView redPoint;

        public ItemViewHolder(View itemView) {
            super(itemView);

        }
    }
}

/*
 * Shows a row of bottom bar entries with a tinted look for the active tool, and reports taps to
 * one listener. onBindViewHolder sets each row's colour from selectedPosition and from the BLUR
 * and UNBLUR positions it records while binding. A click moves the selection and asks for the
 * affected rows to be rebound, which re-runs the colour rules. A touch listener gives the pressed
 * tint while a finger is down. Selection lives only in this adapter instance and starts as none.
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
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;

import java.util.List;

public class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.BottomViewHolder> {
    private Context context;
    private List<BottomItem> items;
    private OnItemSelectListener listener;
    /**
     * -1 means nothing is selected yet; rows are then coloured by the BLUR/UNBLUR rule alone.
     */
    private int selectedPosition = -1;
    /**
     * Defaults match lists that put BLUR first and UNBLUR second; each bind overwrites them with
     * the real positions.
     */
    private int blurPosition = 0, unblurPosition = 1;

    public BottomAdapter(Context context, List<BottomItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final BottomViewHolder holder, final int position) {
        BottomItem item = items.get(position);
        switch (item.getType()) {
            case BLUR:
                // Recorded here so a click elsewhere knows which row to refresh, even if the list
                // order differs from the defaults.
                blurPosition = position;
                break;
            case UNBLUR:
                unblurPosition = position;
                break;
        }
        holder.name.setText(item.getFirst());

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The selected row keeps its tint, so touch feedback is skipped for it.
                if (selectedPosition == position) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.pressed_tint));
                    holder.image.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.normal_text_color));
                    holder.image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                    // Rebinding restores the tint that the colour rules give, since the line above
                    // may have cleared a tint the row should keep.
                    notifyItemChanged(position, 0);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.normal_text_color));
                    holder.image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                    notifyItemChanged(position, 0);
                }
                // Returning false leaves the event unconsumed so the click listener below still
                // fires.
                return false;
            }
        });

        // Blur and unblur are exclusive: one is shown normal only while the other is selected.
        if (items.get(position).getType() == BottomItem.ItemType.BLUR) {
            // With nothing selected, both BLUR and UNBLUR show tinted; selecting UNBLUR at 1 makes
            // BLUR at 0 take the normal colour, while UNBLUR matches the else branch because it is
            // the selection.
            if (selectedPosition >= 0 && selectedPosition != position && items.get(selectedPosition).getType() == BottomItem.ItemType.UNBLUR) {
                holder.image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.name.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            } else {
                holder.image.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                holder.name.setTextColor(context.getResources().getColor(R.color.pressed_tint));
            }
        } else if (items.get(position).getType() == BottomItem.ItemType.UNBLUR) {
            if (selectedPosition >= 0 && selectedPosition != position && items.get(selectedPosition).getType() == BottomItem.ItemType.BLUR) {
                holder.image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.name.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            } else {
                holder.image.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                holder.name.setTextColor(context.getResources().getColor(R.color.pressed_tint));
            }
        } else if (position == selectedPosition && item.getType() != BottomItem.ItemType.INVERT) {
            holder.image.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
            holder.name.setTextColor(context.getResources().getColor(R.color.pressed_tint));
        } else {
            holder.image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
            holder.name.setTextColor(context.getResources().getColor(R.color.normal_text_color));
        }

        holder.image.setImageResource(item.getSecond());
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-clicking the selected row does nothing, except for INVERT, which fires the
                // listener again on each tap.
                if (selectedPosition == position && items.get(position).getType() != BottomItem.ItemType.INVERT) {
                    return;
                }
                int previousPosition = selectedPosition;
                selectedPosition = position;
                // Rebinds the previous row so it drops its selected colour.
                notifyItemChanged(previousPosition, 0);
                if (items.get(position).getType() == BottomItem.ItemType.BLUR) {
                    // Selecting BLUR changes how UNBLUR is coloured, so that row is refreshed
                    // unless the previous-row refresh already covered it.
                    if (previousPosition != unblurPosition) {
                        notifyItemChanged(unblurPosition, 0);
                    }
                } else if (items.get(position).getType() == BottomItem.ItemType.UNBLUR) {
                    if (previousPosition != blurPosition) {
                        notifyItemChanged(blurPosition, 0);
                    }
                } else if (previousPosition >= 0 && items.get(previousPosition).getType() == BottomItem.ItemType.BLUR) {
                    notifyItemChanged(unblurPosition, 0);
                } else if (previousPosition >= 0 && items.get(previousPosition).getType() == BottomItem.ItemType.UNBLUR) {
                    notifyItemChanged(blurPosition, 0);
                }
                // The clicked row is rebound last so it takes the tint from the new
                // selectedPosition.
                notifyItemChanged(position, 0);
                if (listener != null) {
                    listener.onItemSelected(items.get(position));
                }
            }
        });
    }

    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_bottombar_view, parent, false);
        BottomViewHolder holder = new BottomViewHolder(view);
        holder.itemRoot = view.findViewById(R.id.item_root);
        holder.name = (TextView) view.findViewById(R.id.item_name);
        holder.image = (ImageView) view.findViewById(R.id.item_image);
        int w = ScreenUtils.getScreenWidth(context);
        // Each entry is one sixth of the screen width, for example 180 px on a 1080 px screen, so
        // six entries fill one row.
        view.getLayoutParams().width = (int) (w / 6F);
        return holder;
    }

    public interface OnItemSelectListener {
        void onItemSelected(BottomItem item);
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView name;
        public ImageView image;

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}

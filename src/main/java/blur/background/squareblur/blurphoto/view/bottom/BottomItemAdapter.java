/*
 * Drives the bottom bar rows: each row shows a label, a tinted icon and a red dot, and each tap
 * selects a row and reports its item to one listener. Tinting depends on three pieces of shared
 * state: the selected position, the unblur toggle, and the filter type that marks one item type
 * with the red dot. Binding records where the effect and unblur items sit so a click can redraw
 * them. Touch handling gives pressed feedback before the click, and clearSelection and
 * setFilterType let the owning bar reset state from outside.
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
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.view.bottom.BottomItem.ItemType;

import java.util.List;

public class BottomItemAdapter extends RecyclerView.Adapter<BottomItemAdapter.ViewHolder> {
   private Context context;
   private List<BottomItem> items;
   private BottomItemAdapter.OnItemClickListener listener;
   /**
    * Kept only for clearSelection, which untints this holder directly without a rebind.
    */
   private BottomItemAdapter.ViewHolder selectedHolder;
   private BottomItem selectedItem;
   /**
    * Rows of this type show the red dot; null shows none.
    */
   private ItemType filterType;
   /**
    * -1 means no row is selected.
    */
   private int selectedPosition = -1;
   /**
    * Both start at the effect and unblur places in the normal item list and are overwritten
    * whenever those rows are bound.
    */
   private int effectPosition = 0;
   private int unblurPosition = 1;
   /**
    * Unblur is a toggle that can stay on while another row is selected.
    */
   private boolean unblurActive = false;

   public int getItemCount() {
      return this.items == null ? 0 : this.items.size();
   }

   /**
    * Every row shares one view type.
    */
   public int getItemViewType(int position) {
      return super.getItemViewType(position);
   }

   public BottomItemAdapter(Context context, List<BottomItem> items) {
      this.context = context;
      this.items = items;
   }

   public void setOnItemClickListener(BottomItemAdapter.OnItemClickListener listener) {
      this.listener = listener;
   }

   /**
    * Rebinds the whole row, including fresh listeners that capture this position;
    * notifyItemChanged with payload 0 also lands here, since no payload-aware bind is overridden.
    */
   public void onBindViewHolder(final BottomItemAdapter.ViewHolder holder, final int position) {
      final BottomItem item = this.items.get(position);
      if (this.filterType != null && this.filterType == item.getType()) {
         // Setting both visibilities clears a stale red point on a recycled holder.
         holder.redPoint.setVisibility(View.VISIBLE);
      } else {
         holder.redPoint.setVisibility(View.GONE);
      }
      // Remembers where the effect and unblur rows were last bound, so a click can redraw them by
      // position.
      switch (item.getType()) {
         case EFFECT:
            effectPosition = position;
            break;
         case UNBLUR:
            unblurPosition = position;
            break;
         case BLUR:
         case BRUSH:
         case INVERT:
         case COLOR:
         case SHAPEBLUR:
         default:
            break;
      }
      holder.name.setText(item.getNameResId());

      // Gives pressed feedback before the click: tint on finger down, restore on lift or cancel.
      // Returning false lets the click listener still get the tap, and the selected row is left as
      // it is.
      holder.itemView.setOnTouchListener(new View.OnTouchListener() {
         public boolean onTouch(View v, MotionEvent event) {
            if (selectedPosition == position) {
               return false;
            } else {
               if (event.getAction() == MotionEvent.ACTION_DOWN) {
                  holder.name.setTextColor(context.getResources().getColor(R.color.pressed_tint));
                  holder.icon.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
               } else if (event.getAction() == MotionEvent.ACTION_UP) {
                  // A lift outside the row brings no click, so the unblur row keeps its tint here too.
                  int color = unblurActive && item.getType() == ItemType.UNBLUR ? R.color.pressed_tint : R.color.normal_text_color;
                  holder.name.setTextColor(context.getResources().getColor(color));
                  holder.icon.setColorFilter(context.getResources().getColor(color));
               } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                  int color = unblurActive && item.getType() == ItemType.UNBLUR ? R.color.pressed_tint : R.color.normal_text_color;
                  holder.name.setTextColor(context.getResources().getColor(color));
                  holder.icon.setColorFilter(context.getResources().getColor(color));
               }

               return false;
            }
         }
      });


      // While unblur is active, the unblur item stays highlighted next to the selected one.
      if (this.unblurActive) {
         // These checks run first, so effect and invert stay untinted while unblur is on, even
         // when one of them is the selected position.
         if (this.items.get(position).getType() == ItemType.EFFECT) {
            holder.icon.setColorFilter(this.context.getResources().getColor(R.color.normal_text_color));
            holder.name.setTextColor(this.context.getResources().getColor(R.color.normal_text_color));
         } else if (this.items.get(position).getType() == ItemType.INVERT) {
            holder.icon.setColorFilter(this.context.getResources().getColor(R.color.normal_text_color));
            holder.name.setTextColor(this.context.getResources().getColor(R.color.normal_text_color));
         } else if (this.selectedPosition == position) {
            holder.icon.setColorFilter(this.context.getResources().getColor(R.color.pressed_tint));
            holder.name.setTextColor(this.context.getResources().getColor(R.color.pressed_tint));
         } else if (this.items.get(position).getType() == ItemType.UNBLUR) {
            holder.icon.setColorFilter(this.context.getResources().getColor(R.color.pressed_tint));
            holder.name.setTextColor(this.context.getResources().getColor(R.color.pressed_tint));
         } else {
            holder.icon.setColorFilter(this.context.getResources().getColor(R.color.normal_text_color));
            holder.name.setTextColor(this.context.getResources().getColor(R.color.normal_text_color));
         }
      }

      // With unblur off, unblur and invert rows are never tinted, even when selected; any other
      // row is tinted only when it is the selected position.
      if (!this.unblurActive) {
         if (this.items.get(position).getType() == ItemType.UNBLUR) {
            holder.icon.setColorFilter(this.context.getResources().getColor(R.color.normal_text_color));
            holder.name.setTextColor(this.context.getResources().getColor(R.color.normal_text_color));
         } else if (this.items.get(position).getType() == ItemType.INVERT) {
            holder.icon.setColorFilter(this.context.getResources().getColor(R.color.normal_text_color));
            holder.name.setTextColor(this.context.getResources().getColor(R.color.normal_text_color));
         } else if (this.selectedPosition == position) {
            holder.icon.setColorFilter(this.context.getResources().getColor(R.color.pressed_tint));
            holder.name.setTextColor(this.context.getResources().getColor(R.color.pressed_tint));
         } else {
            holder.icon.setColorFilter(this.context.getResources().getColor(R.color.normal_text_color));
            holder.name.setTextColor(this.context.getResources().getColor(R.color.normal_text_color));
         }
      }
      holder.icon.setImageResource(item.getIconResId());
      holder.itemRoot.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Invert and unblur react to repeated clicks; other items only when newly selected.
            if (selectedPosition != position || items.get(position).getType() == ItemType.INVERT || items.get(position).getType() == ItemType.UNBLUR) {

               if (items.get(position).getType() == ItemType.UNBLUR) {
                  // Each click on unblur flips the toggle; turning it on redraws the effect row so
                  // that row loses its tint.
                  if (unblurActive) {
                     unblurActive = false;
                  } else {
                     unblurActive = true;
                     notifyItemChanged(effectPosition, 0);
                  }

               } else if (items.get(position).getType() == ItemType.EFFECT) {
                  // Choosing effect switches unblur off and redraws the unblur row so its tint
                  // goes.
                  unblurActive = false;
                  notifyItemChanged(unblurPosition, 0);
               }

               selectedItem = item;
               selectedHolder = holder;

               // Redraws the old and the new selected rows; e.g. moving from 2 to 4 refreshes rows
               // 2 and 4.
               int previousPosition = selectedPosition;
               selectedPosition = position;
               notifyItemChanged(previousPosition, 0);
               notifyItemChanged(position, 0);

               // Reached on every handled click, so each unblur toggle and each repeated invert
               // click is reported.
               if (listener != null) {
                  listener.onItemClick(items.get(position));
               }
            }
         }
      });

   }

   public BottomItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(this.context).inflate(R.layout.item_bottombar_view, parent, false);
      BottomItemAdapter.ViewHolder holder = new BottomItemAdapter.ViewHolder(v);
      // Holder views are looked up here rather than in the ViewHolder constructor.
      holder.itemRoot = v.findViewById(R.id.item_root);
      holder.name = v.findViewById(R.id.item_name);
      holder.icon = v.findViewById(R.id.item_image);
      holder.redPoint = v.findViewById(R.id.redpoint);
      // At most six items share the screen width; fewer items split it evenly.
      if (this.items.size() >= 6) {
         int vw = ScreenUtils.getScreenWidth(this.context);
         // e.g. a 1080-pixel-wide screen gives each row 180 pixels when there are six or more
         // items.
         v.getLayoutParams().width = (int)((float)vw / 6.0F);
      } else {
         int vw = ScreenUtils.getScreenWidth(this.context);
         // e.g. five items on 1080 pixels get 216 each; integer division drops any remainder.
         v.getLayoutParams().width = vw / this.items.size();
      }
      return holder;
   }

   /**
    * Sets a type only while none is set, and clears it only on null; e.g. BRUSH and then COLOR
    * keeps BRUSH.
    */
   public void setFilterType(ItemType type) {
      if (this.filterType == null) {
         this.filterType = type;
         this.notifyDataSetChanged();
      } else if (type == null) {
         this.filterType = null;
         this.notifyDataSetChanged();
      }
   }

   /**
    * Untints and forgets the last clicked row unless it was unblur, which keeps its tint. The
    * position is reset either way, so the next click on any row counts as new.
    */
   public void clearSelection() {
      if (this.selectedItem != null && this.selectedHolder != null) {
         if (this.selectedItem.getType() != ItemType.UNBLUR) {
            this.selectedHolder.icon.setColorFilter(this.context.getResources().getColor(R.color.normal_text_color));
            this.selectedHolder.name.setTextColor(this.context.getResources().getColor(R.color.normal_text_color));
            this.selectedItem = null;
            this.selectedHolder = null;
         }
      }
      this.selectedPosition = -1;
   }

   public interface OnItemClickListener {
      void onItemClick(BottomItem item);
   }

   /**
    * Fields stay null until onCreateViewHolder fills them.
    */
   class ViewHolder extends RecyclerView.ViewHolder {
      public View itemRoot;
      public ImageView icon;
      public TextView name;
      public ImageView redPoint;

      public ViewHolder(View itemView) {
         super(itemView);
      }
   }
}

/*
 * Shows filter resources as icon-and-name rows: a group row expands to insert its children right
 * below it or collapses to remove them, and any other row becomes the one selected item. The
 * adapter owns the mutable list and the selection. Its inner ViewHolder reads and changes both,
 * and reports the exact changed range to RecyclerView so only those rows update. Leaf clicks reach
 * the ItemClickListener and expansions reach the ExpandListener, while setSelectedItem moves the
 * selection from outside without calling either.
 */
package blur.background.squareblur.blurphoto.view.bar.adjust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.GroupRes2;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.List;

public class AdjustBarAdapter extends RecyclerView.Adapter<AdjustBarAdapter.ViewHolder> {

   private Context context;
   /**
    * Expand and collapse insert into and remove from this very list, so the caller's list must be
    * mutable and changes along with it.
    */
   private List<FilterResource> items;
   /**
    * Compared by reference, so only the same object counts as selected; null leaves every row
    * unhighlighted.
    */
   private FilterResource selectedItem;
   private ItemClickListener listener;
   private ExpandListener expandListener;

   public AdjustBarAdapter(Context context, List<FilterResource> items) {
      this.context = context;
      this.items = items;
   }

   public void setItemClickListener(ItemClickListener listener) {
      this.listener = listener;
   }

   public void setExpandListener(ExpandListener expandListener) {
      this.expandListener = expandListener;
   }

   public int getItemCount() {
      return this.items.size();
   }

   public void onBindViewHolder(ViewHolder holder, int position) {
      holder.bind(items, position);
   }

   public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cs_layout_adjust_bar_item, viewGroup, false);
      return new ViewHolder(itemView);
   }

   /**
    * Rebinds all rows so both the old and the new highlight update.
    */
   public void setSelectedItem(FilterResource item) {
      this.selectedItem = item;
      notifyDataSetChanged();
   }

   public interface ExpandListener {
      void onExpand(int index);
   }

   public interface ItemClickListener {
      void onItemClick(FilterResource item);
   }

   /**
    * Inner class, so it reaches the adapter's list, selection and listeners directly.
    */
   class ViewHolder extends RecyclerView.ViewHolder {

      final ImageView icon;
      final TextView name;

      // Removes the group's children that follow the group row.
      private void collapse(GroupRes2 group) {
         group.setEnabled(false);
         // Taken before the change; e.g. a group at 3 with four children at 4 to 7 reports four
         // rows removed from 4.
         int atPosition = items.indexOf(group) + 1;
         items.removeAll(group.getGroup().getItems());
         notifyItemRangeRemoved(atPosition, group.getGroup().getCount());
      }

      // Inserts the group's children right after the group row.
      private void expand(GroupRes2 group) {
         group.setEnabled(true);
         int atPosition = items.indexOf(group) + 1;
         items.addAll(atPosition, group.getGroup().getItems());
         notifyItemRangeInserted(atPosition, group.getGroup().getCount());
         if (expandListener != null) {
            // Reports the group's own index, one before the first child; e.g. a group at 3 gets
            // its children at 4 to 7 and onExpand(3).
            expandListener.onExpand(atPosition - 1);
         }
      }

      void bind(List<FilterResource> items, int position) {
         ResItem item = items.get(position);
         icon.setImageResource(item.getIconID());
         name.setText(item.getName());
         // Set on every bind, so a recycled row never keeps another row's highlight.
         itemView.setSelected(item == selectedItem);
      }

      private void onRowClick(View row) {
         FilterResource item = items.get(getLayoutPosition());
         if (item instanceof GroupRes2) {
            GroupRes2 group = (GroupRes2) item;
            // isEnabled serves as the expanded flag; toggling a group neither changes the
            // selection nor calls the click listener.
            if (group.isEnabled()) {
               collapse(group);
               return;
            }
            expand(group);
            return;
         }

         if (selectedItem != item) {
            int oldSelection = items.indexOf(selectedItem);
            selectedItem = item;
            // Redraws only the row losing the highlight and the row gaining it.
            notifyItemChanged(oldSelection);
            notifyItemChanged(getAdapterPosition());
         }

         // Called on every leaf click, even when the row was already selected.
         if (listener != null) {
            listener.onItemClick(item);
         }
      }

      ViewHolder(View row) {
         super(row);
         icon = row.findViewById(R.id.img_main);
         name = row.findViewById(R.id.name);
         row.setOnClickListener(view -> {
            onRowClick(view);
         });
      }

   }
}

/*
 * Bottom bar that shows the shared NormalItems list through a BottomItemAdapter and forwards each
 * click the adapter reports to a single OnBottomEventListener; two more methods reach into the
 * adapter to clear its selection or set its red-dot type.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class NormalBottomBar extends BaseBottomBar {

   /**
    * Set by setupItems during the super constructor; giving this field an initializer would
    * overwrite that list once the super constructor returns.
    */
   private ArrayList<BottomItem> items;
   private OnBottomEventListener listener;

   public NormalBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public void setupItems() {
      this.items = NormalItems.getInstance(this.getContext()).getItems();
   }

   public void resetSelection() {
      ((BottomItemAdapter) this.recyclerView.getAdapter()).clearSelection();
   }

   protected RecyclerView.Adapter getAdapter() {
      BottomItemAdapter itemAdapter = new BottomItemAdapter(this.getContext(), this.items);
      itemAdapter.setOnItemClickListener(new BottomItemAdapter.OnItemClickListener() {
         public void onItemClick(BottomItem item) {
            // Read at click time, so a listener set after construction still gets events.
            if (listener != null) {
               listener.onBottomEvent(item);
            }

         }
      });
      return itemAdapter;
   }

   public void setOnBottomEventListener(OnBottomEventListener listener) {
      this.listener = listener;
   }

   public void setShouldShowRedPointActionItem(BottomItem.ItemType type) {
      ((BottomItemAdapter) this.recyclerView.getAdapter()).setFilterType(type);
   }

   public NormalBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public interface OnBottomEventListener {
      void onBottomEvent(BottomItem item);
   }
}

/*
 * Bottom bar over the shared SingleItems list that forwards each click from its BottomItemAdapter
 * to one OnBottomEventListener; it adds no way to reset the selection or set the red dot.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SingleBottomBar extends BaseBottomBar {
   /**
    * Assigned by setupItems inside the base constructor, so it must stay without an initializer,
    * which would run later and replace it.
    */
   private ArrayList<BottomItem> items;
   private OnBottomEventListener listener;

   public SingleBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public void setupItems() {
      this.items = SingleItems.getInstance(this.getContext()).getItems();
   }

   protected RecyclerView.Adapter getAdapter() {
      BottomItemAdapter adapter = new BottomItemAdapter(this.getContext(), this.items);
      adapter.setOnItemClickListener(new BottomItemAdapter.OnItemClickListener() {
         public void onItemClick(BottomItem item) {
            // Looked up per click, so setting the listener after construction works.
            if (listener != null) {
               listener.onBottomEvent(item);
            }

         }
      });
      return adapter;
   }

   public void setOnBottomEventListener(OnBottomEventListener listener) {
      this.listener = listener;
   }

   public SingleBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public interface OnBottomEventListener {
      void onBottomEvent(BottomItem item);
   }
}

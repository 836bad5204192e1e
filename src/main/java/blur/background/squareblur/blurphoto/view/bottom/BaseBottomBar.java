/*
 * Base for a horizontal bar of items: construction fills the subclass's item list, inflates the
 * bar layout into this view, and gives the list a horizontal layout and the subclass's adapter.
 * All of this runs inside the super constructor, before any subclass field initializer or
 * constructor body.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;

public abstract class BaseBottomBar extends FrameLayout {

   protected RecyclerView recyclerView;

   /**
    * Called once per bar, after setupItems has run.
    */
   protected abstract RecyclerView.Adapter getAdapter();

   public BaseBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public void setupItems() {
   }

   // Items are prepared before the adapter is created from them.
   private void init() {
      this.setupItems();
      this.setupRecyclerView();
   }

   private void setupRecyclerView() {
      // Attaching to this view first makes the list view findable below.
      inflate(this.getContext(), R.layout.base_bottombar_view, this);
      this.recyclerView = this.findViewById(R.id.data_list);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      this.recyclerView.setLayoutManager(layoutManager);
      this.recyclerView.setAdapter(this.getAdapter());
   }

   public BaseBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init();
   }
}

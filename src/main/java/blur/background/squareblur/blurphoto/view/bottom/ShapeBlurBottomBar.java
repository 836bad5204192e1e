/*
 * Bar behaviour over the shared ShapeBlurItems list: the adapter's clicks go to one
 * OnBottomEventListener, and the bar can clear the adapter's selection or choose which item type
 * shows the red dot.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ShapeBlurBottomBar extends BaseBottomBar {
    /**
     * Filled by setupItems while the base constructor runs; a field initializer would run later
     * and replace it.
     */
    private ArrayList<BottomItem> items;
    private ShapeBlurBottomBar.OnBottomEventListener listener;

    public ShapeBlurBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupItems() {
        this.items = ShapeBlurItems.getInstance(this.getContext()).getItems();
    }

    /**
     * Resets the adapter's selected position so the next tap on any row is handled as new.
     */
    public void resetSelection() {
        ((BottomItemAdapter)this.recyclerView.getAdapter()).clearSelection();
    }

    protected RecyclerView.Adapter getAdapter() {
        BottomItemAdapter itemAdapter = new BottomItemAdapter(this.getContext(), this.items);
        itemAdapter.setOnItemClickListener(new BottomItemAdapter.OnItemClickListener() {
            public void onItemClick(BottomItem item) {
                // Checked per click, so a listener set after construction is used.
                if (ShapeBlurBottomBar.this.listener != null) {
                    ShapeBlurBottomBar.this.listener.onBottomEvent(item);
                }

            }
        });
        return itemAdapter;
    }

    public void setOnBottomEventListener(ShapeBlurBottomBar.OnBottomEventListener listener) {
        this.listener = listener;
    }

    /**
     * A new non-null type is ignored while one is already set; pass null first to change it.
     */
    public void setShouldShowRedPointActionItem(BottomItem.ItemType type) {
        ((BottomItemAdapter)this.recyclerView.getAdapter()).setFilterType(type);
    }

    public ShapeBlurBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnBottomEventListener {
        void onBottomEvent(BottomItem item);
    }
}

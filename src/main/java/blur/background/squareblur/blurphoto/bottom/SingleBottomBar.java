/*
 * A bottom bar that shows the single-mode tool list and forwards each chosen entry to an optional
 * listener. The base constructor first calls onInitialize, which loads the shared list, then
 * getAdapter, which builds an adapter whose selection callback relays to this bar's listener.
 */
package blur.background.squareblur.blurphoto.bottom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SingleBottomBar extends BaseBottomBar {
    private OnSingleBottomEventListener listener;
    /**
     * Left without an initializer because onInitialize fills it during the superclass constructor;
     * an initializer would run later and clear it.
     */
    private ArrayList<BottomItem> items;

    public SingleBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInitialize() {
        this.items = SingleBottomItems.getInstance(getContext()).getItems();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        final BottomAdapter adapter = new BottomAdapter(getContext(), items);
        adapter.setOnItemClickListener(new BottomAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(BottomItem item) {
                // The listener is checked on each tap, so a bar without one ignores selections and
                // one set later takes effect at once.
                if (listener != null) {
                    listener.onBottomEvent(item);
                }
            }
        });

        return adapter;
    }

    /**
     * Events.
     */
    public interface OnSingleBottomEventListener {
        void onBottomEvent(BottomItem item);
    }

    /**
     * Set the event listener.
     */
    public void setOnBottomEventListener(OnSingleBottomEventListener listener) {
        this.listener = listener;
    }
}

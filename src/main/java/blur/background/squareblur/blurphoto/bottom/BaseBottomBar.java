/*
 * A horizontal, scrolling bottom bar that subclasses fill with their own adapter. Each constructor
 * runs the same setup: the subclass hook, then inflating the shared layout, then attaching a
 * horizontal list. Subclasses supply data through onInitialize and getAdapter, which the setup
 * calls in that order.
 */
package blur.background.squareblur.blurphoto.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;

public abstract class BaseBottomBar extends FrameLayout {
    protected RecyclerView recyclerView;

    public BaseBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Init and setup components.
     */
    private void init() {
        // onInitialize runs inside the superclass constructor, before any subclass field
        // initializers, so subclasses load their data here for getAdapter to use next.
        onInitialize();
        setupRecyclerView();
    }

    /**
     * Subclass must override this.
     */
    protected abstract RecyclerView.Adapter getAdapter();

    /**
     * Subclass can override to init stuff before list setup.
     */
    public void onInitialize() {
    }

    /**
     * Setup data list.
     */
    private void setupRecyclerView() {
        // The layout is attached to this frame itself, so the data_list lookup below searches the
        // inflated children.
        inflate(getContext(), R.layout.base_bottombar_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.data_list);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(getAdapter());
    }

}

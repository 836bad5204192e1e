/*
 * Inflates the main bottom bar layout and fills its RecyclerView, as a horizontal list, with the
 * items BottomItemSource builds for this context.
 */
package com.fast.libpic.snappic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;

import lib.photo.editor.ui.adapter.BottomRecyclerViewAdapter;
import lib.photo.editor.ui.data.BottomItemSource;

public class BottomBar extends FrameLayout {
    private Context context;

    private RecyclerView recyclerView;

    private BottomRecyclerViewAdapter adapter;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.bottombar_mainview, this, true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        BottomItemSource itemSource = new BottomItemSource(this.context);
        adapter = new BottomRecyclerViewAdapter(this.context, itemSource.getItems());
        recyclerView.setAdapter(adapter);
        // HORIZONTAL with reverseLayout false places the first item at the start edge and the rest
        // after it in order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
    }

    /**
     * The adapter is created in init, so it is non-null after either constructor; callers reach
     * the list only through it.
     */
    public BottomRecyclerViewAdapter getBottomRecyclerViewAdapter() {
        return adapter;
    }
}

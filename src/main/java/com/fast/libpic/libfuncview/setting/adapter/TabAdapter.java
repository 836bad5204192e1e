/*
 * A RecyclerView adapter for a row of text tabs that keeps one tab highlighted. The highlight
 * changes either when a tab is tapped, which also notifies OnTabClickListener, or when
 * setSelectedPosition is called from outside. Each change rebinds every tab so the colours can be
 * updated.
 */
package com.fast.libpic.libfuncview.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.List;

/**
 * Tabbar的头信息 adapter
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
    private List<ResItem> tabs;
    private OnTabClickListener listener;
    private Context context;
    /**
     * Starts at 0, so the first tab is highlighted before any click.
     */
    private int selectedPosition = 0;

    public TabAdapter(Context context, List<ResItem> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    public void setListener(OnTabClickListener value) {
        listener = value;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.view_adapter_item_setting_vptablist, parent, false));

    }

    @Override
    public void onBindViewHolder(TabAdapter.TabViewHolder holder, int position) {
        holder.bind(tabs, position);

    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    /**
     * Lets outside code move the highlight without a tap, for example to keep it in step with a
     * pager. The listener is not called.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface OnTabClickListener {
        void onTabClick(View view, int pos);
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public TabViewHolder(final View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.textView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onTabClick(itemView, position);
                    }
                    // The listener gets the raw adapter position before the highlight moves, and
                    // every item is rebound to refresh the colours.
                    selectedPosition = position;
                    TabAdapter.this.notifyDataSetChanged();
                }
            });
            // With more than four tabs, each tab is 1/4.5 of the screen width, so on a 1080 px
            // screen it is 240 px and part of a fifth tab shows. With four or fewer tabs, they
            // share the width evenly, so three tabs are 360 px each. Widths are fixed once per
            // holder, based on the list size at that time.
            if (tabs.size() > 4) {
                itemView.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(context) / 4.5f);
            } else {
                itemView.getLayoutParams().width = ScreenUtils.getScreenWidth(context) / tabs.size();
            }
        }

        public void bind(List<ResItem> tabs, int position) {
            label.setText(tabs.get(position).getShowText());
            // The selected tab gets the selected background and the main text colour. All other
            // tabs get the plain background and the hint colour.
            if (selectedPosition == position) {
                label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xml_vptab_item_bg_select));
                label.setTextColor(context.getResources().getColor(R.color.libui_main_color_text));
            } else {
                label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xml_vptab_item_bg));
                label.setTextColor(context.getResources().getColor(R.color.libui_main_color_texthint));
            }
        }
    }

}

/*
 * Shows a bar of square-editing tools, five cells per screen width, in which only WrappedResItem
 * entries are drawn and acted on. A click on a new position records both the old and the new
 * selection. For a WrappedResItem the click also notifies the SquareBarListener and rebinds all
 * rows. bind draws the icon and label of the wrapper's current item and gives the pressed tint
 * only to the selected row. Tapping the row that is already selected does nothing.
 */
package com.fast.libpic.snappic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;
import com.fast.libpic.snappic.model.WrappedResItem;

import java.util.List;

public class SquareBarAdapter extends RecyclerView.Adapter<SquareBarAdapter.SquareBarHolder> {

    private Context context;
    private List<ResItem> items;
    private static String prefKey = "";
    /**
     * -1 means nothing is selected yet, so the first click on any row passes the same-position
     * test.
     */
    private int selectedPosition = -1;
    /**
     * The selection before the latest click; bind paints that row in the normal colour.
     */
    private int previousPosition = -1;
    private String[] names = new String[] {};

    private SquareBarListener listener;

    public SquareBarAdapter(Context context, List<ResItem> list) {

        this.context = context;
        this.items = list;

    }

    @Override
    public SquareBarHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view;
        SquareBarHolder holder;

        view = LayoutInflater.from(context).inflate(R.layout.view_squarebar_recycler_adapter_item, parent, false);
        holder = new SquareBarHolder(view);

        // The width is set once, when the view is created: 1/5 of the screen, so a 1080-pixel
        // screen gives 216 pixels.
        int width = ScreenUtils.getScreenWidth(context);
        view.getLayoutParams().width = (int) (width / 5.0F);

        return holder;

    }

    @Override
    public void onBindViewHolder(final SquareBarHolder holder, final int position) {

        holder.bind(items, position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface SquareBarListener {

        void onClick(int pos, ResItem item, boolean fromUser);

    }

    public void setListener(SquareBarListener listener) {
        this.listener = listener;
    }


    class SquareBarHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        public SquareBarHolder(View view) {
            super(view);

            iconView = (ImageView) view.findViewById(R.id.img_main);
            nameView = (TextView) view.findViewById(R.id.text_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();

                    //如果点击的前一个跟现在的一样就返回
                    if (position == selectedPosition) {
                        return;
                    }
                    // The selection is updated before the range and type checks, so a click on an
                    // item that is not wrapped still becomes the stored selection, with no
                    // listener call or redraw.
                    previousPosition = selectedPosition;
                    selectedPosition = position;

                    if (position < 0 || position >= items.size()) {
                        return;
                    }

                    // Only WrappedResItem entries notify the listener and trigger a redraw; other
                    // item types change nothing beyond the stored positions above.
                    if (items.get(position) instanceof WrappedResItem) {
                        if (listener != null) {
                            listener.onClick(position, items.get(position), false);
                        }
                        notifyDataSetChanged();
                    }

                }
            });

        }

        public void bind(List<ResItem> items, int position) {
            ResItem item = items.get(position);
            // Rows whose item is not a WrappedResItem are left untouched, so a reused holder keeps
            // whatever its previous binding drew.
            if (item instanceof WrappedResItem) {
                // The wrapper's current item supplies the icon and text, so what a cell shows
                // follows getCurrent at the time it is bound.
                ResItem realItem = ((WrappedResItem) item).getCurrent();
                iconView.setImageBitmap(
                        BitmapUtils.decodeAsset(
                                context.getResources(),
                                realItem.getIconFileName()
                        )
                );
                nameView.setText(realItem.getShowText());
                // The previous selection is painted in the normal colour explicitly, and the
                // selected row gets the pressed tint. A click never leaves the two positions
                // equal, because it returns early when the tapped position is already selected.
                if (previousPosition == position) {
                    iconView.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                    nameView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
                } else if (selectedPosition == position) {
                    iconView.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                    nameView.setTextColor(context.getResources().getColor(R.color.pressed_tint));
                } else {
                    iconView.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                    nameView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
                }
            }

        }
    }

}

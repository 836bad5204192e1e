/*
 * Shows a horizontal strip of resource items, each an icon with a label, and tracks one selected
 * position that is drawn red while other rows are grey. Each holder sets its click listener once,
 * when it is created. A click stores the position, rebinds every row through notifyDataSetChanged
 * and then reports the item to the BottomBarListener. On each bind, a touch listener is installed
 * that tints the row while it is pressed. bind loads the icon asynchronously for an
 * AsyncFilterItem and directly from its icon file for any other item.
 */
package com.fast.libpic.snappic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.common.DisplayUtils;
import blur.background.squareblur.blurphoto.filter.callback.BitmapCallback;
import blur.background.squareblur.blurphoto.filter.res.AsyncFilterItem;
import blur.background.squareblur.blurphoto.k.BitmapLoader;
import blur.background.squareblur.blurphoto.model.res.ResourceItem;

import java.util.List;

public class BottomBarAdapter extends RecyclerView.Adapter<BottomBarAdapter.BottomBarHolder> {

    private Context context;
    private List<ResourceItem> items;
    /**
     * -1 means no row is selected, so every row binds grey until the first click stores a real
     * position.
     */
    private int selectedPosition = -1;
    private boolean enabled = true;
    /**
     * May stay null; the click handler checks for null before calling it.
     */
    private BottomBarListener listener;

    public BottomBarAdapter(Context context, List<ResourceItem> list) {

        this.context = context;
        this.items = list;

    }

    public void setListener(BottomBarListener listener) {
        this.listener = listener;
    }

    @Override
    public BottomBarHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view;
        BottomBarHolder holder;

        view = LayoutInflater.from(context).inflate(R.layout.view_bottom_recycler_adapter_item, parent, false);
        holder = new BottomBarHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(final BottomBarHolder holder, final int position) {
        // Each bind installs a new touch listener that replaces the previous one, so it works on
        // the holder now bound. Returning false lets the event go on to the click listener, which
        // does the actual selection.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("devuser", "event:" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.bottombar_selectcolor));
                    holder.iconView.setColorFilter(context.getResources().getColor(R.color.bottombar_selectcolor));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release the row turns grey even if it is selected; the click that follows
                    // rebinds all rows, and bind paints the selected one red again.
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.libui_barview_icon_grey));
                    holder.iconView.setColorFilter(context.getResources().getColor(R.color.libui_barview_icon_grey));
                } else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled press (for example when the list starts scrolling) produces no
                    // click, so the colour is restored here from the selection, the same way bind
                    // would paint it.
                    int colorId = holder.getAdapterPosition() == selectedPosition ? R.color.libui_main_color_red : R.color.libui_barview_icon_grey;
                    holder.nameView.setTextColor(context.getResources().getColor(colorId));
                    holder.iconView.setColorFilter(context.getResources().getColor(colorId));
                }
                return false;
            }
        });
        holder.bind(items, position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface BottomBarListener {

        void onClick(int pos, ResourceItem item, boolean fromUser, boolean needRefresh);

    }





    class BottomBarHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        public BottomBarHolder(View view) {
            super(view);

            iconView = (ImageView) view.findViewById(R.id.img_main);
            nameView = (TextView) view.findViewById(R.id.text_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition returns -1 while the holder has no valid position, such
                    // as during removal or before the next layout after a data change; the range
                    // check ignores such clicks.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    selectedPosition = position;
                    // Redraws every row so the old selection turns grey and the new one red.
                    notifyDataSetChanged();
                    if (listener != null) {

                        // The last argument compares selectedPosition with the value it was just
                        // set to, so it is true on every click that reaches this call; fromUser is
                        // passed as false even for a tap.
                        listener.onClick(position, items.get(position), false, selectedPosition == position);

                    }

                }
            });
            // Each cell is fixed at 1/5.5 of the screen width, so about five and a half cells are
            // visible; a 1080-pixel screen gives (int) 196.36 = 196 pixels.
            int width = DisplayUtils.getScreenWidth(context);
            view.getLayoutParams().width = (int) (width / 5.5F);


        }

        public void bind(List<ResourceItem> items, int position) {
            ResourceItem item = items.get(position);
            // The tag records which item this view is currently bound to, so a late asynchronous
            // callback can tell whether the holder has been rebound in the meantime.
            iconView.setTag(item);

            if (item instanceof AsyncFilterItem) {

                final AsyncFilterItem filterItem = (AsyncFilterItem) item;
                filterItem.getAsyncIconBitmap(
                        new BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                // Holders are reused while scrolling; if this view now shows
                                // another item, the loaded bitmap is dropped instead of
                                // overwriting that item's icon.
                                if (iconView.getTag() != filterItem) {
                                    return;
                                }
                                iconView.setImageBitmap(bitmap);
                            }
                        }
                );

            } else {
                iconView.setImageBitmap(
                        BitmapLoader.loadBitmap(
                                context,
                                item.getIconFileName()
                        )
                );
            }

            nameView.setText(item.getShowText());
            // The text and the icon both get the selected or the unselected colour, matching the
            // colours the touch listener uses on cancel.
            if (position == selectedPosition) {
                nameView.setTextColor(context.getResources().getColor(R.color.libui_main_color_red));
                iconView.setColorFilter(context.getResources().getColor(R.color.libui_main_color_red));
            } else {
                iconView.setColorFilter(context.getResources().getColor(R.color.libui_barview_icon_grey));
                nameView.setTextColor(context.getResources().getColor(R.color.libui_barview_icon_grey));
            }

        }
    }

}

/*
 * Shows shape choices as cells, each with a white-tinted icon, an optional lock badge and a
 * selection background. Each holder sets its click listener once. A click reports the item to the
 * ShapeListener, then stores the position and rebinds every row. During bind, the lock badge
 * depends on whether isUnlocked matches the item's name against unlockedNames and on a preference
 * looked up with that name. The selected row gets a blue background, and the other rows get a
 * fixed colour value.
 */
package com.fast.libpic.snappic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.common.PrefUtils;
import blur.background.squareblur.blurphoto.baseutils.common.DisplayUtils;
import blur.background.squareblur.blurphoto.k.BitmapLoader;
import com.fast.libpic.libsquare.res.LibSquareItem;

import java.util.List;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {

    private Context context;
    private List<LibSquareItem> items;
    private static String prefKey = "";
    private int selectedPosition = 0;

    /**
     * Names checked by isUnlocked; only items whose name matches an entry here can show the lock
     * badge.
     */
    private String[] unlockedNames = {

          "",

    };
    /**
     * Returns true as soon as an entry equals fileName, and false if no entry does; inside the
     * loop the flag is false until the break, so only the equals test decides.
     */
    public boolean isUnlocked(String fileName) {
        boolean isUnlocked = false;
        for (String name : unlockedNames) {
            if (!isUnlocked && !name.equals(fileName)) {
                continue;
            }
            isUnlocked = true;
            break;
        }
        return isUnlocked;
    }

    private ShapeListener listener;

    public ShapeAdapter(Context context, List<LibSquareItem> list) {

        this.context = context;
        this.items = list;

    }

    @Override
    public ShapeHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view;
        ShapeHolder holder;

        view = LayoutInflater.from(context).inflate(R.layout.view_shape_adapter_item, parent, false);
        holder = new ShapeHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(final ShapeHolder holder, final int position) {

        holder.bind(items, position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ShapeListener {

        void onClick(int pos, LibSquareItem item, boolean fromUser);

    }

    public void setListener(ShapeListener listener) {
        this.listener = listener;
    }


    class ShapeHolder extends RecyclerView.ViewHolder {

        FrameLayout container;
        FrameLayout selectBg;
        ImageView iconView;
        ImageView lockView;
        TextView nameView;

        public ShapeHolder(View view) {
            super(view);

            iconView = (ImageView) view.findViewById(R.id.img_main);
            lockView = (ImageView) view.findViewById(R.id.img_lock);
            nameView = (TextView) view.findViewById(R.id.text_name);
            container = (FrameLayout) view.findViewById(R.id.ly_container);
            selectBg = (FrameLayout) view.findViewById(R.id.ly_select);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();
                    if (position < 0 || position >= items.size()) {
                        return;
                    }

                    // The listener runs before selectedPosition changes and before the rows are
                    // redrawn; fromUser is passed as false.
                    LibSquareItem item = items.get(position);
                    if (listener != null) {
                        listener.onClick(position, item, false);
                    }
                    selectedPosition = position;
                    notifyDataSetChanged();

                }
            });
            // Each cell is 1/6.5 of the screen width, so a 1080-pixel screen gives (int) 166.15 =
            // 166 pixels; the height is a fixed 60 dp converted to pixels.
            int width = DisplayUtils.getScreenWidth(context);
            view.getLayoutParams().width = (int) (width / 6.5F);
            view.getLayoutParams().height = DisplayUtils.dip2px(context, 60F);

        }

        public void bind(List<LibSquareItem> items, int position) {
            LibSquareItem item = items.get(position);
            iconView.setImageBitmap(
                    BitmapLoader.loadBitmap(
                            context,
                            item.getIconFileName()
                    )
            );
            // Every icon is tinted white whether or not it is selected; selection is shown only
            // through selectBg.
            iconView.setColorFilter(Color.WHITE);

            boolean isUnlocked = isUnlocked(item.getName());
            //名字在列表中且没有保存记录时显示锁
            if (isUnlocked) {

                // The lock is visible only when PrefUtils.getString returns null for this lookup;
                // any non-null result hides it.
                String isShow = PrefUtils.getString(context, prefKey, "" + item.getName());
                if (isShow == null) {
                    lockView.setVisibility(View.VISIBLE);
                } else {
                    lockView.setVisibility(View.INVISIBLE);
                }

            } else {
                // Names that isUnlocked does not match never show the lock.
                lockView.setVisibility(View.INVISIBLE);
            }
            if (position == selectedPosition) {
                selectBg.setBackgroundColor(
                        context.getResources().getColor(
                                R.color.snap_main_color_blue_1
                        )
                );
            } else {
                // Unselected rows get this fixed colour constant instead of a colour resource.
                selectBg.setBackgroundColor(
                        16777215
                );
            }
        }
    }

}

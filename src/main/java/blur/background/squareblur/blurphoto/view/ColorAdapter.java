/*
 * Supplies a RecyclerView with color swatches: a transparent "none" entry first, then the caller's
 * hex codes, then the preset list. Binding adds a "#" prefix to each stored code, and the holder
 * either draws that color or shows the "none" icon, with a border or tint marking the selected
 * position. A tap reports the color and position to the registered listener, stores that position
 * as selected and redraws every item, so the selection lives in the adapter rather than in the
 * views.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.utils.DisplayUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * Codes are six hex digits without "#"; bindHolder adds the prefix, and Color.parseColor reads
     * them as opaque RGB.
     */
    public static String[] PRESET_COLORS = new String[]{"000000", "ffe1eb", "ffbab1", "ffc9ac", "e2b0a5", "e4c6b1", "f3e7d8", "fef2bf", "cfeeb4", "b7efcf", "c7edeb", "e0e2ed", "112abc", "00b9c2", "55c33b", "c3be3c", "c8591b", "c9000e", "a20abd", "362345", "492340", "60181f", "40262a", "50211f", "672a28", "865445", "826445", "826e61", "6b5032", "474228", "405034", "003631", "d9d9d9", "a8a8a8", "545454", "262626", "b3427c", "a7609f", "624cbd", "3448bb", "1f7eaa", "057a7f", "00a294", "22ba92", "54a573", "61bf82", "82cc9b", "b1ca75", "c8d94d", "dcea6d", "eefe53", "fef95f", "fee86a", "fccc6e", "ff9b34", "ff9877", "ea6331", "e3484d", "f52f37"};
    private Context context;
    private int pressedPosition;
    private CopyOnWriteArrayList<String> colorList;
    /**
     * -1 matches no adapter position, so no item is highlighted until one is tapped or set.
     */
    private int selectedPosition = -1;
    private ColorSelectListener listener;

    public ColorAdapter(Context context, CopyOnWriteArrayList<String> colorCodes) {
        this.context = context;
        // Insertion order fixes the positions: index 0 is transparent, caller codes fill 1..n, and
        // presets follow. For example, with two caller codes the preset "000000" lands at position
        // 3.
        CopyOnWriteArrayList<String> presets = new CopyOnWriteArrayList(PRESET_COLORS);
        colorList = new CopyOnWriteArrayList();
        // position 0 is the transparent "no color" entry
        colorList.add("00000000");
        colorList.addAll(colorCodes);
        colorList.addAll(presets);
    }

    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ColorViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.ly_color_selector_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ColorViewHolder holder, int position) {
        String colorCode = (String) colorList.get(position);
        holder.applyColor("#" + colorCode);
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every item is redrawn because the previously selected index is not kept, so its
        // highlight could not be cleared on its own.
        notifyDataSetChanged();
    }

    public void setOnColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    public interface ColorSelectListener {
        void onColorSelected(String color, int position);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        final ImageView colorView;
        final ImageView noneView;
        final View selectedBorder;
        final View borderView;
        final View blackBorder;

        ColorViewHolder(View v) {
            super(v);
            colorView = (ImageView) v.findViewById(R.id.colorView);
            noneView = (ImageView) v.findViewById(R.id.color_none);
            selectedBorder = v.findViewById(R.id.ly_selected);
            borderView = v.findViewById(R.id.ly_border);
            blackBorder = v.findViewById(R.id.ly_black_border);
            // Each cell is forced to a 50dp square, replacing the layout params the inflater
            // produced.
            v.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dip2px(context, 50.0f), DisplayUtils.dip2px(context, 50.0f)));
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }

        private void onItemClick(View view) {
            if (listener != null) {
                // The first entry is reported with the eight-digit transparent code; any other
                // position reports its stored code with a "#" prefix.
                if (getAdapterPosition() == 0) {
                    listener.onColorSelected("#00000000", getLayoutPosition());
                } else {
                    listener.onColorSelected("#" + colorList.get(getLayoutPosition()), getLayoutPosition());
                }
            }
            // The listener runs before the selection is updated, and the selection changes even
            // when no listener is registered.
            pressedPosition = selectedPosition = getLayoutPosition();
            notifyDataSetChanged();
        }

        void applyColor(String color) {
            boolean isTransparent;
            // Holders are recycled, so the black border is hidden first and shown again only for
            // black swatches.
            blackBorder.setVisibility(View.GONE);
            // Only the eight-digit "#00000000" counts as "none"; plain black "#000000" is drawn as
            // a normal swatch with the extra border.
            if ("#00000000".equals(color)) {
                isTransparent = true;
            } else {
                isTransparent = false;
                if ("#000000".equals(color)) {
                    blackBorder.setVisibility(View.VISIBLE);
                }
            }
            if (isTransparent) {
                borderView.setVisibility(View.GONE);
                colorView.setVisibility(View.GONE);
                noneView.setVisibility(View.VISIBLE);
                // The "none" entry marks selection with a tint on its icon instead of the border
                // view.
                if (getAdapterPosition() == selectedPosition) {
                    noneView.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                } else {
                    noneView.setColorFilter(context.getResources().getColor(R.color.normal_tint));
                }
            } else {
                // Color.parseColor throws IllegalArgumentException for a malformed code, such as a
                // caller entry that is not valid hex.
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
                colorView.setImageDrawable(colorDrawable);
                colorView.setVisibility(View.VISIBLE);
                noneView.setVisibility(View.GONE);
                if (getAdapterPosition() == selectedPosition) {
                    borderView.setVisibility(View.VISIBLE);
                } else {
                    borderView.setVisibility(View.GONE);
                }
            }
        }
    }
}

/*
 * Shows a fixed palette of hex color strings as swatches in a RecyclerView and marks one as
 * selected. Entries are stored without a leading '#', which is added both when a swatch is painted
 * and when a click is reported. Selection is one adapter-wide index that both selectColor and a
 * row click overwrite. Every row is then rebound, so only the matching row shows its indicator.
 */
package blur.background.squareblur.blurphoto.collage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;

import org.fenlavo.libtext.instatextview.utils.ColorPalette;

import java.util.concurrent.CopyOnWriteArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    private OnColorClickListener colorClickListener;
    private CopyOnWriteArrayList<String> colors;
    /**
     * Starts at 0 as an int field default, so the first swatch is marked until something else is
     * chosen.
     */
    private int selectedPosition;
    private Context context;

    public ColorAdapter(Context context) {
        this.context = context;
        // Copies the palette, so later changes to this adapter's list do not touch the shared
        // ColorPalette list.
        this.colors = new CopyOnWriteArrayList<>(ColorPalette.COLORS);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.color_selector_item, parent, false);
        ColorViewHolder holder = new ColorViewHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder colorViewHolder, int position) {
        colorViewHolder.setColor("#" + colors.get(position));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * position is not range-checked; a value outside the list leaves nothing marked.
     */
    public void selectColor(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnColorClickListener(OnColorClickListener colorClickListener) {
        this.colorClickListener = colorClickListener;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        final ImageView colorView;
        final View selectedIndicator;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.colorView);
            selectedIndicator = itemView.findViewById(R.id.ly_selected);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            if (colorClickListener != null) {
                // getLayoutPosition gives the row as currently laid out; the same index picks the
                // color string and becomes the new selection.
                colorClickListener.onColorClick("#" + colors.get(getLayoutPosition()));
            }

            selectedPosition = getLayoutPosition();

            // A full refresh is used because the previously marked row is not tracked; rebinding
            // all rows hides its indicator.
            notifyDataSetChanged();
        }

        void setColor(String color) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // each palette entry must be a valid hex color once '#' is prepended.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
            colorView.setImageDrawable(colorDrawable);
            if (getAdapterPosition() == selectedPosition) {
                selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                selectedIndicator.setVisibility(View.INVISIBLE);
            }
        }

    }

    public interface OnColorClickListener {
        void onColorClick(String color);
    }

}

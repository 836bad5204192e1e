/*
 * Shows a fixed palette of colour swatches in a RecyclerView and reports the chosen colour as a
 * "#rrggbb" string. Palette codes are stored without the hash, and every read adds "#" so that
 * Color.parseColor and the listener both get a full colour string. A tap or selectColor stores the
 * index in selectedPosition and lastPosition and tells the listener. It then rebinds every row, so
 * only the swatch at that position shows its selected marker. reselect replays lastPosition to
 * fire the listener again.
 */
package blur.background.squareblur.blurphoto.single.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * Each entry is six hex digits without a leading "#". For example, "fe3f80" becomes "#fe3f80"
     * when it is bound or reported.
     */
    public static String[] COLORS = {"fe3f80", "ff002f", "fe778b", "ffa740", "fe5624", "fe792f", "fef490", "fefe41", "e3ff3f", "efee1f", "4eff83", "4dba11", "8fec58", "b7fcfe", "00fff7", "00b7c0", "77b5fb", "0068f8", "4968b3", "4186f4", "fe93d4", "ce01f5", "ff11af", "d0d0d0", "ffffff", "000000"};
    private final Context context;
    private final CopyOnWriteArrayList<String> colors;
    /**
     * This is the index that reselect replays. It starts at 0, so calling reselect before any
     * choice reports the first entry, "#fe3f80".
     */
    private int lastPosition;
    private OnColorSelectListener listener;
    /**
     * -1 matches no adapter position, so no swatch shows the marker until something is picked.
     */
    private int selectedPosition = -1;

    class ColorViewHolder extends RecyclerView.ViewHolder {
        final ImageView colorView;
        final View selectedView;
        final View borderView;

        ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.colorView);
            selectedView = view.findViewById(R.id.ly_selected);
            borderView = view.findViewById(R.id.ly_border);
            // The inflated layout params are replaced so each item is a 50dp by 50dp square.
            view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dp2px(context, 50.0f), ScreenUtils.dp2px(context, 50.0f)));
            view.setOnClickListener(clickedView -> onItemClicked(clickedView));
        }

        private void onItemClicked(View view) {
            if (listener != null) {
                listener.onColorSelected("#" + colors.get(getLayoutPosition()));
            }
            // The listener hears about the colour before the selection moves. notifyDataSetChanged
            // then rebinds every row, which hides the old marker and shows the new one.
            selectedPosition = getLayoutPosition();
            lastPosition = selectedPosition;
            notifyDataSetChanged();
        }

        void bind(String colorString) {
            colorView.setImageDrawable(new ColorDrawable(Color.parseColor(colorString)));
            if (getAdapterPosition() == selectedPosition) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }
            // White swatches get a border so they stay visible on a light background
            if (colorString.equals("#ffffff")) {
                borderView.setVisibility(View.VISIBLE);
            } else {
                borderView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnColorSelectListener {
        void onColorSelected(String color);
    }

    public ColorAdapter(Context context) {
        this.context = context;
        // The list is built from a copy of COLORS, so later writes to the static array do not
        // reach an adapter that already exists.
        this.colors = new CopyOnWriteArrayList<>(COLORS);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.color_selector_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.bind("#" + colors.get(position));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * This only moves the marker. Unlike selectColor, it does not notify the listener or update
     * lastPosition.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * This picks a swatch from code: it reports the colour, records it for reselect and redraws.
     * The position must lie inside the palette, or colors.get throws.
     */
    public void selectColor(int position) {
        if (listener != null) {
            listener.onColorSelected("#" + colors.get(position));
        }
        this.lastPosition = position;
        setSelectedPosition(position);
    }

    public void reselect() {
        selectColor(lastPosition);
    }

    public void setListener(OnColorSelectListener listener) {
        this.listener = listener;
    }
}

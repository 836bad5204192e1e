/*
 * Shows a horizontal strip of colour swatches and reports which one the user taps. The list is
 * built once in the constructor: a transparent "none" entry first, then the caller's colours, then
 * the fixed palette. Entries are stored as hex without '#', and every path that shows or reports a
 * colour adds the prefix. A tap sends the colour and position to the listener, stores the position
 * in selectedPosition and redraws every row. bindColor then compares each row's position with
 * selectedPosition to choose a highlight.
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
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rows are fixed 50dp squares; each row shows either a filled swatch or the "none" icon.
 */
public class ColorSelectorAdapter extends RecyclerView.Adapter<ColorSelectorAdapter.ColorViewHolder> {

    private Context context;

    /**
     * Index of the highlighted row; the initial -1 leaves no row marked.
     */
    private int selectedPosition = -1;
    private int lastClickedPosition;
    private ColorPickListener colorListener;
    /**
     * Order fixed by the constructor: index 0 is the none entry, caller colours come next, then
     * colorHexes.
     */
    private CopyOnWriteArrayList<String> colorList;

    /**
     * Fixed palette appended after the caller's colours, written without '#', so adding one means
     * adding a plain six-digit hex string.
     */
    public static String[] colorHexes = {"000000",
            "ffe1eb","ffbab1","ffc9ac","e2b0a5","e4c6b1","f3e7d8","fef2bf",
            "cfeeb4","b7efcf","c7edeb","e0e2ed",
            "112abc","00b9c2","55c33b","c3be3c","c8591b",
            "c9000e","a20abd","362345",
            "492340","60181f","40262a",
            "50211f","672a28","865445","826445","826e61","6b5032",
            "474228","405034","003631",
            "d9d9d9","a8a8a8",
            "545454","262626",
            "b3427c","a7609f","624cbd",
            "3448bb","1f7eaa","057a7f",
            "00a294","22ba92","54a573",
            "61bf82","82cc9b","b1ca75",
            "c8d94d","dcea6d","eefe53",
            "fef95f","fee86a","fccc6e",
            "ff9b34","ff9877","ea6331",
            "e3484d","f52f37"};

    /**
     * With three caller colours, for example, the palette's first entry "000000" ends up at index
     * 4. bindColor still gives it the black border, because it matches by string and not by index.
     */
    public ColorSelectorAdapter(Context context, CopyOnWriteArrayList<String> uniqueColors) {
        this.context = context;
        CopyOnWriteArrayList<String> defalutColor = new CopyOnWriteArrayList<>(colorHexes);
        colorList = new CopyOnWriteArrayList<>();
        // Sentinel that bindColor and onItemClicked both treat as "no colour"; it must stay at
        // index 0.
        colorList.add("00000000");
        colorList.addAll(uniqueColors);
        colorList.addAll(defalutColor);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.ly_color_selector_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Color.parseColor in bindColor needs the '#' prefix.
        String colorValue = "#" + colorList.get(position);
        holder.bindColor(colorValue);

    }

    public void setColorListener(ColorPickListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Redraws every row, so the previously marked row loses its highlight and the new one gains
     * it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface ColorPickListener {
        void onColorPicked(String color, int pos);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        final ImageView colorImage;
        final ImageView noneImage;
        final View selectedMark;
        final View borderView;
        final View blackBorderView;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.colorView);
            noneImage = itemView.findViewById(R.id.color_none);
            selectedMark =  itemView.findViewById(R.id.ly_selected);

            borderView =  itemView.findViewById(R.id.ly_border);
            blackBorderView =  itemView.findViewById(R.id.ly_black_border);

            // Overrides whatever size the item layout declares, so each row is exactly 50dp by
            // 50dp.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dpToPx(context,50), ScreenUtils.dpToPx(context,50)));
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            if (colorListener != null) {
                // The none entry is reported as the literal transparent string rather than read
                // back from the list.
                if(getAdapterPosition() == 0){
                    colorListener.onColorPicked("#00000000", getLayoutPosition());
                }else {
                    colorListener.onColorPicked("#" + colorList.get(getLayoutPosition()), getLayoutPosition());
                }
            }
            selectedPosition = getLayoutPosition();
            lastClickedPosition = selectedPosition;
            // A full redraw is needed because two rows change, the old selection and the new one.
            notifyDataSetChanged();

        }

        /**
         * Matches by exact string, so a caller colour spelled differently (for example in upper
         * case) does not get the none or black-border treatment.
         */
        void bindColor(String color) {
            // Rows are recycled, so the black border is hidden first and shown again only for the
            // black entry.
            blackBorderView.setVisibility(View.GONE);

            boolean noneColor = false;

            if("#00000000".equals(color)){
                noneColor = true;
            }else if("#000000".equals(color)){
                blackBorderView.setVisibility(View.VISIBLE);
            }


            if(noneColor){
                borderView.setVisibility(View.GONE);

                colorImage.setVisibility(View.GONE);
                noneImage.setVisibility(View.VISIBLE);
                // The none entry marks selection with a tint instead of the border view.
                if(getAdapterPosition() == selectedPosition){
                    noneImage.setColorFilter(context.getResources().getColor(R.color.pressed_tint));
                }else {
                    noneImage.setColorFilter(context.getResources().getColor(R.color.normal_tint));
                }
            }else {
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
                colorImage.setImageDrawable(colorDrawable);
                colorImage.setVisibility(View.VISIBLE);
                noneImage.setVisibility(View.GONE);

                if(getAdapterPosition() == selectedPosition){
                    borderView.setVisibility(View.VISIBLE);
                }else {
                    borderView.setVisibility(View.GONE);
                }
            }
        }
    }
}

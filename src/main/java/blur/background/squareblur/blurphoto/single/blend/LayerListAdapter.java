/*
 * Backs a list of blend layers, showing each item's name, its icon bitmap and a download badge for
 * online items not yet downloaded. addItems appends items and refreshes the list.
 * setSelectedPosition only stores the index, so the caller must trigger a redraw for the highlight
 * mask to move. When a row view is reused, its holder first clears the text and recycles the
 * previous icon bitmap, and then binds the new item.
 */
package blur.background.squareblur.blurphoto.single.blend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.ResourceItem;

import java.util.ArrayList;
import java.util.List;

public class LayerListAdapter extends BaseAdapter {
    /**
     * Starts empty rather than null, and getItems returns this same list, so changes made through
     * it appear on the next redraw.
     */
    private List<BlendItem> items = new ArrayList<>();
    /**
     * Each holder is added only when its row is first inflated; reused rows are not added again.
     */
    private List<LayerViewHolder> holders = new ArrayList<>();
    /**
     * -1 matches no position, so no row shows the mask until a selection is set.
     */
    private int selectedPosition = -1;
    private Context context;

    public LayerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayerViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (RelativeLayout) inflater.inflate(R.layout.scroll_bar_layer_item,
                    null);
            viewHolder = new LayerViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.layer_item_text);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.layer_item_image);
            viewHolder.download = (ImageView) convertView.findViewById(R.id.layer_item_download);
            viewHolder.mask = convertView.findViewById(R.id.layer_item_mask);
            convertView.setTag(viewHolder);
            holders.add(viewHolder);
        } else {
            viewHolder = (LayerViewHolder) convertView.getTag();
            // Frees the previous item's bitmap before the new one is bound, instead of leaving it
            // attached to the reused view.
            viewHolder.reset();
        }

        if (items != null) {
            BlendItem item = items.get(position);
            // String concatenation turns a null name into the text "null" instead of throwing.
            viewHolder.text.setText("" + item.getName());
            viewHolder.icon.setImageBitmap(item.getIconBitmap());
            // Only ONLINE items that are not yet downloaded show the badge; every other item hides
            // it.
            if (item.getImageType() == ResourceItem.IconType.ONLINE && !item.isDownloaded()) {
                viewHolder.download.setVisibility(View.VISIBLE);
            } else {
                viewHolder.download.setVisibility(View.GONE);
            }
        }

        // The mask is cleared first because a reused row may have been the selected one; with
        // selectedPosition 3, only row 3 ends up with the mask visible.
        if (viewHolder.mask.getVisibility() == View.VISIBLE) {
            viewHolder.mask.setVisibility(View.GONE);
        }
        if (position == selectedPosition) {
            viewHolder.mask.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public List<BlendItem> getItems() {
        return items;
    }

    /**
     * Appends instead of replacing, so passing the same list twice lists its items twice.
     */
    public void addItems(List<BlendItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class LayerViewHolder {
        public TextView text;
        public ImageView icon;
        public ImageView download;
        public View mask;

        public void reset() {
            text.setText("");
            recycleIcon(icon);
        }

        /**
         * Removes the bitmap from the view before recycling it so the view never draws a recycled
         * bitmap, and clears the callback so the drawable keeps no reference to the view; the
         * isRecycled check skips bitmaps that were already freed.
         */
        private void recycleIcon(ImageView iconImageView) {
            if (iconImageView == null) {
                return;
            }
            Drawable drawable = iconImageView.getDrawable();
            iconImageView.setImageBitmap(null);
            if (drawable != null) {
                BitmapDrawable layerBitmapDrawable = (BitmapDrawable) drawable;
                layerBitmapDrawable.setCallback(null);
                Bitmap bitmap = layerBitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}

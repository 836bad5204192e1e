/*
 * Shows a list of BlendItem rows, each with a text label, an icon, a download badge and a
 * selection mask. Each row's views are looked up once and kept in a ViewHolder stored as the row's
 * tag. When Android hands back a reused row, its old icon bitmap is released before the new item
 * is bound. The selected row is tracked by position alone, and setSelectedPosition does not redraw
 * the list, so callers must call notifyDataSetChanged afterwards.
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
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.ArrayList;
import java.util.List;

public class BlendItemAdapter extends BaseAdapter {

    /**
     * Only addItems grows this list, and nothing here clears it, so adding the same list twice
     * shows every entry twice.
     */
    private List<BlendItem> items = new ArrayList<BlendItem>();
    private Context context;
    /**
     * -1 matches no position, so no row shows the mask until a selection is set.
     */
    private int selectedPosition = -1;
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();


    public BlendItemAdapter(Context context) {
        this.context = context;

    }

    public void addItems(List<BlendItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }


    public List<BlendItem> getItems() {
        return items;
    }


    /**
     * This only stores the index; the mask moves on the next getView pass, which needs
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id names the same item only while the list stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a row is inflated and its views
        // are cached once in a holder.
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (RelativeLayout) layoutInflater.inflate(R.layout.scroll_bar_layer_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView
                    .findViewById(R.id.layer_item_text);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.layer_item_image);
            holder.downloadIcon = (ImageView)convertView
                    .findViewById(R.id.layer_item_download);
            holder.mask = convertView
                    .findViewById(R.id.layer_item_mask);
            convertView.setTag(holder);
            holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row still holds the previous item's label and bitmap, and clear() empties
            // the label and recycles that bitmap before rebinding.
            holder.clear();
        }
        if (items != null) {
            BlendItem layerObject = (BlendItem) items.get(position);
            holder.label.setText(layerObject.getName() + "");
            holder.icon.setImageBitmap(layerObject.getIconBitmap());
            // online items that are not yet available locally show the download badge
            if(layerObject.getImageType()== ResItem.FontSource.ONLINE){
                if(!layerObject.isDownloaded()){
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.downloadIcon.setVisibility(View.GONE);
                }
            }else{
                holder.downloadIcon.setVisibility(View.GONE);
            }

        }
        // A reused row can still show the mask from its old position, so the mask is hidden first
        // and then shown only when position equals selectedPosition.
        if(holder.mask.getVisibility()== View.VISIBLE){
            holder.mask.setVisibility(View.GONE);
        }
        if(position==selectedPosition){
            holder.mask.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {

        public TextView label;
        public ImageView icon;
        public ImageView downloadIcon;
        public View mask;


        /**
         * The view's bitmap is cleared before recycling so the ImageView never draws a recycled
         * bitmap. The cast requires the drawable to be a BitmapDrawable.
         */
        private void recycleImage(ImageView view) {
            if (view != null) {
                final Drawable drawable = view.getDrawable();
                view.setImageBitmap(null);


                if (drawable != null) {
                    BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
                    // Detaching the callback stops the drawable from invalidating the view it was
                    // removed from.
                    bmpDrawable.setCallback(null);

                    Bitmap bmp = bmpDrawable.getBitmap();
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }

                }
            }
        }

        public void clear() {
            label.setText("");
            recycleImage(icon);
        }


    }
}

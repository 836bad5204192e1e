/*
 * Feeds a row list of curve presets, where each row shows the preset's name and a preview made by
 * filtering one shared thumbnail through that preset's curves. A row click passes its position and
 * item to the optional ItemClickListener, stores the position as selected, and then rebinds every
 * row. Binding compares each row's position with the stored one, so only one row shows its
 * selection marker at a time.
 */
package com.fast.libpic.libfuncview.curve;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;
import image.loader.BitmapCallback;

import java.util.List;

public class CurveAdapter extends RecyclerView.Adapter {
  private Context context;
  private ItemClickListener itemClickListener;
  /**
   * Starts at 0, so the first row is marked before any click; only the row click handler changes
   * it.
   */
  private int selectedPosition = 0;
  private List<ResItem> items;
  /**
   * Made once in the constructor with BitmapUtils.scaleBitmap; every CurveItem preview is filtered
   * from this same bitmap, and CurveItem locks on it while filtering.
   */
  private Bitmap thumbnail;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The cast holds because createItemViewHolder is the only source of holders and it builds
    // CurveItemViewHolder.
    bindItemViewHolder((CurveItemViewHolder) viewHolder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return createItemViewHolder(viewGroup, viewType);
  }

  public CurveAdapter(Context context, List<ResItem> list, Bitmap bitmap) {
    this.context = context;
    this.items = list;
    this.thumbnail = BitmapUtils.scaleBitmap(bitmap, 160);
  }

  public CurveItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
    return new CurveItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.view_adapter_item_curveadjust, viewGroup, false));
  }

  public void bindItemViewHolder(CurveItemViewHolder curveItemViewHolder, int position) {
    curveItemViewHolder.bind(this.items, position);
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface ItemClickListener {
    void onClick(int position, ResItem resourceItem);
  }

  class CurveItemViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView nameText;
    View selectView;

    public CurveItemViewHolder(View view) {
      super(view);
      this.imageView = (ImageView) view.findViewById(R.id.img_main);
      this.nameText = (TextView) view.findViewById(R.id.text_name);
      this.selectView = view.findViewById(R.id.ly_select);
      this.nameText.setBackgroundResource(R.drawable.shape_rect_curve_img_titlebg);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int adapterPosition = getAdapterPosition();
          // getAdapterPosition gives a negative value when the holder has no bound position, and
          // the range check stops items.get from throwing in that case or after the list shrinks.
          if (adapterPosition >= 0 && adapterPosition < items.size()) {
            if (itemClickListener != null) {
              itemClickListener.onClick(adapterPosition, items.get(adapterPosition));
            }
            // The listener runs before the selection moves, and the full refresh then hides the
            // old row's marker and shows the new one.
            selectedPosition = adapterPosition;
            notifyDataSetChanged();
          }
        }
      });
    }

    public void bind(List<ResItem> list, int position) {
      ResItem resourceItem = list.get(position);
      this.nameText.setText(resourceItem.getShowText());
      // The image stays hidden until a preview arrives, so a reused row does not show the previous
      // row's bitmap; for items that are not CurveItem, or whose filter was never built, it stays
      // hidden.
      this.imageView.setVisibility(View.INVISIBLE);
      if (resourceItem instanceof CurveItem) {
        ((CurveItem) resourceItem).loadFilteredBitmap(thumbnail, new BitmapCallback() {
          @Override
          public void onBitmapReady(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
          }
        });
      }
      // The marker is hidden with GONE rather than INVISIBLE, so unselected rows give up its
      // space.
      if (position == selectedPosition) {
        this.selectView.setVisibility(View.VISIBLE);
      } else {
        this.selectView.setVisibility(View.GONE);
      }
    }
  }
}

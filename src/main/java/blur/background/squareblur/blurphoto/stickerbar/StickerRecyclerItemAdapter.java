/*
 * Feeds one sticker group into a grid, reading items from StickerResManager.resList at groupIndex,
 * loading each icon and showing a download badge on online items not yet downloaded. One cell at a
 * time is marked selected with a mask image, and taps are reported to the listener with the item,
 * its position and the group index. The adapter observes the manager from construction until
 * dispose; each notification becomes a Handler message so the list refresh runs on the Handler's
 * thread rather than the notifier's.
 */
package blur.background.squareblur.blurphoto.stickerbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import java.util.Observable;
import java.util.Observer;

public class StickerRecyclerItemAdapter extends RecyclerView.Adapter implements Observer {

  public interface SpiralRecyclerAdapterListener {
    void onRecyclerItemClicked(StickerSelectItemRes res, int index,int groupIndex);
  }

  StickerResManager manager;
  SpiralRecyclerAdapterListener mListener;
  Context mContext;
  ViewHolder curSelView;
  /**
   * Cleared on a tap when a previous cell was selected.
   */
  boolean isShowAdd = false;
  int groupIndex = 0;

  @Override
  public void update(Observable o, Object arg) {
    handler.sendEmptyMessage(1);
  }

  /**
   * Created by a field initializer, so it exists before the constructor registers the adapter; the
   * no-argument Handler uses the Looper of the constructing thread.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        notifyDataSetChanged();
      }
    }
  };

  public StickerRecyclerItemAdapter(Context context, int groupIndex) {
    mContext = context;
    this.groupIndex = groupIndex;
    manager = StickerResManager.getInstance();
    manager.addObserver(this);
  }

  public void dispose() {
    if (manager != null) {
      manager.deleteObserver(this);
    }
  }

  public void setSpiralRecyclerAdapterListener(SpiralRecyclerAdapterListener listener) {
    mListener = listener;
  }

  /**
   * -1 means no cell is selected; a tap sets it, even to -1 when the holder has no adapter
   * position.
   */
  private int curSelIndex = -1;

  public void setCurSelIndex(int curSelIndex) {
    this.curSelIndex = curSelIndex;
    notifyDataSetChanged();
  }

  public int getCurSelIndex() {
    return this.curSelIndex;
  }

  public void setGroupIndex(int groupIndex) {
    this.groupIndex = groupIndex;
    notifyDataSetChanged();
  }

  public int getGroupIndex() {
    return groupIndex;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_recycler_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
    ViewHolder viewholder = (ViewHolder) holder;
    if (curSelIndex == pos) {
      // The previously marked holder may now show another row, so its mask is hidden before this
      // one becomes the selected holder.
      if (curSelView != null) {
        curSelView.selMaskView.setVisibility(View.INVISIBLE);
      }
      curSelView = viewholder;
      viewholder.selMaskView.setVisibility(View.VISIBLE);
    } else {
      viewholder.selMaskView.setVisibility(View.GONE);
    }
    if (manager != null) {
      try {
        // Lookup failures (bad group or position) are caught and logged, leaving the cell with
        // only its mask state set.
        StickerSelectItemRes res = manager.resList.get(groupIndex).itemResList.get(pos);
        GlideUtil.loadLocalImage(res.getIconPath(), viewholder.imageView, R.drawable.place_holder_img);
        if (res.isOnlineRes()) {
          viewholder.imgDownload.setVisibility(((StickerSelectItemOnlineRes) res).isDownloaded()?View.GONE:View.VISIBLE);
        } else {
          viewholder.imgDownload.setVisibility(View.GONE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public int getItemCount() {
    if (manager != null) {
      // groupIndex must be a valid index into resList; an out-of-range index throws here, outside
      // any catch.
      return manager.resList.get(groupIndex).itemResList.size();
    }
    return 0;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    ImageView selMaskView;
    ImageView imgDownload;

    public ViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.imgView);
      selMaskView = (ImageView) itemView.findViewById(R.id.maskImgView);
      imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
      int screenWidth = ScreenUtils.getScreenWidth(mContext);
      // Four cells span the screen width, matching the 4-column grid; on a 1080 px wide screen a
      // cell is 270 x 253 px.
      itemView.getLayoutParams().width = (int) (screenWidth * 0.25f);
      itemView.getLayoutParams().height = (int) (screenWidth * 0.235f);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The mask and selection index are updated before the position check, so a tap while the
          // holder has no position (-1) still marks the cell but reports nothing.
          int pos = getAdapterPosition();
          if (curSelView != null) {
            curSelView.selMaskView.setVisibility(View.INVISIBLE);
            isShowAdd = false;
          }
          curSelView = ViewHolder.this;
          ViewHolder.this.selMaskView.setVisibility(View.VISIBLE);
          StickerRecyclerItemAdapter.this.curSelIndex = pos;
          if (pos < 0) {
            return;
          }
          StickerSelectItemRes res = manager.resList.get(groupIndex).itemResList.get(pos);
          if (mListener != null) {
            mListener.onRecyclerItemClicked(res, pos,groupIndex);
          }
        }
      });
    }
  }
}

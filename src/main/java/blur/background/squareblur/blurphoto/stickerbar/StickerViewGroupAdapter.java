/*
 * Shows one icon per entry of the shared manager's resList and tracks the selected position. The
 * adapter registers as an observer when constructed. When new groups arrive, possibly on a network
 * thread, update posts a message so notifyDataSetChanged runs on the handler's thread. Clicks
 * store the selection, refresh the list and pass the position to the listener. dispose should be
 * called to unregister, since the long-lived manager otherwise keeps this adapter in its observer
 * list.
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

import com.fast.libpic.libfuncview.effect.res.EffectRes;

import java.util.Observable;
import java.util.Observer;

public class StickerViewGroupAdapter extends RecyclerView.Adapter implements Observer {

    Context mContext;

    private int curSelIndex = 0;

    ViewHolder curSelView;

    StickerResManager manager;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, so it
     * must be built on a thread with a Looper, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                StickerViewGroupAdapter.this.notifyDataSetChanged();
            }
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img_main);

            itemView.findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) while the item is being removed;
                    // that value is stored and passed on unchanged.
                    int pos = getAdapterPosition();
                    curSelView = ViewHolder.this;
                    curSelIndex = pos;
                    StickerViewGroupAdapter.this.notifyDataSetChanged();
                    if(null != mListener){
                        // No effect object is passed; listeners get only the clicked position.
                        mListener.onRecyclerItemClicked(null, pos);
                    }
                }
            });
        }
    }

    public StickerViewGroupAdapter(Context context){
        mContext = context;
        manager = StickerResManager.getInstance();
        manager.addObserver(this);
    }

    public void dispose(){
        if(null != manager){
            manager.deleteObserver(this);
        }
    }

    public int getCurSelIndex() {
        return curSelIndex;
    }

    public void setCurSelIndex(int curSelIndex) {
        this.curSelIndex = curSelIndex;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_stickerview_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        ViewHolder holder = (ViewHolder) rawHolder;

        // Holders are recycled, so the selected holder reference is refreshed whenever the
        // selected position is bound.
        if (curSelIndex == position) {
            curSelView = holder;
        }

        if(null != manager){
            StickerSelectGroupRes groupRes = manager.resList.get(position);
            GlideUtil.loadLocalImage(groupRes.getIconPath(), holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        if(null != manager){
            // Reads the same singleton that manager refers to.
            return StickerResManager.getInstance().resList.size();
        }

        return 0;
    }

    public interface SpiralRecyclerAdapterListener {
        void onRecyclerItemClicked(EffectRes effect, int index);
    }

    SpiralRecyclerAdapterListener mListener;

    public void setSpiralRecyclerAdapterListener(SpiralRecyclerAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Message 1 is the code handleMessage checks before refreshing the list.
        handler.sendEmptyMessage(1);
    }
}

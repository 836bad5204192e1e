/*
 * Lists filter entries in a RecyclerView, where catalog entries act as collapsible group headers
 * whose children are spliced into the same list that backs the adapter. A click on a header
 * toggles its group in place and reports the header's index when it opens; a click on any other
 * entry moves the single selection and reports that entry. Each bind starts an RxJava stream that
 * renders a preview icon by running the entry's shader bitmap through GPUImage over a common base
 * icon, and delivers the result on the main thread. The items list is shared with the caller and
 * is changed here when groups open or close.
 */
package blur.background.squareblur.blurphoto.collage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.filter.BlurFilter;
import blur.background.squareblur.blurphoto.model.res.CatalogItem;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private final Context context;

    private OnFilterGroupOpenListener groupOpenListener;
    private OnFilterClickListener itemClickListener;

    /**
     * This is the same list object the caller passed in; expandGroup and collapseGroup change it
     * directly, so the caller sees the inserted and removed children.
     */
    private final List<FilterResource> items;
    /**
     * Compared by reference in bind, so the selection follows the object rather than its index and
     * survives rows shifting when groups open or close.
     */
    private FilterResource selectedItem = null;

    public FilterAdapter(Context context, List<FilterResource> filters) {
        this.context = context;
        this.items = filters;
    }


    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.cs_layout_filter_bar_item, parent, false);
        FilterViewHolder holder = new FilterViewHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder viewHolder, int position) {
        viewHolder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnGroupOpenListener(OnFilterGroupOpenListener groupOpenListener) {
        this.groupOpenListener = groupOpenListener;
    }

    public void setOnItemClickListener(OnFilterClickListener listener) {
        this.itemClickListener = listener;
    }

    public void selectItem(FilterResource item) {
        selectedItem = item;
        // Rebinds every row because the previous selection's position is not looked up here,
        // unlike on a row click.
        notifyDataSetChanged();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final View selectedIndicator;
        final ImageView selectedIconView;
        final TextView nameView;
        private Disposable iconDisposable;

        FilterViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_main);
            selectedIndicator = itemView.findViewById(R.id.ly_selected);
            selectedIconView = itemView.findViewById(R.id.selected_icon);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            FilterResource item = items.get(getLayoutPosition());
            if (item instanceof CatalogItem) {
                CatalogItem catalogItem = (CatalogItem) item;
                if (catalogItem.isEnabled()) {
                    // A header's enabled flag records whether its children are currently in the
                    // list, so the flag decides which way the toggle goes.
                    collapseGroup(catalogItem);
                } else {
                    expandGroup(catalogItem);
                }
            } else {
                if (selectedItem != item) {
                    // 更新选择状态
                    int currentIndex = items.indexOf(selectedItem);
                    selectedItem = item;
                    notifyItemChanged(currentIndex);
                    notifyItemChanged(getAdapterPosition());
                }

                // Only non-header entries reach this listener; header clicks are reported through
                // the group-open listener instead, and only when expanding.
                if (itemClickListener != null) {
                    itemClickListener.onClick(item);
                }
            }
        }


        private void expandGroup(CatalogItem catalogItem) {
            catalogItem.setEnabled(true);
            // Children go right after the header. Example: a header at index 3 with 4 children
            // inserts them at 4..7, notifies 4 items from 4, and reports 3 to the listener.
            int index = items.indexOf(catalogItem) + 1;
            items.addAll(index, catalogItem.getCatalog().getItems());
            notifyItemRangeInserted(index, catalogItem.getCatalog().getCount());
            if (groupOpenListener != null) {
                groupOpenListener.onGroupOpen(index - 1);
            }
        }

        private void collapseGroup(CatalogItem catalogItem) {
            catalogItem.setEnabled(false);
            int index = items.indexOf(catalogItem) + 1;
            // The removal matches the group's children by equality; the notified range starts just
            // after the header and spans getCount rows.
            items.removeAll(catalogItem.getCatalog().getItems());
            notifyItemRangeRemoved(index, catalogItem.getCatalog().getCount());
        }

        void bind(List<FilterResource> items, int position) {
            FilterResource item = items.get(position);

            // render the icon off the main thread, show it on the main thread
            if (iconDisposable != null) {
                iconDisposable.dispose();
            }
            // The stream is typed Object because renderIcon emits either a rendered Bitmap or an
            // Integer drawable id, which onNext tells apart by instanceof.
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                // A disposed row drops a late failure instead of handing it to the global handler.
                try {
                    renderIcon(item, emitter);
                } catch (Throwable t) {
                    emitter.tryOnError(t);
                }
            })
                    .subscribeOn(a.a.g.a_2.a())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Kept so the next bind on this holder can cancel this render.
                            iconDisposable = disposable;
                        }

                        @Override
                        public void onNext(Object bitmap) {
                            if (bitmap instanceof Bitmap) {
                                iconView.setImageBitmap((Bitmap) bitmap);
                            } else if (bitmap instanceof Integer) {
                                iconView.setImageResource((Integer) bitmap);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any rendering failure falls back to the common filter icon.
                            iconView.setImageResource(R.drawable.icon_filter_common);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            nameView.setText(item.getName());

            if (item == selectedItem) {
                selectedIndicator.setVisibility(View.VISIBLE);

                // A selected entry that has both an icon type and an image type shows the adjust
                // badge; any other selected entry shows the plain selected badge.
                if (item.getIconType() != null && item.getImageType() != null) {
                    selectedIconView.setImageResource(R.drawable.img_collage_filter_adjust);
                } else {
                    selectedIconView.setImageResource(R.drawable.img_collage_selected);
                }

            } else {
                selectedIndicator.setVisibility(View.INVISIBLE);
            }
        }

        private void renderIcon(FilterResource item, ObservableEmitter<Object> emitter) {
            Bitmap shaderBitmap = item.getIconBitmap();

            // Without a shader bitmap there is nothing to apply, so the common icon's resource id
            // is sent instead of a rendered bitmap.
            if (shaderBitmap == null) {
                emitter.onNext(R.drawable.icon_filter_common);
                emitter.onComplete();
                return;
            }
            // Every preview starts from the same base icon with the entry's filter applied, so
            // previews differ only by filter.
            Bitmap currentBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_filter_common);
            GPUImageLookupFilter shaderFilter = new GPUImageLookupFilter();

            BlurFilter blurFilter = new BlurFilter(1.0f);

            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(currentBitmap);
            // Exactly one filter is installed: BlurFilter for isIs64Filter items, GPUImageLookupFilter otherwise,
            // each given the shader bitmap.
            if (item.isIs64Filter()) {
                gpuImage.setFilter(blurFilter);
                blurFilter.setBitmap(shaderBitmap);
            } else {
                gpuImage.setFilter(shaderFilter);
                shaderFilter.setBitmap(shaderBitmap);
            }
            // The rendered result is emitted and the stream completed before the shader and base
            // bitmaps are recycled.
            emitter.onNext(gpuImage.getBitmapWithFilterApplied());
            emitter.onComplete();
            // Both inputs are released here, including the bitmap obtained from the entry itself.
            if (!shaderBitmap.isRecycled()) {
                shaderBitmap.recycle();
            }
            if (currentBitmap != null && !currentBitmap.isRecycled()){
                currentBitmap.recycle();
            }
        }
    }


    /**
     * Receives the header's index in the list when its group is expanded.
     */
    public interface OnFilterGroupOpenListener {
        void onGroupOpen(int position);
    }

    public interface OnFilterClickListener {
        void onClick(FilterResource filterResource);
    }

}

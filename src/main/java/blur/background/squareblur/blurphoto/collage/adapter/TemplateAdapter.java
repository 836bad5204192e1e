/*
 * Shows collage layout previews in a RecyclerView and highlights one by index. A row click reports
 * the clicked position to the listener, then stores it as the selection and rebinds all rows.
 * selectPosition sets the index without calling the listener. The selection is positional only, so
 * it refers to whatever layout sits at that index.
 */
package blur.background.squareblur.blurphoto.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.collage.template.CollageLayout;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    /**
     * -1 means no template is highlighted until a click or selectPosition.
     */
    private int selectedPosition = -1;

    private final Context context;

    private TemplateAdapter.OnTemplateClickListener itemClickListener;

    private final List<CollageLayout> items;

    public TemplateAdapter(Context context, List<CollageLayout> filters) {
        this.context = context;
        this.items = filters;

    }


    @Override
    public TemplateAdapter.TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.cs_layout_template_bar_item, parent, false);
        TemplateAdapter.TemplateViewHolder holder = new TemplateAdapter.TemplateViewHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(TemplateAdapter.TemplateViewHolder viewHolder, int position) {
        viewHolder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(TemplateAdapter.OnTemplateClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * position is not range-checked; a value outside 0..size-1 highlights nothing.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final View selectedIndicator;

        TemplateViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_main);
            selectedIndicator = itemView.findViewById(R.id.ly_selected);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            if (itemClickListener != null) {
                // The listener is called before the highlight moves, and it gets the index rather
                // than the CollageLayout.
                itemClickListener.onClick(getLayoutPosition());
            }

            selectedPosition = getLayoutPosition();

            // A full rebind is how the previously highlighted row loses its indicator, since its
            // index is not kept separately.
            notifyDataSetChanged();
        }

        void bind(List<CollageLayout> items, final int position) {
            CollageLayout item = items.get(position);
            // Each bind sets the preview bitmap from the layout; no scaling or caching happens
            // here.
            imageView.setImageBitmap(item.getPreview());

            // Compares positions, not objects, so replacing the list contents keeps the highlight
            // on the same index.
            if (position == selectedPosition) {
                selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                selectedIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnTemplateClickListener {
        void onClick(int position);
    }
}

/*
 * Shows a flat, horizontal list of style items in which group rows expand in place: expanding one
 * inserts its children into the shared item list right after it, and collapsing removes them
 * again. A click on a row's view holder decides what to do with it: select the row, ask for a
 * download, or toggle a group. Before a group toggles, collapseOtherGroups closes any other open
 * group. Inserted child positions are queued in expandedChildPositions, and bindItem plays their
 * entry animation once. The listener is told about selections, toggles and download requests.
 */
package com.fast.libpic.libfuncview.effect.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.BitmapLoader;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fast.libpic.libfuncview.effect.EffectConstants;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectDataWrapper;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.res.GroupRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses one layout, which holds a group, an add and a content container; bindItem shows
 * only the one that fits the row's item.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.ViewHolder> {

    /**
     * index and position are adapter positions in the current flattened list, so they move
     * whenever a group opens or closes.
     */
    public interface Listener {
        /**
         * expanded_position is the adapter position of the open group, or -1 when no group is
         * open.
         */
        void onItemClicked(int index, int expanded_position, ResItem item);
        void onGroupToggled(int position, boolean expanded);
        void onDownloadRequested(EffectInfo item);
    }

    private Context context;
    /**
     * Flattened rows: group items with the children of any open group placed right after them.
     * Both this adapter and the click handler change this list.
     */
    private List<ResItem> items;
    /**
     * Adapter positions of newly inserted children that still need their entry animation. No more
     * than columnCount - 1 are queued per expansion.
     */
    private List<Integer> expandedChildPositions = new ArrayList<>();
    private int expandedPosition = -1;
    private int selectedPosition = -1;
    /**
     * Number of 70dp slots across the screen width. Each new ViewHolder sets it again.
     */
    private int columnCount = 0;
    private ViewHolder currentHolder;
    private Listener listener;

    public StyleAdapter(List<ResItem> list, Context context){
        init(context, list);
    }

    private void init(Context context, List<ResItem> list){
        this.context = context;
        this.items = list;
    }

    /**
     * Closes whichever expanded group is found last in the list, unless it is the row at position.
     * It assumes that group's children directly follow it and that their count still equals
     * getList_res().size(). Example: group at 2 with 3 children is open and group 7 is clicked;
     * rows 3 to 5 are removed, so the clicked group moves to 4.
     */
    public void collapseOtherGroups (int position) {
        int position_old = -1;
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            ResItem item = items.get(i);
            if (item instanceof GroupRes) {
                if (((GroupRes) item).isExpanded())
                position_old = i;
            }
        }

        if ((position_old >= 0) && (position != position_old)) {
            GroupRes item = (GroupRes)items.get(position_old);
            item.setExpanded(false);
            int size = item.getList_res().size();

            // Removing at the same index each time works because every removal shifts the next
            // child down into that slot.
            while (count < size) {
                items.remove(position_old + 1);
                count++;
            }
            // Queued positions point at rows that have moved.
            expandedChildPositions.clear();
            this.notifyItemRangeRemoved(position_old + 1, item.getList_res().size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentHolder = new ViewHolder(inflater.inflate(R.layout.view_style3_adapter_item, viewGroup, false));
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    /**
     * Rebinds every row so that the old indicator hides and the new one shows.
     */
    public void setSelectedPosition(int selected) {
        this.selectedPosition = selected;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View groupContainer;
        View contentContainer;
        View addContainer;
        ImageView downloadIcon;
        ImageView image;
        TextView name;
        ImageView groupImage;
        TextView groupName;
        ImageView addImage;
        TextView addName;
        View selectIndicator;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            groupContainer = itemView.findViewById(R.id.ly_group_container);
            contentContainer = itemView.findViewById(R.id.ly_content_container);
            addContainer = itemView.findViewById(R.id.ly_add);
            groupImage = itemView.findViewById(R.id.img_main_group);
            groupName = itemView.findViewById(R.id.textname_group);
            addImage = itemView.findViewById(R.id.img_main_add);
            addName = itemView.findViewById(R.id.textname_add);
            image = itemView.findViewById(R.id.img_main);
            name = itemView.findViewById(R.id.textname);
            selectIndicator = itemView.findViewById(R.id.textselect);
            downloadIcon = itemView.findViewById(R.id.img_download);

            // Caps how many inserted children get the entry animation, so that roughly one screen
            // width of them animates.
            columnCount = (int)Math.ceil(ScreenUtils.getScreenWidth(context) / ScreenUtils.dpToPx(context, 70.0F));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is re-read on every click because rows shift as groups open and
                    // close.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= items.size()) return;

                    ResItem item = items.get(position);
                    if (item instanceof GroupRes) {
                        // "+" item: report it as a plain click
                        if (TextUtils.equals(item.getName(), EffectConstants.ADD_NAME)) {
                            if (listener != null) listener.onItemClicked(position, expandedPosition, item);
                            selectedPosition = position;
                            notifyDataSetChanged();
                            return;
                        } else if (item.getIconType() == ResItem.FontSource.ONLINENOTDOWNLOAD) {
                            // download item
                            EffectInfo download_item = findStoreItem((GroupRes)item);
                            if (listener != null) listener.onDownloadRequested(download_item);
                            return;
                        } else { // "group" clicked!
                            // Closing another group can move this row to a new position, so the
                            // next line re-reads the adapter position after the removal.
                            collapseOtherGroups(position);
                            position = getAdapterPosition();
                            if (position < 0 || position >=  items.size()) return;

                            item = items.get(position);
                            // Toggling clears the selection, because the inserts and removals
                            // change which row a stored position refers to.
                            selectedPosition = -1;
                            GroupRes group = (GroupRes) item;
                            boolean oldState = group.isExpanded();
                            int num = group.getList_res().size();
                            if (!oldState) {
                                expandedPosition = position;
                                group.setExpanded(!oldState);
                                for (int i = 0; i < num; i++) {
                                    items.add(position + i + 1, group.getList_res().get(i));
                                    // Example: with columnCount 5 and 8 children inserted after
                                    // position 10, rows 11 to 14 are queued for animation and rows
                                    // 15 to 18 are not.
                                    if (expandedChildPositions.size() < (columnCount -1))
                                        expandedChildPositions.add(position + i + 1);
                                }
                                notifyItemRangeInserted(position + 1, num);

                                if (listener != null) listener.onGroupToggled(position, true);
                            } else {
                                expandedPosition = -1;
                                group.setExpanded(!oldState);
                                for (int i = 0; i < num; i++) {
                                    items.remove(position + 1);
                                    expandedChildPositions.clear();
                                }
                                notifyItemRangeRemoved(position + 1, num);
                                if (listener != null) listener.onGroupToggled(position, false);
                            }
                        }
                    } else {
                        if (listener != null) listener.onItemClicked(position, expandedPosition, item);
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Searches every store group's effects in order and returns the first whose name equals
         * the group item's name. It returns null when nothing matches or the store has no groups.
         */
        public EffectInfo findStoreItem( GroupRes group_item) {
            List<EffectGroup> list = EffectDataWrapper.getInstance().getGroups();
            if (list != null) {
                for (int index = 0; index < list.size(); index++) {
                    EffectGroup effectGroup = list.get(index);
                    List<EffectInfo> child_list = effectGroup.getEffects();
                    if (child_list != null)
                        for (int i = 0; i < child_list.size(); i++) {
                            EffectInfo effectInfo = child_list.get(i);

                            if (group_item.getName().equals(effectInfo.getName()))
                                return effectInfo;
                        }
                }
            }
            return null;
        }


        /**
         * If row position is queued, its entry animation plays once and the entry leaves the
         * queue. When position appears more than once, only the last match is removed.
         */
        public void bindItem(int position) {
            boolean exists_in_expand_array = false;
            int expanded_child_index = -1;

            for (int index = 0; index < expandedChildPositions.size(); index++) {
                int index_info = expandedChildPositions.get(index);

                if (index_info == position) {
                    exists_in_expand_array = true;
                    expanded_child_index = index;
                }
            }

            if (exists_in_expand_array) {
                // Animate a freshly inserted child once
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.explist_addin);
                rootView.startAnimation(animation);
                expandedChildPositions.remove(expanded_child_index);
            }

            // downloadIcon is hidden first so that a reused holder does not keep the badge from a
            // previous item.
            ResItem item = items.get(position);
            downloadIcon.setVisibility(View.GONE);
            ImageView imageView;
            TextView textView;
            if (item instanceof GroupRes) {
                contentContainer.setVisibility(View.GONE);
                // A name ending in "_add" uses the add container instead of the group container,
                // and it never shows the selection indicator.
                if (!item.getName().endsWith("_add")) {
                    groupContainer.setVisibility(View.VISIBLE);
                    addContainer.setVisibility(View.GONE);
                    imageView = groupImage;
                    textView = groupName;
                } else {
                    groupContainer.setVisibility(View.GONE);
                    addContainer.setVisibility(View.VISIBLE);
                    imageView = addImage;
                    textView = addName;
                }
                // Not-downloaded items get their icon from Glide with a placeholder and show the
                // download badge. The bitmap step below leaves this image alone because that
                // source type matches neither branch.
                if (item.getIconType() == ResItem.FontSource.ONLINENOTDOWNLOAD) {
                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context).load(item.getIconFileName());
                    requestBuilder.apply(new RequestOptions()
                            .placeholder(R.drawable.material_glide_load_default_300));
                    requestBuilder.into(imageView);
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            } else {
                groupContainer.setVisibility(View.GONE);
                addContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                imageView = image;
                textView = name;
            }

            // Only ASSERT and ONLINE load a bitmap here. A null or zero-sized bitmap clears the
            // image a reused row shows.
            if (item.getIconFileName() != null) {
                ResItem.FontSource icon_type = item.getIconType();
                Bitmap bitmap = null;
                if (icon_type == ResItem.FontSource.ASSERT) {
                    bitmap = BitmapUtils.decodeAsset(context.getResources(), item.getIconFileName());
                    if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageBitmap(null);
                    }
                }  else if (icon_type == ResItem.FontSource.ONLINE) {
                    bitmap = BitmapLoader.loadBitmap(context, item.getIconFileName());
                    if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageBitmap(null);
                    }
                }
            } else {
                imageView.setImageBitmap(null);
            }

            // Not-downloaded items show their raw name with underscores removed, for example
            // "neon_glow" becomes "neonglow".
            if (item.getIconType() == ResItem.FontSource.ONLINENOTDOWNLOAD)
                textView.setText(item.getName().replace("_",""));
            else
                textView.setText(item.getShowText());

            if ((selectedPosition == position) && !item.getName().endsWith("_add")) {
                selectIndicator.setVisibility(View.VISIBLE);
            } else {
                selectIndicator.setVisibility(View.GONE);
            }
        }
    }
}

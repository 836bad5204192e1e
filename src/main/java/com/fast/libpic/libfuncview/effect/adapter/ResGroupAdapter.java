/*
 * Shows a horizontal strip of effect resources from one flat list in which a group entry can
 * expand: its child resources are inserted into the same list right after it and removed again on
 * collapse. Item clicks are handled in the holder and branch by entry kind. Plain entries and the
 * single group report a selection. Groups not yet downloaded look up a matching store item and ask
 * for a download. Other groups collapse any open group before toggling, and inserted positions are
 * queued in expandedPositions so bindItem plays an add-in animation once per child.
 */
package com.fast.libpic.libfuncview.effect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.screen.ScreenUtil;
import blur.background.squareblur.blurphoto.k.BitmapLoader;
import blur.background.squareblur.blurphoto.model.res.ResourceItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fast.libpic.libfuncview.effect.EffectConstants;
import com.fast.libpic.libfuncview.effect.onlinestore.effectdata.EffectDataWrapper;
import com.fast.libpic.libfuncview.effect.onlinestore.effectdata.EffectGroup;
import com.fast.libpic.libfuncview.effect.onlinestore.effectdata.EffectItem;
import com.fast.libpic.libfuncview.res.GroupRes;

import java.util.ArrayList;
import java.util.List;

public class ResGroupAdapter extends RecyclerView.Adapter {
    private ItemActionListener listener;

    /**
     * The constructor's list is kept by reference, so expanding and collapsing insert into and
     * remove from the caller's list itself; its size, inserted children included, is the item
     * count.
     */
    private List<ResourceItem> resList;
    private Context context;    // 上下文
    private ItemViewHolder holder;
    /**
     * Adapter positions of freshly inserted children still waiting for their add-in animation;
     * bindItem drops each one once it animates, and any collapse clears them all.
     */
    private List<Integer> expandedPositions = new ArrayList<>();
    /**
     * Set to the group's position on expand and back to -1 when that group collapses through its
     * own click; it is passed as oldPosition to onItemSelected.
     */
    private int expandedPosition = -1; //当前展开项的位置
    /**
     * Position that draws the selection indicator; expanding or collapsing a group resets it to
     * -1.
     */
    private int selectedPosition = -1; //当前选中项的位置
    /**
     * Caps the animation queue: at most columnCount - 1 inserted positions are queued per expand.
     * It is recomputed in each holder's constructor as the ceiling of screen width over 70 dp.
     */
    private int columnCount = 0;

    public ResGroupAdapter(List<ResourceItem> list, Context context) {
        initData(context, list);
    }

    private void initData(Context context, List<ResourceItem> list) {
        this.context = context;
        this.resList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new ItemViewHolder(inflater.inflate(R.layout.view_style3_adapter_item, parent, false));
        return holder;
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Collapses whichever group is expanded unless it sits at currentIndex; the scan keeps the
     * last expanded group found. Its children are removed one at a time at pos + 1, since each
     * removal shifts the next child into that slot. For example, a group at 0 with 3 children
     * drops entries 1 to 3 and notifies removal of range (1, 3), and every item after it moves
     * left by 3.
     */
    public void collapseExpanded(int currentIndex) {
        //获取当前展开的位置
        int pos = -1;
        for (int i = 0; i < resList.size(); i++) {
            ResourceItem item = resList.get(i);
            if (item instanceof GroupRes) {
                if (((GroupRes) item).isExpanded()) {
                    pos = i;
                }
            }
        }

        // When currentIndex is the open group itself, it is left alone so the caller's toggle can
        // collapse it.
        if (pos >= 0 && currentIndex != pos) {
            GroupRes item = (GroupRes) resList.get(pos);
            item.setExpanded(false);
            for (int j = 0; j < item.getList_res().size(); j++) {
                resList.remove(pos + 1);
            }
            expandedPositions.clear();
            notifyItemRangeRemoved(pos + 1, item.getList_res().size());
        }

    }

    /**
     * Full refresh because both the old and the new indicator rows have to be rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * onItemSelected gets the clicked position and expandedPosition. onDownloadRequested gets the
     * matching store item or null. onClick gets a group's position, with true after expanding and
     * false after collapsing.
     */
    public interface ItemActionListener {
        void onItemSelected(int position, int oldPosition, ResourceItem item);

        void onDownloadRequested(EffectItem item);

        void onClick(int pos, boolean isNeedMove);
    }


    /**
     * Binds one row and owns the click handling that mutates the shared list; one layout holds
     * three containers, switched between group, "_add" group and plain content looks.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        View groupContainer;
        View contentContainer;
        View addContainer;
        ImageView groupImage;
        TextView groupName;
        ImageView addImage;
        TextView addName;
        ImageView image;
        TextView name;
        View selectIndicator;
        ImageView downloadImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            groupContainer = itemView.findViewById(R.id.ly_group_container);
            contentContainer = itemView.findViewById(R.id.ly_content_container);
            addContainer = itemView.findViewById(R.id.ly_add);
            groupImage = (ImageView) itemView.findViewById(R.id.img_main_group);
            groupName = (TextView) itemView.findViewById(R.id.textname_group);
            addImage = (ImageView) itemView.findViewById(R.id.img_main_add);
            addName = (TextView) itemView.findViewById(R.id.textname_add);
            image = (ImageView) itemView.findViewById(R.id.img_main);
            name = (TextView) itemView.findViewById(R.id.textname);
            selectIndicator = itemView.findViewById(R.id.textselect);
            downloadImage = (ImageView) itemView.findViewById(R.id.img_download);

            // 计算列数
            columnCount = (int) Math.ceil(ScreenUtil.getScreenWidth(context) / ScreenUtil.dpToPx(context, 70.0F));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be -1 when the holder has no position, so the bounds
                    // check guards the list access.
                    int pos = getAdapterPosition();
                    //位置无效
                    if (pos < 0 || pos >= resList.size()) {
                        return;
                    }
                    ResourceItem item = resList.get(pos);
                    if (item instanceof GroupRes) {
                        // The single group never expands; it is reported and highlighted like a
                        // plain item.
                        if (TextUtils.equals(item.getName(), EffectConstants.SINGLE_GROUP_NAME)) {
                            if (null != listener) {
                                listener.onItemSelected(pos, expandedPosition, item);
                            }
                            selectedPosition = pos;
                            notifyDataSetChanged();
                            return;
                        }
                        // A group whose content is not downloaded only triggers a download request
                        // and does not expand.
                        if (item.getIconType() == ResourceItem.IconType.ONLINENOTDOWNLOAD) {
                            GroupRes groupRes = (GroupRes) item;
                            EffectItem res = findStoreRes(groupRes);
                            if (null != listener) {
                                listener.onDownloadRequested(res);
                            }

                            return;
                        }

                        // Collapsing another group first can shift this row, so its position is
                        // read again. A group at 4 after an open group at 0 with 3 children moves
                        // to 1, and getAdapterPosition already reports 1 because it accounts for
                        // the pending removal.
                        collapseExpanded(pos);

                        // 更新当前位置
                        pos = getAdapterPosition();
                        if (pos < 0 || pos >= resList.size()) {
                            return;
                        }
                        item = resList.get(pos);
                        selectedPosition = -1;
                        GroupRes groupRes = (GroupRes) item;
                        boolean isExpanded = groupRes.isExpanded();
                        int subItemCount = groupRes.getList_res().size();

                        // 展开
                        if (!isExpanded) {
                            expandedPosition = pos;
                            groupRes.setExpanded(!isExpanded);

                            // Children go in order right after the group. A group at 2 with 3
                            // children fills positions 3, 4 and 5, and insertion of range (3, 3)
                            // is notified.
                            for (int i = 0; i < subItemCount; i++) {
                                resList.add(pos + i + 1, groupRes.getList_res().get(i));
                                if (expandedPositions.size() < columnCount - 1) {
                                    expandedPositions.add(pos + i + 1);
                                }
                            }
                            notifyItemRangeInserted(pos + 1, subItemCount);
                            if (null != listener) {
                                listener.onClick(pos, true);
                            }

                        } else {// 折叠
                            expandedPosition = -1;
                            groupRes.setExpanded(!isExpanded);
                            // Removing at pos + 1 on each pass pulls the next child into that
                            // slot, so subItemCount passes remove just the children.
                            for (int i = 0; i < subItemCount; i++) {
                                resList.remove(pos + 1);
                                expandedPositions.clear();
                            }
                            notifyItemRangeRemoved(pos + 1, subItemCount);
                            if (null != listener) {
                                listener.onClick(pos, false);
                            }

                        }
                    } else {
                        // notifyDataSetChanged rebinds every row so the previous indicator
                        // disappears.
                        if (null != listener) {
                            listener.onItemSelected(pos, expandedPosition, item);
                        }
                        selectedPosition = pos;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Scans every store group's items for the first whose name equals the group's name. It
         * returns null when nothing matches or no group list exists, and that null is still handed
         * to onDownloadRequested. The local resList shadows the adapter field.
         */
        public EffectItem findStoreRes(GroupRes groupRes) {
            List<EffectGroup> groupList = EffectDataWrapper.getInstance().getGroupList();
            if (null != groupList) {
                for (int i = 0; i < groupList.size(); i++) {
                    List<EffectItem> resList = groupList.get(i).getItemList();
                    if (null != resList) {
                        for (int j = 0; j < resList.size(); j++) {
                            EffectItem itemRes = resList.get(j);
                            if (groupRes.getName().equals(itemRes.getName())) {
                                return itemRes;
                            }
                        }
                    }

                }
            }
            return null;

        }

        public void bindItem(int pos) {
            boolean isAnimate = false;
            int position = -1;

            //处理动画
            for (int i = 0; i < expandedPositions.size(); i++) {
                //在需要应用动画的位置处应用动画效果
                if (expandedPositions.get(i).intValue() == pos) {
                    isAnimate = true;
                    position = i;
                }
            }
            // A queued position animates once and is then removed by its index in the queue, so
            // rebinding the same row later does not replay it.
            if (isAnimate) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.explist_addin);
                rootView.startAnimation(animation);
                // 移除已经应用过动画的项的位置
                expandedPositions.remove(position);
            }

            ResourceItem item = resList.get(pos);

            ImageView imageView;
            TextView tv;

            ///默认不要下载标志
            downloadImage.setVisibility(View.GONE);

            // Holders are recycled, so the download badge is hidden first and shown again only for
            // groups that are not downloaded.
            if (item instanceof GroupRes) {
                contentContainer.setVisibility(View.GONE);
                // Names ending in "_add" use the separate add container, and such rows never show
                // the selection indicator.
                if (!item.getName().endsWith("_add")) {
                    groupContainer.setVisibility(View.VISIBLE);
                    addContainer.setVisibility(View.GONE);
                    imageView = groupImage;
                    tv = groupName;
                } else {
                    groupContainer.setVisibility(View.GONE);
                    addContainer.setVisibility(View.VISIBLE);
                    imageView = addImage;
                    tv = addName;
                }
                // Not-downloaded groups get their icon through Glide with a placeholder. The asset
                // and online branches below skip this type, so the Glide request stands unless the
                // icon name is null, which clears the image.
                if (item.getIconType() == ResourceItem.IconType.ONLINENOTDOWNLOAD) {
                    Glide.with(context).load(item.getIconFileName())
                            .apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_300))
                            .into(imageView);
                    downloadImage.setVisibility(View.VISIBLE);
                }
            } else {
                groupContainer.setVisibility(View.GONE);
                addContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                imageView = image;
                tv = name;
            }

            //显示图片
            if (item.getIconFileName() != null) {
                // Asset and downloaded icons are decoded synchronously; a null or zero-sized
                // bitmap clears the view so a recycled row does not keep an old icon.
                if (item.getIconType() == ResourceItem.IconType.ASSERT) {
                    Bitmap bitmap = BitmapLoader.loadAssetBitmap(context, item.getIconFileName());
                    if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageBitmap(null);
                    }
                } else if (item.getIconType() == ResourceItem.IconType.ONLINE) {
                    Bitmap bitmap = BitmapLoader.loadOnlineBitmap(context, item.getIconFileName());
                    if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageBitmap(null);
                    }
                }
            } else {
                imageView.setImageBitmap(null);
            }

            //显示名称
            if (item.getIconType() == ResourceItem.IconType.ONLINENOTDOWNLOAD) {
                // Not-downloaded items show their raw name with every underscore removed, so
                // "neon_glow" becomes "neonglow"; others use getShowText.
                tv.setText(item.getName().replace("_", ""));
            } else {
                tv.setText(item.getShowText());
            }
            //显示当前选中Indicator
            if (selectedPosition == pos && !item.getName().endsWith("_add")) {
                selectIndicator.setVisibility(View.VISIBLE);
            } else {
                selectIndicator.setVisibility(View.GONE);
            }
        }
    }
}

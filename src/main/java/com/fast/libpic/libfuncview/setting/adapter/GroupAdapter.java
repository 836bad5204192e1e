/*
 * A RecyclerView adapter that lists resource groups in a settings screen, with each row showing an
 * icon, a name, a drag handle and a delete button. The list passed to the constructor is used
 * directly, so removing a row changes the caller's list as well. Drag handling is handed to
 * whoever listens through OnItemActionListener. Deleting a group clears the files under its local
 * path, resets its saved order entry, and removes the row. The static helpers at the bottom do the
 * recursive file removal.
 */
package com.fast.libpic.libfuncview.setting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.BitmapLoader;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.libads.PreferenceUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.res.GroupRes;
import com.fast.libpic.libfuncview.res.ResManagerInterface;
import com.fast.libpic.libfuncview.xlbsticker.stickerbar.StickerGroupRes;
import com.fast.libpic.libfuncview.xlbsticker.stickerbar.StickerRes;

import java.io.File;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
    private List<GroupRes> groups;
    private OnItemActionListener listener;
    private Context context;
    /**
     * Supplies the preference key under which group order entries are read and written.
     */
    private ResManagerInterface resManager;
    /**
     * Starts at -1, meaning no row is chosen, and a row click stores the clicked position here.
     */
    private int selectedPosition = -1;

    public GroupAdapter(Context context, List<GroupRes> groups, ResManagerInterface resManager) {
        this.context = context;
        this.groups = groups;
        this.resManager = resManager;
    }


    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.view_adapteritem_settinglist, parent, false));

    }

    @Override
    public void onBindViewHolder(GroupAdapter.GroupViewHolder holder, int position) {
        holder.bind(groups, position);

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setListener(OnItemActionListener value) {
        listener = value;
    }

    public interface OnItemActionListener {
        void onClick(int pos, ResItem res);

        void onDragStateChanged(boolean isDragging, GroupViewHolder holder);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;

        View bottomLine;
        View dragHandle;
        View deleteButton;

        public GroupViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_main);
            nameText = (TextView) view.findViewById(R.id.text_name);
            bottomLine = view.findViewById(R.id.bottom_line);

            dragHandle = view.findViewById(R.id.btn_drag);
            deleteButton = view.findViewById(R.id.btn_delete);

            // Any touch event on the handle, not only a press, reports a drag start to the
            // listener. Returning false leaves the event unconsumed.
            dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    listener.onDragStateChanged(true, GroupViewHolder.this);
                    return false;
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the holder is detached or
                    // a layout is pending, and the range check below drops such clicks.
                    int pos = getAdapterPosition();
                    if (pos < 0 || pos >= groups.size()) {
                        return;
                    }
                    GroupRes res = groups.get(pos);
                    String groupName = res.getName();
                    // Only the contents under the group's file path are removed here, since
                    // deleteChildren leaves the top directory itself in place.
                    GroupAdapter.deleteChildren(res.getOlFilePath());

                    // Looks up this group name under the manager's order key. A non-null value
                    // means an order entry exists, and that entry is then set to "0".
                    String savedOrder = PreferenceUtils.getString(context, resManager.getOrderKey(), groupName);
                    if (savedOrder != null) {
                        //如果group在Order队列里
                        PreferenceUtils.putString(context, resManager.getOrderKey(), groupName,  "0");
                    }
                    // The list belongs to the caller, so a later saveOrder in GroupSettingView no
                    // longer sees this group.
                    groups.remove(GroupViewHolder.this.getAdapterPosition());
                    GroupAdapter.this.notifyItemRemoved(GroupViewHolder.this.getAdapterPosition());
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null) {
                        listener.onClick(position, groups.get(position));
                    }
                    // The listener runs before the selection is stored. Every row is then rebound.
                    selectedPosition = position;
                    GroupAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Fills the row from groups[pos]. A null group, or a group with no items, returns before
         * the icon, name or delete button is set.
         */
        public void bind(List<GroupRes> groups, int pos) {
            GroupRes res = groups.get(pos);
            if (res == null || res.getList_res() == null || res.getList_res().size() <= 0) {
                return;
            }
            if (res != null) {
                if (res instanceof StickerGroupRes) {
                    // For sticker groups, the first item decides whether images come from assets
                    // or from files on disk.
                    StickerRes stickerRes = (StickerRes) res.getList_res().get(0);
                    if (stickerRes.getImageType() == ResItem.FontSource.ASSERT) {
                        Bitmap bitmap;
                        // The group's own icon file takes precedence over the first sticker's
                        // image. Either bitmap is then passed to BitmapUtils.scaleBitmap with 100.
                        if (res.getIconFileName() != null) {
                            bitmap = BitmapUtils.decodeAsset(context.getResources(), res.getIconFileName());
                        } else {
                            bitmap = BitmapUtils.decodeAsset(context.getResources(), stickerRes.getImageFileName());
                        }
                        bitmap = BitmapUtils.scaleBitmap(bitmap, 100);
                        icon.setImageBitmap(bitmap);
                    } else if (stickerRes.getImageType() == ResItem.FontSource.ONLINE) {
                        Bitmap bitmap;
                        if (res.getIconFileName() != null) {
                            bitmap = BitmapFactory.decodeFile(res.getIconFileName());
                        } else {
                            bitmap = BitmapFactory.decodeFile(stickerRes.getImageFileName());
                        }
                        bitmap = BitmapUtils.scaleBitmap(bitmap, 100);
                        icon.setImageBitmap(bitmap);
                    }
                    if (res.getGroupType() == GroupRes.GroupType.ONLINE) {
                        // Online sticker groups show a label stored under "group_names" for this
                        // group name, or an empty string when there is none.
                        String label = PreferenceUtils.getString(context, "group_names", res.getName());
                        if (label != null) {
                            nameText.setText(label);
                        } else {
                            nameText.setText("");
                        }
                    } else {
                        if (res.getName() != null) {
                            nameText.setText("" + res.getName());
                        } else {
                            nameText.setText("");
                        }
                    }

                } else {
                    // Other groups load their icon by icon type: from assets, or through
                    // BitmapLoader for downloaded files.
                    if (res.getIconType() == ResItem.FontSource.ASSERT) {
                        icon.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), res.getIconFileName()));
                    } else if (res.getIconType() == ResItem.FontSource.ONLINE) {
                        icon.setImageBitmap(BitmapLoader.loadBitmap(context, res.getIconFileName()));
                    }
                    if (res.getName() != null) {
                        // The null test is on getName, but the text shown comes from getShowText.
                        nameText.setText("" + res.getShowText());
                    } else {
                        nameText.setText("");
                    }
                }
            }
            // Only online groups get a usable delete button. INVISIBLE hides the button but keeps
            // its space, so rows stay aligned.
            if (res.getGroupType() == GroupRes.GroupType.ONLINE) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * A null path is ignored. Otherwise the directory is emptied first and then the path is
     * deleted. Any exception is printed and swallowed.
     */
    private static void deleteFile(String path) {// 清空内容后删除该路径
        if (path == null) {
            return;
        }
        try {
            deleteChildren(path);
            new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties a directory but keeps the directory itself. It returns false for a missing path or a
     * plain file, and true only when at least one subdirectory was found. For example, a directory
     * with a.png and sub/ loses both and returns true, while a directory holding only a.png loses
     * it but returns false.
     */
    private static boolean deleteChildren(String path) {
        boolean flag = false;
        File file = new File(path);
        // 判断目录或文件是否存在
        if (!file.exists()) { // 不存在返回 false
            return flag;
        } else {
            // 如果是文件，不处理
            if (file.isFile()) {
                return flag;
            } else {
                // 如果是目录，删除其中的文件和子目录
                if (file.isDirectory()) {
                    String[] filelist = file.list();

                    for (int i = 0; i < filelist.length; i++) {
                        File delfile;
                        // Avoids a doubled separator when the path already ends with one.
                        if (path.endsWith(File.separator)) {
                            delfile = new File(path + filelist[i]);
                        } else {
                            delfile = new File(path + File.separator + filelist[i]);
                        }
                        if (delfile.isFile()) {
                            delfile.delete();
                        }
                        if (delfile.isDirectory()) {
                            // Subdirectories are emptied recursively and then removed through
                            // deleteFile.
                            deleteChildren(path + "/" + filelist[i]);
                            deleteFile(path + "/" + filelist[i]);
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }
}

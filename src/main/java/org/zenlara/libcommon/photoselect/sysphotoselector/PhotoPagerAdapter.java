/*
 * Pages through groups of media items, one ImageGridFragment per group. setGroups replaces the
 * data and triggers a rebuild. instantiateItem configures whatever fragment the superclass returns
 * with that group's images, the context and the mode. It forwards the fragment's selection
 * callbacks to the PhotoPagerListener, and page titles come from the first item's group name.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g;
import androidx.fragment.app.j;

import java.util.List;

import org.zenlara.libcommon.photoselect.service.BMImageMediaItem;

public class PhotoPagerAdapter extends j {

    private List<List<BMImageMediaItem>> groups;
    private Context context;
    private PhotoPagerListener listener;
    /**
     * Defaults to 1 until setMode is called.
     */
    private int mode = 1;

    public PhotoPagerAdapter(g fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setActionListener(PhotoPagerListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<List<BMImageMediaItem>> groups) {
        this.groups = groups;
        // Because getItemPosition returns POSITION_NONE, this refresh rebuilds every page from the
        // new groups.
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the new mode reaches only pages configured after this call.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public Fragment a(int position) {
        // Every position gets the same empty-argument fragment; its content is supplied later in
        // instantiateItem.
        return ImageGridFragment.newInstance("");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Configuration is reapplied on every call, so the fragment always shows the group now at
        // this position; groups must be set and hold that index.
        ImageGridFragment imageGridFragment = (ImageGridFragment) super.instantiateItem(container, position);
        List<BMImageMediaItem> images = groups.get(position);
        imageGridFragment.setContext(context);
        imageGridFragment.setMaxCount(mode);
        imageGridFragment.setImages(images,false);
        // The listener is read when a callback fires, so setting it after pages exist still works.
        imageGridFragment.setSelectionListener(new ImageGridFragment.SelectionListener() {
            @Override
            public void onImageSelected(BMImageMediaItem item, View imageView) {
                if (listener != null)
                    listener.onItemClick(item,imageView);
            }

            @Override
            public void onLimitReached() {
                // Reaching the limit is reported to the listener as a blank click.
                if (listener != null)
                    listener.onBlankClick();
            }
        });

        return imageGridFragment;
    }

    @Override
    public int getCount() {
        if(this.groups != null)
         return this.groups.size();
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives an empty title when groups is missing, the position is out of range, or the first
        // item or its name is null; otherwise a group named "camera" becomes "CAMERA".
        if(groups == null || groups.size() <= position || groups.get(position) == null|| groups.get(position).get(0) == null || groups.get(position).get(0).getGroupName() == null)
            return "";
        return groups.get(position).get(0).getGroupName().toUpperCase();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    // Always recreate pages when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void clear(){
    }

    public interface PhotoPagerListener {

        public void onItemClick(BMImageMediaItem item, View target);

        public void onBlankClick();
    }
}

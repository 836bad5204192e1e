/*
 * Pages photos by album, with one PhotoChooseFragment per inner list. getItem only creates a bare
 * fragment; instantiateItem then configures whichever fragment FragmentStatePagerAdapter returns,
 * new or restored, with the current context, select mode, page items and a forwarding listener.
 * setPages replaces the lists, and because getItemPosition reports every page as gone, the pager
 * rebuilds all pages.
 */
package app.photo.choose.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.photo.choose.PhotoChooseFragment;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;

import java.util.List;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private Context appContext;
    private List<List<StarImageMediaItem>> pages;
    private int selectMode = 1;
    private PagerItemListener listener;

    public void reset() {
    }

    @Override
    public int getItemPosition(Object obj) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all pages after setPages.
        return POSITION_NONE;
    }

    public interface PagerItemListener {
        void onPreview();

        void onSelected(StarImageMediaItem starImageMediaItem, View view);
    }

    public PhotoPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.appContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoChooseFragment.newInstance("");
    }

    public void setPages(List<List<StarImageMediaItem>> list) {
        this.pages = list;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        super.destroyItem(container, position, obj);
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
    }

    public void setListener(PagerItemListener pagerItemListener) {
        this.listener = pagerItemListener;
    }

    @Override
    public int getCount() {
        if (this.pages != null) {
            return this.pages.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title is the first photo's album in upper case, so "Camera" becomes "CAMERA"; a missing
        // list, first item or album gives an empty title.
        if (this.pages != null && this.pages.size() > position && this.pages.get(position) != null && this.pages.get(position).get(0) != null && this.pages.get(position).get(0).getAlbum() != null) {
            return this.pages.get(position).get(0).getAlbum().toUpperCase();
        }
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Configuration runs on every instantiation, because a fragment rebuilt from saved state
        // holds none of these plain fields.
        PhotoChooseFragment fragment = (PhotoChooseFragment) super.instantiateItem(container, position);
        List<StarImageMediaItem> pageItems = this.pages.get(position);
        fragment.setAppContext(this.appContext);
        fragment.setSelectMode(this.selectMode);
        // The list is handed over only here, so a page shows the lists given to the most recent
        // setPages.
        fragment.setItems(pageItems, false);
        fragment.setItemListener(new PhotoChooseFragment.ItemSelectListener() {
            @Override
            public void onSelected(StarImageMediaItem starImageMediaItem, View view) {
                // The listener is read at tap time, so calling setListener after pages exist still
                // takes effect.
                if (PhotoPagerAdapter.this.listener != null) {
                    PhotoPagerAdapter.this.listener.onSelected(starImageMediaItem, view);
                }
            }

            @Override
            public void onPreview() {
                if (PhotoPagerAdapter.this.listener != null) {
                    PhotoPagerAdapter.this.listener.onPreview();
                }
            }
        });
        return fragment;
    }
}

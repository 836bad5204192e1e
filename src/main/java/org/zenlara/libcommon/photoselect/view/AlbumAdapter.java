package org.zenlara.libcommon.photoselect.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.baseutils.task.media.MediaFolderSet;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the multi picker's album list: the newest photo of each album as its cover, the album
 * name and its photo count. Each item is the photo list of one album (never empty, as the media
 * loader gives them).
 */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    private ListView listView;
    private List<List<StarImageMediaItem>> albums = new ArrayList<>();

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setData(MediaFolderSet result, List<List<StarImageMediaItem>> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    public String getTitle(int position) {
        return albums.get(position).get(0).getAlbum();
    }

    /**
     * Detaches from the list view given to setListView and drops the albums.
     */
    public void release() {
        if (listView != null) {
            listView.setAdapter(null);
        }
        listView = null;
        albums = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.photoselect_album_item, parent, false);
        List<StarImageMediaItem> photos = albums.get(position);
        ((TextView) row.findViewById(R.id.album_name)).setText(getTitle(position) + " (" + photos.size() + ")");
        Glide.with(context).load(photos.get(0).getContentUri()).into((ImageView) row.findViewById(R.id.album_cover));
        return row;
    }
}

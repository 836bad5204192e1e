/*
 * One MediaStore query, sorted by date added, is walked row by row. Each row with a file path
 * becomes a StarImageMediaItem appended to its album's list in a LinkedHashMap. The map's values
 * become the MediaFolderSet.
 */
package blur.background.squareblur.blurphoto.baseutils.task.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the external images of MediaStore, newest first, and groups them into albums by bucket
 * (the bucket name when the id is missing), so the album of the newest photo comes first. Runs on
 * TaskManager's worker thread; any failure gives an empty set, never an exception.
 */
public class DefaultMediaSource {
    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    public MediaFolderSet loadFolders(Context context) {
        Map<String, List<StarImageMediaItem>> albums = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor from the query skips the loop and yields an empty set.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows without a file path are dropped, since both the item and the album-name
                // fallback need one.
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (album == null) {
                    // Parent folder name, e.g. "/sdcard/DCIM/Camera/a.jpg" gives "Camera"; a path
                    // with no parent throws here and ends in the catch below.
                    album = new File(path).getParentFile().getName();
                }
                StarImageMediaItem item = new StarImageMediaItem();
                item.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                item.setPath(path);
                item.setAlbum(album);
                // Keying by bucket id keeps two folders with the same display name apart.
                String key = bucketId != null ? bucketId : album;
                // An album's first, and so newest, photo fixes its place in the insertion-ordered
                // map.
                if (!albums.containsKey(key)) {
                    albums.put(key, new ArrayList<>());
                }
                albums.get(key).add(item);
            }
        } catch (Exception e) {
            Log.e("DefaultMediaSource", "loadFolders", e);
            // Rows read before the failure are discarded, so the caller gets no albums.
            albums.clear();
        }
        return new MediaFolderSet(new ArrayList<>(albums.values()));
    }
}

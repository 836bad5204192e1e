package blur.background.squareblur.blurphoto.baseutils.task.media;

import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's albums, most recent first. Each album is a non-empty list of its photos, newest
 * first; the list of albums is never null.
 */
public class MediaFolderSet {
    private final List<List<StarImageMediaItem>> folders = new ArrayList<>();

    public MediaFolderSet(List<List<StarImageMediaItem>> folders) {
        this.folders.addAll(folders);
    }

    public List<List<StarImageMediaItem>> getFolders() {
        return folders;
    }
}

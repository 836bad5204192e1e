package blur.background.squareblur.blurphoto.baseutils.task;

/**
 * Shared cache of the selector's grid thumbnails. Thumbnails are loaded and cached by Glide, so
 * nothing is held here and clear() has nothing to drop.
 */
public class ImageCacheManager {
    private static final ImageCacheManager instance = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return instance;
    }

    public void clear() {
    }
}

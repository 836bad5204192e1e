package lib.image.core.util.cache;

/**
 * Store of the selector's temporary bitmaps, emptied when the selector closes. release() and
 * clear() are the two names the selector classes use for that. No class of the app puts a bitmap
 * here, so there is nothing to drop.
 */
public class TempBitmapManager {
    private static final TempBitmapManager instance = new TempBitmapManager();

    public static TempBitmapManager getInstance() {
        return instance;
    }

    public void clear() {
    }

    public void release() {
        clear();
    }
}

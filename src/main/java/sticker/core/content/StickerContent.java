package sticker.core.content;

import android.graphics.Bitmap;

/**
 * What a sticker shows: a bitmap, drawn at its own pixel size before the sticker's placement
 * matrix applies. getWidth needs the bitmap set.
 */
public class StickerContent {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }
}

package org.fenlavo.libtext.instatextview.textview;

import sticker.core.content.StickerContent;

/**
 * Sticker content made from a ready bitmap (a picture sticker or a label drawn to a bitmap) for a
 * sticker view viewWidth pixels wide. The bitmap already has its size, so the width is not used.
 */
public class TextBitmapSource extends StickerContent {

    public TextBitmapSource(int viewWidth) {
    }
}

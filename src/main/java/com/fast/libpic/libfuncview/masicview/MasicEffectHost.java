package com.fast.libpic.libfuncview.masicview;

/**
 * The mosaic engine as its brush layers and resources see it: how a layer's stroke is painted.
 * MULTIBITMAP stamps the resource's images (emoji) along the stroke.
 */
public interface MasicEffectHost {

    enum BlendMode {
        MULTIBITMAP
    }
}

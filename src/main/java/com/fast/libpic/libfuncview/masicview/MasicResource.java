/*
 * Extends FilterResource with an array of names and a blend mode. Both are stored and returned
 * exactly as given, with no copying or checks.
 */
package com.fast.libpic.libfuncview.masicview;

import blur.background.squareblur.blurphoto.model.res.FilterResource;

public class MasicResource extends FilterResource {

    public MasicResource() {

    }

    private String names[];
    private MasicEffectHost.BlendMode blendMode;

    public MasicEffectHost.BlendMode getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(MasicEffectHost.BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }
}

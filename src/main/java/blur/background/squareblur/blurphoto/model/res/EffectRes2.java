/*
 * Resource item that records which BlurEffectCatalog effect type it stands for, through a plain
 * getter and setter.
 */
package blur.background.squareblur.blurphoto.model.res;

import model.catalog.BlurEffectCatalog;

public class EffectRes2 extends ResItem {
    private BlurEffectCatalog.EffectType type;

    public BlurEffectCatalog.EffectType getType() {
        return type;
    }

    public void setType(BlurEffectCatalog.EffectType type) {
        this.type = type;
    }
}

package blur.background.squareblur.blurphoto.filter.gpu.effect;

import blur.background.squareblur.blurphoto.filter.gpu.adjust.SoftLightFilter;

/**
 * The ABAO look without its mask image: a bright soft glow over the picture.
 */
public class Abao2Filter extends SoftLightFilter {
    public Abao2Filter() {
        super(0.003f, 0.1f, 0.6f);
    }
}

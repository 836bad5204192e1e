package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;

/**
 * 3x3 convolution (the served filter); the kernel is nine weights in row order.
 */
public class ConvolutionFilter extends GPUImage3x3ConvolutionFilter {
    public void setKernel(float[] kernel) {
        setConvolutionKernel(kernel);
    }
}

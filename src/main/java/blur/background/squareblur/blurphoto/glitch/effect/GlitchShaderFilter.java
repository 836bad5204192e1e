package blur.background.squareblur.blurphoto.glitch.effect;

import android.opengl.GLES20;

import blur.background.squareblur.blurphoto.glitch.SizeAwareFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The body the glitch effects share: one fragment shader over the source image, given on every
 * draw the effect's strength (uniform float progress, 0..1) and the rendered image's size in
 * pixels (uniform vec2 renderSize). An effect passes only its main function; HEADER declares the
 * inputs. Progress starts at the effect's default strength, the slider position the glitch screen
 * gives it, so the effect is right even when the slider does not move. createFilter returns a new,
 * uninitialised filter with the same shader and progress, for the full-size save.
 */
public class GlitchShaderFilter extends GPUImageFilter implements SizeAwareFilter {
    static final String HEADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float progress;\n"
            + "uniform vec2 renderSize;\n"
            + "float rand(float n) { return fract(sin(n * 12.9898) * 43758.5453); }\n";

    private final String fragmentShader;
    private volatile float progress;
    private final float[] renderSize = {1f, 1f};
    private int progressLocation;
    private int renderSizeLocation;

    public GlitchShaderFilter(String fragmentShader, float progress) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        this.fragmentShader = fragmentShader;
        this.progress = progress;
    }

    @Override
    public void onInit() {
        super.onInit();
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "progress");
        renderSizeLocation = GLES20.glGetUniformLocation(getProgram(), "renderSize");
    }

    /**
     * Ignored: the effects are measured on the rendered image, not on the view showing it, so the
     * preview and the full-size save look alike.
     */
    @Override
    public void setViewSize(float[] viewSize) {
    }

    /** Called on the GL thread before each draw, with {width, height}. */
    @Override
    public void setRenderSize(float[] renderSize) {
        System.arraycopy(renderSize, 0, this.renderSize, 0, 2);
    }

    @Override
    public void setProgress(float value) {
        progress = value;
    }

    @Override
    public GPUImageFilter createFilter() {
        return new GlitchShaderFilter(fragmentShader, progress);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(progressLocation, progress);
        GLES20.glUniform2fv(renderSizeLocation, 1, renderSize, 0);
    }
}

package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One colour adjustment, written in GLSL by the subclass as vec3 adjust(vec3 c, float p), whose
 * value p goes from inner at the vignette centre to outer at the edge: inner up to the distance
 * start from the centre (in texture units), outer from end on, smoothly between. The function
 * may read the image about the pixel with pick(vec2 offset); texelSize is one pixel. Built with
 * one value and no centre, the value applies everywhere. The result is clamped to 0..1.
 */
public class VignetteAdjustFilter extends GPUImageFilter {
    private static final String HEAD = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 vignetteCenter;\n"
            + "uniform float vignetteStart;\n"
            + "uniform float vignetteEnd;\n"
            + "uniform float innerValue;\n"
            + "uniform float outerValue;\n"
            + "uniform vec2 texelSize;\n"
            + "vec3 pick(vec2 offset) {\n"
            + "    return texture2D(inputImageTexture, textureCoordinate + offset).rgb;\n"
            + "}\n";
    private static final String MAIN = "\nvoid main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float t = smoothstep(vignetteStart, vignetteEnd, distance(textureCoordinate, vignetteCenter));\n"
            + "    gl_FragColor = vec4(clamp(adjust(color.rgb, mix(innerValue, outerValue, t)), 0.0, 1.0), color.a);\n"
            + "}\n";

    private final PointF center;
    private final float inner;
    private final float start;
    private final float end;
    private float outer;
    private int outerLocation;
    private int texelLocation;

    /** The adjustment at one value everywhere. */
    public VignetteAdjustFilter(String adjust, float value) {
        this(adjust, new PointF(0.5f, 0.5f), value, value, -1f, 0f);
    }

    public VignetteAdjustFilter(String adjust, PointF center, float inner, float outer, float start, float end) {
        super(NO_FILTER_VERTEX_SHADER, HEAD + adjust + MAIN);
        this.center = new PointF(center.x, center.y);
        this.inner = inner;
        this.outer = outer;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onInit() {
        super.onInit();
        outerLocation = GLES20.glGetUniformLocation(getProgram(), "outerValue");
        texelLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setPoint(GLES20.glGetUniformLocation(getProgram(), "vignetteCenter"), center);
        setFloat(GLES20.glGetUniformLocation(getProgram(), "vignetteStart"), start);
        setFloat(GLES20.glGetUniformLocation(getProgram(), "vignetteEnd"), end);
        setFloat(GLES20.glGetUniformLocation(getProgram(), "innerValue"), inner);
        setFloat(outerLocation, outer);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloatVec2(texelLocation, new float[]{1f / width, 1f / height});
    }

    /** The value at the edge, or everywhere for a filter built with one value. */
    public void setOuterValue(float value) {
        outer = value;
        if (isInitialized()) {
            setFloat(outerLocation, value);
        }
    }
}

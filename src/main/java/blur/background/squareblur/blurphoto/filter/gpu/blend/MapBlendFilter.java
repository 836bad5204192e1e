package blur.background.squareblur.blurphoto.filter.gpu.blend;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Maps the image's colours through a map image, the second texture (setBitmap): each channel's
 * value is the x at which that channel is read off the map, on the map's middle row or, for a
 * self blend, on the row of the pixel's own luminance (dark at the top). A one-row map is thus a
 * tone curve per channel. The mapped colour is mixed in fully, or, about a vignette centre, from
 * none up to the distance start to full from end on (distances in texture units).
 */
public class MapBlendFilter extends GPUImageTwoInputFilter {
    private static final String FRAGMENT = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float selfRow;\n"
            + "uniform vec2 vignetteCenter;\n"
            + "uniform float vignetteStart;\n"
            + "uniform float vignetteEnd;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float y = mix(0.5, dot(c.rgb, vec3(0.2125, 0.7154, 0.0721)), selfRow);\n"
            + "    vec3 m = vec3(texture2D(inputImageTexture2, vec2(c.r, y)).r,\n"
            + "            texture2D(inputImageTexture2, vec2(c.g, y)).g,\n"
            + "            texture2D(inputImageTexture2, vec2(c.b, y)).b);\n"
            + "    float t = smoothstep(vignetteStart, vignetteEnd, distance(textureCoordinate, vignetteCenter));\n"
            + "    gl_FragColor = vec4(mix(c.rgb, m, t), c.a);\n"
            + "}\n";

    private final boolean selfRow;
    private final PointF center;
    private float start;
    private float end;

    public MapBlendFilter() {
        this(false, new PointF(0.5f, 0.5f), -1f, 0f);
    }

    protected MapBlendFilter(boolean selfRow, PointF center, float start, float end) {
        super(FRAGMENT);
        this.selfRow = selfRow;
        this.center = new PointF(center.x, center.y);
        this.start = start;
        this.end = end;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(GLES20.glGetUniformLocation(getProgram(), "selfRow"), selfRow ? 1f : 0f);
        setPoint(GLES20.glGetUniformLocation(getProgram(), "vignetteCenter"), center);
        setVignette(start, end);
    }

    /** Moves the vignette; a start beyond the corners (about 0.71) leaves the image as it is. */
    protected void setVignette(float start, float end) {
        this.start = start;
        this.end = end;
        if (isInitialized()) {
            setFloat(GLES20.glGetUniformLocation(getProgram(), "vignetteStart"), start);
            setFloat(GLES20.glGetUniformLocation(getProgram(), "vignetteEnd"), end);
        }
    }
}

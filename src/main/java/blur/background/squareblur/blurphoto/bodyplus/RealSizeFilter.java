/*
 * Feeds a caller-supplied fragment shader the realWH vec2 on top of a rotation base filter. The
 * size is first sent in onInit, because the uniform location is only known once the program is
 * linked. It is sent again whenever the output size changes.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.graphics.PointF;
import android.opengl.GLES20;

import blur.background.squareblur.blurphoto.filter.gpu.father.GPUImageRotationFilter;

public class RealSizeFilter extends GPUImageRotationFilter {

    public RealSizeFilter(final float width, final float height, final String vFilter) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                vFilter);
        this.size = new PointF(width, height);
    }

    private PointF size;
    private int realWhLocation;

    @Override
    public void onInit() {
        super.onInit();
        // The lookup must come before the setRealSize call below, or the point would go to a
        // location that is not yet set.
        realWhLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
        setRealSize(this.size);
    }

    public void setRealSize(final PointF size) {
        this.size = size;
        setPoint(realWhLocation, size);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Nothing re-sends realWH on each draw, so this call is what keeps it matched to the
        // output.
        setRealSize(new PointF(width, height));
    }
}

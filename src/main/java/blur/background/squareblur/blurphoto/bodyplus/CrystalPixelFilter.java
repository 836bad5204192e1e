/*
 * Runs a caller-supplied fragment shader over a vertex shader that multiplies each position by a
 * transformMatrix uniform, and feeds that shader a ratio float and a realWH vec2. The constructor
 * stores both values, onInit looks up their uniform locations once the program is linked, and
 * onDrawArraysPre re-queues and flushes them before every draw.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class CrystalPixelFilter extends GPUImageFilter {

    /**
     * setStrength also writes this field, so strength and ratio are the same value.
     */
    private float ratio;

    public CrystalPixelFilter(final float width, final float height, final float ratio, final String vFilter) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                vFilter);
        this.ratio = ratio;
        // This is the starting realWH, which onOutputSizeChanged replaces with the real output
        // size.
        this.size = new PointF(width, height);
        Log.i("devwh", "GPUImageCrystalPixelFilter width:" + width + "  height:" + height);
    }

    private int ratioLocation;
    private PointF size;
    private int realWhLocation;

    @Override
    public void onInit() {
        super.onInit();
        // Returns -1 if the fragment shader has no such uniform, and GL ignores uploads to
        // location -1.
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        realWhLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Values are re-sent and applied before every draw, so setters take effect on the next
        // draw.
        setRatio(ratio);
        setRealSize(this.size);
        runPendingOnDrawTasks();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        Log.i("devwh", "onOutputSizeChanged width:" + width + "  height:" + height);
        // Sends pixel dimensions, so a 1080 by 1920 output sets realWH to (1080, 1920).
        setRealSize(new PointF(width, height));
    }

    public void setRatio(final float ratio) {
        this.ratio = ratio;
        Log.i("devpixel", "ratio:" + ratio);
        setFloat(ratioLocation, this.ratio);
    }

    public void setRealSize(final PointF size) {
        this.size = size;
        setPoint(realWhLocation, size);
    }

    public void setStrength(float strength) {
        setRatio(strength);
    }
}

package blur.background.squareblur.blurphoto.filter.gpu.effect;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tone curves (the served filter): a composite curve, then red, green and blue ones, read from a
 * Photoshop curve file (.acv: version, curve count, then per curve its point count and points as
 * output and input shorts 0..255). Curves the file lacks stay straight. The intensity fades the
 * curves toward the straight line: 1 applies them fully, 0 leaves the image as it is.
 */
public class ToneCurveFilter extends GPUImageToneCurveFilter {
    private final PointF[][] curves = new PointF[4][];
    private float intensity = 1f;

    public ToneCurveFilter() {
        for (int i = 0; i < curves.length; i++) {
            curves[i] = new PointF[]{new PointF(0f, 0f), new PointF(1f, 1f)};
        }
    }

    /** Reads the curves and closes the stream; a short or broken file keeps the curves read so far. */
    @Override
    public void setFromCurveFileInputStream(InputStream input) {
        try (DataInputStream in = new DataInputStream(input)) {
            in.readShort();
            int count = in.readShort();
            for (int i = 0; i < count && i < curves.length; i++) {
                PointF[] points = new PointF[in.readShort()];
                for (int p = 0; p < points.length; p++) {
                    float y = in.readShort() / 255f;
                    points[p] = new PointF(in.readShort() / 255f, y);
                }
                curves[i] = points;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        applyCurves();
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        applyCurves();
    }

    private void applyCurves() {
        setRgbCompositeControlPoints(faded(curves[0]));
        setRedControlPoints(faded(curves[1]));
        setGreenControlPoints(faded(curves[2]));
        setBlueControlPoints(faded(curves[3]));
    }

    private PointF[] faded(PointF[] points) {
        PointF[] result = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = new PointF(points[i].x, points[i].x + (points[i].y - points[i].x) * intensity);
        }
        return result;
    }
}

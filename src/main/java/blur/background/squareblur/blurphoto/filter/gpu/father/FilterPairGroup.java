package blur.background.squareblur.blurphoto.filter.gpu.father;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Two passes drawn one after the other, each from its own vertex and fragment shader. A subclass
 * reaches the passes through filters and may set their uniforms.
 */
public class FilterPairGroup extends FilterGroup {
    protected final List<Pass> filters;

    /** One pass of the pair; its uniform setters are open to the group. */
    public static class Pass extends GPUImageFilter {
        Pass(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        @Override
        public void setFloat(int location, float value) {
            super.setFloat(location, value);
        }

        @Override
        public void setPoint(int location, PointF point) {
            super.setPoint(location, point);
        }
    }

    public FilterPairGroup(String vertexShader1, String fragmentShader1, String vertexShader2, String fragmentShader2) {
        this(new Pass(vertexShader1, fragmentShader1), new Pass(vertexShader2, fragmentShader2));
    }

    private FilterPairGroup(Pass first, Pass second) {
        super(new ArrayList<GPUImageFilter>(Arrays.asList(first, second)));
        filters = Arrays.asList(first, second);
    }
}

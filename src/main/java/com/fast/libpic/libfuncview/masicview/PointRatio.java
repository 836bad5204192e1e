package com.fast.libpic.libfuncview.masicview;

/**
 * Only Builder can create one, since the constructor and setters are private.
 */
public class PointRatio {

    private float originX;
    private float originY;

    private float[] xValues;
    private float[] yValues;

    private float[] startPoint = new float[2];
    private float[] endPoint = new float[2];
    private float[] spare = new float[2];
    private float[] ratios = new float[2];

    private PointRatio() {
    }

    public static class Builder {
        private PointRatio point = new PointRatio();

        public Builder withOriginX(float originX) {
            point.setOriginX(originX);
            return this;
        }

        public Builder withOriginY(float originY) {
            point.setOriginY(originY);
            return this;
        }

        public Builder withXValues(float[] xValues) {
            point.setXValues(xValues);
            return this;
        }

        public Builder withYValues(float[] yValues) {
            point.setYValues(yValues);
            return this;
        }

        public PointRatio build() {
            return point;
        }
    }

    private void setOriginX(float originX) {
        this.originX = originX;
    }

    private void setOriginY(float originY) {
        this.originY = originY;
    }

    private void setXValues(float[] xValues) {
        this.xValues = xValues;
    }

    private void setYValues(float[] yValues) {
        this.yValues = yValues;
    }

    /**
     * Gives x and y as fractions of the image's current box: the origin maps to 0 and the extent
     * to 1. For example, origin (100,50), extent (300,250) and point (200,150) give (0.5, 0.5).
     * The same array is overwritten on every call. A zero-width box yields infinity or NaN.
     */
    public float[] computeRatios(float x, float y, SgImageView.ImageLocation imageLocation) {
        System.arraycopy(imageLocation.getCurrentOrigin(), 0, startPoint, 0, 2);
        System.arraycopy(imageLocation.getCurrentExtent(), 0, endPoint, 0, 2);
        ratios[0] = (x - startPoint[0]) / (endPoint[0] - startPoint[0]);
        ratios[1] = (y - startPoint[1]) / (endPoint[1] - startPoint[1]);
        return ratios;
    }

}

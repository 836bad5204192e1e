/*
 * Converts a touch position into its fraction of the way across the image's current bounds on each
 * axis. Instances are made only through the Builder, which sets the view size and two reference
 * points. computeRatios reads the current origin and extent from an ImageLocation on every call.
 */
package com.fast.libpic.libfuncview.masicview;

public class PointRatio {

    private float viewWidth;
    private float viewHeight;

    private float[] originalPoint;
    private float[] extentPoint;

    private float[] startPoint = new float[2];
    private float[] endPoint = new float[2];
    private float[] spare = new float[2];
    private float[] ratios = new float[2];

    private PointRatio() {
    }

    /**
     * Each Builder wraps one instance, so calling build twice returns the same object, and later
     * with calls change that object.
     */
    public static class Builder {
        private PointRatio point = new PointRatio();

        public Builder withViewWidth(float viewWidth) {
            point.setViewWidth(viewWidth);
            return this;
        }

        public Builder withViewHeight(float viewHeight) {
            point.setViewHeight(viewHeight);
            return this;
        }

        public Builder withOriginalPoint(float[] originalPoint) {
            point.setOriginalPoint(originalPoint);
            return this;
        }

        public Builder withExtentPoint(float[] extentPoint) {
            point.setExtentPoint(extentPoint);
            return this;
        }

        public PointRatio build() {
            return point;
        }
    }

    private void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    private void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    private void setOriginalPoint(float[] originalPoint) {
        this.originalPoint = originalPoint;
    }

    private void setExtentPoint(float[] extentPoint) {
        this.extentPoint = extentPoint;
    }

    /**
     * Returns the same ratios array on every call, so a result kept by a caller is overwritten by
     * the next call. A point at the origin gives 0 and a point at the extent gives 1.
     */
    public float[] computeRatios(float x, float y, SgImageView.ImageLocation imageLocation) {
        System.arraycopy(imageLocation.getCurrentOrigin(), 0, startPoint, 0, 2);
        System.arraycopy(imageLocation.getCurrentExtent(), 0, endPoint, 0, 2);
        // Example: origin x 100, extent x 300 and touch x 150 give (150 - 100) / 200 = 0.25. When
        // origin equals extent on an axis, the float division yields infinity or NaN.
        ratios[0] = (x - startPoint[0]) / (endPoint[0] - startPoint[0]);
        ratios[1] = (y - startPoint[1]) / (endPoint[1] - startPoint[1]);
        return ratios;
    }

}

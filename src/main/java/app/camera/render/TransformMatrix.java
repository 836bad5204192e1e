/*
 * Wraps a 4×4 column-major float matrix for android.opengl.Matrix. multiply puts the other matrix
 * on the left, so each later translate or scale call applies after the earlier ones when a vector
 * is transformed.
 */
package app.camera.render;

public class TransformMatrix {

    private float[] matrix = new float[16];

    public TransformMatrix() {
        setIdentity();
    }

    /**
     * Returns the live backing array, so writes to it change this matrix.
     */
    public float[] getMatrix() {
        return matrix;
    }


    public float[] transformVector(float[] vector) {
        float[] tempMatrix = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
        // The vector, at most four values, is padded into a homogeneous point with zeros and w =
        // 1; e.g. {x, y} becomes {x, y, 0, 1}.
        System.arraycopy(vector, 0, tempMatrix, 0, vector.length);

        android.opengl.Matrix.multiplyMV(tempMatrix, 0, matrix, 0, tempMatrix, 0);

        System.arraycopy(tempMatrix, 0, vector, 0, vector.length);
        return vector;
    }

    public void multiply(TransformMatrix other) {
        android.opengl.Matrix.multiplyMM(matrix, 0, other.getMatrix(), 0, matrix, 0);
    }

    public void multiplyScale(float sx, float sy, float sz) {
        TransformMatrix scaleMatrix = new TransformMatrix();
        scaleMatrix.setScale(sx, sy, sz);
        multiply(scaleMatrix);
    }

    public void translate(float tx, float ty) {
        multiplyTranslate(tx, ty, 0.0f);
    }

    public void multiplyTranslate(float tx, float ty, float tz) {
        TransformMatrix translateMatrix = new TransformMatrix();
        translateMatrix.setTranslate(tx, ty, tz);
        multiply(translateMatrix);
    }

    public void setIdentity() {
        android.opengl.Matrix.setIdentityM(matrix, 0);
    }

    public void setScale(float sx, float sy, float sz) {
        setIdentity();
        android.opengl.Matrix.scaleM(matrix, 0, sx, sy, sz);
    }

    public void setScaleAbout(float sx, float sy, float cx, float cy) {
        setScaleAboutPoint(sx, sy, 1f, cx, cy, 0.0f);
    }

    /**
     * Builds T(c)·S·T(−c): e.g. scale 2 about (−1, −1) maps (0, 0) through (1, 1) and (2, 2) to
     * (1, 1), and keeps (−1, −1) fixed.
     */
    public void setScaleAboutPoint(float sx, float sy, float sz, float cx, float cy, float cz) {
        setIdentity();
        multiplyTranslate(-cx, -cy, -cz);
        multiplyScale(sx, sy, sz);
        multiplyTranslate(cx, cy, cz);
    }

    public void setTranslate(float tx, float ty, float tz) {
        setIdentity();
        android.opengl.Matrix.translateM(matrix, 0, tx, ty, tz);
    }
}

/*
 * Builds a fit-inside transform with uniform scale min(viewWidth/width, viewHeight/height) about
 * (-1, -1), then a shift; e.g. 200×100 into 400×400 gives scale 2 and translate (0, 0.5).
 */
package app.camera.render;

public class MatrixFactory {
    public static TransformMatrix createFitMatrix(float width, float height, float viewWidth, float viewHeight) {
        TransformMatrix matrix = new TransformMatrix();

        float scaleX = viewWidth / width;
        float scaleY = viewHeight / height;
        float scale = Math.min(scaleX, scaleY);
        matrix.setScaleAbout(scale, scale, -1.0f, -1.0f);

        float translateX = (viewWidth - (width * scale)) / viewWidth;
        float translateY = (viewHeight - (height * scale)) / viewHeight;
        matrix.translate(translateX, translateY);

        return matrix;
    }
}

package app.camera.render;

/**
 * The vertex quad of CameraGLRenderer under a TransformMatrix: the full-screen triangle strip
 * (-1,-1), (1,-1), (-1,1), (1,1), each corner mapped through the matrix. Until a transform is
 * set, the quad is returned as it is.
 */
public class TextureTransform {
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private TransformMatrix transform;

    public void setTransform(TransformMatrix transform) {
        this.transform = transform;
    }

    public float[] getVertices() {
        float[] vertices = QUAD.clone();
        if (transform != null) {
            for (int i = 0; i < vertices.length; i += 2) {
                float[] corner = transform.transformVector(new float[]{vertices[i], vertices[i + 1]});
                vertices[i] = corner[0];
                vertices[i + 1] = corner[1];
            }
        }
        return vertices;
    }
}

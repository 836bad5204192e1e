package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL context handle, part of the GL host stand-in (see EGLImpl). The
 * device class also builds a native GL10 object, which the host cannot load; here getGL() is null,
 * since the project's renderers draw through GLES20 only. EGL10.EGL_NO_CONTEXT is handle 0.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long handle) {
        mEGLContext = handle;
    }

    @Override
    public GL getGL() {
        return null;
    }
}

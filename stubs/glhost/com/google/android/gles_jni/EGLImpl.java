package com.google.android.gles_jni;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL10 binding (the native class behind EGLContext.getEGL()), which
 * Robolectric, the Android host here, cannot load. Part of the GL host stand-in (stubs/glhost,
 * on the test class path only, ahead of android-all): it hands out display, config, context and
 * pbuffer surface handles, remembers each pbuffer's size and the current context of each thread,
 * and answers every call as a working EGL would. It draws nothing; GLES calls go to ShadowGLES20.
 */
public class EGLImpl implements EGL10 {
    private static final EGLDisplay DISPLAY = new EGLDisplay() { };
    private static final EGLConfig CONFIG = new EGLConfig() { };
    private final Map<EGLSurface, int[]> surfaceSizes = new HashMap<>();
    private final ThreadLocal<Object[]> current = new ThreadLocal<>();
    private long contexts;

    private static class Surface extends EGLSurface { }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return DISPLAY;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return display == DISPLAY;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        // The attribs are ignored and every request gets the one config. Real EGL returns only the
        // configs that match the attribs, which may be none.
        return eglGetConfigs(display, configs, size, count);
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) {
            configs[0] = CONFIG;
        }
        count[0] = 1;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // Every attribute reads 8 except depth and stencil, which read 0. A real config reports
        // its own values.
        value[0] = attribute == EGL_DEPTH_SIZE || attribute == EGL_STENCIL_SIZE ? 0 : 8;
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        synchronized (surfaceSizes) {
            return new EGLContextImpl(++contexts);
        }
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        int[] size = new int[2];
        for (int i = 0; attribs != null && i + 1 < attribs.length; i += 2) {
            if (attribs[i] == EGL_WIDTH) size[0] = attribs[i + 1];
            if (attribs[i] == EGL_HEIGHT) size[1] = attribs[i + 1];
        }
        Surface surface = new Surface();
        synchronized (surfaceSizes) {
            surfaceSizes.put(surface, size);
        }
        return surface;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        // The window is ignored and the size comes from the attribs, so without EGL_WIDTH and
        // EGL_HEIGHT the surface queries as 0×0. A real window surface takes the window's size.
        return eglCreatePbufferSurface(display, config, attribs);
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return eglCreatePbufferSurface(display, config, attribs);
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        int[] size;
        synchronized (surfaceSizes) {
            size = surfaceSizes.get(surface);
        }
        if (size == null) return false;
        value[0] = attribute == EGL_WIDTH ? size[0] : attribute == EGL_HEIGHT ? size[1] : 0;
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        synchronized (surfaceSizes) {
            return surfaceSizes.remove(surface) != null;
        }
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return context instanceof EGLContextImpl && context != EGL_NO_CONTEXT;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        current.set(context == EGL_NO_CONTEXT ? null : new Object[]{display, draw, context});
        return true;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        Object[] c = current.get();
        return c == null ? EGL_NO_CONTEXT : (EGLContext) c[2];
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        Object[] c = current.get();
        return c == null ? EGL_NO_DISPLAY : (EGLDisplay) c[0];
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readDraw) {
        Object[] c = current.get();
        return c == null ? EGL_NO_SURFACE : (EGLSurface) c[1];
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        value[0] = attribute == EGL_CONFIG_ID ? 1 : 0;
        return true;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return name == EGL_VERSION ? "1.4" : name == EGL_VENDOR ? "GL host stand-in" : "";
    }

    @Override
    public int eglGetError() {
        // This is always success here, whereas real EGL returns the error left by the last failing
        // call.
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public boolean eglReleaseThread() {
        current.remove();
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}

package glhost;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's OpenGL ES 2.0 (android.opengl.GLES20), part of the GL host stand-in in
 * stubs/glhost, registered for every Robolectric run in robolectric.properties. It renders no
 * pixels (glReadPixels leaves the buffer as it is), but keeps the state a driver keeps: object ids,
 * shader sources, program uniforms (a name the program's shaders do not declare has location -1
 * and takes no value), the bound framebuffer and textures. It records each draw and read, so that
 * tests can see which programs ran, with which uniform values, into which framebuffer.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {

    /** One glDrawArrays call: the program in use, the bound framebuffer, texture per unit. */
    public static class Draw {
        public final int program;
        public final int framebuffer;
        public final Map<Integer, Integer> textures;

        Draw(int program, int framebuffer, Map<Integer, Integer> textures) {
            this.program = program;
            this.framebuffer = framebuffer;
            this.textures = textures;
        }
    }

    private static int lastId;
    private static final Map<Integer, String> shaderSources = new HashMap<>();
    private static final Map<Integer, List<Integer>> programShaders = new HashMap<>();
    private static final Map<String, Integer> locations = new HashMap<>();
    private static final Map<Integer, float[]> values = new HashMap<>();
    private static final Map<Integer, Integer> unitTextures = new HashMap<>();
    private static final List<Draw> draws = new ArrayList<>();
    private static final List<Integer> reads = new ArrayList<>();
    private static int program;
    private static int framebuffer;
    private static int unit;

    /** The sources of the shaders attached to a program, vertex and fragment. */
    public static synchronized String sourceOf(int program) {
        StringBuilder sb = new StringBuilder();
        for (int shader : programShaders.getOrDefault(program, new ArrayList<>())) {
            sb.append(shaderSources.get(shader)).append('\n');
        }
        return sb.toString();
    }

    /** The last value given to a program's uniform, or null if it has none. */
    public static synchronized float[] uniform(int program, String name) {
        Integer location = locations.get(program + ":" + name);
        return location == null ? null : values.get(location);
    }

    public static synchronized List<Draw> draws() {
        return new ArrayList<>(draws);
    }

    /** The framebuffer bound at each glReadPixels. */
    public static synchronized List<Integer> reads() {
        return new ArrayList<>(reads);
    }

    /** Forgets all state; a test calls it first, since state outlives a test. */
    public static synchronized void reset() {
        shaderSources.clear();
        programShaders.clear();
        locations.clear();
        values.clear();
        unitTextures.clear();
        draws.clear();
        reads.clear();
        program = framebuffer = unit = 0;
    }

    @Implementation
    protected static synchronized int glCreateShader(int type) {
        return ++lastId;
    }

    @Implementation
    protected static synchronized void glShaderSource(int shader, String source) {
        shaderSources.put(shader, source);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        // Every source counts as compiled, and every other pname, such as GL_INFO_LOG_LENGTH,
        // reads 0. A real driver reports GL_FALSE for source that fails to compile.
        params[offset] = pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static synchronized int glCreateProgram() {
        return ++lastId;
    }

    @Implementation
    protected static synchronized void glAttachShader(int program, int shader) {
        programShaders.computeIfAbsent(program, p -> new ArrayList<>()).add(shader);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static synchronized int glGetUniformLocation(int program, String name) {
        // A uniform counts as present when its declaration appears in the source text. A real
        // driver also returns -1 for a declared uniform that the program never uses.
        Pattern declared = Pattern.compile("uniform\\s+(\\w+\\s+)?\\w+\\s+" + Pattern.quote(name) + "\\s*[;\\[]");
        if (!declared.matcher(sourceOf(program)).find()) {
            return -1;
        }
        // Locations come from the counter shared by all ids, so no two programs share one, which
        // is why values are keyed by location alone. A real driver numbers each program's uniforms
        // separately.
        return locations.computeIfAbsent(program + ":" + name, k -> ++lastId);
    }

    @Implementation
    protected static synchronized void glUseProgram(int id) {
        program = id;
    }

    private static synchronized void setUniform(int location, float... value) {
        if (location != -1) {
            values.put(location, value);
        }
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        setUniform(location, x);
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        setUniform(location, x);
    }

    @Implementation
    protected static void glUniform2fv(int location, int count, float[] v, int offset) {
        setUniform(location, Arrays.copyOfRange(v, offset, offset + 2 * count));
    }

    @Implementation
    protected static void glUniform4fv(int location, int count, float[] v, int offset) {
        setUniform(location, Arrays.copyOfRange(v, offset, offset + 4 * count));
    }

    private static void setUniform(int location, int size, FloatBuffer v) {
        float[] value = new float[size];
        v.duplicate().get(value);
        setUniform(location, value);
    }

    @Implementation
    protected static void glUniform1fv(int location, int count, FloatBuffer v) {
        setUniform(location, count, v);
    }

    @Implementation
    protected static void glUniform2fv(int location, int count, FloatBuffer v) {
        setUniform(location, 2 * count, v);
    }

    @Implementation
    protected static void glUniform3fv(int location, int count, FloatBuffer v) {
        setUniform(location, 3 * count, v);
    }

    @Implementation
    protected static void glUniform4fv(int location, int count, FloatBuffer v) {
        setUniform(location, 4 * count, v);
    }

    @Implementation
    protected static void glUniformMatrix3fv(int location, int count, boolean transpose, float[] v, int offset) {
        setUniform(location, Arrays.copyOfRange(v, offset, offset + 9 * count));
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] v, int offset) {
        setUniform(location, Arrays.copyOfRange(v, offset, offset + 16 * count));
    }

    @Implementation
    protected static synchronized void glGenTextures(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = ++lastId;
        }
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] ids, int offset) {
        glGenTextures(n, ids, offset);
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        // This is complete whatever is attached, unlike a real driver.
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static synchronized void glBindFramebuffer(int target, int id) {
        framebuffer = id;
    }

    @Implementation
    protected static synchronized void glActiveTexture(int textureUnit) {
        unit = textureUnit - GLES20.GL_TEXTURE0;
    }

    @Implementation
    protected static synchronized void glBindTexture(int target, int texture) {
        // The target is ignored, so each unit keeps one binding. GL keeps separate 2D and cube-map
        // bindings per unit.
        unitTextures.put(unit, texture);
    }

    @Implementation
    protected static synchronized void glDrawArrays(int mode, int first, int count) {
        draws.add(new Draw(program, framebuffer, new HashMap<>(unitTextures)));
    }

    @Implementation
    protected static synchronized void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        reads.add(framebuffer);
    }
}

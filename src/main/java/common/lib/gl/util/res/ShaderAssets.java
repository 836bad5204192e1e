package common.lib.gl.util.res;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a GLSL shader kept as a raw resource (res/raw) into a String, for the filters the blur
 * presenters build.
 */
public class ShaderAssets {

    /**
     * The whole resource as UTF-8 text. Throws Resources.NotFoundException for an unknown id and
     * IllegalStateException when the resource cannot be read.
     */
    public static String read(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("shader " + rawId + " unreadable", e);
        }
    }
}

package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.Bitmap;
import android.graphics.PointF;

import blur.background.squareblur.blurphoto.filter.gpu.FilterTextureLoader;
import blur.background.squareblur.blurphoto.filter.gpu.blend.MapBlendFilter;

import java.io.IOException;
import java.io.InputStream;

/**
 * A colour table applied from none inside start to full beyond end about the centre. The table is
 * read with readFrom and taken once its format is "dat" (see FilterTextureLoader.loadLut), in
 * either order. A disabled filter passes the image through.
 */
public class VignetteTextureFilter extends MapBlendFilter {
    private final float start;
    private final float end;
    private byte[] data;
    private String format;

    public VignetteTextureFilter(PointF center, float start, float end) {
        super(false, center, start, end);
        this.start = start;
        this.end = end;
    }

    /** Reads the stream to its end and closes it. */
    public void readFrom(InputStream input) throws IOException {
        data = FilterTextureLoader.readAll(input);
        takeTable();
    }

    public void setFormat(String format) {
        this.format = format;
        takeTable();
    }

    public void setEnabled(boolean enabled) {
        setVignette(enabled ? start : 2f, enabled ? end : 3f);
    }

    private void takeTable() {
        if (data != null && "dat".equals(format)) {
            Bitmap table = FilterTextureLoader.tableBitmap(data);
            if (table != null) {
                setBitmap(table);
            }
        }
    }
}

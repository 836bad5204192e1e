/*
 * Loads bitmaps from the app's asset files by path, on top of the filter-resource base, and also
 * carries a public flag and a source type that callers set.
 */
package com.fast.libpic.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base for resources whose bitmaps are loaded from assets.
 */
public class AssetImageSource extends FilterResource {

	public boolean enabled = false;
	protected SourceType sourceType;
	
	
	public AssetImageSource() {
		
	}
	
	public void setSourceType(SourceType sourceType) {
		this.sourceType = sourceType;
	}
	
	/**
	 * Opens the named asset and decodes it. An IOException is printed and null is returned. The
	 * stream is closed in the finally block whether or not decoding worked.
	 */
	protected Bitmap loadBitmap(Context context, String name) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = context.getAssets().open(
					name);
			// BitmapFactory returns null when the stream holds no decodable image, so callers get
			// null in that case too.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

}

/*
 * Describes a frame as asset paths for four corner and four edge pieces, plus four padding values
 * and a tile size. Setters store only the path strings. Each getter call decodes its image again
 * through the inherited asset loader, so the caller owns the returned bitmap and may recycle it,
 * as the renderer does after drawing. A path left unset makes its getter return null. The padding
 * and tile-size getters feed the renderer's sizing arithmetic.
 */
package com.fast.libpic.collage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Implementation of a AssetImageSource for collage layouts
 *
 */
public class CollageLayout extends AssetImageSource {
	
	/**
	 * Kept for the object's lifetime because every corner and edge getter needs it to reach the
	 * asset manager.
	 */
	private Context context;
	
	/**
	 * These are asset paths, not images. A null path means the matching getter yields no bitmap.
	 */
	private String bottomEdge;
	private String topEdge;
	private String leftEdge;
	private String rightEdge;
	private String topLeft;
	private String bottomLeft;
	private String topRight;
	private String bottomRight;
	
	/**
	 * Padding in pixels of the full-size frame. The renderer subtracts it from its size limit when
	 * fitting the photo, adds it to the short side of the output, and converts it back into photo
	 * pixels for the result.
	 */
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	/**
	 * Read by the renderer. A positive value replaces the output's long side and makes pieces draw
	 * at their asset size; zero keeps the renderer's own sizing.
	 */
	private int tileSize;

	/**
	 * Constructor for a collage layout
	 * @param context Context used for loading
	 */
	public CollageLayout(Context context) {

		this.context = context;
	}

	public Bitmap getBottomEdge() {
		if(bottomEdge != null) {
			// Decodes on every call rather than caching, so two calls return two separate bitmaps.
			return loadBitmap(context, bottomEdge);
		}
		return null;
	}
	
	public Bitmap getTopEdge() {
		if(topEdge != null) {
			return loadBitmap(context, topEdge);
		}
		return null;
	}
	
	public Bitmap getLeftEdge() {
		if(leftEdge != null) {
			return loadBitmap(context, leftEdge);
		}
		return null;
	}
	
	public Bitmap getRightEdge() {
		if(rightEdge != null) {
			return loadBitmap(context, rightEdge);
		}
		return null;
	}
	
	public Bitmap getTopLeft() {
		if(topLeft != null) {
			return loadBitmap(context, topLeft);
		}
		return null;
	}
	
	public Bitmap getBottomLeft() {
		if(bottomLeft != null) {
			return loadBitmap(context, bottomLeft);
		}
		return null;
	}
	
	public Bitmap getTopRight() {
		if(topRight != null) {
			return loadBitmap(context, topRight);
		}
		return null;
	}
	
	public Bitmap getBottomRight() {
		if(bottomRight != null) {
			return loadBitmap(context, bottomRight);
		}
		return null;
	}
	
	public void setLeftEdge(String leftEdge) {
		this.leftEdge = leftEdge;
	}
	
	public void setRightEdge(String rightEdge) {
		this.rightEdge = rightEdge;
	}
	
	public void setTopEdge(String topEdge) {
		this.topEdge = topEdge;
	}
	
	public void setTopLeft(String topLeft) {
		this.topLeft = topLeft;
	}
	
	public void setBottomLeft(String bottomLeft) {
		this.bottomLeft = bottomLeft;
	}
	
	public void setTopRight(String topRight) {
		this.topRight = topRight;
	}
	
	public void setBottomRight(String bottomRight) {
		this.bottomRight = bottomRight;
	}

	public void setBottomEdge(String bottomEdge) {
		this.bottomEdge = bottomEdge;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}


	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	

	public int getPaddingTop() {
		return paddingTop;
	}

	
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	
	public int getPaddingRight() {
		return paddingRight;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}
	
	public int getTileSize() {
		return tileSize;
	}

	
}

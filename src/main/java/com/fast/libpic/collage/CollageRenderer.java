/*
 * Builds a decorative frame bitmap for a photo of a given width and height by drawing a layout's
 * four corners and tiling its four edges between them. render tries renderAtSampleSize with sample
 * sizes 1, 2 and 4 in turn whenever allocation runs out of memory. It then converts the layout's
 * padding into photo-pixel units using computeScale. renderAtSampleSize sizes the output, loads
 * each piece from the layout, scales it with roundScaled, and repeats edge pieces through
 * tileVertically and tileHorizontally. Every piece it loads or tiles is recycled right after it is
 * drawn.
 */
package com.fast.libpic.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CollageRenderer {
	
	
	/**
	 * Pixel limit for the padded frame. computeScale fits the photo inside it, and by default the
	 * output's long side is half of it.
	 */
	static int MAX_SIZE = 2048;
	
	
	/**
	 * Returns the smaller of the two factors that fit the photo inside MAX_SIZE minus the padding
	 * on each axis, so the scaled photo fits both ways. Example: a 1000x500 photo with 24 pixels
	 * of padding on every side gives 2000/1000 = 2.0 and 2000/500 = 4.0, so the result is 2.0.
	 */
	protected static float computeScale(int width, int height, CollageLayout layout) {
		float scaleX = (float) (MAX_SIZE - layout.getPaddingLeft()
				- layout.getPaddingRight())
				/ (float) width;
		float scaleY = (float) (MAX_SIZE - layout.getPaddingTop()
				- layout.getPaddingBottom())
				/ (float) height;
		return scaleX < scaleY ? scaleX: scaleY;
	}
	
	/**
	 * Draws the frame into a new ARGB_8888 bitmap. Its long side is size, and its short side is
	 * the scaled photo side plus padding, divided by twice the sample size. Example: 1000x500,
	 * padding 24, sample size 1 gives a 1024-wide output, a height of (1000+48)/2 = 524, and
	 * pieces drawn at half their asset size.
	 */
	protected static Bitmap renderAtSampleSize(Context context, int width,
			int height, CollageLayout layout, int sampleSize) {
		Bitmap result = null;
		int bitmapWidth;
		int bitmapHeight;
		float tileScale;  
		
		// The long side starts at half of MAX_SIZE. Low-memory mode divides it by the incoming
		// sample size, and a positive layout tile size replaces it outright.
		int size = (MAX_SIZE / 2);
		if(com.fast.libpic.libsquare.SquareConfig.lowMemoryMode == true)
			size /= sampleSize;
		if (layout.getTileSize() > 0) 
			size = layout.getTileSize();
		// The doubling happens after the size step. So sample size 1 halves the short side to
		// match the halved long side, while sizes 2 and 4 shrink the short side further even when
		// the long side stays at 1024.
		sampleSize *= 2;
		
		float scale = computeScale(width, height, layout);
		// A landscape photo gets the fixed long side as width and a computed height. A square or
		// portrait photo gets the fixed side as height and a computed width.
		if (width > height) {
			bitmapHeight = (int) (((float) height * scale)
					+ layout.getPaddingTop() + layout.getPaddingBottom())
					/ sampleSize;
			bitmapWidth = size;
		} else {
			bitmapWidth = (int) (((float) width * scale)
					+ layout.getPaddingLeft() + layout.getPaddingRight())
					/ sampleSize;
			bitmapHeight = size;
		}
		tileScale = (float)size / (float)MAX_SIZE; // tile scale is the percentage of how large the tiles should be compared to original tile size
		// With a positive tile size, size was set equal to it, so this ratio is 1 and pieces are
		// drawn at their decoded size.
		if (layout.getTileSize() > 0)  {
			tileScale = (float)size / (float)layout.getTileSize();
		}
		// If allocation fails partway, the catch below recycles the partly drawn output and
		// rethrows, so render can retry at the next sample size.
		try {
			result = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			Bitmap bitmap;
			Bitmap tiled;
			Rect rect;
			
			// Draw Corners
			bitmap = layout.getTopLeft();
			// Corner sizes are scaled first because they decide where each edge starts and how
			// long it is. Example: a 200x200 corner at scale 0.5 covers 100x100.
			int topleft_w = roundScaled(bitmap.getWidth(), tileScale); 
			int topleft_h = roundScaled(bitmap.getHeight(), tileScale);
			rect = new Rect(0, 0, topleft_w, topleft_h);
			canvas.drawBitmap(bitmap, null, rect, paint);
			bitmap.recycle();

			bitmap = layout.getBottomLeft();
			int bottomleft_w = roundScaled(bitmap.getWidth(), tileScale);
			int bottomleft_h = roundScaled(bitmap.getHeight(), tileScale);
			// Anchored to the bottom: the top is the output height minus the scaled corner height,
			// and the bottom is the output height.
			rect = new Rect(0, bitmapHeight - bottomleft_h, bottomleft_w,
					bitmapHeight - bottomleft_h + bottomleft_h);
			canvas.drawBitmap(bitmap, null, rect, null);
			bitmap.recycle();

			bitmap = layout.getTopRight();
			int topright_w = roundScaled(bitmap.getWidth(), tileScale);
			int topright_h = roundScaled(bitmap.getHeight(), tileScale);
			// Anchored to the right edge in the same way, spanning from the output width minus the
			// scaled width to the output width.
			rect = new Rect(bitmapWidth - topright_w, 0, bitmapWidth
					- topright_w + topright_w, topright_h);
			canvas.drawBitmap(bitmap, null, rect, null);
			bitmap.recycle();

			bitmap = layout.getBottomRight();
			int bottomright_w = roundScaled(bitmap.getWidth(), tileScale);
			int bottomright_h = roundScaled(bitmap.getHeight(), tileScale);
			rect = new Rect(bitmapWidth - bottomright_w, bitmapHeight
					- bottomright_h, bitmapWidth - bottomright_w
					+ bottomright_w, bitmapHeight - bottomright_h + bottomright_h);
			canvas.drawBitmap(bitmap, null, rect, null);
			bitmap.recycle();

			// Draw Left Edge
			bitmap = layout.getLeftEdge();
			int leftedge_w = roundScaled(bitmap.getWidth(), tileScale);
			int leftedge_h = roundScaled(bitmap.getHeight(), tileScale);
			// The left edge fills the height between the two left corners. When the corners meet
			// or overlap, the length is zero or less and no edge is drawn.
			int leftedgelength = (bitmapHeight - topleft_h - bottomleft_h);
			if (leftedgelength > 0) {
				tiled = tileVertically(bitmap, leftedgelength, leftedge_w,
						leftedge_h);
				if (tiled != bitmap) {
					// The tiled strip is a separately allocated bitmap, so the source piece can be
					// released once its copies are in it.
					bitmap.recycle();
				}
				rect = new Rect(0, topleft_h, leftedge_w, topleft_h
						+ leftedgelength);
				// The strip's height was rounded to whole tiles, and it is now scaled into the
				// exact edge length, so tiles may be slightly squeezed or stretched to close any
				// gap.
				canvas.drawBitmap(tiled, null, rect, null);
				tiled.recycle();
			}

			// Draw Top Edge
			bitmap = layout.getTopEdge();
			int topedge_h = roundScaled(bitmap.getHeight(), tileScale);
			int topedge_w = roundScaled(bitmap.getWidth(), tileScale);
			// The top edge spans the width left between the top-left and top-right corners.
			int topedgelength = (bitmapWidth - topleft_w - topright_w);

			if (topedgelength > 0) {
				tiled = tileHorizontally(bitmap, topedgelength, topedge_w,
						topedge_h);
				if (tiled != bitmap) {
					bitmap.recycle();
				}
				rect = new Rect(topleft_w, 0, topedgelength + topleft_w,
						topedge_h);
				canvas.drawBitmap(tiled, null, rect, null);
				tiled.recycle();
			}

			// Draw Right Edge
			bitmap = layout.getRightEdge();
			int rightedge_w = roundScaled(bitmap.getWidth(), tileScale);
			int rightedge_h = roundScaled(bitmap.getHeight(), tileScale);
			int rightedgelength = (bitmapHeight - topright_h - bottomright_h);
			// The right and bottom edges are placed against the far side using their own scaled
			// thickness, which can differ from the corners' size.
			int rightedgeleft = bitmapWidth - rightedge_w;
			if (rightedgelength > 0) {
				tiled = tileVertically(bitmap, rightedgelength, rightedge_w,
						rightedge_h);
				if (tiled != bitmap) {
					bitmap.recycle();
				}
				rect = new Rect(rightedgeleft, topright_h, rightedge_w
						+ rightedgeleft, topright_h + rightedgelength);
				canvas.drawBitmap(tiled, null, rect, null);
				tiled.recycle();
			}

			// Draw Bottom Edge
			bitmap = layout.getBottomEdge();
			int bottomedge_w = roundScaled(bitmap.getWidth(), tileScale);
			int bottomedge_h = roundScaled(bitmap.getHeight(), tileScale);
			// The bottom edge spans the width between the two bottom corners, and its top sits its
			// own scaled height above the output's bottom.
			int bottomedgelength = (bitmapWidth - bottomleft_w - bottomright_w);
			int bottomedgetop = bitmapHeight - bottomedge_h;
			if (bottomedgelength > 0) {
				tiled = tileHorizontally(bitmap, bottomedgelength,
						bottomedge_w, bottomedge_h);
				if (tiled != bitmap) {
					bitmap.recycle();
				}
				rect = new Rect(bottomleft_w, bottomedgetop, bottomleft_w
						+ bottomedgelength, bottomedgetop + bottomedge_h);
				canvas.drawBitmap(tiled, null, rect, null);
				tiled.recycle();
			}

		} catch (OutOfMemoryError e) {
			if(result != null && !result.isRecycled()) result.recycle();
			throw e;
		}
		return result;
	}
	
	/**
	 * Produces the frame together with its padding measured in photo pixels. If all three attempts
	 * run out of memory, the result holds a null bitmap. Example: at scale 2.0, a padding of 24 is
	 * reported as 12.
	 */
	public static CollageResult render(Context context, int width, int height, CollageLayout layout) {

		Bitmap result = null;
		
		try {
			result = renderAtSampleSize(context, width, height, layout, 1);
		} catch (OutOfMemoryError e) {
			
			try {
				result = renderAtSampleSize(context, width, height, layout, 2);
			} catch (OutOfMemoryError err) {
				try {
					result = renderAtSampleSize(context, width, height, layout, 4);
				} catch (OutOfMemoryError err2) {
				}
			}
		}
		
		// Recomputed from the same inputs, so it equals the scale used for sizing, whichever
		// sample size succeeded.
		float scale = computeScale(width, height, layout);
			
		int paddingLeft = (int) (layout.getPaddingLeft() / scale);
		int paddingTop = (int) (layout.getPaddingTop() / scale);
		
		int paddingRight = (int) (layout.getPaddingRight() / scale);
		int paddingBottom = (int) (layout.getPaddingBottom() / scale);


		 return new CollageResult(result, paddingLeft, paddingTop, paddingRight, paddingBottom);

	}

	
	/**
	 * Builds a strip width pixels wide. Its height is the requested height rounded to the nearest
	 * whole number of tiles, and it stacks copies of the piece, each drawn at width by
	 * originalHeight, from the top. Example with 100-pixel tiles: 250 gives 2 tiles and a
	 * 200-pixel strip, while 260 gives 3 tiles and a 300-pixel strip.
	 */
	private static Bitmap tileVertically(Bitmap bitmap, int height, int width,
			int originalHeight) {
		int tilesRequired = height / originalHeight; // the number of full tiles

		// the number of leftover pixels after the full tiles
		int padding = height % originalHeight;
		
		// round the number of tiles to the nearest whole count
		if (padding != 0) {
			// Adds a tile only when the overshoot is strictly smaller than the remainder, so an
			// exact half, like 250 above (50 versus 50), rounds down.
			if (((tilesRequired + 1) * originalHeight - height) < (height - (tilesRequired * originalHeight))) {
				tilesRequired++;
			}
		}
		
		int tileHeight = tilesRequired * originalHeight;
		// If the length is under half a tile, the count stays 0. The strip then keeps the
		// requested height, and the one piece is stretched to fill it.
		if (tileHeight > 0) {
			height = tileHeight;
		}

		Bitmap tiled = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tiled);
		Rect rect = new Rect(0, 0, width, originalHeight);
		Rect bounds = new Rect(0, 0, width, height);
		
		if (tilesRequired == 0) {
			canvas.drawBitmap(bitmap, null, bounds, null);
		}
		else {
			for (int i = 0; i < tilesRequired; i++) {
				canvas.drawBitmap(bitmap, null, rect, null);
				// Moves the destination down by one tile height for the next copy.
				rect.top += originalHeight;
				rect.bottom += originalHeight;
			}
		}
		
		return tiled;
	}

	/**
	 * Works like tileVertically but lays copies left to right. Example: width 150 with 60-pixel
	 * tiles leaves 30 over, and an overshoot of 30 is not smaller than that, so the count stays 2
	 * and the strip is 120 wide.
	 */
	private static Bitmap tileHorizontally(Bitmap bitmap, int width,
			int originalWidth, int height) {

		int colsRequired = width / originalWidth;

		// the number of leftover pixels after the full tiles
		int padding = width % originalWidth;
		
		if (padding != 0) {
			if (((colsRequired + 1) * originalWidth - width) < (width - (colsRequired * originalWidth))) {
				colsRequired++;
			}
		}

		int tileWidth = colsRequired * originalWidth;
		if (tileWidth > 0) {
			width = tileWidth;
		}

		Bitmap tiled = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(tiled);
		
		Rect bounds = new Rect(0, 0, width, height);
		
		
		Rect rect = new Rect(0, 0, originalWidth, height);
		if (colsRequired == 0) {
			canvas.drawBitmap(bitmap, null, bounds, null);
		} else {
			for (int i = 0; i < colsRequired; i++) {
				canvas.drawBitmap(bitmap, null, rect, null);
				rect.left += originalWidth;
				rect.right += originalWidth;
			}
		}
		
		return tiled;
	}
	
	/**
	 * Computes the (possibly) scaled number of pixels
	 * @param pixels original number of pixels
	 * @param scale percent to scale the pixels by
	 * @return scaled number of pixels
	 */
	private static int roundScaled(int pixels, float scale) {
		// Rounds half away from the truncated value. For non-negative input, 75 times 0.5 is 37.5,
		// which gives 38, while 37.4 gives 37.
		float scaled = pixels * scale;
		int truncated = (int) scaled;
		float diff = scaled - truncated;
		if (Math.abs(diff) >= 0.5f){
			return truncated+1;
		}
		return truncated;
	}

}

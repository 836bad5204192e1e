/*
 * Draws a horizontal seek bar from three drawables and maps touches along it to a progress value.
 * progressRaw holds progress as a percentage and thumbX the thumb's centre in pixels. onMeasure
 * derives trackLength from the width and places the thumb from progressRaw; touches go the other
 * way, from x to thumbX to percentage. The listener gets onStartTracking on a press inside the
 * band, onProgressChanged on that press and on every move, and onStopTracking on release or
 * cancel, each with the percentage scaled to max.
 */
package blur.background.squareblur.blurphoto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import java.math.BigDecimal;

public class OneWaySeekBar extends View {
	private static final int[] PRESSED_FOCUSED_STATE = new int[]{
		android.R.attr.state_pressed,
		android.R.attr.state_window_focused
	};

	private static final int[] EMPTY_STATE_SET = new int[]{
	};

	private Drawable notScrollDrawable;
	private Drawable hasScrollDrawable;

	private Drawable thumbDrawable;

	/**
	 * Ranges from thumbWidth/2 to width - thumbWidth/2, the span the thumb centre can cover.
	 */
	private double thumbX = 0;
	/**
	 * A percentage from 0 to 100, not a value in units of max.
	 */
	private double progressRaw = 0;

	/**
	 * Top of the thumb, chosen so the thumb is vertically centred.
	 */
	private int thumbY = 0;
	private int thumbWidth;
	private int thumbHeight;
	private int trackLength = 0; //在setMeasureDimension之后确定大小

	private double max = 100; //最大进度 默认100

	private int touchState = 0; //触摸状态 0：初始 1：拖动拇指

	private int width; //控件宽度
	private int height; //控件高度
	private int lineHeight;

	private OneWaySeekBar.OnSeekListener listener;
	private Context context;

	public OneWaySeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Rounds half up to two places through BigDecimal; 12.3456 gives 12.35 and 100/3 gives 33.33.
	 */
	public static double roundTwoDecimals(double d) {   
		BigDecimal bd = new BigDecimal(d);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

		return bd.doubleValue();
	}   

	/**
	 * Returns the size part of the spec whatever its mode.
	 */
	private int resolveSize(int measureSpec) {

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		return specSize;
	}

	private void refresh() {
		invalidate();
	}

	/**
	 * Returns 1 when the touch's y lies within thumbY to thumbY + height, else 0; x is not
	 * checked. The result is stored as touchState.
	 */
	public int isTouchInTrack(MotionEvent event) {

		double touchY = event.getY();

		if (touchY < thumbY || touchY > thumbY + height) {
			return 0;
		}

		return 1;
	}

	/**
	 * width is a 300dp placeholder until onMeasure replaces it; the thumb size comes from the
	 * drawable's intrinsic size.
	 */
	public void loadDrawables() {
		Resources res = this.getResources();
		notScrollDrawable = res.getDrawable(R.drawable.seekbar_twoway_not_srcoll_bg);
		hasScrollDrawable = res.getDrawable(R.drawable.seekbar_twoway_has_srcoll_bg);
		thumbDrawable = res.getDrawable(R.drawable.seekbar_thumb);
		width = ScreenUtils.dip2px(context, 300.0f);
		lineHeight = ScreenUtils.dip2px(context, 2.0f);
		thumbWidth = thumbDrawable.getIntrinsicWidth();
		thumbHeight = thumbDrawable.getIntrinsicHeight();
	}

	/**
	 * Adds 0.99 before truncating, so any fraction of 0.01 or more rounds up: 33.33 percent of max
	 * 100 reports 34, and 0 stays 0.
	 */
	public int getProgress() {
		return (int) (progressRaw*0.01f * max + 0.99);
	}

	@Override
	@SuppressLint({"DrawAllocation"})
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor("#4e8795"));
		paint.setAntiAlias(true);
		paint.setAlpha(0xff);
		paint.setTextSize(40);

		int top = (int) (height/2.0f - lineHeight/2.0f);
		int bottom = top + lineHeight;

		// The unfilled track spans exactly the range the thumb centre can reach.
		notScrollDrawable.setBounds((int)((float)thumbWidth/2.0f), top, (int)(width - ((float)thumbWidth/2.0f)), bottom);
		notScrollDrawable.draw(canvas);

		// The filled part runs from the left end to the thumb centre.
		hasScrollDrawable.setBounds((int)((float)thumbWidth/2.0f), top, (int)thumbX, bottom);
		hasScrollDrawable.draw(canvas);

		//计算左右边界
		thumbDrawable.setBounds((int)(thumbX - thumbWidth/2.0f), thumbY, (int)(thumbX + thumbWidth/2.0f), thumbY + thumbHeight);

		thumbDrawable.draw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = resolveSize(widthMeasureSpec);
		int heightSize = getMeasuredHeight();
		width = widthSize;
		height = heightSize;
		// Example: width 600 and thumbWidth 40 give trackLength 560; progressRaw 25 then puts
		// thumbX at 140 + 20 = 160.
		trackLength = width - thumbWidth;
		thumbX = roundTwoDecimals(trackLength*(progressRaw/100.0)) + (double)(thumbWidth/2.0f);
		thumbY = (int) (height/2.0f - thumbHeight/2.0f);

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	@SuppressLint({"ClickableViewAccessibility"})
	public boolean onTouchEvent(MotionEvent event) {

		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchState = isTouchInTrack(event);
			if (touchState != 1) break;

			thumbDrawable.setState(PRESSED_FOCUSED_STATE);
			if (listener != null) {
				listener.onStartTracking();
			}

			// Clamps the touch to the thumb centre's range; inside it, thumbX follows x directly.
			if (event.getX() < 0 || event.getX() <= (thumbWidth/2.0f)) {
				thumbX = (double)(thumbWidth/2.0f);
			} else if (event.getX() >= width - (thumbWidth/2.0f)) {
				thumbX = trackLength + thumbWidth/2.0f;
			} else {
				thumbX = roundTwoDecimals(event.getX());
			}

			// Converts back to a percentage; in the example, x = 300 gives 280*100/560 = 50, which
			// reports 50 with max 100.
			progressRaw = roundTwoDecimals((thumbX - (thumbWidth/2.0f)) * 100.0 / trackLength);
			refresh();

			if (listener != null) {		
				Log.d("devsek", "progress:"+progressRaw);
				listener.onProgressChanged(this, (int) (progressRaw*0.01f * max + 0.99));
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// A finger that starts outside the band begins dragging once it moves into it.
			if (touchState != 1) touchState = isTouchInTrack(event);
			if (touchState == 1) {
				if (event.getX() < 0 || event.getX() <= (thumbWidth/2.0f)) {
					thumbX = (double)(thumbWidth/2.0f);
				} else if (event.getX() >= width - (thumbWidth/2.0f)) {
					thumbX = trackLength + thumbWidth/2.0f;
				} else {
					thumbX = roundTwoDecimals(event.getX());
				}
			}

			// Recomputed and reported on every move, even when not dragging, in which case thumbX
			// is unchanged.
			progressRaw = roundTwoDecimals((thumbX - (thumbWidth/2.0f)) * 100.0 / trackLength);
			refresh();

			if (listener != null) {		
				Log.d("devsek", "progress:"+progressRaw);
				listener.onProgressChanged(this, (int) (progressRaw*0.01f * max + 0.99));
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			// Clears the pressed look and reports the final value; this runs even when the press
			// began outside the band.
			thumbDrawable.setState(EMPTY_STATE_SET);
			progressRaw = roundTwoDecimals((thumbX - (thumbWidth/2.0f)) * 100.0 / trackLength);
			refresh();
			if (listener != null) {
				listener.onStopTracking(this, (int) (progressRaw*0.01f * max + 0.99));
			}
			break; 
		}

		return true;
	}

	public void setOnSeekBarChangeListener(OneWaySeekBar.OnSeekListener listener) {
		this.listener = listener;
	}

	/**
	 * progress is in units of max, e.g. 50 with max 200 gives progressRaw 25. Before the first
	 * measure trackLength is 0, so the thumb sits at the left end until onMeasure repositions it
	 * from progressRaw.
	 */
	public void setProgress(double progress) {
		Log.i("devtwoseek", "setProgress progress:" + progress);
		progressRaw = progress * 100.0 / max;
		thumbX = roundTwoDecimals(trackLength*(progress/max)) + (double)(thumbWidth/2.0f);
		refresh();
	}

	public interface OnSeekListener {
		void onStartTracking();

		void onStopTracking(OneWaySeekBar seekBar, int progress);

		void onProgressChanged(OneWaySeekBar seekBar, int progress);
	}

	public OneWaySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OneWaySeekBar);

		// seekProgress is stored directly as the percentage, not scaled by seekMax.
		progressRaw = typedArray.getInteger(R.styleable.OneWaySeekBar_seekProgress, 0);
		max = typedArray.getInteger(R.styleable.OneWaySeekBar_seekMax, 100);
		typedArray.recycle();
		
		loadDrawables();
	}
}

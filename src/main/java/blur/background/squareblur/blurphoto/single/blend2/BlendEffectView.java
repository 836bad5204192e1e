/*
 * Draws a background bitmap scaled to fit the view, and over it a source bitmap whose edges fade
 * out through a radial mask. The user can drag the source with one finger, and scale and rotate it
 * with two. fitToMeasure picks a single fit scale during measurement and then places the source
 * through updateMatrix. onDraw then builds resultBitmap anew from bgMatrix and transform on every
 * pass. setBgBitmap and setSrcBitmap set the inputs, and the gradient and alpha setters change the
 * mask. getResultBitmap returns the last composed frame.
 */
package blur.background.squareblur.blurphoto.single.blend2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class BlendEffectView extends View {

  /**
   * The last finger spread and angle, kept so each two-finger move applies only the change since
   * the previous event.
   */
  protected float lastDistance;
  protected float lastAngle;


  // 0 idle, 1 dragging, 2 a pointer was lifted, 3 pinch (scale and rotate)
  protected int touchMode = 0;
  /**
   * lastPoint is the drag anchor, pivot is the two-finger midpoint used for scaling and rotation,
   * and touchPoint is the first pointer of the current event.
   */
  protected PointF lastPoint = new PointF();
  protected PointF pivot = new PointF();
  protected PointF touchPoint = new PointF();

  private Bitmap bgBitmap;
  private Bitmap srcBitmap;
  private Matrix bgMatrix = new Matrix();
  /**
   * sized turns true once a fit scale has been chosen, and nothing is drawn before that.
   * setBgBitmap resets it when the background's size changes.
   */
  private boolean sized = false;
  private float scale = 1;
  private boolean hasSrc = false;
  private Matrix transform = new Matrix();
  RectF srcRect = new RectF();
  private Bitmap resultBitmap;
  private int srcWidth;
  private int srcHeight;
  private int srcAlpha = 200;
  private float gradientLocation = 150;
  /**
   * Gradient stops are fractions of the radius. At the default of 150, inner is 105/255 ≈ 0.41 and
   * outer is 105/510 + 0.5 ≈ 0.71.
   */
  private float gradientInner = (255-gradientLocation)/255;
  private float gradientOuter = (255-gradientLocation)/510+0.5f;

  public BlendEffectView(Context context, AttributeSet attrs) {
    super(context, attrs);

  }

  public BlendEffectView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }


  private void computeMidpoint(PointF point, MotionEvent event) {
    point.set(
        (event.getX(0) + event.getX(1)) / 2,
        (event.getY(0) + event.getY(1)) / 2);
  }


  /**
   * The previous result is recycled on every draw, so a bitmap got from getResultBitmap stops
   * being usable after the next redraw.
   */
  private void drawResult(Canvas canvas) {
    if(resultBitmap!=null&&!resultBitmap.isRecycled()){
      resultBitmap.recycle();
    }
    resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas resultCanvas = new Canvas(resultBitmap);
    resultCanvas.drawBitmap(bgBitmap, bgMatrix, null);
    if (hasSrc) {
      float[] values= new float[9];
      transform.getValues(values);
      Bitmap src = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
      Canvas srcCanvas = new Canvas(src);
      Paint paint = new Paint();

      // The radius is half the diagonal, so the gradient reaches the corners. For a 300×400 source
      // it is 250.
      double radius = Math.sqrt(srcWidth*srcWidth+srcHeight*srcHeight)/2;

      RectF rect = new RectF();
      rect.set(0,0,srcWidth,srcHeight);
      Shader gradient = new RadialGradient(rect.centerX(),rect.centerY(),(float) radius, new int[]{Color.BLACK, Color.TRANSPARENT}, new float[]{gradientInner, gradientOuter}, Shader.TileMode.CLAMP);//渐变
      //进行位图背景渲染
      paint.setShader(gradient);
      srcCanvas.drawRect(rect,paint);
      paint.setShader(null);
      // SRC_IN keeps the source pixels only where the gradient drew alpha, so the source is solid
      // at the centre and fades to nothing past the outer stop, with srcAlpha scaling the whole
      // result.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      paint.setAlpha(srcAlpha);
      srcCanvas.drawBitmap(srcBitmap, null, rect, paint);
      // The masked source is drawn at its original pixel size, and transform alone maps it into
      // place.
      resultCanvas.drawBitmap(src, transform, null);
      paint.setXfermode(null);
      paint.setAlpha(255);
    }
    canvas.drawBitmap(resultBitmap, 0, 0, null);
  }


  /**
   * Example: a 1000×800 background at scale 0.5 gives a 500×400 area. A 200×300 portrait source
   * gets 0.9·400/300 = 1.2, which makes it 240×360, offset by (130, 20). A 400×200 landscape
   * source gets 0.8·500/400 = 1.0, offset by (50, 100).
   */
  private void updateMatrix() {
    if(sized&&srcBitmap!=null&&!srcBitmap.isRecycled()&&bgBitmap!=null&&!bgBitmap.isRecycled()){
      float viewWidth = bgBitmap.getWidth()*scale;
      float viewHeight = bgBitmap.getHeight()*scale;
      float srcWidth = srcBitmap.getWidth();
      float srcHeight = srcBitmap.getHeight();
      float baseScale;
      if (srcWidth < srcHeight) {
        baseScale = 0.9f*viewHeight/srcHeight;
      }else {
        baseScale = 0.8f*viewWidth/srcWidth;
      }
      // Resetting throws away any drag, pinch or rotation, so each call re-centres the source.
      transform.reset();
      transform.postScale(baseScale,baseScale);
      float[] transformedSize = {srcWidth*baseScale,srcHeight*baseScale};
      transform.postTranslate((viewWidth-transformedSize[0])/2,(viewHeight-transformedSize[1])/2);
      srcRect.set(0,0,srcWidth,srcHeight);
      this.srcWidth = (int) srcWidth;
      this.srcHeight = (int) srcHeight;
    }
  }

  private float angleBetween(MotionEvent event) {
    float deltaX = event.getX(0) - event.getX(1);
    float deltaY = event.getY(0) - event.getY(1);
    return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
  }

  /**
   * This runs once per reset of sized, taking the smaller axis ratio so the whole background fits.
   * For a 1080×1500 spec and a 2000×1000 bitmap, min(0.54, 1.5) gives 0.54. A zero-sized spec
   * leaves sized false, so it is tried again at the next measure.
   */
  private void fitToMeasure(float specWidthSize, float specHeightSize) {
    if(bgBitmap!=null&&!bgBitmap.isRecycled()){
      if(!sized){
        Log.e("specWidthSize",specHeightSize+"    "+specWidthSize);
        if(specWidthSize>0&&specHeightSize>0){
          sized = true;
          Matrix matrix = new Matrix();

          float widthScale = specWidthSize/ bgBitmap.getWidth();
          float heightScale = specHeightSize/ bgBitmap.getHeight();
          scale = widthScale<heightScale?widthScale:heightScale;
          matrix.postScale(scale,scale);
          bgMatrix.set(matrix);

          updateMatrix();
        }
      }
    }
  }

  private double distanceBetween(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return Math.sqrt((x * x) + (y * y));
  }

  /**
   * These transform around the last stored pivot, which starts at (0, 0) until a two-finger
   * gesture sets it.
   */
  public  void rotateBy(float by) {
      transform.postRotate(by, pivot.x, pivot.y);
      invalidate();
  }

  public void scaleBy(float by) {
      transform.postScale(by, by, pivot.x, pivot.y);
      invalidate();
  }

  public void translateBy(float deltaX, float deltaY) {
      transform.postTranslate(deltaX, deltaY);
      invalidate();
  }


  public Bitmap getResultBitmap() {
    return resultBitmap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (sized) {
      Log.e("tag","isBgSet");
      drawResult(canvas);
    }
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    Log.e("tag","onMeasure");
    fitToMeasure(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
    if(sized){
      // The view shrinks to the fitted background, so drawing and touch coordinates share the
      // background's scaled space.
      setMeasuredDimension((int) (bgBitmap.getWidth()*scale),(int) (bgBitmap.getHeight()*scale));
      Log.e("tag","onMeasure1"+scale);
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    touchPoint.set(event.getX(),event.getY());
    try {
      // Reads of pointer 1 throw when only one pointer is present, and the catch below absorbs
      // that. The method always returns true, so later events of the gesture keep arriving.
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          touchMode = 1;
          lastPoint.set(touchPoint.x, touchPoint.y);
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          // Only a new first pointer moves the drag anchor; a second pointer leaves it.
          if (event.getActionIndex() < 1) {
            lastPoint.set(touchPoint.x, touchPoint.y);
          }
          lastDistance = (float) distanceBetween(event);
          lastAngle = angleBetween(event);
          touchMode = 3;
          computeMidpoint(pivot, event);
          break;
        case MotionEvent.ACTION_UP:
          touchMode = 0;
          break;
        case MotionEvent.ACTION_POINTER_UP:
          touchMode = 2;
          break;
        case MotionEvent.ACTION_MOVE:
        { float deltaX = touchPoint.x - lastPoint.x;
          float deltaY = touchPoint.y - lastPoint.y;

          if (touchMode == 1) {
            translateBy(deltaX, deltaY);
            lastPoint.set(touchPoint.x, touchPoint.y);
          }
          // After a finger lifts, the first move re-anchors without translating, so the source
          // doesn't jump to the remaining finger.
          if (touchMode == 2) {
            touchMode = 1;
            lastPoint.set(touchPoint.x, touchPoint.y);
          }

          if (touchMode == 3) {
            float newDistance = (float) distanceBetween(event);
            computeMidpoint(pivot, event);
            // The ratio of the new spread to the old one is applied step by step. Spreads of 100
            // then 120 scale by 1.2 around the current midpoint.
            scaleBy(newDistance / lastDistance);
            lastDistance = newDistance;
            float newAngle = angleBetween(event);
            rotateBy(newAngle - lastAngle);
            lastAngle = newAngle;
          }
        }
        break;


      }
    }catch (Exception e){
      e.printStackTrace();
    }

    return true;
  }

  public void setBgBitmap(Bitmap bitmap){
    // Refit only when the background size changes; the same size keeps the user's placement.
    if (bgBitmap == null || bitmap == null || bgBitmap.getWidth() != bitmap.getWidth()
        || bgBitmap.getHeight() != bitmap.getHeight()) {
      sized = false;
    }
    bgBitmap = bitmap;
    invalidate();
    // requestLayout triggers a new onMeasure, which refits when sized was reset, and invalidate
    // redraws with the new bitmap.
    requestLayout();
  }

  public void setGradientLocation(float location){
    // Values outside 0–255 are ignored and keep the current stops. Setting 150 gives an inner stop
    // of about 0.41 and an outer stop of 105/729.3 + 0.65 ≈ 0.79.
    if (location<0||location >255) {
      return;
    }
    gradientLocation = location;
    gradientInner = (255-gradientLocation)/255;
    gradientOuter = (255-gradientLocation)/729.3f+0.65f;
    invalidate();
  }


  public void setSrcAlpha(int srcAlpha) {
    this.srcAlpha = srcAlpha;
    invalidate();
  }

  /**
   * When the view is not yet sized, updateMatrix does nothing here, and the first fitToMeasure
   * places the source instead.
   */
  public void setSrcBitmap(Bitmap srcBitmap){
    this.srcBitmap = srcBitmap;
    hasSrc = true;
    updateMatrix();
    invalidate();
  }


}

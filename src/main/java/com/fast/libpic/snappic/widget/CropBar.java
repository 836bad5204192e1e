/*
 * Hosts a crop screen for the image at a URI: a UCropView whose GestureCropImageView loads the
 * image, a list of aspect ratios, and a ruler inside a horizontal scroll view that sets the
 * rotation. The load starts during construction, with a JPEG target in the cache directory, and
 * the load callbacks wire the cancel and confirm buttons. Confirm crops and saves asynchronously,
 * then decodes the saved file into a bitmap for the listener's onOk. Cancel, back and a crop
 * failure call onCancel. Only the (Context, Uri) constructor loads an image; with the XML
 * constructors sourceUri is null and the load block is skipped.
 */
package com.fast.libpic.snappic.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.snappic.view.MyHorizontalScrollView;
import com.fast.libpic.snappic.view.RuleView;
import com.fast.yalantis.ucrop.callback.BitmapCropCallback;
import com.fast.yalantis.ucrop.view.GestureCropImageView;
import com.fast.yalantis.ucrop.view.OverlayView;
import com.fast.yalantis.ucrop.view.TransformImageView;
import com.fast.yalantis.ucrop.view.UCropView;

import app.common.FlurryEvents;
import com.fast.libpic.snappic.adapter.CropRatioAdapter;
import lib.photo.editor.ui.data.RatioItemSource;

import java.io.File;

public class CropBar extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    
    /**
     * Set before init in the URI constructor, since initViews reads it to decide whether to load.
     */
    private Uri sourceUri;

    private Context context;

    private UCropView cropView;

    private View cancelButton;

    private View confirmButton;

    private GestureCropImageView cropImageView;

    private OverlayView overlayView;

    private RuleView ruleView;

    private MyHorizontalScrollView scrollView;

    private TextView cropSizeText;

    /**
     * Pixel size of the source, read from its decode bounds and used with the current scale to
     * show the crop size. Both stay 0 if there is no URI or the try block fails before they are
     * read, which shows 0x0.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * Null until setOnCropBarClickListner is called; every callback checks it first.
     */
    private CropBarListener listener;

    public CropBar(Context context, Uri sourceUri) {
        super(context);
        this.sourceUri = sourceUri;
        init(context);
    }

    public interface CropBarListener {
        void onOk(Bitmap bitmap);

        void onCancel();
    }

    public CropBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void initViews() {
        cropView = (UCropView) findViewById(R.id.ucv_content);
        cancelButton = findViewById(R.id.ly_cancel);
        confirmButton = findViewById(R.id.ly_confirm);
        ruleView = (RuleView) findViewById(R.id.rv_rotate_angle);
        scrollView = (MyHorizontalScrollView) findViewById(R.id.hor_scrollview);
        cropSizeText = (TextView) findViewById(R.id.tv_crop_wh);

        // The transform listener is attached here, before setImageUri further down, so the load
        // result reaches transformListener.
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        cropImageView.setTransformImageListener(transformListener);


        CropRatioAdapter ratioAdapter = new CropRatioAdapter(context, new RatioItemSource(context).getItems());
        RecyclerView ratioRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_ratio);
        ratioRecyclerView.setAdapter(ratioAdapter);
        ratioRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        ratioAdapter.setListener(new CropRatioAdapter.CropRatioListener() {
            @Override
            public void onClick(int position, ResItem resItem, boolean fromUser) {
                // Each ratio pick first returns the ruler to 9, its level position, and turns
                // freestyle off; only crop_free turns it back on.
                ruleView.setDefaultScaleValue(9);
                overlayView.setFreestyleCropEnabled(false);

                FlurryEvents.logEventWithParam("editor","" + resItem.getName());

                // Names are matched exactly. crop_ori and crop_free both pass 0 and differ only in
                // the freestyle flag, and an unmatched name keeps the current ratio but still runs
                // the reset below.
                if (resItem.getName().equals("crop_ori")) {
                    cropImageView.setTargetAspectRatio(0);
                } else if (resItem.getName().equals("crop_free")) {
                    cropImageView.setTargetAspectRatio(0);
                    overlayView.setFreestyleCropEnabled(true);
                } else if (resItem.getName().equals("crop_gold")) {
                    cropImageView.setTargetAspectRatio(0.618f);
                } else if (resItem.getName().equals("crop_1to1")) {
                    cropImageView.setTargetAspectRatio(1);
                } else if (resItem.getName().equals("crop_4to3")) {
                    cropImageView.setTargetAspectRatio(4.0f / 3.0f);
                } else if (resItem.getName().equals("crop_3to4")) {
                    cropImageView.setTargetAspectRatio(3.0f / 4.0f);
                } else if (resItem.getName().equals("crop_16to9")) {
                    cropImageView.setTargetAspectRatio(16.0f / 9.0f);
                } else if (resItem.getName().equals("crop_9to16")) {
                    cropImageView.setTargetAspectRatio(9.0f / 16.0f);
                }

                // Rotation and zoom are undone before the image is fitted to the new crop bounds,
                // which matches the ruler just reset to level.
                resetTransform();
                cropImageView.setImageToWrapCropBounds();
            }
        });

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ruleView.setHorizontalScrollView(scrollView);


        // Any exception in this block is only printed and construction goes on, but every setup
        // step after the failing call is skipped.
        if (sourceUri != null) {
            try {
                cropImageView.setMaxBitmapSize(0);
                cropImageView.setMaxScaleMultiplier(10);
                cropImageView.setImageToWrapCropBoundsAnimDuration(500);

                overlayView.setFreestyleCropEnabled(true);
                overlayView.setDimmedColor(getResources().getColor(R.color.color_default_dimmed));
                overlayView.setCircleDimmedLayer(false);
                overlayView.setShowCropFrame(true);
                overlayView.setCropFrameColor(getResources().getColor(R.color.color_default_crop_frame));
                overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.default_crop_frame_stoke_width));
                overlayView.setShowCropGrid(true);
                overlayView.setCropGridRowCount(2);
                overlayView.setCropGridColumnCount(2);
                overlayView.setCropGridColor(getResources().getColor(R.color.color_default_crop_grid));
                overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.default_crop_grid_stoke_width));

                cropImageView.setBackgroundColor(context.getResources().getColor(R.color.libui_barview_mainbg_grey));
                cropImageView.setTargetAspectRatio(0);
                cropImageView.setScaleEnabled(true);
                cropImageView.setRotateEnabled(false);
                // Upper limits, in pixels, for the width and height of the saved crop.
                cropImageView.setMaxResultImageSizeX(720);
                cropImageView.setMaxResultImageSizeY(1280);

                // The crop target is a new JPEG in the app cache, named with the current time in
                // milliseconds; confirm writes the crop there and decodes it back.
                outputUri = Uri.fromFile(new File(context.getCacheDir(), "Snappic_" + System.currentTimeMillis() + ".jpg"));
                cropImageView.setImageUri(sourceUri, outputUri);
                ruleView.setDefaultScaleValue(9);

                BitmapFactory.Options options = BitmapUtils.decodeBoundsFromUri(context.getApplicationContext(), sourceUri);
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Pre-load ruler handler; onLoadComplete replaces it with one that does the same work
        // inside a try/catch.
        ruleView.setOnValueChangeListener(new RuleView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                cropImageView.cancelAllAnimations();

                // Rule value 0..18 maps to a rotation of -45..45 degrees, 9 being level
                float rotate = value - 9;
                float targetAngle;
                // Both branches compute (value - 9) / 9 * 45, since -(9 - value) equals value - 9.
                // A value of 13.5 gives 22.5 degrees and a value of 4.5 gives -22.5.
                if (rotate >= 0) {
                    targetAngle = rotate / 9 * 45;
                } else {
                    targetAngle = -(9 - value) / 9 * 45;
                }
                float currentAngle = cropImageView.getCurrentAngle();
                // postRotate takes a delta, so subtracting the current angle turns the target into
                // an absolute angle: at 10 degrees with a target of 22.5, it rotates by 12.5.
                cropImageView.postRotate(targetAngle - currentAngle);

                float currentScale = cropImageView.getCurrentScale();
                cropSizeText.setVisibility(View.VISIBLE);
                // The shown size divides the source size by the current scale and truncates; a
                // 4000x3000 source at scale 2 reads 2000x1500.
                cropSizeText.setText((int) (imageWidth / currentScale) + "x" + (int) (imageHeight / currentScale));
                // The label fades from opaque to transparent over two seconds but stays VISIBLE,
                // and each call starts a new fade from 1.
                ObjectAnimator.ofFloat(cropSizeText, "alpha", 1.0f, 0.0f).setDuration(2000).start();

                cropImageView.setImageToWrapCropBounds();
            }
        });

    }


    private void init(Context context) {
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_crop_bar, this, true);

        // Focus in touch mode lets onKeyDown receive the back key.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();

        initViews();
    }

    private Uri outputUri;

    /**
     * Brings the angle back to 0 by rotating by its negative, then calls zoomOutImage(1); it runs
     * whenever a new ratio is chosen.
     */
    private void resetTransform() {
        float currentAngle = cropImageView.getCurrentAngle();
        cropImageView.postRotate(-currentAngle);
        cropImageView.zoomOutImage(1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Cancel and confirm are wired in onLoadComplete; only cancel is wired in onLoadFailure.
     * Until the image loads those taps do nothing, though back still cancels.
     */
    TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
            Log.i("CutEditActivity", "onRotate: " + currentAngle);
        }

        @Override
        public void onScale(float currentScale) {
            Log.i("CutEditActivity", "onScale: " + currentScale);
            cropSizeText.setVisibility(View.VISIBLE);
            cropSizeText.setText((int) (imageWidth / currentScale) + "x" + (int) (imageHeight / currentScale));
            ObjectAnimator.ofFloat(cropSizeText, "alpha", 1.0f, 0.0f).setDuration(2000).start();
        }

        @Override
        public void onLoadComplete() {
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            Log.i("CutEditActivity", "onLoadComplete");
            cancelButton.setOnClickListener(CropBar.this);
            confirmButton.setOnClickListener(CropBar.this);

            // Replaces the pre-load ruler handler; the math is the same, but any exception is
            // printed instead of thrown.
            ruleView.setOnValueChangeListener(new RuleView.OnValueChangeListener() {
                @Override
                public void onValueChange(float value) {
                    try {
                        cropImageView.cancelAllAnimations();

                        float rotate = value - 9;
                        float targetAngle;
                        if (rotate >= 0) {
                            targetAngle = rotate / 9 * 45;
                        } else {
                            targetAngle = -(9 - value) / 9 * 45;
                        }
                        float currentAngle = cropImageView.getCurrentAngle();
                        cropImageView.postRotate(targetAngle - currentAngle);

                        float currentScale = cropImageView.getCurrentScale();
                        cropSizeText.setVisibility(View.VISIBLE);
                        cropSizeText.setText((int) (imageWidth / currentScale) + "x" + (int) (imageHeight / currentScale));
                        ObjectAnimator.ofFloat(cropSizeText, "alpha", 1.0f, 0.0f).setDuration(2000).start();

                        cropImageView.setImageToWrapCropBounds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Scroll positions are forwarded so the ruler follows the scroll view it is attached
            // to.
            scrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    ruleView.syncScroll(l, t, oldl, oldt);
                }
            });
            // Sets the ruler back to 9, the level position, once the image has loaded.
            ruleView.setDefaultScaleValue(9);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // A load failure is logged and only cancel is wired. It runs inside the constructor,
            // before any listener is set.
            Log.i("CutEditActivity", "onLoadFailure : " + e.getMessage());
            cancelButton.setOnClickListener(CropBar.this);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.ly_confirm) {
            // Crops asynchronously to the cache JPEG at quality 90; the result arrives in one of
            // the two callbacks below.
            cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {
                @Override
                public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int croppedWidth, int croppedHeight) {
                    if (listener != null) {
                        // BitmapFactory.decodeFile returns null if the saved file cannot be
                        // decoded, so onOk may receive null.
                        listener.onOk(BitmapFactory.decodeFile(resultUri.getPath()));
                    }
                }

                @Override
                public void onCropFailure(Throwable e) {
                    e.printStackTrace();
                    // A failed crop shows a short toast and is reported to the listener as a
                    // cancel.
                    Toast.makeText(context, "failed", Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });

        }
    }

    /**
     * Consumes only back, which also reports a cancel; other keys go on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (listener != null) listener.onCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnCropBarClickListner(CropBarListener listener) {
        this.listener = listener;
    }
}

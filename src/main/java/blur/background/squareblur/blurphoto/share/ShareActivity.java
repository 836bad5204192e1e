/*
 * Shows the image whose URI arrives in the "keyShareBmp" extra and offers sharing to Instagram,
 * Facebook or a generic share. It also hosts a bottom native ad. onCreate loads the bitmap, sizes
 * the previews from a 100 dp unit, binds the views and asks RateManager, as the share page,
 * whether to prompt for a rating. Tapping the small preview scales an enlarged copy toward the
 * screen centre around a pivot that layoutBigPreview computes on first use; tapping the mask plays
 * the reverse. Each emission of NativeAdManager's clicked state calls showBottomAd, which may
 * register an observer that retries until an ad shows.
 */
package blur.background.squareblur.blurphoto.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.activity.MainActivity;
import blur.background.squareblur.blurphoto.baseutils.BaseActivity;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.task.bitmap.BitmapLoader;
import blur.background.squareblur.blurphoto.libads.AdManager;
import blur.background.squareblur.blurphoto.libads.admob.AdSwitchConfig;
import blur.background.squareblur.blurphoto.libads.admob.NativeAdManager;
import blur.background.squareblur.blurphoto.rate.RateManager;
import blur.background.squareblur.blurphoto.share.social.FacebookShare;
import blur.background.squareblur.blurphoto.share.social.GenericShare;
import blur.background.squareblur.blurphoto.share.social.InstagramShare;

import com.fast.libpic.snappic.activity.ActivityUtils;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    static {
        new PointF(0.5f, 0.5f);
    }

    /**
     * The side length in pixels of both square previews, 0.49 of 100 dp.
     */
    private int previewSize;
    private float bigPreviewTopMargin;
    private float shareOtherTopMargin;
    private ImageView bigPreview;
    private ImageView smallPreview;
    private FrameLayout scrollTopContent;
    private FrameLayout smallPreviewLayout;
    private View touchMask;
    private View shareOtherView;
    private Bitmap bitmap;
    /**
     * Stays null until layoutBigPreview runs; both animations use it together with scale.
     */
    private float[] pivot;
    /**
     * The factor that fits the big preview inside the screen.
     */
    private float scale;
    private Uri imageUri;
    private boolean adLoaded;
    private ViewGroup adContainer;
    /**
     * Non-null while a retry is waiting, which stops showBottomAd from registering a second
     * observer.
     */
    private Observer<Boolean> loadedObserver;

    /**
     * Reads bigPreview's laid-out width, so it only runs from the tap handlers, after layout. The
     * height keeps the bitmap's aspect ratio: a 1000x500 bitmap at width 147 gives 73. On a
     * 1080x1920 screen, scale is min(1080/147, 1920/73), about 7.35. The centred target corner is
     * then moved into the view's own coordinates by subtracting its on-screen location.
     */
    private void layoutBigPreview() {
        int pw = bigPreview.getWidth();
        int ph = (int) (bitmap.getHeight() * 1f / bitmap.getWidth() * pw);
        ViewGroup.LayoutParams params = bigPreview.getLayoutParams();
        params.height = ph;
        bigPreview.setLayoutParams(params);
        bigPreview.setImageBitmap(bitmap);

        float screenW = ScreenUtils.getScreenWidth(this);
        float screenH = ScreenUtils.getScreenHeight(this);
        scale = Math.min(screenW / bigPreview.getWidth(), screenH / ph);
        float bmpW = bigPreview.getWidth() * scale;
        float bmpH = ph * scale;
        float outX = Math.round((screenW - bmpW) * 0.5f);
        float outY = Math.round((screenH - bmpH) * 0.5f);
        int[] location = new int[2];
        bigPreview.getLocationOnScreen(location);
        outX -= location[0];
        outY -= location[1];
        pivot = computePivot(new float[]{0, 0}, new float[]{outX, outY}, scale);
    }

    /**
     * Finds the point p that stays fixed while scaling so that s0 lands on t0. Solving t = p + (s
     * - p) * scale gives p = (t - s * scale) / (1 - scale). For example, s0 (0,0), t0 (-400,300)
     * and scale 3 give p = (200,-150). At scale 1 the division is skipped and the pivot stays at
     * (0,0).
     */
    private float[] computePivot(float[] s0, float[] t0, float scale) {
        float[] pivot = new float[2];
        if (scale != 1) {
            pivot[0] = (t0[0] - s0[0] * scale) / (1 - scale);
            pivot[1] = (t0[1] - s0[1] * scale) / (1 - scale);
        }
        return pivot;
    }

    /**
     * Needs previewSize and both margins, so onCreate calls it after computing them. Sizes are
     * written into the existing layout params before the first layout pass. The top back button
     * sets result 1 and finishes.
     */
    private void bindViews() {
        findViewById(R.id.cs_share_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1);
                finish();
            }
        });
        findViewById(R.id.btn_back_home).setOnClickListener(this);
        findViewById(R.id.btn_share_instagram).setOnClickListener(this);
        findViewById(R.id.btn_share_facebook).setOnClickListener(this);
        findViewById(R.id.btn_share_more).setOnClickListener(this);
        bigPreview = (ImageView) findViewById(R.id.iv_share_big_bmp_preview);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bigPreview.getLayoutParams();
        params.width = previewSize;
        params.height = previewSize;
        params.topMargin = (int) bigPreviewTopMargin;

        touchMask = findViewById(R.id.touch_event_mask_view);
        touchMask.setOnClickListener(this);

        smallPreviewLayout = (FrameLayout) findViewById(R.id.ly_small_preview);
        scrollTopContent = (FrameLayout) findViewById(R.id.ly_scroll_topcontent);

        smallPreview = (ImageView) findViewById(R.id.iv_share_bmp_preview);
        smallPreview.getLayoutParams().width = previewSize;
        smallPreview.getLayoutParams().height = previewSize;
        smallPreview.setImageBitmap(bitmap);
        smallPreviewLayout.setOnClickListener(this);

        shareOtherView = findViewById(R.id.ly_shareother);
        FrameLayout.LayoutParams otherParams = (FrameLayout.LayoutParams) shareOtherView.getLayoutParams();
        otherParams.topMargin = (int) shareOtherTopMargin;


    }

    /**
     * The loaded value is ignored; every emission leads to one display attempt.
     */
    private void onBottomAdChanged(Boolean isLoaded) {
        // 如果有底部原生广告，需要显示-appear
        showBottomAd();
    }

    /**
     * The mask and the big preview are hidden at once. The view then plays a 300 ms scale from the
     * enlarged size back to 1 about the same pivot.
     */
    private void animateBigPreviewOut() {
        touchMask.setVisibility(View.GONE);
        bigPreview.setVisibility(View.INVISIBLE);
        if (pivot == null) {
            layoutBigPreview();
        }
        ScaleAnimation anim = new ScaleAnimation(scale, 1f, scale, 1f, pivot[0], pivot[1]);
        anim.setDuration(300);
        bigPreview.setAnimation(anim);
        anim.start();
    }

    /**
     * setFillAfter keeps the enlarged state after the animation ends. The visible mask receives
     * the tap that closes it.
     */
    private void animateBigPreviewIn() {
        touchMask.setVisibility(View.VISIBLE);
        bigPreview.setVisibility(View.VISIBLE);
        if (pivot == null) {
            layoutBigPreview();
        }
        ScaleAnimation anim = new ScaleAnimation(1f, scale, 1f, scale, pivot[0], pivot[1]);
        anim.setDuration(300);
        anim.setFillAfter(true);
        bigPreview.setAnimation(anim);
        anim.start();
    }

    /**
     * The ad observer is registered before the bitmap is checked, so it is in place even on the
     * error path, which shows "Save Error", sets result 1 and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cs_share_activity);
        adContainer = (ViewGroup) findViewById(R.id.ly_bottomad_container);
        // 检查是否有底部广告 -start
        AdManager.getInstance().initResultAd(false);
        NativeAdManager.getInstance().getClickedState().observe(this, isClicked -> onBottomAdChanged(isClicked));
        // 检查是否有底部广告 -end
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if (intent != null) {
            String uriStr = intent.getStringExtra("keyShareBmp");
            if (bitmap == null || bitmap.isRecycled()) {
                // The size limit from ActivityUtils is passed to BitmapLoader together with the
                // URI.
                int max = ActivityUtils.getEstimatedMaxImageSize(this);
                imageUri = Uri.parse(uriStr);
                bitmap = BitmapLoader.loadBitmap(this, imageUri, max);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, "Save Error", Toast.LENGTH_SHORT).show();
            setResult(1);
            finish();
        } else {
            ScreenUtils.getScreenWidth(this);
            // hundredDp is 100 dp in pixels. At density 3 that is 300 px, so previewSize is 147,
            // bigPreviewTopMargin is 225 + 150 - 73.5, stored as 301, and shareOtherTopMargin is
            // 225 + 150 + 88.2, stored as 463.
            float hundredDp = ScreenUtils.dp2px(this, 100f);
            previewSize = (int) (hundredDp * 0.49f);
            bigPreviewTopMargin = ScreenUtils.dp2px(this, 75f) + hundredDp * 0.5f
                    - previewSize * 0.5f;
            shareOtherTopMargin = ScreenUtils.dp2px(this, 75f) + hundredDp * 0.5f
                    + previewSize * 0.6f;
            ScreenUtils.dp2px(this, 408f);

            bindViews();

            // Passing false marks this as the share page. tryShowRate acts only if loadRateState
            // set shouldShow earlier.
            new RateManager(false).tryShowRate(this);
        }
    }

    /**
     * The back key sets result 1, like the on-screen back button, before the default handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        switch (clickId) {
            case R.id.btn_back_home:
                goHome();
                break;
            case R.id.btn_share_instagram:
                InstagramShare.shareUriToInstagram(this, imageUri, false);
                break;
            case R.id.btn_share_facebook:
                FacebookShare.shareUri(this, imageUri);
                break;
            case R.id.btn_share_more:
                GenericShare.shareUri(this, imageUri);
                break;
            case R.id.touch_event_mask_view:
                animateBigPreviewOut();
                break;
            case R.id.ly_small_preview:
                animateBigPreviewIn();
                break;
            default:
                break;
        }
    }

    /**
     * Three checks come before display: the remote "share_na_as" switch, whether the container
     * already holds an ad, and the result of showAd. If nothing was shown, the loaded-state
     * observer is registered at most once.
     */
    private void showBottomAd() {
        // cloud control don't show the ad
        if (!AdSwitchConfig.isAdShowEnabled("share_na_as")) {
            return;
        }
        // already have a native ad in the container
        if (adContainer.getChildCount() != 0) {
            return;
        }
        // 看底部有没有原生广告，有的话展示到指定的ViewGroup中
        adLoaded = NativeAdManager.getInstance().showAd(adContainer, "share"); // FALSE表示没有展示
        if (!adLoaded && loadedObserver == null) {
            // wait for the ad state to change, then try to display the ad again
            loadedObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loaded) {
                    // Retried on each loaded-state change. Once an ad shows, the observer removes
                    // itself.
                    adLoaded = NativeAdManager.getInstance().showAdWithFallback(adContainer, "share", false);
                    if (adLoaded) {
                        NativeAdManager.getInstance().getLoadedState().removeObserver(this);
                        loadedObserver = null;
                    }
                }
            };
            NativeAdManager.getInstance().getLoadedState().observe(this, loadedObserver);
        }
    }


    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and clears the
     * activities above it, passing shared=true.
     */
    private void goHome() {
        Intent intent = new Intent(ShareActivity.this,
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("shared", true);
        startActivity(intent);
        closeActivity();
    }

    @Override
    protected String getEventCategory() {
        return "share";
    }

    @Override
    protected String getTrackingName() {
        return "share";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}

/*
 * Loads one bitmap from the file key held in TempState and shows it in an SgImageView. One editing
 * bar at a time (crop, filter, adjust, effect, curve, sticker) is opened from SingleActionRootView
 * choices, or the glitch activity is launched. Each accepted result passes through onOk or crop's
 * own listener, is saved by BitmapFileUtils under a new key pushed on undoStack, and becomes the
 * static currentBitmap that the next bar starts from. Undo and redo move keys between the two
 * lists and reload the bitmap from its file. Each show method first calls releaseEditors, which
 * clears the container and nulls every bar field, and a second tap on the open bar closes it.
 */
package com.fast.libpic.snappic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.common.AnalyticsEvents;
import app.common.FlurryEvents;
import app.state.TempState;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ProgressDialogFragment;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.glitch.GlitchActivity;
import blur.background.squareblur.blurphoto.glitch.GlitchCache;
import blur.background.squareblur.blurphoto.single.view.SingleActionRootView;
import blur.background.squareblur.blurphoto.stickerbar.StickerEditorView;
import blur.background.squareblur.blurphoto.stickerbar.StickerResManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fast.libpic.libfuncview.effect.EffectBarView;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectDataWrapper;
import com.fast.libpic.libfuncview.masicview.SgImageView;
import com.fast.libpic.libfuncview.onlinestore.OnlineStoreEffectActivity;
import com.fast.libpic.libfuncview.res.BarViewControlListener;
import com.fast.libpic.snappic.widget.CropBar;

import app.adjust.bar.AdjustBarView;
import com.fast.libpic.libfuncview.curve.CurveEditorView;
import app.blur.render.FilterBarView;
import editkit.photo.core.util.dialog.ProcessDialogHost;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting the single image editor: applies editing bars to one bitmap
 * and keeps an undo/redo history of the results.
 */
public class TemplateSingleActivity extends AppCompatActivity implements BarViewControlListener,
        BottomView.OnBottomViewCloseListener, SingleActionRootView.SingleActionListener, ProcessDialogHost {

    /**
     * Written directly by TemplateSingleActivity_ViewBinding, so it must not become private.
     */
    @BindView(R.id.bottomViewRoot)
    FrameLayout bottomViewRoot;

    private FrameLayout editorContainer;

    /**
     * Passed to ProgressDialogFragment.setStyle in showProcessDialog.
     */
    protected int dialogTheme = 0;

    /**
     * Snapshot keys in order; the last entry is the image shown. The first entry is the loaded
     * original, so undo stops once one entry is left.
     */
    private List<String> undoStack = new ArrayList<>();
    /**
     * Keys taken off by undo, most recent last. Every pushHistory clears it.
     */
    private List<String> redoStack = new ArrayList<>();
    private ImageView undoImage, redoImage;

    /**
     * Static, so it outlives this instance. Every bar except sticker is built from it.
     */
    public static Bitmap currentBitmap;

    private AdjustBarView adjustView;
    private CurveEditorView curveView;
    private EffectBarView effectView;
    private CropBar cropBar;
    private FilterBarView filterView;
    private StickerEditorView stickerEditor;

    private SingleActionRootView actionRootView;

    private FrameLayout imageContainer;
    private SgImageView imageView;
    private View backButton;
    private View doneButton;
    protected ProgressDialogFragment processDialog;
    /**
     * Static, so the one-second window is shared by all instances.
     */
    private static long lastClickTime;

    /**
     * Returns true when called again within one second of the previous call.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        boolean isDouble = time - lastClickTime < 1000L;
        // Updated even when the call counts as a double, so taps 0.9 s apart are all rejected
        // after the first.
        lastClickTime = time;
        return isDouble;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);
        ButterKnife.bind(this);
        if(getSupportActionBar() !=null){
            getSupportActionBar().hide();
        }
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();

        // TempState holds the key under which BitmapFileUtils stored the photo to edit.
        Bitmap bitmap = BitmapFileUtils.loadBitmap(TempState.getValue());

        // Finishes before loadBitmap, so no history entry is made for a missing or recycled
        // bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Pushes the first history entry, the baseline that undo never removes.
        loadBitmap(bitmap);

        // Starts fetching online sticker resources for the sticker bar.
        StickerResManager.getInstance().getOnlineRes();
    }

    private void initViews() {
        rootView = findViewById(R.id.ly_root_container);
        editorContainer = (FrameLayout) findViewById(R.id.layout_editor_container);
        imageContainer = (FrameLayout) findViewById(R.id.layout_container);
        // On first setup the container is emptied and a non-touchable SgImageView is added to fill
        // it.
        if (imageView == null) {
            // add the image view to the container
            imageContainer.removeAllViews();
            imageView = new SgImageView(this);
            imageView.setTouchEnabled(false);
            imageContainer.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        // Falls back to the static currentBitmap, which may come from an earlier instance;
        // loadBitmap replaces it afterwards.
        if (imageView.getBitmap() == null || imageView.getBitmap().isRecycled()) {
            imageView.setBitmap(currentBitmap);
        }

        backButton = findViewById(R.id.ly_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        doneButton = findViewById(R.id.ly_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap within one second is ignored.
                if (isDoubleClick()) {
                    return;
                }

                onDone(imageView.getBitmap());
            }
        });

        undoImage = (ImageView) findViewById(R.id.img_undo);
        redoImage = (ImageView) findViewById(R.id.img_redo);

        // updateUndoRedoState attaches the same listeners again after each change.
        findViewById(R.id.view_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undo();
            }
        });

        findViewById(R.id.view_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redo();
            }
        });
        initActionRoot();
    }

    /**
     * Initializes the action root view.
     */
    private void initActionRoot() {
        actionRootView = (SingleActionRootView) findViewById(R.id.actionRootView);
        actionRootView.setOnActionClickListener(this);
    }

    /**
     * Handles the undo action.
     */
    private void undo() {
        // Needs at least two entries: the last is the state shown and the one below it is
        // restored. Example: [A, B, C] loads B, moves C to redoStack, and leaves [A, B].
        if (undoStack != null && undoStack.size() > 1) {
            String key = undoStack.get(undoStack.size() - 1 - 1);
            redoStack.add(undoStack.remove(undoStack.size() - 1));
            Bitmap bitmap = BitmapFileUtils.loadBitmap(key);
            // The step shown is also the one the next bar starts from.
            setPreviewBitmap(bitmap);
            // A failed load leaves both currentBitmap and the preview unchanged, although the key
            // has still moved.
            if (bitmap != null) currentBitmap = bitmap;
            updateUndoRedoState();
        }
    }

    /**
     * Handles the redo action.
     */
    private void redo() {
        // Example: with redoStack [C] and undoStack [A, B], C goes back on top of undoStack and is
        // loaded.
        if (redoStack != null && redoStack.size() > 0) {
            String key = redoStack.get(redoStack.size() - 1);
            undoStack.add(redoStack.remove(redoStack.size() - 1));
            Bitmap bitmap = BitmapFileUtils.loadBitmap(key);
            setPreviewBitmap(bitmap);
            if (bitmap != null) currentBitmap = bitmap;
            updateUndoRedoState();
        }
    }

    /**
     * Rebinds the undo/redo buttons and updates their selected state from the history stacks.
     */
    private void updateUndoRedoState() {
        findViewById(R.id.view_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undo();
            }
        });

        findViewById(R.id.view_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redo();
            }
        });

        // Undo looks enabled only when there is more than the baseline entry; redo looks enabled
        // when anything is waiting.
        if (undoStack.size() == 1) {
            undoImage.setSelected(false);
        } else {
            undoImage.setSelected(true);
        }

        if (redoStack.size() == 0) {
            redoImage.setSelected(false);
        } else {
            redoImage.setSelected(true);
        }

    }

    @Override
    protected void onDestroy() {
        BitmapFileUtils.clear();
        super.onDestroy();
    }

    private void loadBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setBitmap(bitmap);
            // The snapshot is saved before the previous currentBitmap is recycled below.
            pushHistory(bitmap);
            // The old bitmap is recycled only when it is a different object, so the bitmap just
            // shown is never recycled here.
            if (bitmap != null && !bitmap.isRecycled() && bitmap != currentBitmap) {
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    currentBitmap.recycle();
                    currentBitmap = null;
                }
                currentBitmap = bitmap;
            }
            // Warns if no usable bitmap is left after the swap.
            if (currentBitmap == null || currentBitmap.isRecycled()) {
                Toast.makeText(TemplateSingleActivity.this, "data load error,please try again!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Records a bitmap snapshot into editing history.
     */
    private void pushHistory(Bitmap bitmap) {
        // Keys are unique per millisecond of the call.
        String key = "PhotoEdit" + System.currentTimeMillis();

        undoStack.add(key);
        // A new step drops the redo branch.
        redoStack.clear();
        // A null bitmap still adds a key, but nothing is saved under it.
        if (bitmap != null) {
            BitmapFileUtils.saveBitmap(key, bitmap);
        }

        // With only the baseline entry, undo stays unselected.
        if (undoStack.size() > 1) {
            undoImage.setSelected(true);
        } else {
            undoImage.setSelected(false);
        }

        redoImage.setSelected(false);
    }

    /**
     * Applies a new bitmap to the preview.
     */
    private void setPreviewBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored, so a failed load keeps the previous preview.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (imageView != null) {
                imageView.setBitmap(bitmap);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showEffect() {
        if (effectView == null) {
            releaseEditors(false);
            effectView = new EffectBarView(TemplateSingleActivity.this, currentBitmap);
            effectView.setOnlineStoreActivity(OnlineStoreEffectActivity.class);
            effectView.setBarViewControlListener(this);
            editorContainer.addView(effectView);
            // Effect groups are loaded only when the shared wrapper is empty, so later opens reuse
            // them.
            if (EffectDataWrapper.getInstance().getGroups().isEmpty()) {
                EffectDataWrapper.getInstance().loadData(this);
            }
        } else {
            releaseEditors(true);
        }
    }

    private void showCurve() {
        if (curveView == null) {
            releaseEditors(false);
            curveView = new CurveEditorView(TemplateSingleActivity.this, currentBitmap);
            curveView.setBarViewControlListener(this);
            editorContainer.addView(curveView);

        } else {
            releaseEditors(true);
        }
    }

    private void showCrop() {
        // Saves currentBitmap to a file on a computation thread, then builds the CropBar from that
        // file's Uri on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String filename = "CollageStar_" + System.currentTimeMillis();
                String fileKey = BitmapFileUtils.saveBitmap(filename, currentBitmap);
                emitter.onNext(fileKey);
                emitter.onComplete();
            }

        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String fileKey) {
                        // If the crop bar is already open, this closes it; the snapshot file has
                        // still been written.
                        if (cropBar == null) {
                            releaseEditors(false);
                            cropBar = new CropBar(TemplateSingleActivity.this, Uri.fromFile(new File(fileKey)));
                            cropBar.setOnCropBarClickListner(new CropBar.CropBarListener() {
                                @Override
                                public void onOk(Bitmap bitmap) {
                                    // A null crop result is ignored and the bar stays open.
                                    if (bitmap == null) {
                                        return;
                                    }
                                    // Follows the same order as onOk, and onClose then refreshes
                                    // the undo and redo state.
                                    pushHistory(bitmap);
                                    setPreviewBitmap(bitmap);
                                    currentBitmap = bitmap;
                                    releaseEditors(true);
                                    TemplateSingleActivity.this.onClose();
                                }

                                @Override
                                public void onCancel() {
                                    releaseEditors(true);
                                    TemplateSingleActivity.this.onClose();
                                }
                            });
                            editorContainer.addView(cropBar);
                        } else {
                            releaseEditors(true);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showFilter() {
        if (filterView == null) {
            releaseEditors(false);
            filterView = new FilterBarView(TemplateSingleActivity.this, currentBitmap);
            filterView.setBarViewControlListener(this);
            editorContainer.addView(filterView);
        } else {
            releaseEditors(true);
        }
    }

    private void showAdjust() {
        if (adjustView == null) {
            releaseEditors(false);
            adjustView = new AdjustBarView(this, currentBitmap);
            adjustView.setBarViewControlListener(this);
            editorContainer.addView(adjustView);
        } else {
            releaseEditors(true);
        }
    }

    private void showSticker() {
        if (stickerEditor == null) {
            releaseEditors(false);
            // Starts from the displayed bitmap rather than currentBitmap.
            stickerEditor = new StickerEditorView(this, imageView.getBitmap());
            stickerEditor.setBarViewControlListener(this);
            editorContainer.addView(stickerEditor);
        } else {
            releaseEditors(true);
        }
    }

    private void openGlitch() {
        // The bitmap is handed over through static GlitchCache; the result comes back under
        // request 0x1234 in onActivityResult.
        GlitchCache.pendingBitmap = imageView.getBitmap();
        Intent intent = new Intent(TemplateSingleActivity.this, GlitchActivity.class);
        startActivityForResult(intent, 0x1234);
    }

    /**
     * Only the adjust and filter bars stop their renderers. The rest are just dropped. Clearing the
     * container detaches whichever bar is open.
     */
    private void releaseEditors(boolean fade) {
        if (adjustView != null) {
            adjustView.releaseProcessor();
            adjustView = null;
        }
        if (cropBar != null) {
            cropBar = null;
        }

        if (filterView != null) {
            filterView.stopRendering();
            filterView = null;
        }
        if (effectView != null) {
            effectView = null;
        }
        if (curveView != null) {
            curveView = null;
        }
        if (stickerEditor != null) {
            stickerEditor = null;
        }

        editorContainer.removeAllViews();
    }

    @Override
    public void onClose() {
        updateUndoRedoState();
    }

    public void goBack() {
        finish();
    }

    public void onDone(Bitmap bitmap) {
    }

    @Override
    public void onOk(Bitmap bitmap) {
        // No result (a failed glitch copy) adds no step, as a cancel.
        if (bitmap == null) {
            onCancel();
            return;
        }
        // The result is saved to history before it becomes currentBitmap, and releaseEditors then
        // closes the open bar.
        pushHistory(bitmap);
        setPreviewBitmap(bitmap);
        currentBitmap = bitmap;
        updateUndoRedoState();
        releaseEditors(true);
    }

    @Override
    public void onCancel() {
        // Nothing is saved, so history stays as it was before the bar opened.
        updateUndoRedoState();
        releaseEditors(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once, without the confirm dialog. Other keys return false without
        // reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return false;
    }

    protected View rootView;

    @Override
    public void dismissProcessDialog() {
        try {
            if (processDialog != null) {
                // Dismisses and then removes the fragment with state loss allowed, so it works
                // after state is saved. Any exception is swallowed.
                processDialog.dismissAllowingStateLoss();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (processDialog != null && transaction != null) {
                    transaction.remove(processDialog);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
                processDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Online store and effect pick results go to the effect bar only while it is open.
            if (requestCode == EffectBarView.REQUEST_ONLINE_STORE) {
                if (effectView != null) {
                    effectView.handleActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == EffectBarView.REQUEST_EFFECT_PICK) {
                if (effectView != null) {
                    effectView.handleActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 0x1234) {
                // The glitch result goes through onOk, where a null bitmap becomes a cancel.
                Bitmap bmp = GlitchCache.takeBitmap(false);
                AnalyticsEvents.logEvent(this, "bgblur_glitch_save");
                onOk(bmp);
            }
        } else if (resultCode == 2) {
            if (requestCode == 49) {
                Uri uri = (Uri) data.getParcelableExtra("uri");
            }
        } else {
            // Results other than OK and 2, such as cancels, are still forwarded to an open effect
            // bar.
            if (effectView != null) {
                effectView.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void showProcessDialog() {
        try {
            // Any earlier dialog fragment is removed first, so only one "process" dialog is shown.
            if (processDialog != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (ft != null) {
                    ft.remove(processDialog);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
                processDialog = null;
            }
            if (processDialog == null) {
                processDialog = new ProgressDialogFragment();
                processDialog.setStyle(dialogTheme);
                Bundle arg = new Bundle();
                arg.putString("text", getResources().getString(R.string.dlg_processing));
                processDialog.setArguments(arg);
            }
            processDialog.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
        }
    }

    @Override
    public void onActionSelected(SingleActionRootView.ActionType action) {
        // Logs the action name in lower case before dispatching it.
        FlurryEvents.addBgblurItem(action.toString().toLowerCase());
        switch (action) {
            case CROP:
                showCrop();
                AnalyticsEvents.logEditorClick(this);
                break;
            case FILTER:
                showFilter();
                AnalyticsEvents.logFilterClick(this);
                FlurryEvents.logFilterButtonClick();
                break;
            case ADJUST:
                showAdjust();
                AnalyticsEvents.logAdjustClick(this);
                break;
            case EFFECT:
                showEffect();
                AnalyticsEvents.logEffectClick(this);
                FlurryEvents.logMagicEffectButtonClick();
                break;
            case CURVE:
                showCurve();
                AnalyticsEvents.logCurveClick(this);
                break;
            case GLITCH:
                AnalyticsEvents.logEvent(this, "bgblur_glitch_click");
                openGlitch();
                break;
            case STICKER:
                AnalyticsEvents.logEvent(this, "bgblur_sticker_click");
                showSticker();
                break;
        }
    }

}

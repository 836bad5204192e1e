package com.fast.libpic.libfuncview.effect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.FlurryEvents;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectDataWrapper;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.effect.res.EffectJsonRes;
import com.fast.libpic.libfuncview.effect.res.EffectRes;
import com.fast.libpic.libfuncview.effect.style.StyleScroller;
import com.fast.libpic.libfuncview.onlinestore.download.Downloader;
import com.fast.libpic.libfuncview.res.BarViewControlListener;
import com.fast.libpic.libfuncview.res.GroupRes;

import editkit.photo.core.util.dialog.ProcessDialogHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The effect bar of the single-photo editor: a preview, a strength bar and the effect groups of
 * EffectConstants (with the store) in a StyleScroller list. An effect of a downloaded pack is drawn
 * over the photo: its image, turned by its rotation and stretched over the photo, blended by its
 * gpufiltertype (a PorterDuff mode name), then laid over the photo at the strength percent, so the
 * result stays an opaque photo. A locked or paid effect is not applied. The "+" item opens the
 * store for REQUEST_ONLINE_STORE; a pack not downloaded yet is downloaded here. Any store result
 * rebuilds the list (the store and the settings change the packs); result 64 with item_res (a pack
 * folder) applies that pack's first effect. OK hands the preview to onOk (onCancel while no effect
 * is applied); cancel and back call onCancel.
 */
public class EffectBarView extends FrameLayout implements Observer {
    public static final int REQUEST_ONLINE_STORE = 0x2001;
    public static final int REQUEST_EFFECT_PICK = 0x2002;

    private final Context context;
    private final Bitmap sourceBitmap;
    private Class onlineStoreActivity;
    private BarViewControlListener listener;
    private ImageView previewImage;
    private SeekBar strengthBar;
    private RecyclerView groupList;
    private EffectRes currentEffect;
    private Bitmap resultBitmap;

    public EffectBarView(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.sourceBitmap = bitmap;
        LayoutInflater.from(context).inflate(R.layout.view_effect_bar, this, true);
        // Focus lets onKeyDown receive the back key.
        setFocusableInTouchMode(true);
        requestFocusFromTouch();
        previewImage = findViewById(R.id.img_effect_preview);
        previewImage.setImageBitmap(bitmap);
        strengthBar = findViewById(R.id.seekbar_effect_strength);
        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && currentEffect != null) {
                    render();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        groupList = findViewById(R.id.recyclerview_effect);
        findViewById(R.id.btn_effect_cancel).setOnClickListener(v -> cancel());
        findViewById(R.id.btn_effect_ok).setOnClickListener(v -> {
            if (resultBitmap == null) {
                cancel();
            } else if (listener != null) {
                listener.onOk(resultBitmap);
            }
        });
        loadGroups();
        EffectDataWrapper.getInstance().addObserver(this);
    }

    public void setOnlineStoreActivity(Class onlineStoreActivity) {
        this.onlineStoreActivity = onlineStoreActivity;
    }

    public void setBarViewControlListener(BarViewControlListener listener) {
        this.listener = listener;
    }

    /**
     * The store list arrived after the bar opened: its packs join the list.
     */
    @Override
    public void update(Observable observable, Object arg) {
        loadGroups();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EffectDataWrapper.getInstance().deleteObserver(this);
    }

    private List<GroupRes> loadGroups() {
        List<GroupRes> groups = new EffectConstants(context, true).getGroups();
        StyleScroller scroller = new StyleScroller();
        groupList.clearOnScrollListeners();
        scroller.setup(context, groupList, new ArrayList<ResItem>(groups));
        scroller.setSelectListener(new StyleScroller.SelectListener() {
            @Override
            public void onStoreItemSelected(EffectInfo item) {
                if (item == null) {
                    openStore();
                } else {
                    download(item);
                }
            }

            @Override
            public void onItemClicked(int index, int expandedPosition, ResItem item) {
                if (EffectConstants.ADD_NAME.equals(item.getName())) {
                    openStore();
                } else if (item instanceof EffectRes) {
                    apply((EffectRes) item);
                }
            }
        });
        return groups;
    }

    private void openStore() {
        ((Activity) context).startActivityForResult(new Intent(context, onlineStoreActivity), REQUEST_ONLINE_STORE);
    }

    private void download(final EffectInfo item) {
        FlurryEvents.logMagicEffectDownload(item.getName());
        showProcessDialog(true);
        item.download(context, new Downloader.DownloadListener() {
            @Override
            public void onProgress(Integer... progress) {
            }

            @Override
            public void onComplete(Object result) {
                showProcessDialog(false);
                try {
                    item.unzip();
                    item.cleanUp();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.warning_failed_connectnet_new, Toast.LENGTH_LONG).show();
                    return;
                }
                applyFirstOf(item.getContentFilePath());
            }

            @Override
            public void onCancel() {
                showProcessDialog(false);
                Toast.makeText(context, R.string.warning_failed_connectnet_new, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showProcessDialog(boolean show) {
        if (context instanceof ProcessDialogHost) {
            if (show) {
                ((ProcessDialogHost) context).showProcessDialog();
            } else {
                ((ProcessDialogHost) context).dismissProcessDialog();
            }
        }
    }

    /**
     * Rebuilds the list and applies the first effect of the pack in folder, if it holds one.
     */
    private void applyFirstOf(String folder) {
        for (GroupRes group : loadGroups()) {
            if (folder.equals(group.getOlFilePath()) && !group.getList_res().isEmpty()) {
                apply((EffectRes) group.getList_res().get(0));
            }
        }
    }

    private void apply(EffectRes effect) {
        if (effect.isLocked()) {
            return;
        }
        FlurryEvents.logMagicEffectClick(effect.getName());
        currentEffect = effect;
        strengthBar.setProgress(effect.getInfo().getStrength());
        render();
    }

    private void render() {
        EffectJsonRes info = currentEffect.getInfo();
        Bitmap overlay = currentEffect.getLocalImageBitmap();
        Bitmap result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (overlay != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(info.getRotation(), overlay.getWidth() / 2f, overlay.getHeight() / 2f);
            RectF turned = new RectF(0, 0, overlay.getWidth(), overlay.getHeight());
            matrix.mapRect(turned);
            Matrix fill = new Matrix();
            fill.setRectToRect(turned, new RectF(0, 0, result.getWidth(), result.getHeight()), Matrix.ScaleToFit.FILL);
            matrix.postConcat(fill);
            // The pack's blend at full strength, then laid over the photo at the strength percent.
            Bitmap blended = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.valueOf(info.getGpufiltertype())));
            new Canvas(blended).drawBitmap(overlay, matrix, paint);
            Paint mix = new Paint(Paint.FILTER_BITMAP_FLAG);
            mix.setAlpha(strengthBar.getProgress() * 255 / 100);
            new Canvas(result).drawBitmap(blended, 0, 0, mix);
        }
        resultBitmap = result;
        previewImage.setImageBitmap(result);
    }

    /**
     * Results of the store (and of the settings opened from it).
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 64 && data != null && data.getStringExtra("item_res") != null) {
            applyFirstOf(data.getStringExtra("item_res"));
        } else {
            loadGroups();
        }
    }

    private void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        // Only back is consumed; other keys go on to the superclass handling.
        return super.onKeyDown(keyCode, event);
    }
}

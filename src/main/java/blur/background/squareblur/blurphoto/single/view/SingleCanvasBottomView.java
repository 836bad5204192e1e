/*
 * Brush panel built on OkCancelStyleBottomView, with Mosaic, Color and Emoji tabs and a
 * MosaicBottomBaseView placed in topLayout. It implements the callbacks of its child views and of
 * the MasicView passed to setMosaicView. It forwards touch moves, size and level changes, and
 * undo/redo to masicController, and does nothing while that controller is null. It registers
 * itself as its own ok/cancel listener, so cancel reverts the controller, and getResult reads the
 * image back from the MasicView.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import com.fast.libpic.libfuncview.masicview.MasicController;
import com.fast.libpic.libfuncview.masicview.MasicView;
import com.fast.libpic.libfuncview.masicview.MaskLoader;
import com.fast.libpic.libfuncview.masicview.TextureLoader;
import com.google.android.material.tabs.TabLayout;

import app.ui.adapter.PlaceholderAdapter;
import app.ui.adapter.FallbackAdapter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SingleCanvasBottomView extends OkCancelStyleBottomView implements MosaicBottomBaseView.OnMosaicChangeListener, PlaceholderAdapter.Tag, FallbackAdapter.Marker, MasicView.Callback, OkCancelStyleBottomView.OkCancelListener {
    /**
     * Each override below checks this for null first, so all of them are no-ops until a controller
     * is present.
     */
    private MasicController masicController;
    /**
     * Initialised to NORMAL in initDefaults. onUndoRedo(false) reapplies it to the controller.
     */
    private MasicController.BlendMode blendMode;

    private MosaicColorView colorView;
    private MosaicImageView imageView;
    private MosaicEmojiView emojiView;
    private MasicView masicView;
    private MosaicBottomBaseView mosaicBottomView;

    private CopyOnWriteArrayList<FilterResource> textureItems;
    private CopyOnWriteArrayList<FilterResource> maskItems;

    public SingleCanvasBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleCanvasBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onTouchMove(MotionEvent event, float touchX, float touchY, float touchPressure) {
        if (null != masicController) {
            masicController.handleTouch(event, touchX, touchY, touchPressure,1.0f);
        }
    }

    @Override
    public void onUndoRedo(boolean undo) {
        if (null != masicController) {
            // When undo is true the controller's mode is cleared. When it is false the stored
            // blendMode is set again.
            if (!undo) {
                masicController.setMode(blendMode);
            } else {
                masicController.clearMode();
            }
        }
    }

    @Override
    public void onSizeScaled(float factor) {
        if (null != masicController) {
            // Maps factor linearly to a stroke size of 15 + 55 * factor, which runs from 15 to 70
            // over the range 0 to 1. For example, 0.5 gives 42.5, cast to 42, and the brush radius
            // is twice the stroke size, 84.
            int strokeSize = (int) (15 + factor * 55);
            masicController.setStrokeWidth(strokeSize);
            masicController.setStrokeHeight(strokeSize);
            masicController.setBrushRadius(strokeSize * 2);
        }
    }

    @Override
    public void onLevelChanged(int level) {
        if (null != masicController) {
            // Each level adds 5 to the stroke size and 15 to the radius. Level 0 gives a stroke of
            // 10 and a radius of 25. Level 2 gives a stroke of 20 and a radius of 55.
            int strokeSize = level * 5 + 10;
            masicController.setStrokeWidth(strokeSize);
            masicController.setStrokeHeight(strokeSize);
            masicController.setBrushRadius(level * 15 + 25);
        }
    }

    @Override
    public void onCancel() {
        if (null != masicController) {
            // This is reached from the inherited cancel button or the back key after close() has
            // already run, and it asks the controller to revert.
            masicController.revert();
        }
    }

    @Override
    public void onOk() {

    }


    @Override
    protected void initDefaults() {
        super.initDefaults();

        ArrayList<TabItem> list = new ArrayList<>();
        list.add(new TabItem(imageView, "Mosaic"));
        list.add(new TabItem(colorView, "Color"));
        list.add(new TabItem(emojiView, "Emoji"));
        setAdapterData(list);
        // Runs after super.initDefaults has set 150 dp, so this panel uses 175 dp instead.
        viewHeight = ScreenUtils.dp2px(getContext(), 175);

        // The lists the loaders return are copied into the CopyOnWriteArrayList fields, separate
        // from the loaders.
        maskItems = new CopyOnWriteArrayList<>();
        textureItems = new CopyOnWriteArrayList<>();
        blendMode = MasicController.BlendMode.NORMAL;

        MaskLoader maskLoader = new MaskLoader(getContext());
        maskItems.addAll(maskLoader.getResList());

        TextureLoader textureLoader = new TextureLoader(getContext());
        textureItems.addAll(textureLoader.getResList());

    }

    @Override
    protected void initViews() {
        super.initViews();
        colorView = new MosaicColorView(getContext());
        colorView.setListener(this);
        emojiView = new MosaicEmojiView(getContext());
        emojiView.setListener(this);
        imageView = new MosaicImageView(getContext());
        imageView.setListener(this);

        mosaicBottomView = new MosaicBottomBaseView(getContext());
        mosaicBottomView.setOnMosaicChangeListener(this);
        topLayout.addView(mosaicBottomView);

        // Registering itself routes the inherited ok button, cancel button and back key into onOk
        // and onCancel above.
        setOnActionClickListener(this);

        bottomViewAction.c(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {
            }

            @Override
            public void b(TabLayout.Tab tab) {
                // b resets the page for the tab's position. Position 0 refreshes the image list,
                // while positions 1 and 2 clear the color and emoji selections. Any other position
                // does nothing.
                int selectPos=tab.getPosition();
                switch (selectPos) {
                    case 0:
                        imageView.refresh();
                        break;
                    case 1:
                        colorView.clearSelection();
                        break;
                    case 2:
                        emojiView.clearSelection();
                        break;
                }
            }

            @Override
            public void c(TabLayout.Tab tab) {
            }
        });
    }

    public void setMosaicView(MasicView masicView) {
        this.masicView = masicView;
        // The argument must be non-null, since the callback is set on it at once.
        this.masicView.setCallback(this);
    }

    public void setBitmap(Bitmap originBitmap) {
        // Null or recycled bitmaps are ignored, and so is any call made while no controller
        // exists.
        if (null != originBitmap && !originBitmap.isRecycled()) {
            if (null != masicController) {
                masicController.setBitmap(originBitmap);
            }
        }
    }

    public Bitmap getResult() {
        if (null == masicView) {
            return null;
        }
        // Returns null when no MasicView has been set.
        return masicView.getImageBitmap();
    }

    @Override
    public void hide() {
        super.hide();
        // masicView is used without a check, so hide requires setMosaicView to have been called
        // first. After the base hides the panel, the canvas stops taking touches.
        masicView.setTouchable(false);
    }
}

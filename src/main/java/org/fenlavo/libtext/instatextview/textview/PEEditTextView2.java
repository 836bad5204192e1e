/*
 * Text editing panel that inflates its layout and binds a font list, shadow/color/stroke panels, a
 * background grid with transparency seek bar and a color gallery to one Tx_TextFixedView.
 * startEditing loads a TextDrawer into that view, opens the keyboard and syncs every control to
 * the drawer. The finish button first switches to the font list; once finishClicked is set, a tap
 * commits the drawer to the PEInstaTextView given through setInstaTextView. onSizeChanged treats
 * height changes as the keyboard opening and closing, sizing the area under the editor and ending
 * the edit when the height returns to its first value. Becoming visible loads the style icons, and
 * becoming invisible recycles them.
 */
package org.fenlavo.libtext.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;

import org.fenlavo.libtext.draw.text.TextDrawer;
import org.fenlavo.libtext.instatextview.edit.Tx_TextFixedView;
import org.fenlavo.libtext.instatextview.edit.TextBgAdapter;
import org.fenlavo.libtext.instatextview.edit.TextFontAdapter;
import org.fenlavo.libtext.instatextview.utils.TxSelectorImageView;
import org.fenlavo.libtext.instatextview.utils.TextColors;
import org.fenlavo.libtext.vpColorGalleryView;

public class PEEditTextView2 extends FrameLayout {
    View rootView;
    private Handler handler = new Handler();
    private Tx_TextFixedView textView;
    private vpColorGalleryView colorGallery;
    private TxSelectorImageView typefaceImage;
    private FrameLayout editLayout;
    private FrameLayout basicLayout;
    private FrameLayout listLayout;
    private TxSelectorImageView finishImage;
    private RelativeLayout typefaceButton;
    private RelativeLayout finishButton;
    private ListView fontList;
    private RelativeLayout bgLayout;
    private SeekBar bgSeekBar;

    private TxSelectorImageView shadowIcon;
    private TxSelectorImageView colorIcon;
    private TxSelectorImageView strokeIcon;

    private InputMethodManager inputMethodManager;
    private TextFontAdapter fontAdapter;
    /**
     * Starts true; hideKeyboard clears it and startEditing sets it again, and posted resize work
     * does nothing while it is false.
     */
    private boolean keyboardShown = true;

    /**
     * Baseline height taken from the first size change; the gap between it and the current height
     * is read as keyboard height.
     */
    private int lastHeight = 0;
    /**
     * Decides whether a finish tap only opens the font list (false) or commits the text (true).
     */
    private boolean finishClicked = false;
    /**
     * Lets the first posted resize pass set up layouts without ending the edit.
     */
    private boolean sizeInitialized = false;
    private PEInstaTextView instaTextView;

    private PE_BasicShadowView shadowView;
    private PE_BasicColorView colorView;
    private PE_BasicStokeView strokeView;

    public PEEditTextView2(Context context) {
        super(context);
        initViews();
    }

    /**
     * Seek bar progress is inverted into background alpha: progress p gives alpha 255 - p, so 0 is
     * fully opaque and 55 gives 200.
     */
    private void initBgControls() {
        bgLayout = (RelativeLayout) rootView.findViewById(R.id.bg_layout);
        GridView bgList = (GridView) rootView.findViewById(R.id.bg_list);
        bgSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_bg_transparency);
        bgSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setBgAlpha(255 - progress);
                textView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The same adapter serves as grid adapter and item click listener, so clicks apply the
        // background straight to textView.
        TextBgAdapter bgAdapter = new TextBgAdapter(getContext(), textView);
        bgList.setAdapter(bgAdapter);
        bgList.setOnItemClickListener(bgAdapter);
    }

    /**
     * Clearing keyboardShown makes queued onSizeChanged runnables return early, so hiding the
     * keyboard does not count as the end of editing.
     */
    private void hideKeyboard() {
        finishImage.setSelected(false);

        inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        keyboardShown = false;
    }

    /**
     * Three tab indicators each select themselves, deselect the other two and show only their own
     * panel; the color tab starts selected. Hidden panels use INVISIBLE, so they keep their space
     * in the layout.
     */
    private void initBasicControls() {
        basicLayout = (FrameLayout) rootView.findViewById(R.id.text_basic_layout);
        final LinearLayout shadowIndicator = (LinearLayout) rootView.findViewById(R.id.basic_shadow);
        final LinearLayout colorIndicator = (LinearLayout) rootView.findViewById(R.id.basic_color);
        final LinearLayout strokeIndicator = (LinearLayout) rootView.findViewById(R.id.basic_stoke);

        shadowView = (PE_BasicShadowView) rootView.findViewById(R.id.basic_shadow_layout);
        colorView = (PE_BasicColorView) rootView.findViewById(R.id.basic_color_layout);
        strokeView = (PE_BasicStokeView) rootView.findViewById(R.id.basic_stoke_layout);

        shadowView.setTextFixedView(textView);

        shadowIcon = (TxSelectorImageView) rootView.findViewById(R.id.img_text_basic_shadow);
        colorIcon = (TxSelectorImageView) rootView.findViewById(R.id.img_text_basic_color);
        strokeIcon = (TxSelectorImageView) rootView.findViewById(R.id.img_text_basic_stoke);

        colorIndicator.setSelected(true);
        colorView.setVisibility(VISIBLE);

        shadowIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                colorIndicator.setSelected(false);
                strokeIndicator.setSelected(false);
                shadowIndicator.setSelected(true);

                shadowView.setVisibility(View.VISIBLE);
                colorView.setVisibility(View.INVISIBLE);
                strokeView.setVisibility(View.INVISIBLE);
            }
        });
        colorIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                colorIndicator.setSelected(true);
                strokeIndicator.setSelected(false);
                shadowIndicator.setSelected(false);

                shadowView.setVisibility(View.INVISIBLE);
                colorView.setVisibility(View.VISIBLE);
                strokeView.setVisibility(View.INVISIBLE);
            }
        });
        strokeIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                colorIndicator.setSelected(false);
                strokeIndicator.setSelected(true);
                shadowIndicator.setSelected(false);

                shadowView.setVisibility(View.INVISIBLE);
                colorView.setVisibility(View.INVISIBLE);
                strokeView.setVisibility(View.VISIBLE);
            }
        });

        shadowView.setFixedView(textView);
        colorView.setColorListener(textView);
        strokeView.setFixedView(textView);
    }

    /**
     * Reads back from the drawer currently in textView, so it must run after setTextDrawer; the
     * seek bar gets 255 - alpha, mirroring the listener in initBgControls.
     */
    private void refreshControls() {
        fontAdapter.setSelectedTypeface(textView.getTextDrawer().getTypeface());
        bgSeekBar.setProgress(255 - textView.getBgAlpha());

        shadowView.refreshShadow();
        colorView.refreshColor();
        strokeView.refreshStroke();
    }

    private void initFontList() {
        fontAdapter = new TextFontAdapter(getContext());
        fontAdapter.setTextFixedView(textView);
        fontList.setAdapter(fontAdapter);
    }

    /**
     * textView has to be looked up before initFontList, initBasicControls and initBgControls run,
     * because each passes it to its controls. The layout is inflated without a parent and attached
     * by addView at the end.
     */
    private void initViews() {
        rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.bm_text_edit_text_view2, null);
        editLayout = (FrameLayout) rootView.findViewById(R.id.edit_layout);

        listLayout = (FrameLayout) rootView.findViewById(R.id.list_layout);
        typefaceButton = (RelativeLayout) rootView.findViewById(R.id.bottom_typeface);
        finishButton = (RelativeLayout) rootView.findViewById(R.id.bottom_finish);

        fontList = (ListView) rootView.findViewById(R.id.font_list);
        textView = (Tx_TextFixedView) rootView.findViewById(R.id.editText1);

        typefaceImage = (TxSelectorImageView) rootView.findViewById(R.id.image_typeface);
        finishImage = (TxSelectorImageView) rootView.findViewById(R.id.image_finish);
        finishImage.setImgPath("text/text_ui/insta_text_done.png");
        finishImage.loadImage();
        finishImage.setTouchFlag(false);

        colorGallery = (vpColorGalleryView) rootView.findViewById(R.id.color_gallery_view);
        colorGallery.setFocusable(true);
        colorGallery.configure(10, 30, 0, true);

        colorGallery.setPointTo(33);

        colorGallery.setListener(new org.fenlavo.libtext.instatextview.utils.OnColorChangedListener() {

            // The first callback comes from the initial selection and is ignored
            private boolean ready = false;

            // A color changes the text only if it matches a palette entry; the matching index is
            // saved on the drawer so startEditing can point the gallery back to it, and other
            // colors are ignored.
            @Override
            public void onColorChanged(int colorValue) {
                int colorsNum = TextColors.colorCount;
                // While ready is false the loop body never runs, so the first callback only arms
                // the listener below.
                for (int i = 0; ready && i < colorsNum; i++) {
                    if (colorValue == TextColors.getColor(i)) {
                        textView.setTextColor(colorValue);
                        textView.getTextDrawer().setColorIndex(i);
                        break;
                    }
                }

                if (!ready) {
                    ready = true;
                }
            }

        });

        inputMethodManager = (InputMethodManager) textView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Shared by the typeface button and by the first finish tap: closes the keyboard, hides
        // the basic and background panels, shows the font list and turns off the caret.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                basicLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                fontList.setVisibility(View.VISIBLE);

                typefaceImage.setSelected(true);
                if (textView.isShowCaretFlag()) {
                    textView.setShowCaretFlag(false);
                }
            }
        };

        typefaceButton.setOnClickListener(listener);

        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap routes through performClick on the typeface button to reuse its
                // listener, and later taps hand the current drawer to commitText.
                if (!finishClicked) {
                    hideKeyboard();
                    finishClicked = true;
                    typefaceButton.performClick();
                } else {
                    hideKeyboard();
                    commitText(textView.getTextDrawer());
                }
            }
        });

        // The edit area starts at full screen size until onSizeChanged replaces these params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()),
                ScreenUtils.getScreenHeight(getContext()));
        editLayout.setLayoutParams(lp);

        initFontList();

        initBasicControls();

        initBgControls();

        addView(rootView);
    }

    public void updateIconImages() {
        // Nothing loads unless all three icons were found; the pressed image path equals the
        // normal one, so pressing shows no change.
        if (shadowIcon != null && colorIcon != null && strokeIcon != null) {
            shadowIcon.setImgPath("text/text_ui/text_basic_shadow.png");
            shadowIcon.setImgPressedPath("text/text_ui/text_basic_shadow.png");
            shadowIcon.loadImage();

            colorIcon.setImgPath("text/text_ui/text_basic_color.png");
            colorIcon.setImgPressedPath("text/text_ui/text_basic_color.png");
            colorIcon.loadImage();

            strokeIcon.setImgPath("text/text_ui/text_basic_stoke.png");
            strokeIcon.setImgPressedPath("text/text_ui/text_basic_stoke.png");
            strokeIcon.loadImage();
        }
    }

    /**
     * The drawable must be a BitmapDrawable or null, as it is cast without a check. The bitmap is
     * recycled before setImageBitmap(null), so the view must be cleared right after to avoid
     * drawing a recycled bitmap.
     */
    public void recycleImage(ImageView img) {
        if (img != null) {
            BitmapDrawable imgDrawable = (BitmapDrawable) img.getDrawable();
            if (imgDrawable != null) {
                img.setBackgroundResource(0);
                imgDrawable.setCallback(null);
                Bitmap bitmap = imgDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                img.setImageBitmap(null);
            }
            System.gc();
        }
    }

    public PEInstaTextView getInstaTextView() {
        return instaTextView;
    }

    public PEEditTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PEEditTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    // Resizes the edit area around the soft keyboard; ends editing once the keyboard is gone
    @Override
    protected void onSizeChanged(final int width, final int height,
                                 int oldWidth, int oldHeight) {
        // Worked example: first height 1800 becomes lastHeight; with the keyboard open the height
        // drops to 1000, so hei = 800 and listLayout is made 800 tall under the editor. When the
        // height returns to 1800, hei = 0 and, if the panel is visible and past its first pass,
        // editing ends.
        if (lastHeight == 0) {
            lastHeight = height;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it was posted, so a hideKeyboard in
                // between stops it.
                if (inputMethodManager == null || !keyboardShown || !inputMethodManager.isActive()) {
                    return;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        width, height);
                editLayout.setLayoutParams(lp);
                int hei = lastHeight - height;
                // On the very first pass hei is 0 as well, which is why sizeInitialized must be
                // false here to avoid ending the edit at once.
                if (sizeInitialized && getVisibility() == VISIBLE && hei == 0) {
                    finishEditing();
                }

                if (!sizeInitialized) {
                    sizeInitialized = true;
                }

                LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(width,
                        hei);
                listLayout.setLayoutParams(sp);
            }
        });
    }

    /**
     * Always returns true, consuming every touch so none pass through to views beneath the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    public void setInstaTextView(PEInstaTextView instaTextView) {
        this.instaTextView = instaTextView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE and INVISIBLE are handled; GONE neither loads nor recycles the images.
        if (visibility == View.VISIBLE) {
            textView.onShown();
            updateIconImages();
        } else if (visibility == View.INVISIBLE) {
            textView.onHidden();
            recycleImage(shadowIcon);
            recycleImage(colorIcon);
            recycleImage(strokeIcon);
            finishImage.releaseImage();
        }
    }

    public void finishEditing() {
        // Without an owner view set this does nothing.
        if (instaTextView != null) {
            instaTextView.callFinishEditText();
            instaTextView.cancelEdit();
        }
    }

    /**
     * A null drawer is ignored. The keyboard is hidden and then shown again, and keyboardShown is
     * set after showSoftInput so resize handling resumes. refreshControls runs after setTextDrawer
     * because it reads the new drawer.
     */
    public void startEditing(TextDrawer tcd) {
        if (tcd != null) {
            textView.setTextDrawer(tcd);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.requestFocus();
            this.hideKeyboard();
            inputMethodManager.showSoftInput(textView, 0);
            keyboardShown = true;
            refreshControls();
            if (!textView.isShowCaretFlag()) {
                textView.setShowCaretFlag(true);
            }
            if (textView != null && textView.getTextDrawer() != null) {
                int currentColorIndex = textView.getTextDrawer()
                        .getColorIndex();
                // A negative index means no palette color is recorded, and the gallery keeps its
                // current position.
                if (currentColorIndex >= 0) {
                    colorGallery.setPointTo(currentColorIndex);
                }
            }
            invalidate();
        }
    }

    /**
     * Needs setInstaTextView to have been called, since instaTextView is used before the null
     * check. The drawer is detached from textView before it is handed to the owner.
     */
    public void commitText(TextDrawer tcd) {
        textView.setTextDrawer(null);
        instaTextView.finishEditText(tcd);

        if (instaTextView != null) {
            instaTextView.callFinishEditText();
        }
    }
}

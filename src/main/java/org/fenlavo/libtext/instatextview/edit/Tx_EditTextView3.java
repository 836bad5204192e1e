/*
 * Builds a full-screen text editor: it inflates a layout holding an editable text view, a bottom
 * toolbar and several option panels (fonts, emoji, adjustments, text colors, background colors),
 * and shows one panel at a time in place of the soft keyboard. A TextDrawer enters through
 * loadTextDrawer, is changed in place by the panel listeners, and goes back to the attached
 * TxInstaTextView3 when the finish button is pressed. The edit is canceled instead when the view
 * returns to its first height while keyboard input is active. The inputActive flag gates the
 * resize handling, the fixed-size fields let a background-sized text box survive relayout, and the
 * static ScreenInfo.height is written by resize handling and read by the layout code.
 * setupBgColorListener must run before hideAllPanels is first used, because it is what finds
 * basicLayout.
 */
package org.fenlavo.libtext.instatextview.edit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.collage.view.CollageTextAdjustView;
import blur.background.squareblur.blurphoto.collage.view.CollageTextColorView;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import org.fenlavo.libtext.res.text.data.BackgroundInfo;
import org.fenlavo.libtext.res.text.data.EmojiData;
import org.fenlavo.libtext.res.text.data.ResourceManager;
import org.fenlavo.libtext.res.text.data.ScreenInfo;
import org.fenlavo.libtext.draw.text.TextDrawer;
import org.fenlavo.libtext.instatextview.textview.TxInstaTextView3;
import org.fenlavo.libtext.instatextview.utils.ColorUtils;
import org.fenlavo.libtext.instatextview.utils.TxSelectorImageView;

/**
 * Editor panel that owns the text view, toolbar icons and option panels, and keeps their selected
 * and enabled states in step.
 */
public class Tx_EditTextView3 extends FrameLayout {

    private Context context;

    private LinearLayout bottomKey;
    private LinearLayout bottomEmoji;
    private LinearLayout bottomAdjust;
    private LinearLayout bottomTypeface;
    private LinearLayout bottomBubble;
    private LinearLayout bottomBasic;
    private LinearLayout bottomBgImage;
    private LinearLayout bottomFinish;
    private FrameLayout editLayout;

    private LinearLayout toolbarLayout;
    private TxSelectorImageView keyboardImage;
    private TxSelectorImageView emojiImage;
    private TxSelectorImageView fontImage;
    private TxSelectorImageView adjustImage;
    private TxSelectorImageView bubbleImage;
    private TxSelectorImageView bgImage;
    private TxSelectorImageView textColorImage;
    private TxSelectorImageView finishImage;

    private InputMethodManager inputMethodManager;

    private Tx_TextFixedView3 textFixedView;
    private GridView emojiGridView;
    private CollageTextAdjustView adjustView;
    private CollageTextColorView imageBgColorView;
    private CollageTextColorView bgColorView;
    private FrameLayout listLayout;
    private FrameLayout emojiListLayout;
    private FrameLayout adjustLayout;
    private FrameLayout imageBgListLayout;
    private FrameLayout basicLayout;
    private ListView fontList;

    private FontAdapter fontAdapter;
    private EmojiAdapter emojiAdapter;
    private EmojiData emojiData;
    private TxInstaTextView3 instaTextView;

    /**
     * Main-thread handler used to defer layout and visibility changes until after the current
     * layout pass or click has finished.
     */
    private Handler handler = new Handler();

    /**
     * True while the soft keyboard is meant to be up; hideAllPanels clears it, and onSizeChanged
     * ignores resizes while it is false.
     */
    private boolean inputActive = true;
    /**
     * Height from the first onSizeChanged call, taken as the height with no keyboard shown; later
     * heights are measured against it.
     */
    private int previousHeight = 0;
    /**
     * Last toolbar height read in onSizeChanged, subtracted from the view height to get the space
     * left for the text view.
     */
    private int toolbarHeight = 0;
    /**
     * When true, the text view keeps the size and top margin saved below across resizes instead of
     * filling the editing area.
     */
    private boolean fixedSize = false;
    private int fixedWidth = 0;
    private int fixedHeight = 0;
    private int fixedTopMargin = 0;
    /**
     * Text bounds are read from the drawer on every background apply.
     */
    private Rect textRect;
    /**
     * Becomes true after the first deferred resize runs, so that first layout can never count as a
     * keyboard dismissal.
     */
    private boolean sizeInitialized = false;
    /**
     * Inflated content layout; every child view lookup goes through it.
     */
    View rootView;

    /**
     * Each constructor stores the context before setupViews, which needs it to inflate the layout
     * and read the screen size.
     */
    public Tx_EditTextView3(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public Tx_EditTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
    }

    public Tx_EditTextView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupViews();
    }

    /**
     * Uses the given drawable as the text background, padded by 10 pixels on each side, and
     * resizes the text view to match; a null drawable leaves everything unchanged.
     */
    private void applyBackgroundDrawable(Drawable bubble) {
        if (bubble == null) {
            return;
        }
        BackgroundInfo info = new BackgroundInfo();
        // The bounds are read again on each call so the background follows the current text size
        // and position.
        textRect = textFixedView.getTextDrawer().getTextRect();
        Rect rect = textRect;
        float top = rect.top;
        float left = rect.left;
        float w = rect.width();
        float h = textRect.height();
        // Passes the padded size, the text origin shifted by the padding, and the bare text size.
        // For example, a 100x40 text rect at top 5, left 8 gives a 120x60 background with offsets
        // 15 and 18.
        textFixedView.getTextDrawer().applyBackground(bubble, info, (int) w + 20, (int) h + 20, (int) top + 10, (int) left + 10, (int) w, (int) h);
        bubble.setBounds(0, 0, (int) w + 20, (int) h + 20);
        // Applies the alpha stored on the view, so a new color keeps the transparency chosen
        // earlier with the slider.
        bubble.setAlpha(textFixedView.getBgAlpha());
        // Fixes the text view to the padded size; applyTextLayout also stores that size so later
        // resizes restore it.
        applyTextLayout(true, w + 20, h + 20);
        textFixedView.setTextFixedViewBackgroundDrawable(bubble);
        textFixedView.invalidate();
    }

    /**
     * Wires the adjust panel: outline toggling, shadow on or off, and alignment, each written
     * straight to the text view.
     */
    private void setupAdjustListener() {
        adjustView.setAdjustListener(new CollageTextAdjustView.AdjustListener() {

            @Override
            public void onProfileToggled(boolean enter) {
                // Outline color is copied from the current text color when toggled;
                // setupTextColorListener keeps it in step afterwards.
                textFixedView.setSideTracesColor(textFixedView.getTextColor());
                textFixedView.setShowSideTraces(enter);
                textFixedView.invalidate();
            }

            @Override
            public void onShadowToggled(boolean enter) {
                if (enter) {
                    // Turning the shadow on always uses the right-bottom shadow; there is no
                    // choice of direction here.
                    textFixedView.setPaintShadowLayer(TextDrawer.ShadowMode.RIGHT_BOTTOM);
                } else {
                    textFixedView.setPaintShadowLayer(TextDrawer.ShadowMode.NONE);
                }
            }

            @Override
            public void onAlignSelected(TextDrawer.Alignment align) {
                textFixedView.setTextAlign(align);
            }
        });
    }

    /**
     * Finds basicLayout as a side effect, so this method must run before hideAllPanels or
     * showBasicPanel can be used.
     */
    private void setupBgColorListener() {
        basicLayout = (FrameLayout) rootView.findViewById(R.id.text_basic_layout);
        bgColorView.setColorListener(new CollageTextColorView.ColorListener() {
            @Override
            public void onAlphaChanged(float percentAlpha) {
                // Slider fraction maps to 0..255 and is truncated, so 0.5 gives 127.
                int alpha = (int) (255 * percentAlpha);
                // The alpha is stored even with no background, so a background applied later picks
                // it up in applyBackgroundDrawable.
                textFixedView.setBgAlpha(alpha);
                // Changes the live background's alpha only when the drawer is showing a background
                // and the view actually has one.
                if (textFixedView.getTextDrawer().isShowBackground()) {
                    if (textFixedView.getBackground() != null) {
                        textFixedView.getBackground().setAlpha(alpha);
                        textFixedView.invalidate();
                    }
                }
            }

            @Override
            public void onColorChanged(int color) {
                // Locks on the listener itself, which serializes calls to this one callback only.
                synchronized (this) {
                    // Only colors found in the ColorUtils palette are acted on; any other color is
                    // ignored silently.
                    for (int i = 0; i < ColorUtils.colorCount; i++) {
                        if (color == ColorUtils.getColor(i)) {
                            if (textFixedView != null
                                    && textFixedView.getTextDrawer() != null) {
                                ColorDrawable cd = new ColorDrawable(color);

                                // Resets the text proportion to 1 before the background is
                                // measured, so the new box is sized for unscaled text.
                                textFixedView.setTextProportion(1);
                                applyBackgroundDrawable(cd);
                                // Stops after the first palette match, so a color listed twice is
                                // applied once.
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Wires the text color panel, which sets the text's color and alpha rather than a background.
     */
    private void setupTextColorListener() {
        imageBgColorView.setColorListener(new CollageTextColorView.ColorListener() {

            // The last chosen text alpha, kept on the listener and starting fully opaque, so a
            // color change can reapply it.
            private int alpha = 255;

            @Override
            public void onAlphaChanged(float percentAlpha) {
                alpha = (int) (255 * percentAlpha);
                textFixedView.setTextAlpha(alpha);
                textFixedView.invalidate();
            }

            @Override
            public void onColorChanged(int color) {
                synchronized (this) {
                    for (int i = 0; i < ColorUtils.colorCount; i++) {
                        if (color == ColorUtils.getColor(i)) {
                            if (textFixedView != null
                                    && textFixedView.getTextDrawer() != null) {
                                // Stores the palette index on the drawer along with the color
                                // itself; updateToolbarState later maps the color back to its
                                // position.
                                textFixedView.getTextDrawer().setTextColorIndex(i);
                                textFixedView.setTextColor(color);
                                // When the outline is shown it follows the new text color,
                                // matching what onProfileToggled sets when the outline is turned
                                // on.
                                if (textFixedView.isShowSideTraces()) {
                                    textFixedView.setSideTracesColor(color);
                                }

                                // Reapplies the stored alpha after the color change so the chosen
                                // transparency is kept.
                                textFixedView.setTextAlpha(alpha);
                                textFixedView.invalidate();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Brings the font list, both color pickers and the enabled state of the toolbar into line with
     * the drawer just loaded.
     */
    private void updateToolbarState() {
        fontAdapter.setSelectedFont(textFixedView.getTextDrawer().getFontIndex());
        if (textFixedView.getTextDrawer() != null) {
            if (textFixedView.getTextDrawer().isShowBackground()) {
                // The background picker can only show a selection for a plain color background;
                // any other drawable leaves its selection as it was.
                if (textFixedView.getTextDrawer().backgroundDrawable instanceof ColorDrawable) {
                    bgColorView.setSelectedPos(ColorUtils.indexOfColor(((ColorDrawable) textFixedView.getTextDrawer().backgroundDrawable).getColor()));
                }
            }
            // Alpha 0..255 becomes a 0..1 slider value, so 128 gives about 0.502.
            bgColorView.setProgress(textFixedView.getBgAlpha() / 255f);
            imageBgColorView.setSelectedPos(ColorUtils.indexOfColor(textFixedView.getTextColor()));
            imageBgColorView.setProgress(textFixedView.getTextAlpha() / 255f);
        }

        // Styling buttons work only when there is text; keyboard, emoji, bubble and finish stay
        // usable on an empty text. The TextWatcher below applies the same rule as the user types.
        if (textFixedView.getText() != null && textFixedView.getText().length() > 0) {
            bottomTypeface.setEnabled(true);
            bottomAdjust.setEnabled(true);
            bottomBasic.setEnabled(true);
            bottomBgImage.setEnabled(true);
            adjustImage.setEnabled(true);
            fontImage.setEnabled(true);
            bgImage.setEnabled(true);
            textColorImage.setEnabled(true);
        } else {
            bottomTypeface.setEnabled(false);
            bottomAdjust.setEnabled(false);
            bottomBasic.setEnabled(false);
            bottomBgImage.setEnabled(false);
            adjustImage.setEnabled(false);
            fontImage.setEnabled(false);
            bgImage.setEnabled(false);
            textColorImage.setEnabled(false);
        }
    }

    /**
     * Emoji taps are handled by the adapter itself, which is given the text view so it can insert
     * into it.
     */
    private void setupEmojiList() {
        emojiData = EmojiData.getInstance(context);
        emojiAdapter = new EmojiAdapter(context, emojiData);
        emojiAdapter.setTextView(textFixedView);
        emojiGridView.setAdapter(emojiAdapter);
        emojiGridView.setOnItemClickListener(emojiAdapter);
    }

    /**
     * The font adapter edits the text view directly; the selection is set only when a drawer is
     * already attached.
     */
    private void setupFontList() {
        fontAdapter = new FontAdapter(context);
        fontAdapter.setTextView(textFixedView);
        fontList.setAdapter(fontAdapter);
        if (textFixedView.getTextDrawer() != null) {
            fontAdapter.setSelectedFont(textFixedView.getTextDrawer().getFontIndex());
        }
    }

    /**
     * Inflates the editor, loads every toolbar icon, wires each toolbar button to its panel, sizes
     * the editing area to the screen, then attaches the panel listeners and a text watcher.
     */
    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and added to this FrameLayout at the end, after every lookup
        // and listener is in place.
        rootView = inflater.inflate(R.layout.tx_text_edit_text_view3, null);
        editLayout = (FrameLayout) rootView.findViewById(R.id.edit_layout);
        listLayout = (FrameLayout) rootView.findViewById(R.id.list_layout);
        emojiListLayout = (FrameLayout) rootView.findViewById(R.id.emoji_list_layout);
        adjustLayout = (FrameLayout) rootView.findViewById(R.id.adjust_layout);
        imageBgListLayout = (FrameLayout) rootView.findViewById(R.id.imagebg_list_layout);

        toolbarLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout);
        bottomKey = (LinearLayout) rootView.findViewById(R.id.bottom_key);
        bottomEmoji = (LinearLayout) rootView.findViewById(R.id.bottom_emoji);
        bottomAdjust = (LinearLayout) rootView.findViewById(R.id.bottom_adjust);
        bottomBgImage = (LinearLayout) rootView.findViewById(R.id.bottom_bg_image);
        bottomTypeface = (LinearLayout) rootView.findViewById(R.id.bottom_typeface);
        bottomBubble = (LinearLayout) rootView.findViewById(R.id.bottom_bubble);
        bottomBasic = (LinearLayout) rootView.findViewById(R.id.bottom_basic);
        bottomFinish = (LinearLayout) rootView.findViewById(R.id.bottom_finish);

        fontList = (ListView) rootView.findViewById(R.id.font_list);
        textFixedView = (Tx_TextFixedView3) rootView.findViewById(R.id.editText1);
        emojiGridView = (GridView) rootView.findViewById(R.id.emojiGridView);
        adjustView = (CollageTextAdjustView) rootView.findViewById(R.id.adjustView);
        imageBgColorView = (CollageTextColorView) rootView.findViewById(R.id.imagebgGridView);
        bgColorView = (CollageTextColorView) rootView.findViewById(R.id.bgColorView);

        // Each icon takes a normal image path and a selected image path; icons for buttons that
        // can be disabled also take an unable image path, and loadImages reads them.
        keyboardImage = (TxSelectorImageView) rootView.findViewById(R.id.image_key);
        keyboardImage.setImgPath("text/text_ui/img_text_keybord.png");
        keyboardImage.setImgPressedPath("text/text_ui/img_text_keybord_selected.png");
        keyboardImage.loadImages();

        fontImage = (TxSelectorImageView) rootView.findViewById(R.id.image_font);
        fontImage.setImgPath("text/text_ui/img_text_font.png");
        fontImage.setUnablePath("text/text_ui/img_text_font_unable.png");
        fontImage.setImgPressedPath("text/text_ui/img_text_font_selected.png");
        fontImage.loadImages();

        adjustImage = (TxSelectorImageView) rootView.findViewById(R.id.image_adjust);
        adjustImage.setImgPath("text/text_ui/img_text_adjust.png");
        adjustImage.setUnablePath("text/text_ui/img_text_adjust_unable.png");
        adjustImage.setImgPressedPath("text/text_ui/img_text_adjust_selected.png");
        adjustImage.loadImages();

        emojiImage = (TxSelectorImageView) rootView.findViewById(R.id.image_emoji);
        emojiImage.setImgPath("text/text_ui/img_text_emoji.png");
        emojiImage.setImgPressedPath("text/text_ui/img_text_emoji_selected.png");
        emojiImage.loadImages();

        bubbleImage = (TxSelectorImageView) rootView.findViewById(R.id.image_bubble);
        bubbleImage.setImgPath("text/text_ui/img_text_color.png");
        bubbleImage.setImgPressedPath("text/text_ui/img_text_color_selected.png");
        bubbleImage.loadImages();

        bgImage = (TxSelectorImageView) rootView.findViewById(R.id.image_bg);
        bgImage.setImgPath("text/text_ui/img_text_bg.png");
        bgImage.setUnablePath("text/text_ui/img_text_bg_unable.png");
        bgImage.setImgPressedPath("text/text_ui/img_text_bg_selected.png");
        bgImage.loadImages();

        textColorImage = (TxSelectorImageView) rootView
                .findViewById(R.id.image_text_color);
        textColorImage.setImgPath("text/text_ui/img_text_color.png");
        textColorImage.setUnablePath("text/text_ui/img_text_color_unable.png");
        textColorImage.setImgPressedPath("text/text_ui/img_text_color_selected.png");
        textColorImage.loadImages();

        finishImage = (TxSelectorImageView) rootView.findViewById(R.id.image_finish);
        finishImage.setImgPath("text/text_ui/img_text_close.png");
        finishImage.setImgPressedPath("text/text_ui/img_text_close_selected.png");
        finishImage.loadImages();
        finishImage.setTouchFlag(false);

        // The input method service is taken from the text view's context; every show or hide of
        // the keyboard goes through it.
        inputMethodManager = (InputMethodManager) textFixedView.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Keyboard button: closes any panel, brings the keyboard back with the caret, and sets
        // inputActive so resize handling resumes. Pressing it while selected only keeps it
        // selected.
        bottomKey.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!keyboardImage.isSelected()) {
                    hideAllPanels();
                    inputMethodManager.showSoftInput(textFixedView, 0);
                    inputActive = true;
                    keyboardImage.setSelected(true);
                    if (!textFixedView.isShowCaret()) {
                        textFixedView.setShowCaretFlag(true);
                    }
                } else {
                    keyboardImage.setSelected(true);
                }
            }
        });

        // The typeface button opens the adjust panel and the emoji button opens the emoji grid,
        // both with the same toggle pattern as the other buttons.
        bottomTypeface.setOnClickListener(view -> showAdjustPanel(view));
        bottomEmoji.setOnClickListener(view -> showEmojiPanel(view));

        // Opens the text color panel and marks textColorImage as selected, hiding the caret while
        // the panel is up.
        bottomBgImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!textColorImage.isSelected()) {
                    hideAllPanels();
                    imageBgListLayout.setVisibility(View.VISIBLE);
                    textColorImage.setSelected(true);
                    if (textFixedView.isShowCaret()) {
                        textFixedView.setShowCaretFlag(false);
                    }
                } else {
                    textColorImage.setSelected(true);
                }
            }
        });

        // Opens the font list and marks fontImage as selected.
        bottomAdjust.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!fontImage.isSelected()) {
                    hideAllPanels();
                    fontList.setVisibility(View.VISIBLE);
                    fontImage.setSelected(true);
                    if (textFixedView.isShowCaret()) {
                        textFixedView.setShowCaretFlag(false);
                    }
                } else {
                    fontImage.setSelected(true);
                }
            }
        });

        // hideAllPanels runs first and clears inputActive, so the resize caused by the keyboard
        // closing cannot also cancel the edit. The drawer is then returned as finished.
        bottomFinish.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideAllPanels();
                removeTextDrawer(textFixedView.getTextDrawer());
            }
        });

        // Opens the background color panel, whose visibility change is posted through
        // showBasicPanel, and marks bgImage as selected.
        bottomBasic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!bgImage.isSelected()) {
                    hideAllPanels();
                    showBasicPanel(basicLayout);
                    bgImage.setSelected(true);
                    if (textFixedView.isShowCaret()) {
                        textFixedView.setShowCaretFlag(false);
                    }
                } else {
                    bgImage.setSelected(true);
                }
            }
        });
        // Only selects the bubble icon and hides the other panels; no panel of its own is shown.
        bottomBubble.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!bubbleImage.isSelected()) {
                    hideAllPanels();
                    bubbleImage.setSelected(true);
                    if (textFixedView.isShowCaret()) {
                        textFixedView.setShowCaretFlag(false);
                    }
                } else {
                    bubbleImage.setSelected(true);
                }
            }
        });
        // The editing area starts at full screen size; onSizeChanged later replaces this with the
        // measured size once keyboard input is active.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        editLayout.setLayoutParams(layoutParams);
        fixedSize = false;

        // Listeners are attached only after all views exist, and the background listener's
        // basicLayout lookup is done here before any click can reach hideAllPanels.
        setupFontList();
        setupTextColorListener();
        setupBgColorListener();
        setupEmojiList();
        setupAdjustListener();
        addView(rootView);

        // Enables or disables the styling buttons on every edit, using the same rule as
        // updateToolbarState.
        textFixedView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    bottomTypeface.setEnabled(true);
                    bottomAdjust.setEnabled(true);
                    bottomBasic.setEnabled(true);
                    bottomBgImage.setEnabled(true);
                    adjustImage.setEnabled(true);
                    fontImage.setEnabled(true);
                    bgImage.setEnabled(true);
                    textColorImage.setEnabled(true);
                } else {
                    bottomTypeface.setEnabled(false);
                    bottomAdjust.setEnabled(false);
                    bottomBasic.setEnabled(false);
                    bottomBgImage.setEnabled(false);
                    adjustImage.setEnabled(false);
                    fontImage.setEnabled(false);
                    bgImage.setEnabled(false);
                    textColorImage.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Resets the editor to a state with no panel shown: every panel hidden, every icon deselected,
     * the keyboard hidden and inputActive cleared. Callers that want the keyboard must show it
     * afterwards.
     */
    private void hideAllPanels() {
        fontList.setVisibility(View.GONE);
        imageBgListLayout.setVisibility(View.GONE);
        adjustLayout.setVisibility(View.GONE);
        basicLayout.setVisibility(View.GONE);
        emojiListLayout.setVisibility(View.GONE);

        keyboardImage.setSelected(false);
        fontImage.setSelected(false);
        adjustImage.setSelected(false);
        bubbleImage.setSelected(false);
        textColorImage.setSelected(false);
        emojiImage.setSelected(false);
        bgImage.setSelected(false);
        finishImage.setSelected(false);

        inputMethodManager.hideSoftInputFromWindow(textFixedView.getWindowToken(), 0);
        inputActive = false;
    }

    /**
     * Toggle pattern shared by the panel buttons: if the icon is not selected, close everything
     * and open this panel with the caret hidden; if it is already selected, keep it selected and
     * leave the panel open.
     */
    private void showAdjustPanel(View view) {
        if (!adjustImage.isSelected()) {
            hideAllPanels();
            adjustLayout.setVisibility(View.VISIBLE);
            adjustImage.setSelected(true);
            if (textFixedView.isShowCaret()) {
                textFixedView.setShowCaretFlag(false);
            }
        } else {
            adjustImage.setSelected(true);
        }
    }

    /**
     * Loads a drawer for editing. Its layout is fixed to the saved background size when it has a
     * background, otherwise it fills the area. The order matters: hideAllPanels clears inputActive
     * and hides the keyboard, so the keyboard is shown and inputActive set only after it. A null
     * drawer does nothing.
     */
    public void loadTextDrawer(TextDrawer textDrawer) {
        if (textDrawer != null) {
            if (textDrawer.isShowBackground() && textDrawer.backgroundDrawable != null) {
                applyTextLayout(true, textDrawer.backgroundWidth, textDrawer.backgroundHeight);
            } else {
                applyTextLayout(false, 0, 0);
            }

            textFixedView.setTextDrawer(textDrawer);
            textFixedView.setFocusable(true);
            textFixedView.setFocusableInTouchMode(true);
            // The view takes focus before showSoftInput so the keyboard is attached to it.
            textFixedView.requestFocus();
            hideAllPanels();
            inputMethodManager.showSoftInput(textFixedView, 0);
            inputActive = true;
            keyboardImage.setSelected(true);
            updateToolbarState();
            if (!textFixedView.isShowCaret()) {
                textFixedView.setShowCaretFlag(true);
            }
            invalidate();
        }
    }

    /**
     * The view drops its drawer before the host is told, so the finished drawer is no longer tied
     * to the editor when onEditFinished receives it.
     */
    public void removeTextDrawer(TextDrawer textDrawer) {
        textFixedView.setTextDrawer(null);
        if (instaTextView != null) {
            instaTextView.onEditFinished(textDrawer);
            instaTextView.hideEditView();
        }
    }

    /**
     * Sizes the text view. Fixed mode uses the given size and centers it vertically in
     * ScreenInfo.height, for example height 1000 and box 60 gives top margin 470. Free mode fills
     * the screen width and ScreenInfo.height with no margin. The layout params are cast to
     * RelativeLayout params, so the text view must sit in a RelativeLayout.
     */
    public void applyTextLayout(boolean isFixed, float width, float height) {
        fixedSize = isFixed;
        if (isFixed) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textFixedView
                    .getLayoutParams();
            params.width = (int) width;
            params.height = (int) height;

            // Saved so onSizeChanged can restore this exact size after a relayout.
            fixedWidth = params.width;
            fixedHeight = params.height;

            // A box as tall as or taller than the area keeps its old top margin, and
            // fixedTopMargin keeps its old value too.
            if (ScreenInfo.height > height) {
                params.topMargin = (int) ((ScreenInfo.height - height) / 2);
                fixedTopMargin = params.topMargin;
            }
            textFixedView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textFixedView
                    .getLayoutParams();
            params.topMargin = 0;
            params.width = ScreenUtils.getScreenWidth(context);
            params.height = ScreenInfo.height;
            textFixedView.setLayoutParams(params);
        }
    }

    /**
     * Cancels the edit: the host hides the editor and is told nothing was committed.
     */
    public void refreshInstaTextView() {
        if (instaTextView != null) {
            instaTextView.hideEditView();
            instaTextView.onEditCanceled();
        }
    }

    /**
     * Opens the emoji grid using the same toggle pattern as showAdjustPanel.
     */
    private void showEmojiPanel(View view) {
        if (!emojiImage.isSelected()) {
            hideAllPanels();
            emojiListLayout.setVisibility(View.VISIBLE);
            emojiImage.setSelected(true);
            if (textFixedView.isShowCaret()) {
                textFixedView.setShowCaretFlag(false);
            }
        } else {
            emojiImage.setSelected(true);
        }
    }

    /**
     * The visibility change is posted to the handler, so it takes effect after the current click
     * has been handled.
     */
    private void showBasicPanel(View view) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(VISIBLE);
            }
        });
    }

    public TxInstaTextView3 getInstaTextView() {
        return instaTextView;
    }

    @Override
    protected void onSizeChanged(final int width, final int height, int oldWidth,
                                 int oldHeight) {
        // Only the first call sets the baseline, so that first height is treated as the height
        // with no keyboard shown.
        if (previousHeight == 0) {
            previousHeight = height;
        }
        // Posted so the layout params are changed after the current layout pass rather than during
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethodManager != null) {
                    // Only reacts while keyboard input is wanted and the input method is active;
                    // when a panel replaced the keyboard, the resize is ignored.
                    if (inputActive && inputMethodManager.isActive()) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                                height);
                        editLayout.setLayoutParams(params);

                        toolbarHeight = toolbarLayout.getLayoutParams().height;
                        // Updates the shared text area height that applyTextLayout and the
                        // free-size branch below rely on.
                        ScreenInfo.height = height - toolbarHeight;

                        RelativeLayout.LayoutParams fixedViewParams = (RelativeLayout.LayoutParams) textFixedView
                                .getLayoutParams();
                        // Reapplies the saved fixed box or the full area, so relayout does not
                        // undo a background-sized text view.
                        if (fixedSize) {
                            fixedViewParams.width = fixedWidth;
                            fixedViewParams.height = fixedHeight;
                            fixedViewParams.topMargin = fixedTopMargin;
                        } else {
                            fixedViewParams.width = ScreenUtils.getScreenWidth(context);
                            fixedViewParams.height = ScreenInfo.height;
                            fixedViewParams.topMargin = 0;
                        }

                        // Height lost to the soft keyboard; zero once it is gone again
                        int deltaY = previousHeight - height;
                        // Returning to the baseline height after the first run is taken as the
                        // keyboard being dismissed by the user, and the visible editor cancels the
                        // edit.
                        if (sizeInitialized) {
                            if (getVisibility() == VISIBLE && deltaY == 0) {
                                refreshInstaTextView();
                            }
                        }
                        if (!sizeInitialized) {
                            sizeInitialized = true;
                        }
                        // The panel area gets the height the keyboard took: baseline 1800 and
                        // current 1000 give 800, so panels fill the keyboard's place, and it drops
                        // to 0 when the keyboard closes.
                        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                                width, deltaY);
                        listLayout.setLayoutParams(listParams);
                    }
                }
            }
        });
    }

    /**
     * Consumes every touch that reaches this view, so touches never pass through to views behind
     * the editor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    public void setBgRes(FilterResource res) {
        String name = res.getName();
        ResourceManager manager = ResourceManager.getInstance(context);
        if (manager != null) {
            if (manager.getCount() > 0) {
                if (name != null) {
                    BackgroundInfo bg = (BackgroundInfo) manager.getRes(name);
                }
            }
        }
    }

    public void setInstaTextView(TxInstaTextView3 instaTextView) {
        this.instaTextView = instaTextView;
    }

    /**
     * Called each time the editor becomes visible; it currently does nothing.
     */
    public void onShown() {
    }

    /**
     * Showing the editor reloads the keyboard, adjust, bubble, bg and finish icon images, and
     * making it invisible releases them. GONE does neither. The font, emoji and text color icons
     * are not handled here.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            textFixedView.onViewVisible();
            if (keyboardImage != null) {
                keyboardImage.loadImages();
            }
            if (adjustImage != null) {
                adjustImage.loadImages();
            }
            if (bubbleImage != null) {
                bubbleImage.loadImages();
            }
            if (bgImage != null) {
                bgImage.loadImages();
            }
            if (finishImage != null) {
                finishImage.loadImages();
            }
            onShown();
        } else if (visibility == View.INVISIBLE) {
            if (textFixedView != null) {
                textFixedView.onViewInvisible();
            }
            if (keyboardImage != null) {
                keyboardImage.releaseImages();
            }
            if (adjustImage != null) {
                adjustImage.releaseImages();
            }
            if (bubbleImage != null) {
                bubbleImage.releaseImages();
            }
            if (bgImage != null) {
                bgImage.releaseImages();
            }
            if (finishImage != null) {
                finishImage.releaseImages();
            }
        }
    }
}

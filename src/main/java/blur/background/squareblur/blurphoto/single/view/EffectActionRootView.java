/*
 * Shows a horizontally scrollable row of labelled action buttons and reports which action was
 * tapped to one ActionClickListener. initDefaults inflates the four button views and initViews
 * builds the empty scroll container. The buttons are placed into that container only when the view
 * is attached to a window. Each button carries its ActionType through its click handler, so the
 * listener gets the enum value rather than the view.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

import java.util.ArrayList;

public class EffectActionRootView extends BaseView {
    private ActionClickListener actionClickListener;
    private ArrayList<View> actionViews;
    private LinearLayout actionContainer;

    public interface ActionClickListener {
        void onActionClick(ActionType actionType);
    }

    /**
     * Only EFFECT, SPLASH, BLUR and BLEND get buttons in this view.
     */
    public enum ActionType {
        SQUARE,
        CROP,
        FILTER,
        BACKGROUND,
        STICKER,
        TEXT,
        SNAP,
        EFFECT,
        SPLASH,
        ADJUST,
        BLUR,
        BLEND
    }

    public EffectActionRootView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    private View createActionItem(String text, int icon, ActionType actionType) {
        // Inflating with this as parent but attachToRoot false returns the item without adding it
        // anywhere. The layout params are then replaced with LinearLayout params to suit the row
        // container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cs_collage_action_item, this, false);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.title)).setText(text);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A quarter of the screen width, for example 270px on a 1080px-wide screen, so the four
        // items together span at least the full width. Wider content scrolls.
        view.setMinimumWidth(ScreenUtils.getScreenWidth(getContext()) / 4);
        view.setOnClickListener(v -> EffectActionRootView.this.onActionItemClicked(actionType, v));
        return view;
    }

    private void onActionItemClicked(ActionType actionType, View view) {
        ActionClickListener listener = this.actionClickListener;
        if (listener != null) {
            listener.onActionClick(actionType);
        }
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        // Insertion order is the left-to-right order of the buttons.
        this.actionViews = new ArrayList<>();
        this.actionViews.add(createActionItem("EFFECT", R.drawable.btn_square_bottom_icon_effect, ActionType.EFFECT));
        this.actionViews.add(createActionItem("SPLASH", R.drawable.btn_square_bottom_icon_splash, ActionType.SPLASH));
        this.actionViews.add(createActionItem("BLUR", R.drawable.btn_square_bottom_icon_blur, ActionType.BLUR));
        this.actionViews.add(createActionItem("BLEND", R.drawable.btn_square_bottom_icon_blend, ActionType.BLEND));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Holds a WRAP_CONTENT LinearLayout, so the row can grow wider than the screen and be
        // scrolled sideways.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        this.actionContainer = new LinearLayout(getContext());
        this.actionContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.actionContainer.setOrientation(LinearLayout.HORIZONTAL);
        horizontalScrollView.addView(this.actionContainer);
        addView(horizontalScrollView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same item views are reused on each attach. Clearing first detaches them so they can
        // be added again on a later attach without already having a parent.
        this.actionContainer.removeAllViews();
        for (View actionView : this.actionViews) {
            this.actionContainer.addView(actionView);
        }
    }

    public void setOnActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public EffectActionRootView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}

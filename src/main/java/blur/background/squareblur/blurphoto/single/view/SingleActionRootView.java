/*
 * Horizontally scrolling bar of tool buttons. initDefaults builds each item view once and tags it
 * with its ActionType. initViews builds a HorizontalScrollView around a horizontal LinearLayout.
 * onAttachedToWindow refills that layout from the prebuilt list. A tap on an item reports its
 * ActionType to the single SingleActionListener, if one is set.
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

public class SingleActionRootView extends BaseView {

    /**
     * Only seven constants get a button in this bar: CROP, EFFECT, FILTER, GLITCH, STICKER, CURVE
     * and ADJUST. The others are never produced by a click here.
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
        BLEND,
        CANVAS,
        CURVE,
        GLITCH,
    }

    public interface SingleActionListener {
        void onActionSelected(ActionType type);
    }

    private SingleActionListener listener;
    private LinearLayout actionContainer;
    /**
     * Built in initDefaults and kept for the view's lifetime, so the same View instances are
     * re-added on every attach.
     */
    private ArrayList<View> actionViews;
    private HorizontalScrollView scrollView;

    private View createActionItem(String title, int icon, ActionType type) {
        // attachToRoot is false, so the item stays detached here. It joins actionContainer only in
        // onAttachedToWindow.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.cs_collage_action_item, this, false);
        ImageView iconView = v.findViewById(R.id.icon);
        iconView.setImageResource(icon);
        TextView titleView = v.findViewById(R.id.title);
        titleView.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        // The minimum width is screen width / 5.5, so at most about five and a half items fit
        // across. For example, a 1080 px screen gives 1080 / 5.5 = 196.36, truncated to 196 px.
        // Seven such items need at least 1372 px, so the row scrolls.
        v.setMinimumWidth((int) (ScreenUtils.getScreenWidth(getContext()) / 5.5f));
        v.setOnClickListener(view -> onActionClicked(type, view));
        // The click lambda captures type directly, so the click path does not read this tag.
        v.setTag(type);
        return v;
    }

    private void onActionClicked(ActionType type, View view) {
        if (listener != null) {
            listener.onActionSelected(type);
        }
    }


    public SingleActionRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleActionRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        actionViews = new ArrayList<>();
        // The order of these adds is the left-to-right order of the bar. The "Editor" label maps
        // to CROP.
        actionViews.add(createActionItem("Editor", R.drawable.btn_square_bottom_icon_crop, ActionType.CROP));
        actionViews.add(createActionItem("Effect", R.drawable.btn_square_bottom_icon_effect, ActionType.EFFECT));
        actionViews.add(createActionItem("Filter", R.drawable.btn_square_bottom_icon_filter, ActionType.FILTER));
        actionViews.add(createActionItem("Glitch", R.drawable.btn_square_bottom_icon_glitch, ActionType.GLITCH));
        actionViews.add(createActionItem("Sticker", R.drawable.btn_square_bottom_icon_sticker, ActionType.STICKER));
        actionViews.add(createActionItem("Curve", R.drawable.btn_square_bottom_icon_curve, ActionType.CURVE));
        actionViews.add(createActionItem("Adjust", R.drawable.btn_square_bottom_icon_adjust, ActionType.ADJUST));
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setHorizontalScrollBarEnabled(false);

        actionContainer = new LinearLayout(getContext());
        // WRAP_CONTENT width lets the row grow past the scroll view's width, which is what gives
        // HorizontalScrollView something to scroll.
        actionContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(actionContainer);

        addView(scrollView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first detaches the prebuilt views. Without this, attaching again would call
        // addView on views that already have a parent, which Android rejects with an
        // IllegalStateException.
        actionContainer.removeAllViews();
        for (View view : actionViews) {
            actionContainer.addView(view);
        }
    }

    public void setOnActionClickListener(SingleActionListener listener) {
        this.listener = listener;
    }
}

/*
 * Horizontal strip of eleven action buttons, shown as the one "Single" tab of a BottomView. Each
 * button reports its EditAction through one ActionListener. The filter, mirror and rotate buttons
 * report plain clicks only, while the zoom, narrow and four move buttons also report a long press
 * and the end of that press. initViews builds the scroll view and its container, and initDefaults
 * then creates the buttons and adds them, so it needs initViews to have run first.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;

import java.util.ArrayList;

/**
 * 模板编辑条
 */

public class TemplateViewEditBar extends BottomView {

    /**
     * Hosts editContainer so the row can scroll sideways when the buttons are wider than the
     * screen.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout editContainer;
    /**
     * Buttons in display order, which is also the order in which they are added to editContainer.
     */
    private ArrayList<View> actionViews;
    private ActionListener actionListener;

    public TemplateViewEditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateViewEditBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 创建普通Action
     */
    private View createSimpleActionItem(String titleRes, int iconRes, EditAction action) {
        return createActionItem(titleRes, iconRes, action, false);
    }

    /**
     * 创建Action
     */
    private View createActionItem(String titleRes, int iconRes, EditAction action,
            boolean isActionEvent) {
        // Inflated with attachToRoot false so the item is not added to this bar; initDefaults adds
        // it to editContainer instead.
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.cs_collage_action_item, TemplateViewEditBar.this, false);
        ((ImageView) root.findViewById(R.id.icon)).setImageResource(iconRes);
        ((TextView) root.findViewById(R.id.title)).setText(titleRes);

        // Uses LinearLayout params to match editContainer. The weight is set after
        // setLayoutParams, but on the same object, so it still applies.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        params.weight = 1;
        // Sets a minimum width of a sixth of the screen, e.g. 180 px on a 1080 px screen. So about
        // six buttons show at once, and the rest are reached by scrolling.
        root.setMinimumWidth(ScreenUtils.getScreenWidth(getContext()) / 6);

        root.setOnClickListener(view -> onActionClick(action, view));

        // Only the repeating actions get the extra listeners. The long-click handler returns true,
        // so Android performs no click on the release that ends a long press, while a short tap
        // still goes to onActionClick.
        if (isActionEvent) {
            root.setOnLongClickListener((view) -> onActionLongClick(action, view));

            root.setOnTouchListener((view, event) -> onActionTouch(action, root, view, event));
        }

        return root;
    }

    private void onActionClick(EditAction action, View view) {
        if (actionListener != null) {
            actionListener.onActionClicked(action);
        }
    }

    private boolean onActionLongClick(EditAction action, View view) {
        // The tag marks that a long press is in progress, so onActionTouch can report when it
        // ends.
        view.setTag(true);
        if (actionListener != null) {
            actionListener.onActionLongPressed(action);
        }

        return true;
    }

    /**
     * Reports onActionCancelled on ACTION_UP while the long-press tag is set, and on any
     * ACTION_CANCEL, then resets the tag. Returning false in every case leaves the events to the
     * view's normal click and long-click handling.
     */
    private boolean onActionTouch(EditAction action, View root, View view, MotionEvent event) {
        if (view.getTag() != null && view.getTag().equals(Boolean.TRUE) &&
                event.getAction() == MotionEvent.ACTION_UP || event.getAction()
                == MotionEvent.ACTION_CANCEL) {
            if (actionListener != null) {
                actionListener.onActionCancelled(action);
            }

            view.setTag(false);
            return false;
        }

        // A release with no long press recorded is treated as a tap by the view's own click.

        return false;
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        // Built here, after initViews has created editContainer, because each button is added to
        // it below.
        actionViews = new ArrayList<>();

        actionViews.add(
                createSimpleActionItem("FILTER", R.drawable.btn_collage_single_filter,
                        EditAction.FILTER));
        actionViews.add(
                createSimpleActionItem("TB_MIRROR", R.drawable.btn_collage_single_tb_mirror,
                        EditAction.TB_MIRROR));
        actionViews.add(
                createSimpleActionItem("LR_MIRROR", R.drawable.btn_collage_single_lr_mirror,
                        EditAction.LR_MIRROR));
        actionViews.add(
                createSimpleActionItem("L_ROTATE", R.drawable.btn_collage_single_l_rotate,
                        EditAction.L_ROTATE));
        actionViews.add(
                createSimpleActionItem("R_ROTATE", R.drawable.btn_collage_single_r_rotate,
                        EditAction.R_ROTATE));
        actionViews.add(
                createActionItem("ZOOM", R.drawable.btn_collage_single_zoom, EditAction.ZOOM,
                        true));
        actionViews.add(
                createActionItem("NARROW", R.drawable.btn_collage_single_narrow,
                        EditAction.NARROW, true));
        actionViews.add(
                createActionItem("MOVE UP", R.drawable.btn_collage_single_move_up,
                        EditAction.MOVE_UP, true));
        actionViews.add(
                createActionItem("MOVE DOWN", R.drawable.btn_collage_single_move_down,
                        EditAction.MOVE_DOWN, true));
        actionViews.add(
                createActionItem("MOVE LEFT", R.drawable.btn_collage_single_move_left,
                        EditAction.MOVE_LEFT, true));
        actionViews.add(
                createActionItem("MOVE RIGHT", R.drawable.btn_collage_single_move_right,
                        EditAction.MOVE_RIGHT, true));

        // Buttons appear in list order, and the declaration order of EditAction plays no part in
        // the layout.
        for (View actionView : actionViews) {
            editContainer.addView(actionView);
        }

        ArrayList<TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabItem(scrollView, "Single"));
        setAdapterData(tabItems);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // HorizontalScrollView is a FrameLayout, so its child takes FrameLayout params. The
        // container is 50 dp tall and centred vertically, and its width wraps all the buttons.
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setHorizontalScrollBarEnabled(false);

        editContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ScreenUtils.dpToPx(getContext(), 50.0F));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        editContainer.setLayoutParams(layoutParams);
        editContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(editContainer);
    }

    public void setOnActionClickListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The value each button passes to the ActionListener, one per button.
     */
    public enum EditAction {
        FILTER,

        TB_MIRROR,  // 上下镜像
        LR_MIRROR,  // 左右镜像
        L_ROTATE,   // 左旋

        ZOOM,       // 缩放
        NARROW,     // 缩小
        MOVE_UP,
        MOVE_DOWN,
        MOVE_RIGHT,
        MOVE_LEFT,
        R_ROTATE,   // 右旋
    }

    public interface ActionListener {
        void onActionClicked(EditAction action);

        void onActionLongPressed(EditAction action);

        void onActionCancelled(EditAction action);
    }
}

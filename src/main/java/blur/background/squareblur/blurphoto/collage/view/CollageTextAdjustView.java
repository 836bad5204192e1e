/*
 * Shows text-layout controls, namely an alignment radio group and profile and shadow switches, and
 * passes each change to one AdjustListener. initViews inflates the layout and calls
 * ButterKnife.bind. The binding class fills the three fields and routes the switch toggles to
 * profileCheckedChanged and shadowCheckedChanged. The radio group is hooked up by hand right after
 * binding, because align is null before that. Every callback is skipped while no listener is set,
 * and nothing stores those changes for later.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;
import android.widget.Switch;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import org.fenlavo.libtext.text.style.TextStyle;

public class CollageTextAdjustView extends BaseView {

    /**
     * Single receiver for all three kinds of change; it stays null until setAdjustListener is
     * called.
     */
    private AdjustListener adjustListener;

    @BindView(R.id.align) RadioGroup align;
    @BindView(R.id.switch_profile) Switch switch_profile;
    @BindView(R.id.switch_shadow) Switch switch_shadow;

    public CollageTextAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageTextAdjustView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void onAlignChanged(RadioGroup group, int checkedId) {
        notifyAlignment();
    }

    /**
     * Maps the checked button to an alignment: align_center gives CENTER and align_right gives
     * RIGHT. Any other id, including -1 when nothing is checked, falls back to LEFT. The local
     * variable shadows the RadioGroup field, which is why the switch reads this.align.
     */
    void notifyAlignment() {
        TextStyle.Alignment align = TextStyle.Alignment.LEFT;
        switch (this.align.getCheckedRadioButtonId()) {
            case R.id.align_center:
                align = TextStyle.Alignment.CENTER;
                break;
            case R.id.align_right:
                align = TextStyle.Alignment.RIGHT;
                break;
        }

        if (adjustListener != null) {
            adjustListener.onAlignSelected(align);
        }
    }

    @OnCheckedChanged({R.id.switch_profile}) void profileCheckedChanged(boolean checked) {
        if (adjustListener != null) {
            adjustListener.onProfileToggled(checked);
        }
    }

    public void setAdjustListener(AdjustListener adjustListener) {
        this.adjustListener = adjustListener;
    }

    @OnCheckedChanged({R.id.switch_shadow}) void shadowCheckedChanged(boolean checked) {
        if (adjustListener != null) {
            adjustListener.onShadowToggled(checked);
        }
    }

    @Override protected void initViews() {
        super.initViews();

        inflate(getContext(), R.layout.collage_text_adjust_view, this);
        ButterKnife.bind(this);

        // This must come after bind, because align is only assigned by the binding. The lambda
        // ignores its arguments in effect, since notifyAlignment rereads the checked id itself.
        align.setOnCheckedChangeListener(
                ( group, checkedId) -> onAlignChanged(group, checkedId));
    }

    public interface AdjustListener {
        void onAlignSelected(TextStyle.Alignment align);
        void onProfileToggled(boolean enabled);
        void onShadowToggled(boolean enabled);
    }
}

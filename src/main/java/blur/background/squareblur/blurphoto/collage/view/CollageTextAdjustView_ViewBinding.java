/*
 * Fills CollageTextAdjustView's three view fields from the inflated layout and connects the two
 * switches to the view's toggle handlers; unbind later detaches those listeners. The radio group
 * is only looked up here, because the view installs its listener itself.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollageTextAdjustView_ViewBinding implements Unbinder {
    /**
     * Each lookup fails with the quoted field description if the layout lacks the id or the view
     * has another type. For each switch, the raw View is kept in a field so unbind can reach it.
     * Its change listener calls the matching handler on the target with the new checked state.
     */
    public CollageTextAdjustView_ViewBinding(final CollageTextAdjustView target, View source) {
        target.align = Utils.findRequiredViewAsType(source, R.id.align, "field 'align'", RadioGroup.class);
        View view = Utils.findRequiredView(source, R.id.switch_profile, "field 'switch_profile' and method 'profileCheckedChanged'");
        target.switch_profile = Utils.castView(view, R.id.switch_profile, "field 'switch_profile'", Switch.class);
        switchProfileView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.profileCheckedChanged(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_shadow, "field 'switch_shadow' and method 'shadowCheckedChanged'");
        target.switch_shadow = Utils.castView(view, R.id.switch_shadow, "field 'switch_shadow'", Switch.class);
        switchShadowView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.shadowCheckedChanged(isChecked);
            }
        });
    }

    private View switchShadowView;

    private View switchProfileView;

    /**
     * Clears only the two switch listeners and the references to them; the fields assigned on the
     * target are left as they are.
     */
    @Override
    public void unbind() {
        ((CompoundButton) switchProfileView).setOnCheckedChangeListener(null);
        switchProfileView = null;
        ((CompoundButton) switchShadowView).setOnCheckedChangeListener(null);
        switchShadowView = null;
    }
}

/*
 * A label list view that adds nothing to PEListLabelView except an empty init hook, run after the
 * parent constructor.
 */
package com.fast.libpic.libsquare.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import org.fenlavo.libtext.instatextview.labelview.PEListLabelView;

public class ISListLabelView extends PEListLabelView {

    public ISListLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
    }

}

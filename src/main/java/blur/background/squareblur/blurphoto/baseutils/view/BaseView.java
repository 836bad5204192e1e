/*
 * Base FrameLayout whose constructors all funnel into the three-argument one, which stores the
 * context and then calls the initViews() and initDefaults() hooks; refresh() is a third empty
 * hook.
 */
package blur.background.squareblur.blurphoto.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseView extends FrameLayout {

    protected Context context;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // These run before any subclass field initializer or constructor body, so overrides must
        // not depend on either.
        initViews();
        initDefaults();
    }

    public void refresh() {

    }

    protected void initViews() {

    }

    protected void initDefaults() {

    }
}

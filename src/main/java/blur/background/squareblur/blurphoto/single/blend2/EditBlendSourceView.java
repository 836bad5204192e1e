/*
 * RelativeLayout that fills itself with the view_edit_blend_source layout, attached as its own
 * children, when constructed. Both constructors take an AttributeSet, which suits inflation from
 * XML.
 */
package blur.background.squareblur.blurphoto.single.blend2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import blur.background.squareblur.blurphoto.R;

public class EditBlendSourceView extends RelativeLayout {
	private Context context;

	public EditBlendSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public EditBlendSourceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		this.context = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_edit_blend_source, this, true);
	}


}

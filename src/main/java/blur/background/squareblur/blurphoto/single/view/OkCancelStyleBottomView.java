/*
 * BottomView variant that hides the inherited close controls and places a 50 dp cancel button in
 * startLayout and an ok button in endLayout. Each button click, and the back key while the panel
 * is shown, first calls close() and then notifies the single OkCancelListener if one is set. The
 * back key always reports cancel.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;

public class OkCancelStyleBottomView extends BottomView {
	public interface OkCancelListener {
		void onOk();
		void onCancel();
	}

	/**
	 * Null until setOnActionClickListener is called. Every notify site checks it, so the buttons
	 * and the back key still close the panel when there is no listener.
	 */
	private OkCancelListener listener;

	private void onCancelClick(View v) {
		close();
		if (listener != null) {
			listener.onCancel();
		}
	}

	private void onOkClick(View v) {
		// close runs before the callback, so the listener is notified after the panel has started
		// closing.
		close();
		if (listener != null) {
			listener.onOk();
		}
	}

	public OkCancelStyleBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OkCancelStyleBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initDefaults() {
		super.initDefaults();
		// Set after super.initDefaults so the 150 dp height replaces whatever default the base
		// assigns. Subclasses that run after this can override it again.
		viewHeight = ScreenUtils.dp2px(getContext(), 150);

	}

	@Override
	protected void initViews() {
		super.initViews();
		close.setVisibility(GONE);
		closeBtn.setVisibility(GONE);
		ImageButton btnCancel = new ImageButton(getContext());
		btnCancel.setImageResource(R.drawable.img_single_cancel);
		btnCancel.setOnClickListener(view -> onCancelClick(view));
		// Both buttons share one square size and the same background drawable.
		int btnSize = ScreenUtils.dp2px(getContext(), 50);
		btnCancel.setLayoutParams(new ViewGroup.LayoutParams(btnSize, btnSize));
		btnCancel.setBackgroundResource(R.drawable.button);
		startLayout.addView(btnCancel);

		ImageButton btnOk = new ImageButton(getContext());
		btnOk.setImageResource(R.drawable.img_single_ok);
		btnOk.setOnClickListener(view -> onOkClick(view));
		btnOk.setLayoutParams(new ViewGroup.LayoutParams(btnSize, btnSize));
		btnOk.setBackgroundResource(R.drawable.button);
		endLayout.addView(btnOk);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed (true) only while the panel is shown. Otherwise false lets the key
			// reach other handlers.
			if (isShown()) {
				close();
				if (listener != null) {
					listener.onCancel();
				}
				return true;
			}
		}
		return false;
	}

	public void setOnActionClickListener(OkCancelListener listener) {
		this.listener = listener;
	}
}

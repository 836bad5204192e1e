/*
 * Three-tab BottomView holding a CollageBackgroundView, a SingleBlurView and a SingleFrameView.
 * Each setter forwards data, a listener or a value to one child and skips the call when that child
 * is null. setSelectedPos switches the visible tab by posting the index to the Android main thread
 * through RxJava and then looking the tab up.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;

import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.collage.listener.CollageBackgroundListener;
import blur.background.squareblur.blurphoto.collage.view.CollageBackgroundView;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.GroupRes2;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SingleBgBottomView extends BottomView {
	private CollageBackgroundView backgroundView;
	private SingleBlurView blurView;
	private SingleFrameView frameView;

	public SingleBgBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleBgBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void initDefaults() {
		super.initDefaults();
		ArrayList<TabItem> list = new ArrayList<>();
		// The order of these adds fixes the positions setSelectedPos uses: 0 is Background, 1 is
		// Blur and 2 is Frame.
		list.add(new TabItem(backgroundView, "Background"));
		list.add(new TabItem(blurView, "Blur"));
		list.add(new TabItem(frameView, "Frame"));
		setAdapterData(list);
	}

	@Override
	protected void initViews() {
		super.initViews();
		backgroundView = new CollageBackgroundView(getContext());
		blurView = new SingleBlurView(getContext());
		frameView = new SingleFrameView(getContext());
	}

	public void setBackgroundAdapterData(List<GroupRes2<FilterResource>> data){
		if (null != backgroundView) {
			backgroundView.setAdapterData(data);
		}
	}
	public void setBackgroundListener(CollageBackgroundListener l){
		if (null != backgroundView) {
			backgroundView.setOnBarViewItemClickListener(l);
		}
	}
	public void setBackgroundSelectedPos(int pos){
		if (null != backgroundView) {
			backgroundView.setSelectedPos(pos);
		}
	}

	public void setBlurValue(int value){
		if (null != blurView) {
			blurView.setBlurValue(value);
		}
	}

	public void setBlurChangeListener(SingleBlurView.BlurValueChangeListener l){
		if (null != blurView) {
			blurView.setBlurValueChangeListener(l);
		}
	}

	public void setOnFrameSelectListener(SingleFrameView.FrameSelectListener l){
		if (null != frameView) {
			frameView.setOnSelectFrameRes(l);
		}
	}

	public void setSelectedPos(int pos) {
		// select the tab on the main thread
		io.reactivex.Observable.just(pos).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
			@Override
			public void onNext(Integer position) {
				// getTabAt returns null for an index outside 0 to tabCount - 1, so a bad position
				// selects nothing instead of throwing.
				TabLayout.Tab tab = bottomViewAction.getTabAt(position);
				if (null != tab) {
					tab.select();
				}
			}

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {

			}
		});
	}
}

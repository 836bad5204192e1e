/*
 * Inflates the indicator layout into this frame and marks one child of its indicator container as
 * selected, chosen by position.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import blur.background.squareblur.blurphoto.R;

public class HomeTopViewPagerIndicator extends FrameLayout {

	private ViewGroup indicatorContainer;

	public HomeTopViewPagerIndicator(Context context,AttributeSet attributeSet) {
		super(context, attributeSet);
		initViews();
	}
	
	private void initViews(){
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.indicator_home_top_viewpager, this,true);
		
		
		indicatorContainer = (ViewGroup) findViewById(R.id.indicator_container);
	}
	
	/**
	 * Overloads View.setSelected with an int. It clears every child, then selects the one at
	 * position; an empty container does nothing, and position must be a valid child index.
	 */
	public void setSelected(int position){
		if(indicatorContainer.getChildCount() > 0){
			for(int i = 0;i < indicatorContainer.getChildCount(); i++){
				indicatorContainer.getChildAt(i).setSelected(false);
			}
			
			indicatorContainer.getChildAt(position).setSelected(true);
		}
	}
}

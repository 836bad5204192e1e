/*
 * Offers fifteen shape buttons from the cs_blur_view layout and reports which one is tapped, as a
 * number from 1 to 15, to an OnSelectViewListener. A tap also swaps that button's image to its
 * blur_p_N variant, and setDefaultImages puts every button back to its plain blurN image. No other
 * button is reset on a tap, so clearing the old highlight takes a setDefaultImages call.
 * setAllshapeViewEnabled switches all fifteen buttons on or off together. Button 1 starts
 * highlighted after initViews.
 */
package blur.background.squareblur.blurphoto.single.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

import app.ui.adapter.LayerBarAdapter;

public class BlurSelectorView extends BaseView {

    /**
     * Optional; when it is null, taps still swap the button image but report nothing.
     */
    private  OnSelectViewListener selectListener;
    /**
     * For each button, the field number, the view id shapeN, the reported shape number and the
     * drawables blur_p_N and blurN all share the same N. A new button needs all of these, plus
     * lines in setAllshapeViewEnabled and setDefaultImages.
     */
    private ImageView shapeButton1,shapeButton2,shapeButton3,shapeButton4,shapeButton5,shapeButton6,shapeButton7,shapeButton8,shapeButton9,
            shapeButton10,shapeButton11,shapeButton12,shapeButton13, shapeButton14, shapeButton15;

    public BlurSelectorView(Context context) {
        super(context);
    }

    public BlurSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.cs_blur_view, this);

        shapeButton1 = findViewById(R.id.shape1);
        // The listener runs before the image swap, so if it calls setDefaultImages, the tapped
        // button still ends up highlighted.
        shapeButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(1);
                shapeButton1.setImageResource(R.drawable.blur_p_1);
            }
        });

        // This block repeats the button 1 pattern with N = 2. Each block refers to its own field
        // and drawable, so a copied block must rename both.
        shapeButton2 = findViewById(R.id.shape2);
        shapeButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(2);
                shapeButton2.setImageResource(R.drawable.blur_p_2);
            }
        });
        shapeButton3 = findViewById(R.id.shape3);
        shapeButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(3);
                shapeButton3.setImageResource(R.drawable.blur_p_3);
            }
        });

        shapeButton4 = findViewById(R.id.shape4);
        shapeButton4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(4);
                shapeButton4.setImageResource(R.drawable.blur_p_4);
            }
        });
        shapeButton5 = findViewById(R.id.shape5);
        shapeButton5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(5);
                shapeButton5.setImageResource(R.drawable.blur_p_5);
            }
        });

        shapeButton6 = findViewById(R.id.shape6);
        shapeButton6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(6);
                shapeButton6.setImageResource(R.drawable.blur_p_6);
            }
        });

        shapeButton7 = findViewById(R.id.shape7);
        shapeButton7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(7);
                shapeButton7.setImageResource(R.drawable.blur_p_7);
            }
        });
        shapeButton8 = findViewById(R.id.shape8);
        shapeButton8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(8);
                shapeButton8.setImageResource(R.drawable.blur_p_8);
            }
        });
        shapeButton9 = findViewById(R.id.shape9);
        shapeButton9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) selectListener.onShapeSelected(9);
                shapeButton9.setImageResource(R.drawable.blur_p_9);
            }
        });

        // Two-digit shapes follow the same mapping: shape10 reports 10 and shows blur_p_10.
        shapeButton10 = findViewById(R.id.shape10);
        shapeButton10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(10);
                shapeButton10.setImageResource(R.drawable.blur_p_10);
            }
        });

        shapeButton11 = findViewById(R.id.shape11);
        shapeButton11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(11);
                shapeButton11.setImageResource(R.drawable.blur_p_11);
            }
        });

        shapeButton12 = findViewById(R.id.shape12);
        shapeButton12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(12);
                shapeButton12.setImageResource(R.drawable.blur_p_12);
            }
        });

        shapeButton13 = findViewById(R.id.shape13);
        shapeButton13.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(13);
                shapeButton13.setImageResource(R.drawable.blur_p_13);
            }
        });
        shapeButton14 = findViewById(R.id.shape14);
        shapeButton14.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(14);
                shapeButton14.setImageResource(R.drawable.blur_p_14);
            }
        });
        // Last button; 15 is the highest shape number any tap reports.
        shapeButton15 = findViewById(R.id.shape15);
        shapeButton15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectListener!= null) selectListener.onShapeSelected(15);
                shapeButton15.setImageResource(R.drawable.blur_p_15);
            }
        });
        // Only the image is set here. onShapeSelected is not called, so a caller that needs shape
        // 1 applied at the start must apply it itself.
        shapeButton1.setImageResource(R.drawable.blur_p_1);
    }

    @Override
    public void refresh() {
        super.refresh();

    }


    public void setImg_icon(Bitmap bitmap){
    }
    public void setOnBarViewItemClikListener(LayerBarAdapter.OnLayerSelectListener listener) {
    }

    /**
     * A disabled ImageView does not dispatch its click listener, so turning all buttons off stops
     * onShapeSelected reports; the images are left as they are.
     */
    public void setAllshapeViewEnabled(boolean enabled){
          shapeButton1.setEnabled(enabled);
          shapeButton2.setEnabled(enabled);
          shapeButton3.setEnabled(enabled);
          shapeButton4.setEnabled(enabled);
          shapeButton5.setEnabled(enabled);
          shapeButton6.setEnabled(enabled);
          shapeButton7.setEnabled(enabled);
          shapeButton8.setEnabled(enabled);
          shapeButton9.setEnabled(enabled);
          shapeButton10.setEnabled(enabled);
          shapeButton11.setEnabled(enabled);
          shapeButton12.setEnabled(enabled);
          shapeButton13.setEnabled(enabled);
          shapeButton14.setEnabled(enabled);
          shapeButton15.setEnabled(enabled);
    }


    public interface OnSelectViewListener{

        /**
         * shape is the button number from 1 to 15, not a zero-based index.
         */
        void onShapeSelected(int shape);

    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnSelectViewEvent(OnSelectViewListener listener){
        this.selectListener =listener;
    }

//set default image id for buttons
    public void setDefaultImages(){
        // Clears every highlight, including the one on button 1 from initViews. Calling it before
        // or inside onShapeSelected leaves only the tapped button with its blur_p_N image.
        shapeButton1.setImageResource(R.drawable.blur1);
        shapeButton2.setImageResource(R.drawable.blur2);
        shapeButton3.setImageResource(R.drawable.blur3);
        shapeButton4.setImageResource(R.drawable.blur4);
        shapeButton5.setImageResource(R.drawable.blur5);
        shapeButton6.setImageResource(R.drawable.blur6);
        shapeButton7.setImageResource(R.drawable.blur7);
        shapeButton8.setImageResource(R.drawable.blur8);
        shapeButton9.setImageResource(R.drawable.blur9);
        shapeButton10.setImageResource(R.drawable.blur10);
        shapeButton11.setImageResource(R.drawable.blur11);
        shapeButton12.setImageResource(R.drawable.blur12);
        shapeButton13.setImageResource(R.drawable.blur13);
        shapeButton14.setImageResource(R.drawable.blur14);
        shapeButton15.setImageResource(R.drawable.blur15);
    }

    public void setSelectedPos(int pos) {

    }
}

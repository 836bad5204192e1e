/*
 * Shows six border-style icons, from "none" through five styles, and reports which one is tapped.
 * Every tap clears all tints back to the normal text colour, tints the tapped icon with the
 * pressed colour and passes its index, 0 to 5, to the listener. The tint changes happen even when
 * no listener is set. Views and click handlers are created once, from the constructor.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.R;

public class SquareBlurBorderView extends FrameLayout {

    private Context context;
    /**
     * Index 0 in the callbacks; border1Image to border5Image map to indices 1 to 5.
     */
    private ImageView borderNoneImage;
    private ImageView border1Image;
    private ImageView border2Image;
    private ImageView border3Image;
    private ImageView border4Image;
    private ImageView border5Image;

    /**
     * Optional; every click handler checks it for null before calling.
     */
    private BorderSelectListener listener;


    public SquareBlurBorderView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Keeps exactly one icon highlighted, and must run before the tapped icon is tinted because it
     * overwrites all six.
     */
    private void resetBorderColors() {
        borderNoneImage.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
        border1Image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
        border2Image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
        border3Image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
        border4Image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
        border5Image.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
    }

    /**
     * Runs from the constructor, so a subclass overriding it runs before the subclass's own field
     * initializers.
     */
    protected void initViews(){
        inflate(context, R.layout.ly_squareblurborderview, this);

        borderNoneImage = findViewById(R.id.border_none);
        border1Image = findViewById(R.id.border_1);
        border2Image = findViewById(R.id.border_2);
        border3Image = findViewById(R.id.border_3);
        border4Image = findViewById(R.id.border_4);
        border5Image = findViewById(R.id.border_5);

        // Click events
        borderNoneImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBorderColors();
                borderNoneImage.setColorFilter(context.getResources().getColor(R.color.pressed_tint));

                if(listener != null){
                    // Index 0 stands for no border.
                    listener.onBorderSelected(0);
                }
            }
        });
        // Each handler below follows the same steps: clear all tints, highlight itself, report its
        // own fixed index.
        border1Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBorderColors();
                border1Image.setColorFilter(context.getResources().getColor(R.color.pressed_tint));

                if(listener != null){
                    listener.onBorderSelected(1);
                }
            }
        });
        border2Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBorderColors();
                border2Image.setColorFilter(context.getResources().getColor(R.color.pressed_tint));

                if(listener != null){
                    listener.onBorderSelected(2);
                }
            }
        });
        border3Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBorderColors();
                border3Image.setColorFilter(context.getResources().getColor(R.color.pressed_tint));

                if(listener != null){
                    listener.onBorderSelected(3);
                }
            }
        });
        border4Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBorderColors();
                border4Image.setColorFilter(context.getResources().getColor(R.color.pressed_tint));

                if(listener != null){
                    listener.onBorderSelected(4);
                }
            }
        });
        border5Image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBorderColors();
                border5Image.setColorFilter(context.getResources().getColor(R.color.pressed_tint));

                if(listener != null){
                    listener.onBorderSelected(5);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; pass null to stop the callbacks.
     */
    public void setOnSquareBlurBorderViewEvent(BorderSelectListener listener){
        this.listener = listener;
    }

    /**
     * borderIndex is 0 to 5, matching the icon order above.
     */
    public interface BorderSelectListener{
        void onBorderSelected(int borderIndex);
    }
}

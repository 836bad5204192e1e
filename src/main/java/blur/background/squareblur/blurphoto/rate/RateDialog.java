/*
 * Shows a five-star rating dialog whose choices end in either a feedback send or a rating launch.
 * onCreateView inflates the layout, sends taps on the close button, both action buttons and all
 * five stars to this fragment's onClick, and loads a finger-slide GIF hint with Glide. onClick
 * hides that hint on any tap and logs analytics through FlurryEvents. The close, feedback and
 * rate-now taps notify the optional RateCallback before they dismiss. Star taps animate the stars
 * and swap between the feedback button (one to four stars) and the rate-now button (five stars).
 * The star pop-ins run as delayed Runnables on one shared Handler, and they are cancelled before
 * each new selection and again in onDestroy.
 */
package blur.background.squareblur.blurphoto.rate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.k.FlurryEvents;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Implements View.OnClickListener so that a single onClick can branch by view id for all eight
 * clickable views.
 */
public class RateDialog extends DialogFragment implements View.OnClickListener {
    private View rateHint;
    private ImageView closeButton;
    private TextView feedbackText;
    private TextView rateNowText;
    private TextView rateLabel;
    private ImageView fingerGif;
    private ImageView headIcon;
    /**
     * Read only in onCreateView, so it must be set through setUseHeadIcon before the dialog's view
     * is created.
     */
    private boolean useHeadIcon;
    /**
     * Index i holds the view with id star(i+1), and showStars counts rely on that order.
     */
    private ImageView[] stars = new ImageView[5];

    /**
     * Index 0 is the unchecked star, used by resetStars; index 1 is the checked star, applied by
     * animateStar.
     */
    private int[] starDrawables = new int[]{
            R.drawable.rate_view_dialog_star_unchecked,
            R.drawable.rate_view_dialog_star_checked
    };
    public static String COLLAGE_SOURCE = "photo_collage";
    public static String COLLAGE_SHARE_COUNT_KEY = "photo_collage_share_into_num";
    private int selectedCount = 0;
    private RateCallback listener;
    /**
     * Starts as "One", so closing before any star tap logs "One"; each star tap overwrites it with
     * the latest choice.
     */
    private String ratingLabel = "One";

    /**
     * onFeedback and onRate fire before their action and dismiss; onClose fires after dismiss.
     */
    public interface RateCallback{
        void onFeedback();
        void onRate();
        void onClose();
    }
    /**
     * Takes effect only if called before onCreateView, which reads the flag once.
     */
    public void setUseHeadIcon(boolean useIcon){
        useHeadIcon = useIcon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is added, which is why this runs here
        // before the layout is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Only outside touches are blocked here; closing still goes through the close button or
        // the two action buttons.
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.layout_rate_dialog_callflash, container, false);
        closeButton = rootView.findViewById(R.id.close);
        rateHint = rootView.findViewById(R.id.rate_text);
        rateNowText = rootView.findViewById(R.id.rate_now);
        feedbackText = rootView.findViewById(R.id.feedback);
        headIcon = rootView.findViewById(R.id.icon);
        if(useHeadIcon){
            headIcon.setImageResource(R.drawable.rate_view_ic_head_rate);
        }
        // Runs each time the view is created, so recreating the fragment logs the position again.
        FlurryEvents.logRatePosition(useHeadIcon);
        rateLabel = rootView.findViewById(R.id.rate);
        stars[0] = rootView.findViewById(R.id.star1);
        stars[1] = rootView.findViewById(R.id.star2);
        stars[2] = rootView.findViewById(R.id.star3);
        stars[3] = rootView.findViewById(R.id.star4);
        stars[4] = rootView.findViewById(R.id.star5);
        closeButton.setOnClickListener(this);
        rateNowText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        stars[0].setOnClickListener(this);
        stars[1].setOnClickListener(this);
        stars[2].setOnClickListener(this);
        stars[3].setOnClickListener(this);
        stars[4].setOnClickListener(this);

            fingerGif = rootView.findViewById(R.id.icon_gif);
            // Glide.with(this) ties the load to this fragment's lifecycle. Both listener methods
            // return false, so Glide still applies its default handling and sets the drawable or
            // failure on the target.
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.rate_view_ic_finger_slide)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(fingerGif);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every tap, including the close and action buttons, removes the finger hint first.
        hideGif();
        if(id == R.id.close){
            FlurryEvents.logRateStar(ratingLabel);
            dismiss();
            if(listener != null){
                listener.onClose();
            }
        } else if(id == R.id.feedback){
            FlurryEvents.logRateStarFeedback(ratingLabel);
            FlurryEvents.logRateStar(ratingLabel);
            // Time and show-count values come from RateManager and are logged only on the feedback
            // path.
            FlurryEvents.logRateTimeFeedback(RateManager.getUserRateTime(getContext()));
            FlurryEvents.logRateSeeFeedback(RateManager.getTotalShowCount(getContext()));
            if(listener != null){
                listener.onFeedback();
            }
            // The finally block marks the user as rated and dismisses even when FeedbackSender
            // throws; the exception is only printed.
            try {
                FeedbackSender dialog = new FeedbackSender(getActivity());
                dialog.send();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                RateManager.markRated(getContext());
                dismiss();
            }

        } else if(id == R.id.rate_now){
            FlurryEvents.logRateFiveStar();
            FlurryEvents.logRateStar(ratingLabel);
            FlurryEvents.logRateTime(RateManager.getUserRateTime(getContext()));
            FlurryEvents.logRateSee(RateManager.getTotalShowCount(getContext()));
            if(listener != null){
                listener.onRate();
            }
            // Same pattern as feedback: a failure from RateLauncher is printed, and markRated and
            // dismiss still run.
            try {
                RateLauncher.launch(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                RateManager.markRated(getContext());
                dismiss();
            }
        } else if(id == R.id.star1 ){
            feedbackText.setVisibility(View.VISIBLE);
            feedbackText.setBackgroundResource(R.drawable.bg_rate_feedback_ground_bule);
            feedbackText.setTextColor(Color.WHITE);
            showFeedback();
            showStars(1);
            ratingLabel = "One";
        } else if (id == R.id.star2){
            feedbackText.setVisibility(View.VISIBLE);
            feedbackText.setBackgroundResource(R.drawable.bg_rate_feedback_ground_bule);
            feedbackText.setTextColor(Color.WHITE);
            showFeedback();
            showStars(2);
            ratingLabel = "Two";
        }else if (id == R.id.star3){
            feedbackText.setVisibility(View.VISIBLE);
            feedbackText.setBackgroundResource(R.drawable.bg_rate_feedback_ground_bule);
            feedbackText.setTextColor(Color.WHITE);
            showFeedback();
            showStars(3);
            ratingLabel = "Three";
        } else if(id == R.id.star4){
            feedbackText.setVisibility(View.VISIBLE);
            feedbackText.setBackgroundResource(R.drawable.bg_rate_feedback_ground_bule);
            feedbackText.setTextColor(Color.WHITE);
            showFeedback();
            showStars(4);
            ratingLabel = "Four";
        } else if (id == R.id.star5){
            showRateNow();
            showStars(5);
            ratingLabel = "Five";
        }

    }
    /**
     * fingerGif is assigned in onCreateView, and it is only touched while visible, so repeat taps
     * do nothing.
     */
    private void hideGif(){
        if(fingerGif != null && fingerGif.getVisibility() == View.VISIBLE ){
            fingerGif.setVisibility(View.GONE);
        }
    }
    private void showStars( int selectedStarCount){
        animateStars(selectedStarCount);
    }
    // Fades the selected stars, then pops them in one after another
    private void animateStars(int count ){
        // Pending pops from an earlier tap are cancelled first. Without this, tapping star 5 and
        // then star 2 within 434 ms would let animateStar3 to animateStar5 still fill stars 3–5.
        handler.removeCallbacks(animateStar1);
        handler.removeCallbacks(animateStar2);
        handler.removeCallbacks(animateStar3);
        handler.removeCallbacks(animateStar4);
        handler.removeCallbacks(animateStar5);
        // Timeline: the fade lasts 186 ms, the first pop starts as it ends, and each later star
        // follows 62 ms after the previous one. For count 3 the pops run at 186, 248 and 310 ms.
        if(count == 1){
            // Unchecks only the stars past the selection; selected stars keep their current
            // drawable until their own pop sets it to checked.
            resetStars(count);
            fadeStars(186, stars[0] );
            handler.postDelayed(animateStar1, 186);
        } else if(count == 2){
            resetStars(count);
            fadeStars(186, stars[0], stars[1] );
            handler.postDelayed(animateStar1, 186);
            handler.postDelayed(animateStar2, 248);
        } else if(count == 3){
            resetStars(count);
            fadeStars(186, stars[0], stars[1], stars[2]);
            handler.postDelayed(animateStar1, 186);
            handler.postDelayed(animateStar2, 248);
            handler.postDelayed(animateStar3, 310);
        }else if(count == 4){
            resetStars(count);
            fadeStars(186, stars[0], stars[1], stars[2], stars[3]);
            handler.postDelayed(animateStar1, 186);
            handler.postDelayed(animateStar2, 248);
            handler.postDelayed(animateStar3, 310);
            handler.postDelayed(animateStar4, 372);
        }else if(count == 5){
            resetStars(count);
            fadeStars(186, stars[0], stars[1], stars[2], stars[3], stars[4]);
            handler.postDelayed(animateStar1, 186);
            handler.postDelayed(animateStar2, 248);
            handler.postDelayed(animateStar3, 310);
            handler.postDelayed(animateStar4, 372);
            handler.postDelayed(animateStar5, 434);
        }
    }
    /**
     * The parameter named delay is used as the animation duration, 248 ms from every Runnable. The
     * scale goes 0.9 to 1.2 to 1.0. Setting alpha to 1 restores stars that fadeStars left at 0.
     */
    private void animateStar(final ImageView starImageView, long delay){
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(starImageView, "scaleX", 0.9f, 1.2f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(starImageView, "scaleY", 0.9f, 1.2f, 1.0f);
        AnimatorSet animen = new AnimatorSet();
        animen.playTogether(scaleXAnimator, scaleYAnimator);
        animen.setDuration(delay);
        animen.start();
        starImageView.setImageResource(starDrawables[1]);
        starImageView.setAlpha(1f);
    }

    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Each star has its own Runnable instance so that removeCallbacks can cancel each pending pop
     * on its own.
     */
    private Runnable animateStar1 = new Runnable() {
        @Override
        public void run() {
            animateStar(stars[0], 248L);
        }
    };
    private Runnable animateStar2 = new Runnable() {
        @Override
        public void run() {
            animateStar(stars[1], 248L);
        }
    };
    private Runnable animateStar3 = new Runnable() {
        @Override
        public void run() {
            animateStar(stars[2], 248L);
        }
    };
    private Runnable animateStar4 = new Runnable() {
        @Override
        public void run() {
            animateStar(stars[3], 248L);
        }
    };
    private Runnable animateStar5 = new Runnable() {
        @Override
        public void run() {
            animateStar(stars[4], 248L);
        }
    };

    /**
     * The first star dips to 0 and returns to 1. The other stars fade to 0 and stay hidden until
     * animateStar resets their alpha. A null or empty array does nothing.
     */
    private void fadeStars( long delay, ImageView...starImageViews ){
        if(starImageViews == null || starImageViews.length == 0){
            return;
        }
        for (ImageView starImageView: starImageViews){
            if(starImageView == stars[0]){
                ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(starImageView, "alpha", 1f,0f,1f);
                objectAnimator.setDuration(delay);
                objectAnimator.start();
            }else {
                ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(starImageView, "alpha", 1f,0f);
                objectAnimator.setDuration(delay);
                objectAnimator.start();
            }
        }
    }



    /**
     * Example: starCount 2 resets indices 2 to 4 (stars 3–5); starCount 5 leaves the loop empty.
     */
    private void resetStars(int starCount){
        for(int i = starCount; i< stars.length; i++){
            stars[i].setImageResource(starDrawables[0]);
        }
    }
    /**
     * The slide plays only when rate-now is not already visible, so a repeated five-star tap does
     * not replay it.
     */
    private void showRateNow(){
        if(feedbackText.getVisibility() != View.GONE){
            feedbackText.setVisibility(View.GONE);
        }
        if(rateNowText.getVisibility() != View.VISIBLE){
            slideIn(rateNowText);
        }

    }

    private void slideIn(View slideInView){

        // Moves from one view-height above the final position down to it; a view that has not been
        // laid out reports height 0 and so shows without moving.
        TranslateAnimation slideDown = new TranslateAnimation(0, 0, -slideInView.getHeight(), 0);
        slideDown.setInterpolator(new LinearInterpolator());
        int duration = 500;
        slideDown.setDuration(duration);
        // setAnimation schedules the animation for the next draw, and making the view visible lets
        // that draw happen.
        slideInView.setAnimation(slideDown);
        slideInView.setVisibility(View.VISIBLE);
    }
    /**
     * Mirror of showRateNow: rate-now is hidden and feedback slides in only if it is not already
     * shown.
     */
    private void showFeedback(){
        if(rateNowText.getVisibility() != View.GONE){
            rateNowText.setVisibility(View.GONE);
        }
        if(feedbackText.getVisibility() != View.VISIBLE){
            slideIn(feedbackText);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pops still queued so that none of them runs against this fragment's views
        // after it is destroyed.
        if(handler != null){
            handler.removeCallbacks(animateStar1);
            handler.removeCallbacks(animateStar2);
            handler.removeCallbacks(animateStar3);
            handler.removeCallbacks(animateStar4);
            handler.removeCallbacks(animateStar5);
        }

    }
}

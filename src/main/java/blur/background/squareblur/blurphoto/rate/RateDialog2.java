/*
 * Shows a five-star rating dialog that offers a feedback button for one to four stars and a
 * rate-now button for five stars, then logs the choice and closes. onCreateView inflates the
 * layout, routes every star and button to the single onClick handler, and loads an animated hint
 * into gifIcon, which any click hides. A star tap swaps the visible action button and calls
 * selectStars, which uses the shared Handler to fade the chosen stars and then post one Runnable
 * per star that pulses it and marks it checked, each starting a little later than the one before.
 * ratingLabel keeps the last tapped count as a word for the analytics events. Both the feedback
 * and rate-now paths mark the user as rated through RateManager, even if the follow-up action
 * throws.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import blur.background.squareblur.blurphoto.R;
import app.common.FlurryEvents;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The fragment is its own click listener, so one onClick tells the views apart by their id.
 */
public class RateDialog2 extends DialogFragment implements View.OnClickListener {

    /**
     * onFeedback and onRateNow are called before their action is started, and onClose after
     * dismiss() has been requested.
     */
    public interface RateListener {
        /**
         * 点击close
         */
        void onClose();

        /**
         * 点击提交五星
         */
        void onRateNow();

        /**
         * 点击提交feedback
         */
        void onFeedback();
    }

    private ImageView closeButton;

    private View rateText;

    private TextView rateNowButton;

    private TextView feedbackButton;

    /**
     * Filled in onCreateView in star1 to star5 order, so index i is star i+1; the star Runnables
     * and resetStars rely on this order.
     */
    private ImageView[] starViews = new ImageView[5];

    private ImageView iconView;

    private ImageView gifIcon;

    /**
     * Index 0 is the unchecked image and index 1 the checked one.
     */
    private int[] starDrawables = new int[]{
            R.drawable.rate_view_dialog_star_unchecked,
            R.drawable.rate_view_dialog_star_checked
    };

    /**
     * Starts as "One", so closing before any star is tapped logs "One".
     */
    private String ratingLabel = "One";

    /**
     * Read only in onCreateView, so it must be set before the dialog's view is created to change
     * the icon or the logged position.
     */
    private boolean highlighted;

    private RateListener listener;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; it runs the delayed star pulses.
     */
    private Handler handler = new Handler();

    private void hideGifIcon() {
        if (gifIcon != null && gifIcon.getVisibility() == View.VISIBLE) {
            gifIcon.setVisibility(View.GONE);
        }
    }

    private void showRateNow() {
        // Hides the other action button first, so at most one of the two is shown after a star
        // tap.
        if (feedbackButton.getVisibility() != View.GONE) {
            feedbackButton.setVisibility(View.GONE);
        }
        if (rateNowButton.getVisibility() != View.VISIBLE) {
            slideInView(rateNowButton);
        }
    }

    private void showFeedback() {
        if (rateNowButton.getVisibility() != View.GONE) {
            rateNowButton.setVisibility(View.GONE);
        }
        if (feedbackButton.getVisibility() != View.VISIBLE) {
            slideInView(feedbackButton);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click, including close, removes the hint animation.
        hideGifIcon();
        if (id == R.id.close) {
            // Logs the last tapped rating word before dismissing.
            FlurryEvents.logRateStar(ratingLabel);
            dismiss();
            if (listener != null) {
                listener.onClose();
            }

        } else if (id == R.id.feedback) {
            FlurryEvents.logRateStarFeedback(ratingLabel);
            FlurryEvents.logRateStar(ratingLabel);
            FlurryEvents.logRateTimeFeedback(RateManager.getRateTimeUser(getContext()));
            FlurryEvents.logRateSeeFeedback(RateManager.getTotalShowCount(getContext()));
            if (listener != null) {
                listener.onFeedback();
            }
            try {
                // An exception here is only printed; the finally block still marks the user as
                // rated and closes the dialog.
                new FeedbackHelper(getActivity()).send();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not sending succeeded, so this path is not offered again by
                // RateManager's rated flag.
                RateManager.markAlreadyRated(getContext());
                dismiss();
            }

        } else if (id == R.id.rate_now) {
            FlurryEvents.logRateFiveStarFeedback();
            FlurryEvents.logRateStar(ratingLabel);
            FlurryEvents.logRateTimeRate(RateManager.getRateTimeUser(getContext()));
            FlurryEvents.logRateSeeRate(RateManager.getTotalShowCount(getContext()));
            if (listener != null) {
                listener.onRateNow();
            }
            try {
                // As with feedback, a failed launch is printed and the finally block still records
                // the rating and dismisses.
                RateLauncher.launch(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                RateManager.markAlreadyRated(getContext());
                dismiss();
            }

        } else if (id == R.id.star1) {
            // Because the button is made VISIBLE before showFeedback runs, showFeedback finds it
            // visible and skips slideInView, so it appears without the slide.
            feedbackButton.setVisibility(View.VISIBLE);
            feedbackButton.setBackgroundResource(R.drawable.bg_rate_feedback_ground_bule);
            feedbackButton.setTextColor(Color.WHITE);
            showFeedback();
            selectStars(1);
            ratingLabel = "One";
        } else if (id == R.id.star2) {
            feedbackButton.setVisibility(View.VISIBLE);
            feedbackButton.setBackgroundResource(R.drawable.bg_rate_feedback_ground_bule);
            feedbackButton.setTextColor(Color.WHITE);
            showFeedback();
            selectStars(2);
            ratingLabel = "Two";
        } else if (id == R.id.star3) {
            feedbackButton.setVisibility(View.VISIBLE);
            feedbackButton.setBackgroundResource(R.drawable.bg_rate_feedback_ground_bule);
            feedbackButton.setTextColor(Color.WHITE);
            showFeedback();
            selectStars(3);
            ratingLabel = "Three";
        } else if (id == R.id.star4) {
            feedbackButton.setVisibility(View.VISIBLE);
            feedbackButton.setBackgroundResource(R.drawable.bg_rate_feedback_ground_bule);
            feedbackButton.setTextColor(Color.WHITE);
            showFeedback();
            selectStars(4);
            ratingLabel = "Four";
        } else if (id == R.id.star5) {
            // Only five stars switch to the rate-now button; the others all lead to feedback.
            showRateNow();
            selectStars(5);
            ratingLabel = "Five";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features have to be requested before content is added, which is why this comes
        // before the layout is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside the dialog do not dismiss it, so the close button is the visible way out.
        getDialog().setCanceledOnTouchOutside(false);
        View root = inflater.inflate(R.layout.layout_rate_dialog_callflash, container, false);
        closeButton = (ImageView) root.findViewById(R.id.close);
        rateText = root.findViewById(R.id.rate_text);
        rateNowButton = (TextView) root.findViewById(R.id.rate_now);
        feedbackButton = (TextView) root.findViewById(R.id.feedback);
        iconView = (ImageView) root.findViewById(R.id.icon);
        if (highlighted) {
            iconView.setImageResource(R.drawable.rate_view_ic_head_rate);
        }
        FlurryEvents.logRatePosition(highlighted);
        TextView ratingView = (TextView) root.findViewById(R.id.rate);
        starViews[0] = (ImageView) root.findViewById(R.id.star1);
        starViews[1] = (ImageView) root.findViewById(R.id.star2);
        starViews[2] = (ImageView) root.findViewById(R.id.star3);
        starViews[3] = (ImageView) root.findViewById(R.id.star4);
        starViews[4] = (ImageView) root.findViewById(R.id.star5);
        closeButton.setOnClickListener(this);
        rateNowButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        starViews[0].setOnClickListener(this);
        starViews[1].setOnClickListener(this);
        starViews[2].setOnClickListener(this);
        starViews[3].setOnClickListener(this);
        starViews[4].setOnClickListener(this);

        gifIcon = root.findViewById(R.id.icon_gif);
        // Loads the drawable as an animated GIF into gifIcon.
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(this).asGif();
        requestBuilder.load(R.drawable.rate_view_ic_finger_slide);
        requestBuilder.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false in both callbacks lets Glide carry on with its default handling
                // of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        requestBuilder.into(gifIcon);

        return root;
    }

    private void slideInView(View view) {
        // Moves the view from one view-height above its place down to its place; with a height of
        // 0, for a view not yet laid out, there is no movement.
        TranslateAnimation animation = new TranslateAnimation(0,0, -view.getHeight(), 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(500); // Duration of the sliding animation
        // setAnimation starts the animation when the view is next drawn, which happens after it
        // becomes VISIBLE on the next line.
        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    private void pulseStar(ImageView star, long animatorDuration) {
        // Scales the star down to 0.9, up to 1.2 and back to 1.0 on both axes together over the
        // given duration.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(star, "scaleX", 0.9f, 1.2f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(star, "scaleY", 0.9f, 1.2f, 1.0f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleXAnimator, scaleYAnimator);
        scaleSet.setDuration(animatorDuration);
        scaleSet.start();
        // The checked image and full alpha are set when the pulse starts, which also restores
        // stars that flashStars faded to 0.
        star.setImageResource(starDrawables[1]);
        star.setAlpha(1f);
    }


    // 星星闪动
    private void showStars(int number) {
        // Each pulse starts after the 186 ms fade, and each later star starts 62 ms after the
        // previous one; for three stars the pulses start at 186, 248 and 310 ms.
        long animatorDuration = 186L;
        long offsetForStar = 62L;
        // Cancels pulses still pending from an earlier tap, so a quick second tap does not mix two
        // selections.
        handler.removeCallbacksAndMessages(null);
        if (number == 1) {
            // Puts the unchecked image back on stars above the chosen count; the chosen stars are
            // checked later by their pulses.
            resetStars(number);

            flashStars(animatorDuration, starViews[0]);
            handler.postDelayed(starTask1, animatorDuration);
        } else if (number == 2) {
            resetStars(number);
            // 渐隐渐现
            flashStars(animatorDuration, starViews[0], starViews[1]);
            handler.postDelayed(starTask1, animatorDuration);//第1颗星缩放
            handler.postDelayed(starTask2, animatorDuration + offsetForStar);

        } else if (number == 3) {
            resetStars(number);
            // 渐隐渐现
            flashStars(animatorDuration, starViews[0], starViews[1], starViews[2]);
            handler.postDelayed(starTask1, animatorDuration);//第1颗星缩放
            handler.postDelayed(starTask2, animatorDuration + offsetForStar);//第2颗星缩放
            handler.postDelayed(starTask3, animatorDuration + 2 * offsetForStar);

        } else if (number == 4) {
            resetStars(number);
            // 渐隐渐现
            flashStars(animatorDuration, starViews[0], starViews[1], starViews[2], starViews[3]);
            handler.postDelayed(starTask1, animatorDuration);//第1颗星缩放
            handler.postDelayed(starTask2, animatorDuration + offsetForStar);//第2颗星缩放
            handler.postDelayed(starTask3, animatorDuration + 2 * offsetForStar);
            handler.postDelayed(starTask4, animatorDuration + 3 * offsetForStar);

        } else if (number == 5) {
            resetStars(number);
            // 渐隐渐现
            flashStars(animatorDuration, starViews[0], starViews[1], starViews[2], starViews[3], starViews[4]);

            handler.postDelayed(starTask1, animatorDuration);//第1颗星缩放
            handler.postDelayed(starTask2, animatorDuration + offsetForStar);//第2颗星缩放
            handler.postDelayed(starTask3, animatorDuration + 2 * offsetForStar);
            handler.postDelayed(starTask4, animatorDuration + 3 * offsetForStar);
            handler.postDelayed(starTask5, animatorDuration + 4 * offsetForStar);
        }
    }

    private Runnable starTask1 = new Runnable() {
        @Override
        public void run() {
            pulseStar(starViews[0], 248L);
        }
    };

    private Runnable starTask2 = new Runnable() {
        @Override
        public void run() {
            pulseStar(starViews[1], 248L);
        }
    };
    private Runnable starTask3 = new Runnable() {
        @Override
        public void run() {
            pulseStar(starViews[2], 248L);
        }
    };
    private Runnable starTask4 = new Runnable() {
        @Override
        public void run() {
            pulseStar(starViews[3], 248L);
        }
    };
    private Runnable starTask5 = new Runnable() {
        @Override
        public void run() {
            pulseStar(starViews[4], 248L);
        }
    };

    /*
    渐隐渐现 的 星星
     */
    private void flashStars(long duration, ImageView... views) {
        // Nothing to animate for an empty or null list.
        if (views == null || views.length == 0) {
            return;
        }
        for (ImageView view : views) {
            if (view == starViews[0]) {
                // The first star fades out and back in. The others only fade to 0 and become
                // visible again when their pulse sets alpha to 1.
                ObjectAnimator.ofFloat(view, "alpha", 1, 0, 1).setDuration(duration).start();
            } else {
                ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(duration).start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes pulses still queued so they do not run against the destroyed dialog's views.
        if (handler != null) {
            handler.removeCallbacks(starTask1);
            handler.removeCallbacks(starTask2);
            handler.removeCallbacks(starTask3);
            handler.removeCallbacks(starTask4);
            handler.removeCallbacks(starTask5);
        }
    }

    private void resetStars(int start) {
        // start is the chosen count, so it is also the index of the first unchosen star; for start
        // 2, indexes 2 to 4 (stars three to five) are reset, and for start 5 nothing is.
        for (int i = start; i < starViews.length; i++) {
            starViews[i].setImageResource(starDrawables[0]);
        }
    }

    private void selectStars(int rank) {
        // Rank has to be between 1 and 5; showStars does nothing for other values.
        showStars(rank);
    }
}

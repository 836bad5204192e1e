/*
 * Launch screen. It starts app-open ad setup and LaunchInitializer, shows an underlined privacy
 * link that opens the policy URL, and after 2 seconds opens MainActivity with extra
 * "from"="launch" and finishes itself. The delayed start is posted on a Handler, and onDestroy
 * clears it. If the activity is destroyed within the 2 seconds, MainActivity is not started from a
 * destroyed activity.
 */
package blur.background.squareblur.blurphoto.start;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.init.LaunchInitializer;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.activity.MainActivity;
import blur.background.squareblur.blurphoto.baseutils.BaseActivity;
import blur.background.squareblur.blurphoto.libads.AdManager;

public class LaunchActivity extends BaseActivity {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw beyond the normal screen decor limits, such as under the status
        // bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.cs_launch_main_activity);
        AdManager.getInstance().initAppOpenAd(getApplication());

        TextView privacyTv = (TextView) findViewById(R.id.hint_privacy_link_id);
        privacyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Throwable is swallowed, e.g. ActivityNotFoundException when no app can open
                // the link, so the tap just does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
                } catch (Throwable t) {
                }
            }
        });
        // Created on the main thread in onCreate, so the delayed start runs on the UI thread.
        handler = new Handler();
        handler.postDelayed(() -> startMainActivity(), 2000);
        LaunchInitializer.with(this).start();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed start.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void startMainActivity() {
        Intent intent = new Intent(LaunchActivity.this,
                MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("from", "launch");
        startActivity(intent);
        finish();
        // Called after finish() to drop the exit animation; FLAG_ACTIVITY_NO_ANIMATION above drops
        // the entry animation.
        overridePendingTransition(0,0);
    }
}

/*
 * Blank activity that closes itself after InterstitialAdManager.blankActivityTimeoutSeconds
 * seconds, or at once when that is 0; back also closes it.
 */
package blur.background.squareblur.blurphoto.libads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.admob.InterstitialAdManager;

/**
 * 空白Activity，超时后自动关闭
 */
public class BlankActivity extends Activity  implements View.OnTouchListener {

    @Override
    public void onBackPressed() {
        try{
            if(!isFinishing()){
                finish();
            }
        } catch (Exception e){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        final int timeout = InterstitialAdManager.blankActivityTimeoutSeconds;
        // With 0 it finishes here, and the delayed task still runs after 0 ms, where the
        // isFinishing check skips a second finish.
        if (timeout == 0) {
            if(!isFinishing()){
                finish();
            }
        }

        // The delay in milliseconds is timeout * 1000, e.g. 5 seconds gives 5000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    if(!isFinishing()){
                        finish();
                    }
                } catch (Exception e){}
            }
        }, timeout * 1000);

    }

    /**
     * Returns true, consuming every touch delivered to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 事件拦截
        return true;
    }
}

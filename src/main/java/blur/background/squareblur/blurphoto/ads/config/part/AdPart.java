package blur.background.squareblur.blurphoto.ads.config.part;

import android.os.Handler;
import android.os.Message;

/**
 * One ad network slot. Subclasses set the enabled flag from their preload setting in the
 * constructor, and load() returns early while the flag is false.
 */
public abstract class AdPart {

    private boolean enabled;
    private boolean loaded;
    private boolean failed;
    private boolean started = false;

    protected LoadListener loadListener;
    protected ClickListener clickListener;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    private int timeoutGeneration;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the part, and the timeout failure is delivered on that thread.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadListener != null && msg.arg1 == timeoutGeneration) {
                loadListener.onFailed();
            }
        }
    };

    // Reports a failure to the load listener once the timeout has elapsed, unless the listener was cleared.
    public void startTimeout() {
        // Each call starts its own sleeping thread that is never cancelled; only the latest
        // call's message reports a failure.
        final int generation = ++timeoutGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Seconds become milliseconds; the default 35 gives a 35000 ms wait.
                    Thread.sleep(getTimeoutSeconds() * 1000);
                    timeoutHandler.sendMessage(timeoutHandler.obtainMessage(0, generation, 0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    public abstract void load();
    public abstract void setLoadListener(LoadListener listener);
    public abstract void setClickListener(ClickListener listener);
    public abstract void destroy();

    protected boolean shouldClearOnClick() {
        return false;
    }

    protected boolean shouldNotifyOnClick() {
        return false;
    }

    protected int getTimeoutSeconds() {
        return 35;
    }

    public interface LoadListener {
        void onLoaded();
        void onFailed();
    }

    public interface ClickListener {
        void onClick();
    }
}

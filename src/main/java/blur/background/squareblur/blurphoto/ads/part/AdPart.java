/*
 * Base for a single ad source: it keeps enabled, loaded and failed flags, the listener told
 * whether loading worked, and the callback used once a shown ad should be replaced. startTimeout
 * sleeps on a new thread and then reports failure through a Handler, racing the subclass's own
 * load callbacks. A generation counter lets only the newest timer report. Subclasses supply load,
 * destroy and the timeout and click behaviour.
 */
package blur.background.squareblur.blurphoto.ads.part;

import android.os.Handler;
import android.os.Message;

public abstract class AdPart
{
    private boolean enabled;
    private boolean showing = false;
    private boolean loaded;
    private boolean failed;
    /**
     * Raised by each startTimeout; a timer message carrying an older value is ignored.
     */
    private int timeoutGeneration;

    protected LoadListener listener;
    protected ShowCallback showCallback;

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper and throws if
     * there is none, so parts must be created on a Looper thread; handleMessage then runs on that
     * thread.
     */
    private Handler timeoutHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The listener check matters too: AdPartChain clears the listener on load or failure,
            // so a timer ending after either reports nothing.
            if (listener != null && msg.arg1 == timeoutGeneration)
            {
                listener.onFailed();
            }
        }
    };

    public interface LoadListener
    {
        void onLoaded();
        void onFailed();
    }

    public interface ShowCallback
    {
        void onDismissed();
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }

    // Reports a failure to the listener once the timeout has elapsed
    public void startTimeout()
    {
        // Pre-increment gives the first timer generation 1 and makes each earlier timer stale at
        // once.
        final int generation = ++timeoutGeneration;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // getTimeout runs on this background thread. 30 seconds gives a 30000 ms
                    // sleep. A later startTimeout supersedes this timer; otherwise it is never
                    // cancelled, so a part that loaded in time must have its listener cleared.
                    Thread.sleep(getTimeout() * 1000);
                    timeoutHandler.sendMessage(timeoutHandler.obtainMessage(0, generation, 0));
                }
                catch(InterruptedException ie)
                {
                    ie.printStackTrace();
                }
            }
        }).start();
    }

    protected int getTimeout()
    {
        // Fallback of 35 seconds for subclasses that do not read a timeout from config.
        int result = 35;
        return result;
    }

    /**
     * By default a click neither clears the container nor triggers a reload.
     */
    protected boolean shouldDismissOnClick()
    {
        return false;
    }

    protected boolean shouldReloadOnClick()
    {
        return false;
    }

    public abstract void load();
    public abstract void setLoadListener(LoadListener listener);
    public abstract void setShowCallback(ShowCallback callback);
    public abstract void destroy();
}

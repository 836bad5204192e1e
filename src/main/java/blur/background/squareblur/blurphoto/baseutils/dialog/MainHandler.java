/*
 * Lazily creates one process-wide Handler bound to the main looper, so code on any thread can post
 * work to the UI thread.
 */
package blur.background.squareblur.blurphoto.baseutils.dialog;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private Handler handler;

    public static MainHandler instance;

    /**
     * Creation is locked on the class, so two threads cannot both build an instance.
     */
    public static MainHandler getInstance() {
        synchronized (MainHandler.class) {
            if (instance == null) {
                instance = new MainHandler();
            }
        }
        return instance;
    }


    public Handler getHandler() {
        synchronized (MainHandler.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        return handler;
    }


}

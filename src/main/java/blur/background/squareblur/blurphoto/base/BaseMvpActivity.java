/*
 * Extends the base activity with a presenter. The presenter is created and attached in bindData,
 * which runs at the end of onCreate. In onDestroy it is detached, and the bitmap cache is cleared
 * before super runs. A subclass that overrides bindData must call super, or presenter stays null.
 */
package blur.background.squareblur.blurphoto.base;

import android.os.Bundle;
import android.util.Log;

import com.fast.libpic.snappic.loader.BitmapCache;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView2 {
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("nexa", "BaseMvpActivity:onCreate");
    }

    public abstract T createPresenter();

    @Override
    public void bindData() {
        Log.i("nexa", "BaseMvpActivity:bindData");
        this.presenter = this.createPresenter();
        this.presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Guards against the case where bindData never created a presenter.
        if (this.presenter != null) {
            this.presenter.detachView();
        }

        BitmapCache.clear();
        super.onDestroy();
    }
}

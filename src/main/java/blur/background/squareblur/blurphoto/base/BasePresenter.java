/*
 * Holds the attached view from attachView until detachView sets it to null, so presenter code must
 * check view before using it after detach.
 */
package blur.background.squareblur.blurphoto.base;

public class BasePresenter<V extends BaseView2> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}

/*
 * Holds a flag, a counter and a private inner holder object.
 */
package blur.background.squareblur.blurphoto.collage.info.state;

public class CollageDrawState {
    private boolean flag = false;
    private int count = 0;

    private final StateHolder holder = new StateHolder();
    class StateHolder{

    }
}

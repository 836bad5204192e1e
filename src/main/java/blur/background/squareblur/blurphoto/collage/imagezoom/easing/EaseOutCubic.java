/*
 * Cubic ease-out curve: it moves fast at first and slows to a stop at begin + change.
 */
package blur.background.squareblur.blurphoto.collage.imagezoom.easing;

public class EaseOutCubic implements Easing{

    @Override
    public double ease(double timeMills, double begin, double change, double duration) {
        // With t = elapsed/duration - 1 it returns change*(t³+1)+begin; at half time t=-0.5 gives
        // begin + 0.875·change.
        return change * ((timeMills = timeMills / duration - 1) * timeMills * timeMills + 1) + begin;
    }
}

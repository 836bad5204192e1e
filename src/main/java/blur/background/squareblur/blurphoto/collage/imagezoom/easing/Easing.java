/*
 * Contract for easing curves that map elapsed time within duration to a value starting at begin
 * and moving by change.
 */
package blur.background.squareblur.blurphoto.collage.imagezoom.easing;

public interface Easing {
    /**
     * 缓动
     * @param timeMills 已用时间
     */
    double ease(double timeMills, double begin, double change, double duration);
}

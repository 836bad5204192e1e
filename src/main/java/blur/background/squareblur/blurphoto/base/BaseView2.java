package blur.background.squareblur.blurphoto.base;

/**
 * 万能base视图
 */
public interface BaseView2
{

}

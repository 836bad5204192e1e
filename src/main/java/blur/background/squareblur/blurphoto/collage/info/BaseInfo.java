/*
 * Empty package-private base class for collage info types such as CollageInfo.
 */
package blur.background.squareblur.blurphoto.collage.info;

class BaseInfo {
}

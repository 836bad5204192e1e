/*
 * An empty listener type that the filter selector's setter accepts.
 */
package blur.background.squareblur.blurphoto.filter.part;

public interface WBResourceChangedListener {
}

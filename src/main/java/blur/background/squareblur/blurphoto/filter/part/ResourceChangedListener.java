/*
 * An empty interface: implementing it adds no methods to a class.
 */
package blur.background.squareblur.blurphoto.filter.part;

public interface ResourceChangedListener {
}

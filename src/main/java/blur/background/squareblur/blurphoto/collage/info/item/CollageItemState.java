/*
 * Adds horizontal and vertical move modes, both starting as noMove.
 */
package blur.background.squareblur.blurphoto.collage.info.item;

class CollageItemState extends CollageItemBase{
    CollageItemInfo.MoveMode horizontalMove = CollageItemInfo.MoveMode.noMove;
    CollageItemInfo.MoveMode verticalMove = CollageItemInfo.MoveMode.noMove;
}

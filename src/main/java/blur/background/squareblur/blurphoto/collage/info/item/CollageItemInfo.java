/*
 * One parsed collage point with width, radius, an outline value and frame flag; CollageXmlParser
 * fills it from collagePoints and isOutRectLinepoints.
 */
package blur.background.squareblur.blurphoto.collage.info.item;

import android.graphics.Point;

public class CollageItemInfo extends CollageItemState {

    private boolean frame = false;

    public enum MoveMode {
        canMove,
        noMove
    }

    public int getRadius(){
        return radius;
    }
    public void setRadius(int v){ radius = v; }

    public int getWidth(){ return width; }
    public void setWidth(int v){ width = v; }

    public boolean isFrame() {
        return frame;
    }

    /**
     * Set per point by the parser from isOutRectLinepoints; stays 0 when that tag is absent.
     */
    private int outRectLine = 0;

    public void setOutRectLine(int outRectLine) {
        this.outRectLine = outRectLine;
    }

    public int getOutRectLine(){
        return this.outRectLine;
    }

    public void setPoint(Point p){
        point = p;
    }

    public Point getPoint(){
        return point;
    }

    /**
     * Returns the same Point as getPoint; originX and originY are not read here.
     */
    public Point getOrigin(){
        return point;
    }
}

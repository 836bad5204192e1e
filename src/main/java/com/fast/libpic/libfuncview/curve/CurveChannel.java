/*
 * Holds one tone-curve channel: a mutable list of control points in the unit square, the channel
 * type and a display colour. A new channel starts as the identity line with two points, and the
 * copy constructor gives the copy its own PointF objects. getPoints returns the live list, so
 * callers edit points in place, and the two neighbour searches find the closest points on either
 * side of a given x.
 */
package com.fast.libpic.libfuncview.curve;

import android.graphics.Color;
import android.graphics.PointF;

import com.fast.libpic.libfuncview.curve.CurveGraphView.CurveType;

import java.util.ArrayList;
import java.util.List;

public class CurveChannel {
  /**
   * Coordinates run from 0 to 1, matching the default end points (0,0) and (1,1).
   */
  private List<PointF> points = new ArrayList<PointF>();
  private CurveType type;
  private int color;

  public CurveChannel(CurveType curveType) {
    this.points.add(new PointF(0.0f, 0.0f));
    this.points.add(new PointF(1.0f, 1.0f));
    // Any type other than these four leaves the colour at its default of 0.
    if (curveType.equals(CurveType.Red)) {
      setColor(0xFFCC0000);
    } else if (curveType.equals(CurveType.Green)) {
      setColor(0xFF00CC00);
    } else if (curveType.equals(CurveType.Blue)) {
      setColor(0xFF0000CC);
    } else if (curveType.equals(CurveType.RGB)) {
      setColor(Color.WHITE);
    }
    setType(curveType);
  }

  /**
   * Each point is rebuilt as a new PointF, so moving a point in the copy leaves the source channel
   * unchanged.
   */
  public CurveChannel(CurveChannel curveChannel) {
    setColor(curveChannel.getColor());
    setType(curveChannel.getType());
    for (PointF pointF : curveChannel.getPoints()) {
      this.points.add(new PointF(pointF.x, pointF.y));
    }
  }

  public List<PointF> getPoints() {
    return this.points;
  }

  public PointF getPoint(int i) {
    return this.points.get(i);
  }

  public PointF[] toPointArray() {
    // The array is new, but it holds the same PointF objects as the list.
    return this.points.toArray(new PointF[this.points.size()]);
  }

  public CurveType getType() {
    return this.type;
  }

  public void setType(CurveType curveType) {
    this.type = curveType;
  }

  public int getColor() {
    return this.color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  // True unless the curve is the plain identity line from (0,0) to (1,1)
  public boolean hasCustomCurve() {
    // PointF.equals compares x and y exactly; for example, [(0,0),(0.5,0.6),(1,1)] gives true
    // through the size test, and [(0,0.2),(1,1)] gives true through the first point; an empty list
    // throws.
    return this.points.size() > 2 || !this.points.get(0).equals(new PointF(0.0f, 0.0f)) || !this.points.get(this.points.size() - 1).equals(new PointF(1.0f, 1.0f));
  }

  // Nearest point with a larger x, or null
  public PointF findRightPoint(PointF pointF) {
    PointF nearest = null;
    // 2.0 is larger than any gap inside 0..1, so the first point to the right is always accepted;
    // points with equal x are skipped, and on equal distances the earlier point wins.
    float minDistance = 2.0f;
    for (PointF candidate : this.points) {
      if (pointF.x < candidate.x && (candidate.x - pointF.x) < minDistance) {
        nearest = candidate;
        minDistance = candidate.x - pointF.x;
      }
    }
    return nearest;
  }

  // Nearest point with a smaller x, or null
  public PointF findLeftPoint(PointF pointF) {
    PointF nearest = null;
    // Same search mirrored: for x=0.5 over [(0,0),(0.3,0.4),(1,1)], 0.3 beats 0, giving (0.3,0.4).
    float minDistance = 2.0f;
    for (PointF candidate : this.points) {
      if (pointF.x > candidate.x && (pointF.x - candidate.x) < minDistance) {
        nearest = candidate;
        minDistance = pointF.x - candidate.x;
      }
    }
    return nearest;
  }
}

/*
 * Mutable integer rectangle stored as left, top, width and height, with a point-containment test
 * and a copy method.
 */
package com.melnero.gpad;

public class ClipRect
{
  private int left;
  private int top;
  private int width;
  private int height;
  
  public ClipRect()
  {
    this(0, 0, 0, 0);
  }
  
  public ClipRect(int left, int top, int width, int height)
  {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }
  
  public int getLeft()
  {
    return this.left;
  }
  
  public void setLeft(int left)
  {
    this.left = left;
  }
  
  public boolean intersects(int x, int y)
  {
    // Delegates to overlaps, so it is the same point-in-rectangle test.
    return overlaps(x, y);
  }
  
  public int getTop()
  {
    return this.top;
  }
  
  public void setTop(int top)
  {
    this.top = top;
  }
  
  // Point-in-rectangle test that tolerates int overflow of the right and bottom edges
  public boolean overlaps(int x, int y)
  {
    // A negative width or height yields false, because OR-ing the two keeps the sign bit of
    // either.
    boolean inside = false;
    int w = this.width;
    int h = this.height;
    if ((w | h) >= 0) {
      int l = this.left;
      int t = this.top;
      if ((x >= l) && (y >= t)) {
        int r = w + l;
        int bottom = h + t;
        // Inside means x < left+width and y < top+height; a sum that wrapped below its origin
        // counts as reaching the end of int range. Example: left 10, width 5 gives r 15, so x 14
        // is inside and x 15 is not; width 0 contains no point.
        if (((r < l) || (r > x)) && ((bottom < t) || (bottom > y))) {
          inside = true;
        }
      }
    }
    return inside;
  }
  
  public int getWidth()
  {
    return this.width;
  }
  
  public void setWidth(int width)
  {
    this.width = width;
  }
  
  public int getHeight()
  {
    return this.height;
  }
  
  public void setHeight(int height)
  {
    this.height = height;
  }
  
  public ClipRect copy()
  {
    // Returns a separate instance, so later setter calls on either one leave the other unchanged.
    return new ClipRect(this.left, this.top, this.width, this.height);
  }
}

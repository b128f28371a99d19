/*
 * Plain data record for one row of ScrollTableView. It holds three texts, colors for the center
 * and right texts, and position, the row's index within the full data set. ScrollTableView
 * compares positions to decide whether new data goes after the last row or before the first.
 * toString joins the three texts and the position into one string.
 */
package com.melnero.gpad.ui.component;

//类名去掉冲突
public class ScrollTableRow {
  //行的左中右文本
  public String leftText;
  public String centerText;
  public String rightText;
  //中右文本的颜色
  public int centerColor;
  public int rightColor;
  //行的位置
  public int position;

  public int getCenterColor() {
    return centerColor;
  }

  public void setCenterColor(int centerColor) {
    this.centerColor = centerColor;
  }

  public void setLeftText(String m) {
    this.leftText = m;
  }

  public int getRightColor() {
    return rightColor;
  }

  public void setRightColor(int rightColor) {
    this.rightColor = rightColor;
  }

  public void setCenterText(String centerText) {
    this.centerText = centerText;
  }

  public String getLeftText() {
    return leftText;
  }

  public void setPosition(int pos) {
    this.position = pos;
  }

  public void setRightText(String s) {
    this.rightText = s;
  }

  public String getCenterText() {
    return centerText;
  }

  public String getRightText() {
    return rightText;
  }

  public int getPosition() {
    return position;
  }

  @Override
  public String toString() {

    return "记录" + leftText + "-" + centerText + "-" + rightText + "位置" + position;
  }

}

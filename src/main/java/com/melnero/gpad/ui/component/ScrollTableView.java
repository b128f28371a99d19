/*
 * Draws a scrollable table of text rows straight onto a canvas, laying rows out column by column
 * so a wide view shows several left/center/right groups side by side. onMeasure works out how many
 * columns fit and onSizeChanged how many rows are visible. onDraw draws the grid before the rows,
 * because drawRows reads the column bounds that drawGrid rebuilds. addRows appends or prepends
 * data by absolute position, and dragging moves scrollOffset, asking the hosting MinuteScreen for
 * earlier rows near the start.
 */
package com.melnero.gpad.ui.component;

import com.melnero.gpad.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.view.MinuteScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动表格控件
 */
public class ScrollTableView extends View {

  /**
   * Measured size, stored by onMeasure and used by drawGrid for the column layout and the frame.
   */
  public int viewWidth;

  public int viewHeight;

  private Context context;

  /**
   * Gaps between the text slots; they are used only to size one column group in onMeasure.
   */
  private int gapBefore;

  private int gapAfter;

  /**
   * Margins inside each column: the left text starts leftMargin from the column's left edge and
   * the right text ends rightMargin before its right edge. Both come from tableCellPadding.
   */
  private int rightMargin;

  private int leftMargin;

  /**
   * Scratch positions recomputed on every drawRows pass. centerX is where center texts end, and
   * columnRight is the current column's right edge.
   */
  private int centerX;

  private int columnRight;

  private int leftTextX;

  private int middleTextX;

  private int rightTextX;

  /**
   * Offsets of the grid from the view's left and top. They start at 0 and shift every column, and
   * with it the first row's baseline.
   */
  public int leftEdge;

  public int topEdge;

  private Paint paint;

  /**
   * Set at the start of each onDraw so the helper methods draw on the current canvas; it is only
   * meaningful during a draw pass.
   */
  private Canvas canvas;

  // UI
  private Bounds lastCell;

  /**
   * Shared by every instance through the two static measuring helpers; each constructor replaces
   * it with a new Rect.
   */
  private static Rect textBounds; //高和宽的范围

  /**
   * Height of the first row's left text, measured by addRows and again on each draw; row spacing
   * is lineHeight plus cellPadding.
   */
  private int lineHeight;

  /**
   * widthPx receives the view height in onSizeChanged and is used to count rows per column;
   * baselineY is the y of the row being drawn.
   */
  private int widthPx;
  private int baselineY;

  // Layout Stuff
  private int cellPadding;

  /**
   * Number of column groups that fit the width, at least 1, set in onMeasure.
   */
  private int columnCount;

  /**
   * Column that drawRows is filling; it is reset to 0 after each pass.
   */
  private int columnIndex;

  /**
   * Room for ten column bounds; drawGrid fills the first columnCount entries on every draw.
   */
  private Bounds[] columnCells = new Bounds[10];

  // Data
  private List rows = new ArrayList();

  /**
   * Rows that fit on screen across all columns: columnCount times rows per column.
   */
  private int visibleRowCount;

  /**
   * Index into rows of the first row drawn. It is clamped to 0, and while dragging also to
   * rows.size() - visibleRowCount.
   */
  private int scrollOffset = 0;

  // Movement Stuff
  private int touchDownY;

  private int touchMoveY;

  private int dragDistance;

  /**
   * scrollOffset saved at touch down and up. A drag is measured from it, and addRows shifts it
   * when rows are prepended.
   */
  private int scrollOffsetAtDown;

  /**
   * constructor
   */
  public ScrollTableView(Context context) {
    super(context);
    this.context = context;
    paint = new Paint();
    paint.setColor(Color.WHITE);
    // Text size follows AppConfig.listItemHeight, so row height depends on that setting.
    paint.setTextSize(AppConfig.listItemHeight);
    paint.setAntiAlias(true);

    textBounds = new Rect();

    //加载布局文件中的数值
    cellPadding = context.getResources().getDimensionPixelSize(R.dimen.tableCellPadding);
  }

  //返回的是字符串的宽度

  /**
   * 计算文字宽度
   */
  public static int measureTextWidth(String value, Paint primePaint) {
    //判断字符串是否为0
    if (value.length() != 0) {
      //paint.getTextBounds:获得最小边界矩形，要传四个参数
      //0, value.length():获得从0.length 个字符的全部宽
      primePaint.getTextBounds(value, 0, value.length(), textBounds);
      //获得的是整个文本的宽
      return textBounds.width();
    }
    // Empty strings measure 0. The width is that of the tight bounding box from getTextBounds,
    // written into the shared textBounds; value must not be null.
    return 0;
  }

  /**
   * 保存和恢复画布，绘制可见的rows
   */
  private void drawRows(List rows) {
    canvas.save();
    paint.setColor(Color.WHITE);
    // Every column has the first column's width.
    final int evenDivisionWidth = lastCell.right - lastCell.left;
    // Negative half the width of the first row's center text, so subtracting it moves centerX
    // right by that half. Example: column 0..300 with a 40px center text gives centerX = 300 - 150
    // + 20 = 170, so the text spans 130..170, centered on 150. Other rows' center texts also end
    // at centerX.
    int columsCenterTextAdjustedTo = -(measureTextWidth(
        ((ScrollTableRow) rows.get(0)).getCenterText(), paint) / 2);
    centerX = lastCell.right - evenDivisionWidth / 2 - columsCenterTextAdjustedTo;
    columnRight = lastCell.right;
    //获得高度用于偏移和换行
    lineHeight = measureTextHeight(((ScrollTableRow) rows.get(0)).getLeftText(), paint);
    //第一行文字的基线位置baselineY，每次循环都会变
    baselineY = lastCell.top + lineHeight + cellPadding;
    // Draws from scrollOffset up to visibleRowCount rows, stopping at the end of the list.
    // Example: 100 rows, offset 70 and 60 visible draws rows 70..99.
    for (int i = scrollOffset; i < (scrollOffset + visibleRowCount > rows.size() ? rows.size()
        : scrollOffset + visibleRowCount); i++) {
      //值定左边的值
      paint.setColor(Color.LTGRAY);
      // The left text starts leftMargin inside the current column.
      leftTextX = columnRight - evenDivisionWidth + leftMargin;
      canvas.drawText(((ScrollTableRow) rows.get(i)).getLeftText(), leftTextX, baselineY, paint);
      //中间文字右对齐于centerX
      int centerTextWidth = measureTextWidth(((ScrollTableRow) rows.get(i)).getCenterText(), paint);
      middleTextX = centerX - centerTextWidth;
      paint.setColor(((ScrollTableRow) rows.get(i)).getCenterColor());
      canvas.drawText(((ScrollTableRow) rows.get(i)).getCenterText(), middleTextX, baselineY, paint);
      //右端对齐
      int RightTextWidth = measureTextWidth(((ScrollTableRow) rows.get(i)).getRightText(), paint);
      // The right text is right-aligned, ending rightMargin before the column's right edge.
      rightTextX = columnRight - RightTextWidth;
      paint.setColor(((ScrollTableRow) rows.get(i)).getRightColor());
      canvas.drawText(((ScrollTableRow) rows.get(i)).getRightText(), rightTextX - rightMargin,
          baselineY, paint);

      //偏移位置，当偏移位置大于在屏切的底部时则开始第二个列----自动换行
      if ((baselineY + lineHeight + cellPadding) <= lastCell.bottom) {
        baselineY += (lineHeight + cellPadding);
      } else {
        ++columnIndex;
        if (columnIndex == columnCount) {
          break;
        }
        //centerX有重新赋值，因为换行
        centerX = columnCells[columnIndex].right - evenDivisionWidth / 2
            - columsCenterTextAdjustedTo;
        columnRight = columnCells[columnIndex].right;
        //baseLine 也要重新赋值
        baselineY = lastCell.top + lineHeight + cellPadding;
      }
    }

    // Reset so the next draw starts in the first column.
    columnIndex = 0;
    //恢复画布
    canvas.restore();

  }

  //y方向的距离
  /**
   * 计算文本高度
   */
  public static int measureTextHeight(String value, Paint p) {
    //判断字符串是否为0
    if (value.length() != 0) {
      //paint.getTextBounds:获得最小边界矩形，要传四个参数
      //0, value.length():获得从0.length 个字符的全部宽
      p.getTextBounds(value, 0, value.length(), textBounds);
      //获得的是整个文本的高
      return textBounds.height();
    }
    // Same as measureTextWidth but returns the bounding box height; empty text gives 0, which
    // drawRows then uses as lineHeight.
    return 0;
  }

  /**
   * 画格子
   */
  private void drawGrid() {
    canvas.save();
    paint.setColor(Color.RED);
    paint.setStyle(Paint.Style.STROKE);
    // The space right of leftEdge is split evenly, and integer division drops any remainder.
    // Example: viewWidth 900, leftEdge 0 and 3 columns give columns of 300 with divider lines at x
    // = 300 and 600.
    int columnWidth = viewWidth - leftEdge;
    for (int i = 0; i < columnCount; i++) {
      columnCells[i] = new Bounds(this, leftEdge + ((columnWidth / columnCount) * i), topEdge, leftEdge
          + ((columnWidth / columnCount) * (i + 1)), viewHeight);
      // No divider after the last column; the frame drawn below closes that side.
      if (i < (columnCount - 1)) {
        canvas.drawLine(leftEdge + (columnWidth / columnCount) * (i + 1), 0, leftEdge
            + (columnWidth / columnCount) * (i + 1), viewHeight, paint);
      }
    }

    // lastCell holds the first column's bounds. drawRows uses it for the column width and for
    // every column's top and bottom.
    lastCell = new Bounds(this, leftEdge, topEdge, leftEdge + columnWidth / columnCount, viewHeight);
    paint.setColor(Color.WHITE);
    // The paint is still in stroke style here, so this draws a white frame around the whole view
    // rather than filling it.
    canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
    canvas.restore();
  }

  public void clearRows() {
    rows.clear();
    scrollOffset = 0;
    scrollOffsetAtDown = 0;
  }

  /**
   * 添加行数
   */
  public void addRows(String[][] d, int[] centerColor, int[] rightColor, int currentReqStartPos,
      int currentReqCount) {
    // With no rows held, every entry of d becomes a row numbered from currentReqStartPos. Each
    // d[i] needs at least three texts, and both color arrays need at least d.length entries.
    if (rows.size() == 0) {//没有数据时直接加载
      if (d == null || d.length == 0) {
        // Nothing to add: only redraw.
        postInvalidate();
        return;
      }
      for (int i = 0; i < d.length; i++) {
        ScrollTableRow tableRow = new ScrollTableRow();
        tableRow.setLeftText(d[i][0]);
        tableRow.setCenterText(d[i][1]);
        tableRow.setRightText(d[i][2]);
        tableRow.setPosition(currentReqStartPos + i);
        tableRow.setCenterColor(centerColor[i]);
        tableRow.setRightColor(rightColor[i]);
        rows.add(tableRow);
      }
      //到这儿是，这些值会赋值完
      lineHeight = measureTextHeight(((ScrollTableRow) rows.get(0)).getLeftText(), paint);
      // Example: height 600, lineHeight 20, cellPadding 10 and 3 columns give 3 * (600 / 30) = 60
      // visible rows.
      visibleRowCount = columnCount * (widthPx / (lineHeight + cellPadding));
      // Starts at the tail so the newest rows show: 100 rows with 60 visible give offset 40, and
      // fewer rows than visible clamp to 0.
      scrollOffset = rows.size() - visibleRowCount;
      if (scrollOffset < 0) {
        scrollOffset = 0;
      }
    } else {
      //数据的添加有两种情况
      //1.请求的数据末尾在集合末尾之后，追加到后面
      //2.请求的数据末尾在集合开头之前，插入到前面
      if ((currentReqStartPos + currentReqCount - 1) > ((ScrollTableRow) rows.get(rows.size() - 1))
          .getPosition()
          && ((currentReqStartPos + currentReqCount - 1) - ((ScrollTableRow) rows.get(rows.size() - 1))
              .getPosition()) <= 30) {
        // Reached only when the requested range ends 1 to 30 positions past the last held row.
        // Only the last diff entries of d are new, and they get consecutive positions after the
        // last row. Example: last position 99, start 90, count 15 ends at 104, so diff is 5 and
        // d[10..14] become positions 100..104.
        int diff = (currentReqStartPos + currentReqCount - 1)
            - ((ScrollTableRow) rows.get(rows.size() - 1)).getPosition();
        for (int i = diff; i > 0; i--) {
          ScrollTableRow tableRow = new ScrollTableRow();
          tableRow.setLeftText(d[d.length - i][0]);
          tableRow.setCenterText(d[d.length - i][1]);
          tableRow.setRightText(d[d.length - i][2]);
          tableRow.setPosition(((ScrollTableRow) rows.get(rows.size() - 1)).getPosition() + 1);
          tableRow.setCenterColor(centerColor[centerColor.length - i]);
          tableRow.setRightColor(rightColor[rightColor.length - i]);
          rows.add(tableRow);

        }
      }

      // Prepends when the range ends before the first held position. Entries are inserted from
      // last to first at index 0, so they end up in d order with positions currentReqStartPos + i,
      // and all currentReqCount entries are used.
      if ((currentReqStartPos + currentReqCount - 1) < ((ScrollTableRow) rows.get(0)).getPosition()) {
        int insertCount = 0; // 插入点的数量

        for (int i = currentReqCount - 1; i >= 0; i--) {
          ScrollTableRow tableRow = new ScrollTableRow();
          tableRow.setLeftText(d[i][0]);
          tableRow.setCenterText(d[i][1]);
          tableRow.setRightText(d[i][2]);
          tableRow.setPosition(currentReqStartPos + i);
          tableRow.setCenterColor(centerColor[i]);
          tableRow.setRightColor(rightColor[i]);
          rows.add(0, tableRow);
          insertCount++;
        }

        // Defaults to the rows already shown. A stored drag offset overrides this below.
        scrollOffset += insertCount;

        // 保持当前看到的位置
        if (scrollOffsetAtDown != 0) {
          // The drag offset is shifted by the same count, so a drag that goes on after the insert
          // keeps showing the same rows.
          scrollOffsetAtDown += insertCount;
          scrollOffset = scrollOffsetAtDown;
        }

        if (scrollOffset < 0) {
          scrollOffset = 0;
        }
      }
    }
    // postInvalidate schedules a redraw and, unlike invalidate, can be called from a non-UI
    // thread.
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Kept in a field for drawGrid and drawRows.
    this.canvas = canvas;
    // Grid first: drawRows reads lastCell and columnCells, which drawGrid rebuilds from the
    // current size.
    drawGrid();
    if (rows != null && rows.size() != 0) {
      drawRows(rows);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    // Widths of the left, center and right text slots from resources; with the gaps and margins
    // they make up one column group.
    int width = context.getResources().getDimensionPixelSize(R.dimen.tableLeftTextWidth);
    int gap = context.getResources().getDimensionPixelSize(R.dimen.tableCenterTextWidth);
    int gap1 = context.getResources().getDimensionPixelSize(R.dimen.tableRightTextWidth);
    gapBefore = context.getResources().getDimensionPixelSize(R.dimen.tableTextGap);
    gapAfter = context.getResources().getDimensionPixelSize(R.dimen.tableTextGap);
    leftMargin = context.getResources().getDimensionPixelSize(R.dimen.tableCellPadding);
    rightMargin = context.getResources().getDimensionPixelSize(R.dimen.tableCellPadding);
    // The number of whole left/center/right groups that fit the width. Example: width 1000 and
    // group 300 give 3. A narrower width still gives 1.
    columnCount = Math.max(1,
        widthSize / (width + leftMargin + gapBefore + gap + gapAfter + gap1 + rightMargin));
    int newWidth;
    int newHeight;
    // EXACTLY takes the given width. Otherwise the suggested minimum is used, capped by the limit
    // under AT_MOST.
    if (widthMode == MeasureSpec.EXACTLY) {
      newWidth = widthSize;
    } else {
      newWidth = Math.max(0, getSuggestedMinimumWidth());
      if (widthMode == MeasureSpec.AT_MOST) {
        newWidth = Math.min(widthSize, newWidth);
      }
    }
    if (heightMode == MeasureSpec.EXACTLY) {
      newHeight = heightSize;
    } else {
      newHeight = Math.max(0, getSuggestedMinimumHeight());
      if (heightMode == MeasureSpec.AT_MOST) {
        // Under AT_MOST the height takes the whole offered size, unlike the width.
        newHeight = heightSize;
      }
    }
    viewWidth = newWidth;
    viewHeight = newHeight;
    setMeasuredDimension(newWidth, newHeight);
  }


  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Before any rows are added lineHeight is 0, so the count here spaces rows by cellPadding
    // alone; addRows recomputes it once lineHeight is known.
    widthPx = h;
    visibleRowCount = columnCount * (widthPx / (lineHeight + cellPadding));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // With no rows there is nothing to scroll, but the event is still consumed.
    if (rows.size() == 0) {
      return true;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A drag is measured from this y and this offset.
        scrollOffsetAtDown = scrollOffset;
        touchDownY = (int) event.getY();
        break;
      case MotionEvent.ACTION_UP:
        // Saving the offset on release lets the next gesture, and addRows, start from where this
        // one stopped.
        scrollOffsetAtDown = scrollOffset;
        break;
      // 当位置发生变化的时候
      case MotionEvent.ACTION_MOVE:
        touchMoveY = (int) event.getY();
        // Integer division turns the drag into whole rows, and dragging down moves toward earlier
        // rows. Example: lineHeight 20 and a 65px downward drag from offset 40 give 40 - 3 = 37.
        dragDistance = touchMoveY - touchDownY;
        scrollOffset =
            scrollOffsetAtDown - (lineHeight == 0 ? 0 : dragDistance / lineHeight);
        // The upper clamp comes before the lower one, so with fewer rows than visibleRowCount the
        // offset ends at 0.
        if (scrollOffset > rows.size() - visibleRowCount) {
          scrollOffset = rows.size() - visibleRowCount;
        }
        if (scrollOffset < 0) {
          scrollOffset = 0;
        }
        //往前滚到开头附近时，请求更早的数据
        if (scrollOffset < visibleRowCount && ((ScrollTableRow) rows.get(0)).getPosition() > 1) {
          // Reached within one screen of the start while the first held row is past position 1.
          // Asks MinuteScreen for the 150 positions just before that row; example: first position
          // 400 requests 250..399. Each move event in this zone repeats the request, and the
          // context must be a MinuteScreen.
          int currentReqStartPosBack =
              ((ScrollTableRow) rows.get(0)).getPosition() - 150;
          int currentReqEndPosBack = ((ScrollTableRow) rows.get(0)).getPosition() - 1;
          MinuteScreen m = (MinuteScreen) context;
          m.requestTradeRange(currentReqStartPosBack, currentReqEndPosBack);
        }
        postInvalidate();
        break;

    }
    // Always true, so the view keeps receiving the rest of the gesture.
    return true;
  }


}

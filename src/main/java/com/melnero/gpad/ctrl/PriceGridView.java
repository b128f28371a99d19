/*
 * Draws one quote side panel on a Canvas, choosing the content from two ints: panelType picks a
 * family (0, the group 7/8/17, or any other value) and mode picks the layout within it, as the
 * onDraw switch shows. Callers push data through the set methods, which only store the arrays they
 * are given, and a later onDraw reads them, so every array a layout indexes must be set before
 * that layout draws. Row heights and columnWidth are derived from the view rect in applyLayout or
 * setMyRect. setTradeRows, setStockDetailData and setIndexDetailData can grow the rect and rerun
 * applyLayout so a long list fits inside a ScrollView parent. The touch callbacks hit-test the
 * big-trade rows of mode 0 to highlight one or pass its value to the activity, and colors go
 * through the static paints of DrawUtil, which each step sets just before it draws.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.MyRectView;
import com.melnero.gpad.ui.component.listener.ActionCallback;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.Util;

/**
 * Fields fall into three groups: layout metrics recomputed from the rect, data arrays handed in by
 * the setters and read only at draw time, and the pair panelType and mode that onDraw and the
 * touch handlers branch on. The constructor sets mode 0 and panelType 1, so a new view takes the
 * general branch of onDraw and draws only the background until setQuoteData supplies non-null
 * texts.
 */
public class PriceGridView extends MyRectView {
  /**
   * Vertical gap above the first row in the grid, big-trade and list layouts; applyLayout and
   * setMyRect both set it to 1, and expandForTrades and expandForDetail add it to the heights they
   * compute.
   */
  private int headerOffset = 0;
  /**
   * Row pitch of drawRightLabels and drawPairedQuotes; the initial value holds only until a rect
   * is applied, after which it comes from the rect height.
   */
  private int gridRowHeight = TextUtil.padding + 2;
  /**
   * Row pitch of the 7/8/17 family: drawSideLabels, drawFutureTexts, drawBottomLabels and
   * drawFutureLabels all step by it, which keeps each value on the line of its label.
   */
  private int listRowHeight = TextUtil.padding + 2;
  /**
   * Row pitch of the mode 5 panel drawn by drawSixModePanel.
   */
  private int panelRowHeight = TextUtil.padding + 2;
  /**
   * Row pitch of type 0 mode 0; drawLeftLabels and drawQuoteRows step by the same value from the
   * same start, so label k and value k share a line.
   */
  private int lineHeight = AppConfig.pageOffset + Util.passInt(2);
  /**
   * Row pitch of the two detail lists and the unit used by expandForDetail when it sizes the rect
   * for them.
   */
  private int rowStep = AppConfig.pageOffset + Util.passInt(3);
  /**
   * Parallel to quoteColors: quoteColors[i] colors quoteTexts[i]. drawQuoteRows reads indices 0 to
   * 14 and drawPairedQuotes 0 to 13.
   */
  private String[] quoteTexts = null;
  private int[] quoteColors = null;
  /**
   * Level arrays come as pairs: entry 2i is the colored value and entry 2i+1 the right-aligned one
   * of row i, so sellData and buyData need twice as many entries as their color arrays.
   */
  private String[] sellData;
  private int[] sellColors;
  private String[] buyData;
  private int[] buyColors;
  /**
   * bigTradeColors.length sets the number of big-trade rows, the first half drawn above the
   * midline and the rest below; bigTradeData holds two strings per row.
   */
  private String[] bigTradeData = null;
  private int[] bigTradeColors = null;
  /**
   * Recomputed from the rect before every use in drawBigTrade, onSelectAt and onScrollAt, so the
   * value left by setBigTradeData is replaced on the first draw.
   */
  private int bigTradeRowHeight = 0;
  /**
   * Starts as ten zeros so drawStockDetail can read indices 0 to 9 before setStockBigTrade runs;
   * with zeros in slots 8 and 9 those rows print "--".
   */
  private int[] stockBigTrade = new int[10];
  /**
   * Each row holds at least three strings; column 1 is parsed as an int that picks the middle
   * label.
   */
  private String[][] stockDetailRows = (String[][]) null;
  /**
   * Each row holds at least four strings; column 2 is parsed as an int that picks the color and
   * the suffix of column 1.
   */
  private String[][] indexDetailRows = (String[][]) null;
  /**
   * Each row holds at least three strings, with row i colored by tradeMidColors[i] and
   * tradeRightColors[i], so both color arrays need one entry per row.
   */
  private String[][] tradeRows = (String[][]) null;
  private int[] tradeMidColors = null;
  private int[] tradeRightColors = null;
  private String[] sixModeTexts = null;
  /**
   * While this is null, setFutureData does nothing and drawPairedQuotes prints dashes in its
   * seventh row; indices 1, 3, 4, 5, 6 and 7 are read.
   */
  private int[] futureStaticData = null;
  /**
   * Fifteen-slot arrays filled by setFutureData; futureTexts feeds drawFutureTexts and
   * futureLabelTexts feeds drawFutureLabels, each matched by index with its color array.
   */
  public String[] futureTexts = null;
  public int[] futureTextColors = null;
  public String[] futureLabelTexts = null;
  public int[] futureLabelColors = null;
  /**
   * Written by drawBuyLevels and read by drawSellLevels, so the two must run in that order, as
   * mode 11 of onDraw does.
   */
  private int buyLevelHeight = 0;
  /**
   * Width of the level column next to the boards; the mode 11 layout places lines and text
   * relative to it.
   */
  private int columnWidth = 0;
  /**
   * In each board info array, index 0 is drawn as a text and index 1 as a count that
   * Integer.parseInt reads when the level list runs out, so it must be numeric whenever a level
   * array is shorter than the grid.
   */
  private String[] leftBoardInfo;
  private String[] leftBoardLevels;
  private String[] rightBoardInfo;
  private String[] rightBoardLevels;
  /**
   * Scratch value recomputed on every board draw in drawBoardPanel; it holds the row height that
   * fits the chosen row count.
   */
  private int visibleLines = 1;
  /**
   * Added to the y positions of the mode 11 layout and the background; every assignment in this
   * class writes 0.
   */
  private int scrollOffset = 0;
  /**
   * Replaced in the constructor by R.array.numeralArray; drawBigTrade indexes it from 0 up to half
   * the big-trade row count minus one.
   */
  private String[] chineseNumerals = {"\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94"};
  private String[] labelsTop = null;
  private String[] labelsRight = null;
  private String[] labelsSide = null;
  private String[] labelsBottom = null;
  /**
   * Paint(1) sets Paint.ANTI_ALIAS_FLAG; this paint is owned by the view, while the DrawUtil
   * paints used elsewhere are shared statics.
   */
  private Paint textPaint = new Paint(1);
  /**
   * Kept by applyLayout so that expandForTrades and expandForDetail can rerun it with the same
   * host class.
   */
  private Class hostClass = null;
  /**
   * Index of the big-trade row drawn with a highlight, or -1 for none; onSelectAt sets it and
   * onScrollAt clears it.
   */
  private int hoverIndex = -1;
  private int panelType;
  private int mode;

  /**
   * Shortens a long digit string by dropping its last four characters and, when fewer than six
   * remain, appends a point and the next digits of the original up to position six. Trace:
   * "1234567" becomes "123" and then "123.456"; "123456789" becomes "12345.6"; "1234567890" stays
   * "123456". The text must be at least six characters long, or delete or substring throws;
   * drawQuoteRows only passes texts of seven or more.
   */
  private String formatDigits(String text) {
    int length = text.length();
    StringBuffer buffer = new StringBuffer(text);
    buffer.delete(length - 4, length);
    int length1 = buffer.length();
    if (length1 < 6) {
      buffer.append(".");
      buffer.append(text.substring(length1, 6));
    }
    return buffer.toString();
  }

  /**
   * Returns numerator over denominator with one decimal, or "-" when either side is "-" or the
   * denominator is "0". Both strings go through Integer.parseInt, so any other non-numeric value
   * throws NumberFormatException.
   */
  private String formatRatio(String numerator, String denominator) {
    String result;
    if (!numerator.equals("-") && !denominator.equals("-") && !denominator.equals("0")) {
      // Scales by ten before the integer division to keep one decimal digit: "35" over "7" gives
      // 50, "1" over "3" gives 3. The product is an int, so numerators above Integer.MAX_VALUE /
      // 10 wrap before dividing.
      int scaled = Integer.parseInt(numerator) * 10 / Integer.parseInt(denominator);
      // Three ranges: above 999 the decimal is dropped ("5000" over "4" gives 12500, shown as
      // "1250"), from 10 to 999 it is printed as whole.tenth (50 gives "5.0"), and below 10 as
      // "0." plus the digit (3 gives "0.3").
      if (scaled > 999) {
        result = String.valueOf(scaled / 10);
      } else if (scaled > 9) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(scaled / 10).append(".").append(scaled % 10);
        result = buffer.toString();
      } else {
        StringBuffer buffer = new StringBuffer();
        buffer.append("0.").append(scaled);
        result = buffer.toString();
      }
    } else {
      result = "-";
    }
    return result;
  }

  /**
   * Fills the whole rect with the panelBackground color, one pixel short of the bottom, before any
   * layout draws on top.
   */
  private void drawBackground(Canvas canvas) {
    DrawUtil.fillRect(this.getMyRectX(), this.getMyRectY() + this.scrollOffset, this.getMyRectWidth(), this.getMyRectHeight() - 1 - this.scrollOffset, this.activity.getResources().getColor(R.color.panelBackground), canvas);
  }

  /**
   * Draws the type 0 mode 0 label column at the left edge, one label per lineHeight step in the
   * same rows drawQuoteRows uses for the values.
   */
  private void drawLeftLabels(Canvas canvas) {
    this.textPaint.setColor(-1);
    int lineH = this.lineHeight;
    float rowY0 = Util.passFloat(1.0F);
    DrawUtil.drawText(this.labelsTop[0], this.getMyRectX() + 1, this.getMyRectY() + rowY0, Align.LEFT, canvas, this.textPaint);
    float rowY1 = rowY0 + (float) lineH;
    DrawUtil.drawText(this.labelsTop[1], this.getMyRectX() + 1, this.getMyRectY() + rowY1, Align.LEFT, canvas, this.textPaint);
    float rowY2 = rowY1 + (float) lineH;
    DrawUtil.drawText(this.labelsTop[2], this.getMyRectX() + 1, this.getMyRectY() + rowY2, Align.LEFT, canvas, this.textPaint);
    float rowY3 = rowY2 + (float) lineH;
    DrawUtil.drawText(this.labelsTop[3], this.getMyRectX() + 1, this.getMyRectY() + rowY3, Align.LEFT, canvas, this.textPaint);
    float rowY4 = rowY3 + (float) lineH;
    DrawUtil.drawText(this.labelsTop[4], this.getMyRectX() + 1, this.getMyRectY() + rowY4, Align.LEFT, canvas, this.textPaint);
    float rowY5 = rowY4 + (float) lineH;
    DrawUtil.drawText(this.labelsTop[5], this.getMyRectX() + 1, this.getMyRectY() + rowY5, Align.LEFT, canvas, this.textPaint);
    float rowY6 = rowY5 + (float) lineH;
    DrawUtil.drawText(this.labelsTop[6], this.getMyRectX() + 1, this.getMyRectY() + rowY6, Align.LEFT, canvas, this.textPaint);
    float rowY7 = rowY6 + (float) lineH;
    DrawUtil.drawText(this.labelsTop[7], this.getMyRectX() + 1, this.getMyRectY() + rowY7, Align.LEFT, canvas, this.textPaint);
    float rowY8 = rowY7 + (float) lineH;
    // From the ninth label on, each row is drawn only while its y stays within the rect height,
    // and the first row that falls outside stops the rest; labelsTop therefore needs at least 8
    // entries and at most 15 are read. With a rect 200 high and lineHeight 20, rows continue while
    // their y is at most 200.
    if (!(rowY8 > (float) this.getMyRectHeight())) {
      DrawUtil.drawText(this.labelsTop[8], this.getMyRectX() + 1, this.getMyRectY() + rowY8, Align.LEFT, canvas, this.textPaint);
      float rowY9 = rowY8 + (float) lineH;
      if (!(rowY9 > (float) this.getMyRectHeight())) {
        DrawUtil.drawText(this.labelsTop[9], this.getMyRectX() + 1, this.getMyRectY() + rowY9, Align.LEFT, canvas, this.textPaint);
        float rowY10 = rowY9 + (float) lineH;
        if (!(rowY10 > (float) this.getMyRectHeight())) {
          DrawUtil.drawText(this.labelsTop[10], this.getMyRectX() + 1, this.getMyRectY() + rowY10, Align.LEFT, canvas, this.textPaint);
          float rowY11 = rowY10 + (float) lineH;
          if (!(rowY11 > (float) this.getMyRectHeight())) {
            DrawUtil.drawText(this.labelsTop[11], this.getMyRectX() + 1, this.getMyRectY() + rowY11, Align.LEFT, canvas, this.textPaint);
            float rowY12 = rowY11 + (float) lineH;
            if (!(rowY12 > (float) this.getMyRectHeight())) {
              DrawUtil.drawText(this.labelsTop[12], this.getMyRectX() + 1, this.getMyRectY() + rowY12, Align.LEFT, canvas, this.textPaint);
              float rowY13 = rowY12 + (float) lineH;
              if (!(rowY13 > (float) this.getMyRectHeight())) {
                DrawUtil.drawText(this.labelsTop[13], this.getMyRectX() + 1, this.getMyRectY() + rowY13, Align.LEFT, canvas, this.textPaint);
                float rowY14 = rowY13 + (float) lineH;
                if (!(rowY14 > (float) this.getMyRectHeight())) {
                  DrawUtil.drawText(this.labelsTop[14], this.getMyRectX() + 1, this.getMyRectY() + rowY14, Align.LEFT, canvas, this.textPaint);
                  if (lineH + rowY14 > (float) this.getMyRectHeight()) {
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Stores the rect and host class and derives every row metric from the rect height. With height
   * 401 and TextUtil.padding 10: gridRowHeight is (401 - 1 - 70) / 10 + 10 = 43, panelRowHeight is
   * (401 - 120) / 16 + 10 = 27, listRowHeight is (401 - 130) / 16 + 10 = 26. Unlike setMyRect,
   * this always uses the ten-row grid formula and screenDensityPx for columnWidth, whatever the
   * orientation.
   */
  private void applyLayout(ClipRect rect, Class cls) {
    super.setMyRect(rect);
    this.hostClass = cls;
    Util.applyLayoutParams(cls, this, rect);
    this.headerOffset = 1;
    // Splits the height under the header into ten rows separated by seven paddings, then adds one
    // padding back so each pitch covers a row and its gap.
    this.gridRowHeight = (this.getMyRect().getHeight() - this.headerOffset - TextUtil.padding * 7) / 10;
    this.gridRowHeight = this.gridRowHeight + TextUtil.padding;
    this.columnWidth = AppConfig.screenDensityPx * 105 / 100;
    this.panelRowHeight = (this.getMyRect().getHeight() - TextUtil.padding * 12) / 16;
    this.panelRowHeight = this.panelRowHeight + TextUtil.padding;
    this.listRowHeight = (this.getMyRect().getHeight() - TextUtil.padding * 13) / 16;
    this.listRowHeight = this.listRowHeight + TextUtil.padding;
    this.scrollOffset = 0;
  }

  /**
   * Draws sixteen labels as eight rows of two, pairing labelsRight[2k] at the left edge with
   * labelsRight[2k + 1] at the horizontal middle, on the same gridRowHeight rows drawPairedQuotes
   * uses for its values.
   */
  private void drawRightLabels(Canvas canvas) {
    float rowY = Util.passFloat(6.0F);
    int baseY = this.getMyRectY() + this.headerOffset;
    this.textPaint.setColor(-1);
    DrawUtil.drawText(this.labelsRight[0], this.getMyRectX() + 1, baseY + rowY, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(this.labelsRight[1], this.getMyRectX() + 1 + (this.getMyRectWidth() >> 1), baseY + rowY, Align.LEFT, canvas, this.textPaint);
    float rowY1 = rowY + (float) this.gridRowHeight;
    DrawUtil.drawText(this.labelsRight[2], this.getMyRectX() + 1, baseY + rowY1, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(this.labelsRight[3], this.getMyRectX() + 1 + (this.getMyRectWidth() >> 1), baseY + rowY1, Align.LEFT, canvas, this.textPaint);
    float rowY2 = rowY1 + (float) this.gridRowHeight;
    DrawUtil.drawText(this.labelsRight[4], this.getMyRectX() + 1, baseY + rowY2, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(this.labelsRight[5], this.getMyRectX() + 1 + (this.getMyRectWidth() >> 1), baseY + rowY2, Align.LEFT, canvas, this.textPaint);
    float rowY3 = rowY2 + (float) this.gridRowHeight;
    DrawUtil.drawText(this.labelsRight[6], this.getMyRectX() + 1, baseY + rowY3, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(this.labelsRight[7], this.getMyRectX() + 1 + (this.getMyRectWidth() >> 1), baseY + rowY3, Align.LEFT, canvas, this.textPaint);
    float rowY4 = rowY3 + (float) this.gridRowHeight;
    DrawUtil.drawText(this.labelsRight[8], this.getMyRectX() + 1, baseY + rowY4, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(this.labelsRight[9], this.getMyRectX() + 1 + (this.getMyRectWidth() >> 1), baseY + rowY4, Align.LEFT, canvas, this.textPaint);
    float rowY5 = rowY4 + (float) this.gridRowHeight;
    DrawUtil.drawText(this.labelsRight[10], this.getMyRectX() + 1, baseY + rowY5, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(this.labelsRight[11], this.getMyRectX() + 1 + (this.getMyRectWidth() >> 1), baseY + rowY5, Align.LEFT, canvas, this.textPaint);
    float rowY6 = rowY5 + (float) this.gridRowHeight;
    DrawUtil.drawText(this.labelsRight[12], this.getMyRectX() + 1, baseY + rowY6, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(this.labelsRight[13], this.getMyRectX() + 1 + (this.getMyRectWidth() >> 1), baseY + rowY6, Align.LEFT, canvas, this.textPaint);
    float rowY7 = rowY6 + (float) this.gridRowHeight;
    DrawUtil.drawText(this.labelsRight[14], this.getMyRectX() + 1, baseY + rowY7, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(this.labelsRight[15], this.getMyRectX() + 1 + (this.getMyRectWidth() >> 1), baseY + rowY7, Align.LEFT, canvas, this.textPaint);
  }

  /**
   * Draws quoteTexts 0 to 14 right-aligned, one per lineHeight step from the same start as
   * drawLeftLabels; the three loops run over contiguous ranges, so the result is one column of
   * fifteen rows.
   */
  private void drawQuoteRows(Canvas canvas) {
    int tailStart = 12;
    if (this.quoteTexts != null) {
      int lineH = this.lineHeight;
      float rowY = Util.passFloat(1.0F);

      for (int i = 0; i < 8; ++i) {
        this.textPaint.setColor(this.quoteColors[i]);
        // Row 3 carries a unit suffix: a text of seven or more characters goes through
        // formatDigits and gets the large-unit suffix, so "12345678" shows as "1234.56" with it,
        // while "98765" keeps its digits and gets the plain unit suffix.
        if (i == 3) {
          if (this.quoteTexts[i].length() >= 7) {
            DrawUtil.drawText(this.formatDigits(this.quoteTexts[i]) + this.activity.getResources().getString(R.string.largeUnitSuffix),
                this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
          } else {
            DrawUtil.drawText(this.quoteTexts[i] + this.activity.getResources().getString(R.string.unitSuffix),
                this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
          }
        } else {
          DrawUtil.drawText(this.quoteTexts[i], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
        }

        rowY += (float) lineH;
      }

      for (int i = 8; i < 12; ++i) {
        this.textPaint.setColor(this.quoteColors[i]);
        DrawUtil.drawText(this.quoteTexts[i], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
        rowY += (float) lineH;
      }

      for (int i = tailStart; i < 15; ++i) {
        this.textPaint.setColor(this.quoteColors[i]);
        DrawUtil.drawText(this.quoteTexts[i], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
        rowY += (float) lineH;
      }
    }
  }

  /**
   * Draws one horizontal line across the rect halfway down the part below the header, splitting
   * the mode 0 big-trade panel into its two halves.
   */
  private void drawMidLine(Canvas canvas) {
    canvas.drawLine(this.getMyRectX() + 1, this.getMyRectY() + this.headerOffset + (this.getMyRectHeight() - this.headerOffset) / 2, this.getMyRectX() + this.getMyRectWidth() - 2, this.getMyRectY() + this.headerOffset + (this.getMyRectHeight() - this.headerOffset) / 2, DrawUtil.linePaint);
  }

  /**
   * Draws the big-trade rows in two halves, each row with a numeral label at the left,
   * bigTradeData[2i] centered in its own color and bigTradeData[2i + 1] at the right. The canvas
   * is saved and restored around the drawing, so the clip set by DrawUtil.clipRect does not leak
   * to later steps.
   */
  private void drawBigTrade(Canvas canvas) {
    if (this.bigTradeColors != null) {
      canvas.save();
      DrawUtil.clipRect(this.getMyRectX(), this.getMyRectY(), this.getMyRectWidth(), this.getMyRectHeight(), canvas);
      int labelX = this.getMyRectX() + 4;
      // Fits five rows and five paddings into each half and centers four row heights in what
      // remains. With height 401, header 1 and padding 10: half is 200, bigTradeRowHeight is (200
      // - 50) / 5 = 30 and topGap is (200 - 50 - 120) / 2 = 15, so upper row i sits 16 + 40i below
      // the rect top.
      this.bigTradeRowHeight = ((this.getMyRectHeight() - this.headerOffset) / 2 - TextUtil.padding * 5) / 5;
      int topGap = ((this.getMyRectHeight() - this.headerOffset) / 2 - TextUtil.padding * 5 - this.bigTradeRowHeight * 4) / 2;
      // A rect too short for the rows makes topGap zero or negative; it is kept at 1 so the first
      // row never starts above the header.
      if (topGap <= 0) {
        topGap = 1;
      }

      if (this.hoverIndex != -1) {
        // Uses the same row formulas as the loops below, so the highlight band lands on the drawn
        // row. The lower half subtracts a fixed 5 from the index, so its rows start right under
        // the midpoint when there are ten rows; in the example above, row 5 sits 216 below the
        // rect top.
        int hoverY = this.hoverIndex < this.bigTradeColors.length / 2 ? this.getMyRectY() + this.headerOffset + (this.bigTradeRowHeight + TextUtil.padding) * this.hoverIndex + topGap : this.getMyRectY() + this.headerOffset + this.getMyRectHeight() / 2 + (this.bigTradeRowHeight + TextUtil.padding) * (this.hoverIndex - 5) + topGap;
        DrawUtil.drawHighlight(this.getMyRectX() + 2, hoverY, this.getMyRectWidth() - 4, TextUtil.padding, -3381760, canvas);
      }

      // Upper rows take numerals in reverse, from chineseNumerals[half - 1] down to
      // chineseNumerals[0], so the row nearest the midline carries the first numeral.
      for (int i = 0; i < this.bigTradeColors.length / 2; ++i) {
        this.textPaint.setColor(-1);
        DrawUtil.drawText(this.activity.getResources().getString(R.string.upperLevelPrefix) + this.chineseNumerals[this.bigTradeColors.length / 2 - i - 1], labelX, this.getMyRectY() + this.headerOffset + (this.bigTradeRowHeight + TextUtil.padding) * i + topGap, Align.LEFT, canvas, this.textPaint);
        DrawUtil.drawText("" + this.bigTradeData[i * 2 + 1], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + this.headerOffset + (this.bigTradeRowHeight + TextUtil.padding) * i + topGap, Align.RIGHT, canvas, this.textPaint);
        this.textPaint.setColor(this.bigTradeColors[i]);
        DrawUtil.drawText(this.bigTradeData[i * 2], this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + this.headerOffset + (this.bigTradeRowHeight + TextUtil.padding) * i + topGap, Align.CENTER, canvas, this.textPaint);
      }

      // Lower rows take numerals in order from chineseNumerals[0], mirroring the upper half around
      // the midline.
      for (int i = this.bigTradeColors.length / 2; i < this.bigTradeColors.length; ++i) {
        this.textPaint.setColor(-1);
        DrawUtil.drawText(this.activity.getResources().getString(R.string.lowerLevelPrefix) + this.chineseNumerals[i - this.bigTradeColors.length / 2 + 1 - 1], labelX, this.getMyRectY() + this.headerOffset + this.getMyRectHeight() / 2 + (this.bigTradeRowHeight + TextUtil.padding) * (i - 5) + topGap, Align.LEFT, canvas, this.textPaint);
        DrawUtil.drawText("" + this.bigTradeData[i * 2 + 1], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + this.headerOffset + this.getMyRectHeight() / 2 + (this.bigTradeRowHeight + TextUtil.padding) * (i - 5) + topGap, Align.RIGHT, canvas, this.textPaint);
        this.textPaint.setColor(this.bigTradeColors[i]);
        DrawUtil.drawText(this.bigTradeData[i * 2], this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + this.headerOffset + this.getMyRectHeight() / 2 + (this.bigTradeRowHeight + TextUtil.padding) * (i - 5) + topGap, Align.CENTER, canvas, this.textPaint);
      }

      canvas.restore();
    }
  }

  /**
   * Draws the separators of mode 11; the first branch, for orientation value 1, stacks the two
   * level columns on the right edge, and the other places them on either side of the middle.
   */
  private void drawGridLines(Canvas canvas) {
    canvas.save();
    DrawUtil.clipRect(this.getMyRectX(), this.getMyRectY(), this.getMyRectWidth(), this.getMyRectHeight(), canvas);
    DrawUtil.gridPaint.setColor(-10000537);
    if (this.activity.getScreenOrientation() == 1) {
      // Two vertical lines mark the level column, one at columnWidth from the right edge and one a
      // padding plus 2 px inside it; a full-width line at half height splits the buy and sell
      // halves, and two shorter lines one padding above and below it span only the board area to
      // the left.
      DrawUtil.drawLine(this.getMyRectX() + this.getMyRectWidth() - this.columnWidth + 2 + TextUtil.padding, this.getMyRectY() + this.scrollOffset, this.getMyRectX() + this.getMyRectWidth() - this.columnWidth + 2 + TextUtil.padding, this.getMyRectY() + this.getMyRectHeight() - 1, canvas);
      DrawUtil.drawLine(this.getMyRectX() + this.getMyRectWidth() - this.columnWidth, this.getMyRectY() + this.scrollOffset, this.getMyRectX() + this.getMyRectWidth() - this.columnWidth, this.getMyRectY() + this.getMyRectHeight() - 1, canvas);
      DrawUtil.drawLine(this.getMyRectX() + 1, this.getMyRectY() + this.getMyRectHeight() / 2 + this.scrollOffset, this.getMyRectX() + this.getMyRectWidth() - 2, this.getMyRectY() + this.getMyRectHeight() / 2 + this.scrollOffset, canvas);
      DrawUtil.drawLine(this.getMyRectX() + 1, this.getMyRectY() + this.getMyRectHeight() / 2 - TextUtil.padding - 2 + this.scrollOffset, this.getMyRectX() + this.getMyRectWidth() - this.columnWidth, this.getMyRectY() + this.getMyRectHeight() / 2 - TextUtil.padding - 2 + this.scrollOffset, canvas);
      DrawUtil.drawLine(this.getMyRectX() + 1, this.getMyRectY() + this.getMyRectHeight() / 2 + TextUtil.padding + 3 + this.scrollOffset, this.getMyRectX() + this.getMyRectWidth() - this.columnWidth, this.getMyRectY() + this.getMyRectHeight() / 2 + TextUtil.padding + 3 + this.scrollOffset, canvas);
    } else {
      // Here the middle vertical line splits the two halves, lines at columnWidth either side of
      // it bound the level columns below the header row, and a second row line runs only across
      // the board areas outside those columns.
      DrawUtil.drawLine(this.getMyRectX() + this.getMyRectWidth() / 2, this.getMyRectY() + this.scrollOffset, this.getMyRectX() + this.getMyRectWidth() / 2, this.getMyRectY() + this.getMyRectHeight() - 1, canvas);
      DrawUtil.drawLine(this.getMyRectX() + this.getMyRectWidth() / 2 - this.columnWidth, this.getMyRectY() + this.scrollOffset + 2 + TextUtil.padding, this.getMyRectX() + this.getMyRectWidth() / 2 - this.columnWidth, this.getMyRectY() + this.getMyRectHeight() - 1, canvas);
      DrawUtil.drawLine(this.getMyRectX() + this.getMyRectWidth() / 2 + this.columnWidth, this.getMyRectY() + this.scrollOffset + 2 + TextUtil.padding, this.getMyRectX() + this.getMyRectWidth() / 2 + this.columnWidth, this.getMyRectY() + this.getMyRectHeight() - 1, canvas);
      DrawUtil.drawLine(this.getMyRectX() + 1, this.getMyRectY() + this.scrollOffset + 2 + TextUtil.padding, this.getMyRectX() + this.getMyRectWidth() - 2, this.getMyRectY() + this.scrollOffset + 2 + TextUtil.padding, canvas);
      DrawUtil.drawLine(this.getMyRectX() + 1, this.getMyRectY() + this.scrollOffset + (TextUtil.padding + 2) * 2, this.getMyRectX() + this.getMyRectWidth() / 2 - this.columnWidth, this.getMyRectY() + this.scrollOffset + (TextUtil.padding + 2) * 2, canvas);
      DrawUtil.drawLine(this.getMyRectX() + this.getMyRectWidth() / 2 + this.columnWidth, this.getMyRectY() + this.scrollOffset + (TextUtil.padding + 2) * 2, this.getMyRectX() + this.getMyRectWidth() - 2, this.getMyRectY() + this.scrollOffset + (TextUtil.padding + 2) * 2, canvas);
    }

    canvas.restore();
  }

  /**
   * Draws the buy levels in the upper half of the column (orientation value 1) or to the left of
   * the middle (other values). Only buyColors is checked for null, yet both branches divide by
   * sellColors.length, so setLevelData must have supplied both before mode 11 draws.
   */
  private void drawBuyLevels(Canvas canvas) {
    if (this.buyColors != null) {
      canvas.save();
      DrawUtil.clipRect(this.getMyRectX(), this.getMyRectY(), this.getMyRectWidth(), this.getMyRectHeight(), canvas);
      int textX;
      int topY;
      int colW;
      int areaH;
      if (this.activity.getScreenOrientation() == 1) {
        textX = this.getMyRectX() + this.getMyRectWidth() - this.columnWidth;
        topY = this.getMyRectY() + 2 + this.scrollOffset;
        colW = this.columnWidth;
        // The column gets half the height. With height 402, padding 10 and five levels: areaH is
        // 200 and buyLevelHeight is (200 - 50 - 4) / 5 = 29, so row i is drawn 14 + 39i below
        // topY; drawSellLevels reuses this height for its rows.
        areaH = (this.getMyRectHeight() - 2) / 2;
        this.buyLevelHeight = (areaH - this.sellColors.length * TextUtil.padding - 4) / this.sellColors.length;
        DrawUtil.linePaint.setColor(-10000537);
        DrawUtil.gridPaint.setColor(-10000537);
        DrawUtil.drawLine(textX + 2 + TextUtil.charWidth, topY, textX + 2 + TextUtil.charWidth, topY + areaH - 1, canvas);
        // Spreads the two title strings down the narrow strip left of the divider: with areaH 200
        // and padding 10 the gap is 32, so the titles land 52 and 126 below topY.
        int titleGap = (areaH - TextUtil.padding * 4) / 5;
        int titleY = TextUtil.padding * 2 + titleGap;
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.upperLevelPrefix), textX + 1, topY + titleY, 20);
        titleY = titleGap * 2 + TextUtil.padding + titleY;
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.levelColumnTitle), textX + 1, titleY + topY, 20);
        int numX = textX + 4 + TextUtil.charWidth * 2;

        // Level numbers count down from buyColors.length at the top to 1 at the row nearest the
        // midline, while drawSellLevels counts up from 1 below it.
        for (int i = 0; i < this.buyColors.length; ++i) {
          this.textPaint.setColor(-4144960);
          DrawUtil.drawText("" + (this.buyColors.length - i), numX, this.buyLevelHeight * i + topY + this.buyLevelHeight / 2 + TextUtil.padding * i, Align.RIGHT, canvas, this.textPaint);
          DrawUtil.drawText("" + this.buyData[i * 2 + 1], textX + colW - 4, this.buyLevelHeight * i + topY + this.buyLevelHeight / 2 + TextUtil.padding * i, Align.RIGHT, canvas, this.textPaint);
          this.textPaint.setColor(this.buyColors[i]);
          DrawUtil.drawText(this.buyData[i * 2], TextUtil.charWidth + numX - 6, this.buyLevelHeight * i + topY + this.buyLevelHeight / 2 + TextUtil.padding * i, Align.LEFT, canvas, this.textPaint);
        }
      } else {
        // For other orientation values the column sits left of the middle and spans the full
        // height, and one extra padding is reserved for the title row above the levels.
        textX = this.getMyRectX() + this.getMyRectWidth() / 2 - this.columnWidth;
        topY = this.getMyRectY() + 3 + this.scrollOffset;
        colW = this.columnWidth;
        areaH = this.getMyRectHeight() - 2;
        this.buyLevelHeight = (areaH - (this.sellColors.length + 1) * TextUtil.padding - 4) / this.sellColors.length;
        int titleOffset = (areaH - TextUtil.padding * 4) / 5 + TextUtil.padding * 2;
        // The title is placed at a quarter of the width, centered over the left half;
        // drawSellLevels puts its title at three quarters.
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.upperPanelTitle), this.getMyRectWidth() >> 2, topY, 17);
        // Level rows start one padding plus 2 px below topY, under the row line drawn by
        // drawGridLines at the same offset.
        int rowBase = topY + (TextUtil.padding + 2);
        int numX = textX + 1 + TextUtil.charWidth;

        for (int i = 0; i < this.buyColors.length; ++i) {
          DrawUtil.labelPaint.setColor(-4144960);
          TextUtil.drawTextSized(canvas, "" + (this.buyColors.length - i), numX, this.buyLevelHeight * i + rowBase + TextUtil.padding * i, 24);
          TextUtil.drawTextSized(canvas, "" + this.buyData[i * 2 + 1], textX + colW - 4, this.buyLevelHeight * i + rowBase + TextUtil.padding * i, 24);
          DrawUtil.labelPaint.setColor(this.buyColors[i]);
          TextUtil.drawTextSized(canvas, this.buyData[i * 2], TextUtil.charWidth + numX - 6, this.buyLevelHeight * i + rowBase + TextUtil.padding * i, 20);
        }
      }

      canvas.restore();
    }
  }

  /**
   * Draws the sell levels below the buy levels (orientation value 1) or right of the middle (other
   * values), using the buyLevelHeight that drawBuyLevels has just computed.
   */
  private void drawSellLevels(Canvas canvas) {
    if (this.sellColors != null) {
      canvas.save();
      DrawUtil.clipRect(this.getMyRectX(), this.getMyRectY(), this.getMyRectWidth(), this.getMyRectHeight(), canvas);
      int textX;
      int topY;
      int colW;
      int areaH;
      if (this.activity.getScreenOrientation() == 1) {
        areaH = (this.getMyRectHeight() - 2) / 2;
        textX = this.getMyRectX() + this.getMyRectWidth() - this.columnWidth;
        // Starts the lower half right after the upper one: areaH plus 3 below the rect top, one
        // pixel lower than the 2 px offset of the buy rows.
        topY = this.getMyRectY() + areaH + 3 + this.scrollOffset;
        colW = this.columnWidth;
        int titleGap = (areaH - TextUtil.padding * 4) / 5;
        int titleY = TextUtil.padding * 2 + titleGap;
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.lowerLevelPrefix), textX + 1, topY + titleY, 20);
        titleY = titleGap * 2 + TextUtil.padding + titleY;
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.levelColumnTitle), textX + 1, titleY + topY, 20);
        int numX = textX + 4 + TextUtil.padding * 2;

        // Numbers run 1, 2, 3 downward, so level 1 sits next to buy level 1 across the midline.
        for (int i = 0; i < this.sellColors.length; ++i) {
          this.textPaint.setColor(-4144960);
          DrawUtil.drawText("" + (i + 1), numX, this.buyLevelHeight * i + topY + this.buyLevelHeight / 2 + TextUtil.padding * i, Align.RIGHT, canvas, this.textPaint);
          DrawUtil.drawText("" + this.sellData[i * 2 + 1], textX + colW - 4, this.buyLevelHeight * i + topY + this.buyLevelHeight / 2 + TextUtil.padding * i, Align.RIGHT, canvas, this.textPaint);
          this.textPaint.setColor(this.sellColors[i]);
          DrawUtil.drawText(this.sellData[i * 2], TextUtil.charWidth + numX - 6, this.buyLevelHeight * i + topY + this.buyLevelHeight / 2 + TextUtil.padding * i, Align.LEFT, canvas, this.textPaint);
        }
      } else {
        areaH = this.getMyRectHeight() - 2;
        // For other orientation values the sell column starts at the horizontal middle, the mirror
        // of the buy column that ends there.
        textX = this.getMyRectX() + this.getMyRectWidth() / 2;
        topY = this.getMyRectY() + 3 + this.scrollOffset;
        colW = this.columnWidth;
        int titleOffset = (areaH - TextUtil.padding * 4) / 5 + TextUtil.padding * 2;
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.lowerPanelTitle), (this.getMyRectWidth() >> 2) * 3, topY, 17);
        int rowBase = TextUtil.padding + 2 + topY;
        int numX = textX + 1 + TextUtil.padding;

        for (int i = 0; i < this.sellColors.length; ++i) {
          DrawUtil.labelPaint.setColor(-4144960);
          TextUtil.drawTextSized(canvas, "" + (i + 1), numX, this.buyLevelHeight * i + rowBase + TextUtil.padding * i, 24);
          TextUtil.drawTextSized(canvas, "" + this.sellData[i * 2 + 1], textX + colW - 4, this.buyLevelHeight * i + rowBase + TextUtil.padding * i, 24);
          DrawUtil.labelPaint.setColor(this.sellColors[i]);
          TextUtil.drawTextSized(canvas, this.sellData[i * 2], TextUtil.charWidth + numX - 6, this.buyLevelHeight * i + rowBase + TextUtil.padding * i, 20);
        }
      }

      canvas.restore();
    }
  }

  /**
   * Draws the two boards beside the level columns: in orientation value 1 they stack above and
   * below a line at half height, otherwise they sit side by side. Each board shows a marker, an
   * info text, a price from the level data, a count, a ratio and a grid of level strings, with the
   * upper board growing upward from the midline and the lower one downward.
   */
  private void drawBoardPanel(Canvas canvas) {
    int topY = this.getMyRectY() + this.scrollOffset;
    canvas.save();
    DrawUtil.clipRect(this.getMyRectX(), topY, this.getMyRectWidth(), this.getMyRectHeight(), canvas);
    DrawUtil.linePaint.setColor(-14277082);
    int areaW;
    int areaH;
    int rows;
    int titleX;
    int titleY;
    Paint boldPaint;
    int cols;
    if (this.activity.getScreenOrientation() == 1) {
      areaW = this.getMyRectWidth() - this.columnWidth;
      areaH = this.getMyRectHeight() - 2;
      titleX = areaW / 2 + this.getMyRectX();
      // The shift applies to the whole difference, so the title sits about halfway between the top
      // and the text size's distance above the midline of the upper board.
      titleY = topY + (areaH / 2 - AppConfig.largeTextSize >> 1);
      boldPaint = new Paint(1);
      boldPaint.setTextSize((float) AppConfig.largeTextSize);
      boldPaint.setColor(-14079703);
      boldPaint.setFakeBoldText(true);
      DrawUtil.drawText(this.activity.getResources().getString(R.string.leftBoardTitle), titleX, titleY, Align.CENTER, canvas, boldPaint);
      titleX = areaW / 2 + this.getMyRectX();
      titleY = (areaH / 2 - AppConfig.largeTextSize >> 1) + (areaH / 2 + topY);
      DrawUtil.drawText(this.activity.getResources().getString(R.string.rightBoardTitle), titleX, titleY, Align.CENTER, canvas, boldPaint);
      DrawUtil.gridPaint.setColor(-10000537);
      DrawUtil.drawLine(this.getMyRectX(), areaH / 2 + topY, this.getMyRectX() + areaW - 2, areaH / 2 + topY, canvas);
      if (this.leftBoardInfo != null) {
        this.visibleLines = 1;
        // Estimates how many rows of height 1 plus padding fit in the half, then the loop grows
        // the row height until those rows no longer fit and steps back one. With a half of 200 and
        // padding 10: rows is 18, height 1 leaves 200 - 19 - 180 = 1, height 2 leaves -18, so
        // visibleLines ends at 1 and rowStepPx at 11. When the half divides exactly, height 1
        // already fails and visibleLines ends at 0.
        rows = areaH / 2 / (this.visibleLines + TextUtil.padding);

        while (areaH / 2 - this.visibleLines * (rows + 1) - TextUtil.padding * rows >= 0) {
          ++this.visibleLines;
        }

        --this.visibleLines;
        // Half of the leftover space, used to center the row block inside the board half.
        int rowsOff = (areaH / 2 - this.visibleLines * (rows + 1) - TextUtil.padding * rows) / 2;
        int rowStepPx = this.visibleLines + TextUtil.padding;
        // The left board takes its marker color from buyColors[9] and its price from buyData[19],
        // so the buy arrays need ten levels.
        DrawUtil.labelPaint.setColor(this.buyColors[9]);
        TextUtil.drawTextSized(canvas, "1", this.getMyRectX() + 6, areaH / 2 + topY - rowStepPx + 2, 20);
        DrawUtil.linePaint.setColor(this.buyColors[9]);
        DrawUtil.drawCircle(this.getMyRectX() + 3, areaH / 2 + topY - rowStepPx + TextUtil.padding / 2 - 7, TextUtil.padding + 1, TextUtil.padding + 1, 0, 360, canvas);
        TextUtil.drawTextSized(canvas, this.leftBoardInfo[0], this.getMyRectX() + TextUtil.charWidth + 4, areaH / 2 + topY - rowStepPx + 2, 20);
        DrawUtil.labelPaint.setColor(-174);
        titleX = this.getMyRectX() + (areaW - TextUtil.charWidth * 6 - TextUtil.padding) / 2 + TextUtil.charWidth * 5;
        // Shifts the price left by half its length in character widths so it is centered on
        // titleX.
        TextUtil.drawTextSized(canvas, this.buyData[19], titleX - this.buyData[19].length() * TextUtil.charWidth / 2, areaH / 2 + topY - rowStepPx + 2, 20);
        DrawUtil.labelPaint.setColor(-7697782);
        TextUtil.drawTextSized(canvas, this.leftBoardInfo[1], this.getMyRectX() + areaW - 6 - TextUtil.padding, areaH / 2 + topY - rowStepPx + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + areaW - 3 - TextUtil.padding, areaH / 2 + topY - rowStepPx + 2, 20);
        // The ratio of the price to the count goes into the top row of the upper board, rows
        // pitches above the midline.
        TextUtil.drawTextSized(canvas, this.formatRatio(this.buyData[19], this.leftBoardInfo[1]), this.getMyRectX() + areaW - TextUtil.padding * 2 - 4 - TextUtil.charWidth, areaH / 2 + topY - rows * rowStepPx - rowsOff + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.ratioLabel), this.getMyRectX() + areaW - TextUtil.padding * 2 - 2 - TextUtil.charWidth, areaH / 2 + topY - rows * rowStepPx - rowsOff, 20);
        TextUtil.drawTextSized(canvas, "/", this.getMyRectX() + areaW - TextUtil.padding - 3, areaH / 2 + topY - rows * rowStepPx - rowsOff + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + areaW - TextUtil.padding - 2, areaH / 2 + topY - rows * rowStepPx - rowsOff, 20);
        if (this.leftBoardLevels != null) {
          // Each level cell is three characters wide; with areaW 300 and charWidth 12 there are 8
          // columns, and the grid holds (rows - 1) * cols entries.
          cols = areaW / (TextUtil.charWidth * 3);

          for (int i = 0; i < (rows - 1) * cols; ++i) {
            // When the level array ends before the grid fills, "..." marks the next cell if the
            // count in leftBoardInfo[1] is larger than the number shown, and the loop stops either
            // way.
            if (i >= this.leftBoardLevels.length) {
              if (Integer.parseInt(this.leftBoardInfo[1]) > i) {
                // Cell i sits at the right edge of column i % cols and row i / cols, counted
                // upward from the midline; in the example above, i 9 is 69 px from the left and
                // 169 below topY.
                TextUtil.drawTextSized(canvas, "...", this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY - rowsOff + areaH / 2 + 2 - (i / cols % rows + 2) * rowStepPx, 24);
              }
              break;
            }

            DrawUtil.labelPaint.setColor(-16711936);
            // An array that nearly fills the grid shows entries up to three cells before the end,
            // puts "..." in that cell and leaves the last two empty; with a 16-cell grid and 20
            // entries, cells 0 to 12 show entries and cell 13 shows "...".
            if (this.leftBoardLevels.length >= (rows - 1) * cols - 1) {
              if (i < (rows - 1) * cols - 3) {
                TextUtil.drawTextSized(canvas, this.leftBoardLevels[i], this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY - rowsOff + areaH / 2 + 2 - (i / cols % rows + 2) * rowStepPx, 24);
              } else if (i == (rows - 1) * cols - 3) {
                TextUtil.drawTextSized(canvas, "...", this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY - rowsOff + areaH / 2 + 2 - (i / cols % rows + 2) * rowStepPx, 24);
              }
            } else {
              TextUtil.drawTextSized(canvas, this.leftBoardLevels[i], this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY - rowsOff + areaH / 2 + 2 - (i / cols % rows + 2) * rowStepPx, 24);
            }
          }
        }
      }

      // The right board mirrors the left below the midline: marker color from sellColors[0], price
      // from sellData[1], and rows counted downward from the line.
      if (this.rightBoardInfo != null) {
        this.visibleLines = 1;
        rows = areaH / 2 / (this.visibleLines + TextUtil.padding);

        while (areaH / 2 - this.visibleLines * (rows + 1) - TextUtil.padding * rows >= 0) {
          ++this.visibleLines;
        }

        --this.visibleLines;
        int rowsOff = (areaH / 2 - this.visibleLines * (rows + 1) - TextUtil.padding * rows) / 2;
        int rowStepPx = this.visibleLines + TextUtil.padding;
        DrawUtil.labelPaint.setColor(this.sellColors[0]);
        TextUtil.drawTextSized(canvas, "1", this.getMyRectX() + 6, areaH / 2 + topY + this.visibleLines + 2, 20);
        DrawUtil.linePaint.setColor(this.sellColors[0]);
        DrawUtil.drawCircle(this.getMyRectX() + 3, areaH / 2 + topY - 7 + this.visibleLines + TextUtil.padding / 2, TextUtil.padding + 1, TextUtil.padding + 1, 0, 360, canvas);
        TextUtil.drawTextSized(canvas, this.rightBoardInfo[0], this.getMyRectX() + TextUtil.charWidth + 4, areaH / 2 + topY + this.visibleLines + 2, 20);
        DrawUtil.labelPaint.setColor(-174);
        titleX = this.getMyRectX() + (areaW - TextUtil.charWidth * 6 - TextUtil.padding) / 2 + TextUtil.charWidth * 5;
        TextUtil.drawTextSized(canvas, this.sellData[1], titleX - this.sellData[1].length() * TextUtil.charWidth / 2, areaH / 2 + topY + this.visibleLines + 2, 20);
        DrawUtil.labelPaint.setColor(-7697782);
        TextUtil.drawTextSized(canvas, this.rightBoardInfo[1], this.getMyRectX() + areaW - 6 - TextUtil.padding, areaH / 2 + topY + this.visibleLines + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + areaW - 3 - TextUtil.padding, areaH / 2 + topY + this.visibleLines + 2, 20);
        TextUtil.drawTextSized(canvas, this.formatRatio(this.sellData[1], this.rightBoardInfo[1]), this.getMyRectX() + areaW - TextUtil.padding * 2 - 4 - TextUtil.charWidth, areaH / 2 + topY + (rows - 1) * rowStepPx + rowsOff + 5, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.ratioLabel), this.getMyRectX() + areaW - TextUtil.padding * 2 - 2 - TextUtil.charWidth, areaH / 2 + topY + (rows - 1) * rowStepPx + rowsOff + 3, 20);
        TextUtil.drawTextSized(canvas, "/", this.getMyRectX() + areaW - TextUtil.padding - 3, areaH / 2 + topY + (rows - 1) * rowStepPx + rowsOff + 5, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + areaW - TextUtil.padding - 2, areaH / 2 + topY + (rows - 1) * rowStepPx + rowsOff + 3, 20);
        if (this.rightBoardLevels != null) {
          cols = areaW / (TextUtil.charWidth * 3);

          for (int i = 0; i < (rows - 1) * cols; ++i) {
            if (i >= this.rightBoardLevels.length) {
              if (Integer.parseInt(this.rightBoardInfo[1]) > i) {
                TextUtil.drawTextSized(canvas, "...", this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), (i / cols % rows + 1) * rowStepPx + (topY + rowsOff + areaH / 2 + 2) + 3, 24);
              }
              break;
            }

            DrawUtil.labelPaint.setColor(-44462);
            if (this.rightBoardLevels.length >= (rows - 1) * cols - 1) {
              if (i < (rows - 1) * cols - 3) {
                TextUtil.drawTextSized(canvas, this.rightBoardLevels[i], this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY
                    + rowsOff + areaH / 2 + 2 + (i / cols % rows + 1) * rowStepPx + 3, 24);
              } else if (i == (rows - 1) * cols - 3) {
                TextUtil.drawTextSized(canvas, "...", this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY + rowsOff + areaH / 2 + 2 + (i / cols % rows + 1) * rowStepPx + 3, 24);
              }
            } else {
              TextUtil.drawTextSized(canvas, this.rightBoardLevels[i], this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY + rowsOff + areaH / 2 + 2 + (i / cols % rows + 1) * rowStepPx + 3, 24);
            }
          }
        }
      }
    } else {
      // For other orientation values each board takes the width between the rect edge and its
      // level column and the full height below the title row.
      areaW = this.getMyRectWidth() / 2 - this.columnWidth;
      areaH = this.getMyRectHeight() - 2 - TextUtil.padding;
      titleX = areaW / 2 + this.getMyRectX();
      titleY = topY + (areaH - AppConfig.largeTextSize >> 1);
      boldPaint = new Paint(1);
      boldPaint.setTextSize((float) AppConfig.largeTextSize);
      boldPaint.setColor(-14079703);
      boldPaint.setFakeBoldText(true);
      DrawUtil.drawText(this.activity.getResources().getString(R.string.leftBoardTitle), titleX, titleY, Align.CENTER, canvas, boldPaint);
      // Moves past the left board and both level columns to the center of the right board.
      titleX = this.columnWidth * 2 + titleX + areaW;
      DrawUtil.drawText(this.activity.getResources().getString(R.string.rightBoardTitle), titleX, titleY, Align.CENTER, canvas, boldPaint);
      if (this.leftBoardInfo != null) {
        this.visibleLines = 1;
        // Both boards here use the full area height, and topY restarts one padding plus 2 px below
        // the rect top, under the header row line.
        rows = areaH / (this.visibleLines + TextUtil.padding);
        topY = this.getMyRectY() + this.scrollOffset + TextUtil.padding + 2;

        while (areaH - this.visibleLines * (rows + 1) - TextUtil.padding * rows >= 0) {
          ++this.visibleLines;
        }

        --this.visibleLines;
        int rowsOff = (areaH - this.visibleLines * (rows + 1) - TextUtil.padding * rows) / 2;
        int rowStepPx = this.visibleLines + TextUtil.padding;
        DrawUtil.labelPaint.setColor(this.buyColors[9]);
        TextUtil.drawTextSized(canvas, "1", this.getMyRectX() + 6, this.visibleLines + topY + 2, 20);
        DrawUtil.linePaint.setColor(this.buyColors[9]);
        DrawUtil.drawCircle(this.getMyRectX() + 3, topY - 7 + this.visibleLines + TextUtil.padding / 2, TextUtil.padding + 1, TextUtil.padding + 1, 0, 360, canvas);
        TextUtil.drawTextSized(canvas, this.leftBoardInfo[0], this.getMyRectX() + TextUtil.charWidth + 5, this.visibleLines + topY + 2, 20);
        DrawUtil.labelPaint.setColor(-174);
        titleX = this.getMyRectX() + TextUtil.charWidth + 5 + TextUtil.charWidth * 2 + TextUtil.charWidth / 2;
        TextUtil.drawTextSized(canvas, this.buyData[19], titleX, this.visibleLines + topY + 2, 20);
        DrawUtil.labelPaint.setColor(-7697782);
        TextUtil.drawTextSized(canvas, this.leftBoardInfo[1], this.getMyRectX() + areaW - 6 - TextUtil.padding, this.visibleLines + topY + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + areaW - 3 - TextUtil.padding, this.visibleLines + topY + 2, 20);
        TextUtil.drawTextSized(canvas, this.formatRatio(this.buyData[19], this.leftBoardInfo[1]), this.getMyRectX() + areaW - TextUtil.padding * 2 - 4 - TextUtil.charWidth, (rows - 1) * rowStepPx + topY + rowsOff + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.ratioLabel), this.getMyRectX() + areaW - TextUtil.padding * 2 - 2 - TextUtil.charWidth, (rows - 1) * rowStepPx + topY + rowsOff, 20);
        TextUtil.drawTextSized(canvas, "/", this.getMyRectX() + areaW - TextUtil.padding - 3, (rows - 1) * rowStepPx + topY + rowsOff + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + areaW - TextUtil.padding - 2, (rows - 1) * rowStepPx + topY + rowsOff, 20);
        if (this.leftBoardLevels != null) {
          cols = areaW / (TextUtil.charWidth * 3);

          for (int i = 0; i < (rows - 1) * cols; ++i) {
            if (i >= this.leftBoardLevels.length) {
              if (Integer.parseInt(this.leftBoardInfo[1]) > i) {
                TextUtil.drawTextSized(canvas, "...", this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), (i / cols % rows + 1) * rowStepPx + (topY + rowsOff + 2), 24);
              }
              break;
            }

            DrawUtil.labelPaint.setColor(-16711936);
            if (this.leftBoardLevels.length >= (rows - 1) * cols - 1) {
              if (i < (rows - 1) * cols - 3) {
                TextUtil.drawTextSized(canvas, this.leftBoardLevels[i], this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY + rowsOff + 2 + (i / cols % rows + 1) * rowStepPx, 24);
              } else if (i == (rows - 1) * cols - 3) {
                TextUtil.drawTextSized(canvas, "...", this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY + rowsOff + 2 + (i / cols % rows + 1) * rowStepPx, 24);
              }
            } else {
              TextUtil.drawTextSized(canvas, this.leftBoardLevels[i], this.getMyRectX() - 5 + (i % cols + 1) * (areaW / cols), topY + rowsOff + 2 + (i / cols % rows + 1) * rowStepPx, 24);
            }
          }
        }
      }

      if (this.rightBoardInfo != null) {
        // The right board starts at the outer edge of the right level column, columnWidth past the
        // middle.
        int panelX = this.getMyRectX() + this.getMyRectWidth() / 2 + this.columnWidth;
        this.visibleLines = 1;
        rows = areaH / (this.visibleLines + TextUtil.padding);
        topY = this.getMyRectY() + this.scrollOffset + TextUtil.padding + 2;

        while (areaH - this.visibleLines * (rows + 1) - TextUtil.padding * rows >= 0) {
          ++this.visibleLines;
        }

        --this.visibleLines;
        int rowsOff = (areaH - this.visibleLines * (rows + 1) - TextUtil.padding * rows) / 2;
        int rowStepPx = this.visibleLines + TextUtil.padding;
        DrawUtil.labelPaint.setColor(this.sellColors[0]);
        TextUtil.drawTextSized(canvas, "1", panelX + 6, this.visibleLines + topY + 2, 20);
        DrawUtil.linePaint.setColor(this.sellColors[0]);
        DrawUtil.drawCircle(panelX + 3, topY - 7 + this.visibleLines + TextUtil.padding / 2, TextUtil.padding + 1, TextUtil.padding + 1, 0, 360, canvas);
        TextUtil.drawTextSized(canvas, this.rightBoardInfo[0], TextUtil.charWidth + panelX + 5, this.visibleLines + topY + 2, 20);
        DrawUtil.labelPaint.setColor(-174);
        titleX = TextUtil.charWidth + panelX + 5 + TextUtil.charWidth * 2 + TextUtil.charWidth / 2;
        TextUtil.drawTextSized(canvas, this.sellData[1], titleX, this.visibleLines + topY + 2, 20);
        DrawUtil.labelPaint.setColor(-7697782);
        TextUtil.drawTextSized(canvas, this.rightBoardInfo[1], panelX + areaW - 6 - TextUtil.padding, this.visibleLines + topY + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), panelX + areaW - 3 - TextUtil.padding, this.visibleLines + topY + 2, 20);
        TextUtil.drawTextSized(canvas, this.formatRatio(this.sellData[1], this.rightBoardInfo[1]), panelX + areaW - TextUtil.padding * 2 - 4 - TextUtil.charWidth, (rows - 1) * rowStepPx + topY + rowsOff + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.ratioLabel), panelX + areaW - TextUtil.padding * 2 - 2 - TextUtil.charWidth, (rows - 1) * rowStepPx + topY + rowsOff, 20);
        TextUtil.drawTextSized(canvas, "/", panelX + areaW - TextUtil.padding - 3, (rows - 1) * rowStepPx + topY + rowsOff + 2, 24);
        TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), panelX + areaW - TextUtil.padding - 2, (rows - 1) * rowStepPx + topY + rowsOff, 20);
        if (this.rightBoardLevels != null) {
          cols = areaW / (TextUtil.charWidth * 3);

          for (int i = 0; i < (rows - 1) * cols; ++i) {
            if (i >= this.rightBoardLevels.length) {
              if (Integer.parseInt(this.rightBoardInfo[1]) > i) {
                TextUtil.drawTextSized(canvas, "...", panelX - 5 + (i % cols + 1) * (areaW / cols), (i / cols % rows + 1) * rowStepPx + (topY + rowsOff + 2), 24);
              }
              break;
            }

            DrawUtil.labelPaint.setColor(-44462);
            if (this.rightBoardLevels.length >= (rows - 1) * cols - 1) {
              if (i < (rows - 1) * cols - 3) {
                TextUtil.drawTextSized(canvas, this.rightBoardLevels[i], panelX - 5 + (i % cols + 1) * (areaW / cols), topY + rowsOff
                    + 2 + (i / cols % rows + 1) * rowStepPx, 24);
              } else if (i == (rows - 1) * cols - 3) {
                TextUtil.drawTextSized(canvas, "...", panelX - 5 + (i % cols + 1) * (areaW / cols), topY + rowsOff + 2 + (i / cols % rows + 1) * rowStepPx, 24);
              }
            } else {
              TextUtil.drawTextSized(canvas, this.rightBoardLevels[i], panelX - 5 + (i % cols + 1) * (areaW / cols), topY + rowsOff + 2 + (i / cols % rows + 1) * rowStepPx, 24);
            }
          }
        }
      }
    }

    canvas.restore();
  }

  /**
   * Draws eight rows of two right-aligned values ending at the middle and at the right edge, on
   * the rows of drawRightLabels. Rows 0 to 5 read quoteTexts in pairs 2k and 2k + 1.
   */
  private void drawPairedQuotes(Canvas canvas) {
    if (this.quoteTexts != null) {
      int baseY = this.getMyRectY() + this.headerOffset;
      float rowY = Util.passFloat(6.0F);

      for (int i = 0; i < 8; ++i) {
        // Row 6 shows the two futureStaticData prices formatted with futureStaticData[1] as their
        // second argument, or two dashes when no static data is set.
        if (i == 6) {
          if (this.futureStaticData != null) {
            this.textPaint.setColor(-65536);
            DrawUtil.drawText(TextUtil.formatPrice(this.futureStaticData[4], this.futureStaticData[1]), this.getMyRectX() + (this.getMyRectWidth() >> 1) - 4, baseY + rowY, Align.RIGHT, canvas, this.textPaint);
            this.textPaint.setColor(-16711936);
            DrawUtil.drawText(TextUtil.formatPrice(this.futureStaticData[5], this.futureStaticData[1]), this.getMyRectX() + this.getMyRectWidth() - 4, baseY + rowY, Align.RIGHT, canvas, this.textPaint);
          } else {
            this.textPaint.setColor(-65536);
            DrawUtil.drawText("-", this.getMyRectX() + (this.getMyRectWidth() >> 1) - 4, baseY + rowY, Align.RIGHT, canvas, this.textPaint);
            this.textPaint.setColor(-16711936);
            DrawUtil.drawText("-", this.getMyRectX() + this.getMyRectWidth() - 4, baseY + rowY, Align.RIGHT, canvas, this.textPaint);
          }
        } else if (i == 7) {
          this.textPaint.setColor(this.quoteColors[12]);
          DrawUtil.drawText(this.quoteTexts[12], this.getMyRectX() + (this.getMyRectWidth() >> 1) - 4, baseY + rowY, Align.RIGHT, canvas, this.textPaint);
          this.textPaint.setColor(this.quoteColors[13]);
          DrawUtil.drawText(this.quoteTexts[13], this.getMyRectX() + this.getMyRectWidth() - 4, baseY + rowY, Align.RIGHT, canvas, this.textPaint);
        } else {
          this.textPaint.setColor(this.quoteColors[i * 2]);
          DrawUtil.drawText(this.quoteTexts[i * 2], this.getMyRectX() + (this.getMyRectWidth() >> 1) - 4, baseY + rowY, Align.RIGHT, canvas, this.textPaint);
          this.textPaint.setColor(this.quoteColors[i * 2 + 1]);
          DrawUtil.drawText(this.quoteTexts[i * 2 + 1], this.getMyRectX() + this.getMyRectWidth() - 4, baseY + rowY, Align.RIGHT, canvas, this.textPaint);
        }

        rowY += (float) this.gridRowHeight;
      }
    }
  }

  /**
   * Draws the trade list in rows of time, middle value and right value. Outside a ScrollView it
   * shows the last rows that fit; inside one it draws only the rows in the parent's visible band.
   */
  private void drawTradeList(Canvas canvas) {
    int baseY = this.getMyRectY() + this.headerOffset;
    int gap = Util.passInt(5);
    if (this.tradeRows != null && this.tradeRows.length != 0) {
      int areaH = this.getMyRectHeight() - gap - this.headerOffset;
      // Finds the tallest row height for which rowsPerPage rows fit. With areaH 300 and padding
      // 10: rowsPerPage is 300 / 17 = 17, and 300 - 16 * rowH - 170 stays non-negative up to rowH
      // 8, so the loop exits at 9 and rowH ends as 8, a pitch of 18.
      int rowH = 7;
      int rowsPerPage = areaH / (TextUtil.padding + 7);
      int total = this.tradeRows.length;

      for (; rowH <= areaH && areaH - (rowsPerPage - 1) * rowH - TextUtil.padding * rowsPerPage >= 0; ++rowH) {
      }

      rowH -= 1;
      int first;
      // Starts at the last page of rows; a list shorter than one page starts at row 0.
      if (total - rowsPerPage > 0) {
        first = total - rowsPerPage;
      } else {
        first = 0;
      }

      int cursor = first;

      // walk back to the nearest row carrying a full time label
      while (this.tradeRows[cursor][0].length() < 4 && --cursor >= 0) {
      }

      // When no earlier row has a label of four or more characters, the walk ends below zero and
      // falls back to row 0.
      if (cursor < 0) {
        cursor = 0;
      }

      // Copies the longer label into the first shown row, which writes into the array given to
      // setTradeRows. A label of exactly four characters stops the walk but is not copied.
      if (this.tradeRows[cursor][0].length() > 4) {
        this.tradeRows[first][0] = this.tradeRows[cursor][0];
      }

      View parent = (View) this.getParent();
      canvas.save();
      boolean clipped;
      int top;
      int bottom;
      int firstVisible;
      int lastVisible;
      if (parent != null && parent instanceof ScrollView) {
        Rect rect = new Rect();
        parent.getDrawingRect(rect);
        top = rect.top;
        bottom = rect.bottom;
        // Turns the parent's visible band into row indices and moves the start offset to the first
        // of them: with baseY 1, a gap of 5, a pitch of 18 and a top of 200, firstVisible is 194 /
        // 18 = 10 and drawing starts 185 px below baseY.
        firstVisible = (top - baseY - gap) / (TextUtil.padding + rowH);
        lastVisible = (bottom - baseY - gap) / (TextUtil.padding + rowH);
        gap += (TextUtil.padding + rowH) * firstVisible;
        clipped = true;
      } else {
        bottom = 0;
        top = 0;
        clipped = false;
        lastVisible = 0;
        firstVisible = 0;
      }

      if (clipped) {
        DrawUtil.clipRect(this.getMyRectX(), top + 2, this.getMyRectWidth(), bottom - 4 - top, canvas);
        // Adds one row so a partly visible row at the bottom is still drawn.
        if (lastVisible < this.tradeRows.length) {
          ++lastVisible;
        }
        first = firstVisible;
      } else {
        // Outside a ScrollView, exactly one page of rows is drawn from first.
        lastVisible = rowsPerPage + first;
      }

      // The bound check skips indices past the list, which the page and visible-band limits can
      // reach.
      for (int i = first; i < lastVisible; ++i) {
        if (i < this.tradeRows.length) {
          // Labels shorter than four characters are drawn one character width in and in another
          // color, which sets them apart from the full labels.
          if (this.tradeRows[i][0].length() < 4) {
            this.textPaint.setColor(-256);
            DrawUtil.drawText(this.tradeRows[i][0], this.getMyRectX() + 2 + TextUtil.charWidth * 1, baseY + gap, Align.LEFT, canvas, this.textPaint);
          } else {
            this.textPaint.setColor(-4144960);
            DrawUtil.drawText(this.tradeRows[i][0], this.getMyRectX() + 2, baseY + gap, Align.LEFT, canvas, this.textPaint);
          }

          this.textPaint.setColor(this.tradeMidColors[i]);
          DrawUtil.drawText(this.tradeRows[i][1], this.getMyRectX() + (this.getMyRectWidth() >> 1), baseY + gap, Align.CENTER, canvas, this.textPaint);
          this.textPaint.setColor(this.tradeRightColors[i]);
          DrawUtil.drawText(this.tradeRows[i][2], this.getMyRectX() + this.getMyRectWidth() - 4, baseY + gap, Align.RIGHT, canvas, this.textPaint);
          gap = TextUtil.padding + rowH + gap;
        }
      }

      canvas.restore();
      // After the clip is restored, two lines in the panel background color cover the top and
      // bottom pixel rows of the visible band.
      if (clipped) {
        canvas.save();
        DrawUtil.clipRect(this.getMyRectX(), top, this.getMyRectWidth(), bottom - top, canvas);
        DrawUtil.linePaint.setColor(this.activity.getResources().getColor(R.color.panelBackground));
        canvas.drawLine(this.getMyRectX() + 1, top + 1, this.getMyRectX() + this.getMyRectWidth() - 2, top + 1, DrawUtil.linePaint);
        canvas.drawLine(this.getMyRectX() + 1, bottom - 1, this.getMyRectX() + this.getMyRectWidth() - 2, bottom - 1, DrawUtil.linePaint);
        canvas.restore();
      }
    }
  }

  /**
   * Draws the mode 5 panel: three titled sections separated by dotted lines and six colored labels
   * at the left, and when sixModeTexts is set, twelve right-aligned values on the same rows, so
   * the value offsets below must match the label offsets above.
   */
  private void drawSixModePanel(Canvas canvas) {
    int rowY = this.panelRowHeight - TextUtil.padding;
    TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.firstSectionTitle), this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.panelRowHeight;
    TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.sectionSubtitle), this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.panelRowHeight;
    DrawUtil.linePaint.setColor(-65536);
    DrawUtil.gridPaint.setColor(-10000537);

    int x;
    // The dotted separator is a row of one-pixel segments every 3 px across the rect.
    for (x = this.getMyRectX() + 1; x < this.getMyRectX() + this.getMyRectWidth() - 1; x += 3) {
      DrawUtil.drawLine(x, this.getMyRectY() + rowY, x, this.getMyRectY() + rowY, canvas);
    }

    // The next title starts one pitch minus a padding after the separator, the same gap the first
    // title has from the top.
    rowY = this.panelRowHeight - TextUtil.padding + rowY;
    TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.secondSectionTitle), this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.panelRowHeight;
    TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.sectionSubtitle), this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.panelRowHeight;

    for (x = this.getMyRectX() + 1; x < this.getMyRectX() + this.getMyRectWidth() - 1; x += 3) {
      DrawUtil.drawLine(x, this.getMyRectY() + rowY, x, this.getMyRectY() + rowY, canvas);
    }

    rowY = this.panelRowHeight - TextUtil.padding + rowY;
    TextUtil.drawTextAligned(canvas, "ddx", this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.panelRowHeight;
    TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.ddxSubtitle), this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.panelRowHeight;

    for (x = this.getMyRectX() + 1; x < this.getMyRectX() + this.getMyRectWidth() - 1; x += 3) {
      DrawUtil.drawLine(x, this.getMyRectY() + rowY, x, this.getMyRectY() + rowY, canvas);
    }

    // The six labels start half a padding closer than the titles, and the values match this with
    // the same half-padding step.
    rowY += this.panelRowHeight - (TextUtil.padding >> 1);
    TextUtil.drawTextColored(canvas, this.activity.getResources().getString(R.string.firstRiseLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, -65536, 20);
    rowY += this.panelRowHeight;
    TextUtil.drawTextColored(canvas, this.activity.getResources().getString(R.string.firstFallLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, -16711936, 20);
    rowY += this.panelRowHeight;
    TextUtil.drawTextColored(canvas, this.activity.getResources().getString(R.string.secondRiseLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, -113084, 20);
    rowY += this.panelRowHeight;
    TextUtil.drawTextColored(canvas, this.activity.getResources().getString(R.string.secondFallLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, -12386490, 20);
    rowY += this.panelRowHeight;
    TextUtil.drawTextColored(canvas, this.activity.getResources().getString(R.string.thirdRiseLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, -96375, 20);
    rowY += this.panelRowHeight;
    TextUtil.drawTextColored(canvas, this.activity.getResources().getString(R.string.thirdFallLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, -7733623, 20);
    // Values 0 and 1 sit on the first section's two lines, 2 and 3 on the second, 4 and 5 on the
    // third, and 6 to 11 on the six colored labels, so sixModeTexts needs twelve entries.
    if (this.sixModeTexts != null) {
      rowY = this.panelRowHeight - TextUtil.padding;
      DrawUtil.labelPaint.setColor(-256);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[0], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
      rowY += this.panelRowHeight;
      DrawUtil.labelPaint.setColor(-11337902);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[1], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
      rowY += this.panelRowHeight + (this.panelRowHeight - TextUtil.padding);
      DrawUtil.labelPaint.setColor(-256);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[2], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
      rowY += this.panelRowHeight;
      DrawUtil.labelPaint.setColor(-44460);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[3], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
      rowY += this.panelRowHeight + (this.panelRowHeight - TextUtil.padding);
      DrawUtil.labelPaint.setColor(-1);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[4], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
      rowY += this.panelRowHeight;
      TextUtil.drawTextSized(canvas, this.sixModeTexts[5], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
      rowY += this.panelRowHeight + (this.panelRowHeight - (TextUtil.padding >> 1));
      DrawUtil.labelPaint.setColor(-65536);
      // The last six values end one padding further left to make room for the unit string drawn
      // after each of them.
      TextUtil.drawTextSized(canvas, this.sixModeTexts[6], this.getMyRectX() + this.getMyRectWidth() - 6 - TextUtil.padding, this.getMyRectY() + rowY, 24);
      TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + this.getMyRectWidth() - 4 - TextUtil.padding, this.getMyRectY() + rowY - (TextUtil.padding - TextUtil.padding) / 2, 20);
      rowY += this.panelRowHeight;
      DrawUtil.labelPaint.setColor(-16711936);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[7], this.getMyRectX() + this.getMyRectWidth() - 6 - TextUtil.padding, this.getMyRectY() + rowY, 24);
      TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + this.getMyRectWidth() - 4 - TextUtil.padding, this.getMyRectY() + rowY - (TextUtil.padding - TextUtil.padding) / 2, 20);
      rowY += this.panelRowHeight;
      DrawUtil.labelPaint.setColor(-113084);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[8], this.getMyRectX() + this.getMyRectWidth() - 6 - TextUtil.padding, this.getMyRectY() + rowY, 24);
      TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + this.getMyRectWidth() - 4 - TextUtil.padding, this.getMyRectY() + rowY - (TextUtil.padding - TextUtil.padding) / 2, 20);
      rowY += this.panelRowHeight;
      DrawUtil.labelPaint.setColor(-12386490);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[9], this.getMyRectX() + this.getMyRectWidth() - 6 - TextUtil.padding, this.getMyRectY() + rowY, 24);
      TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + this.getMyRectWidth() - 4 - TextUtil.padding, this.getMyRectY() + rowY - (TextUtil.padding - TextUtil.padding) / 2, 20);
      rowY += this.panelRowHeight;
      DrawUtil.labelPaint.setColor(-96375);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[10], this.getMyRectX() + this.getMyRectWidth() - 6 - TextUtil.padding, this.getMyRectY() + rowY, 24);
      TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + this.getMyRectWidth() - 4 - TextUtil.padding, this.getMyRectY() + rowY - (TextUtil.padding - TextUtil.padding) / 2, 20);
      rowY += this.panelRowHeight;
      DrawUtil.labelPaint.setColor(-7733623);
      TextUtil.drawTextSized(canvas, this.sixModeTexts[11], this.getMyRectX() + this.getMyRectWidth() - 6 - TextUtil.padding, this.getMyRectY() + rowY, 24);
      TextUtil.drawTextAligned(canvas, this.activity.getResources().getString(R.string.countUnit), this.getMyRectX() + this.getMyRectWidth() - 4 - TextUtil.padding, rowY + this.getMyRectY() - (TextUtil.padding - TextUtil.padding) / 2, 20);
    }

  }

  /**
   * Draws labelsSide in three groups of four, five and four rows, separated by dotted lines, for
   * the 7/8/17 family in mode 0. Every step from the fifth row on is drawn only while its y stays
   * within the rect height, so at most thirteen labels are read.
   */
  private void drawSideLabels(Canvas canvas) {
    int rowY = this.listRowHeight - TextUtil.padding;
    TextUtil.drawTextAligned(canvas, this.labelsSide[0], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.listRowHeight;
    TextUtil.drawTextAligned(canvas, this.labelsSide[1], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.listRowHeight;
    TextUtil.drawTextAligned(canvas, this.labelsSide[2], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.listRowHeight;
    TextUtil.drawTextAligned(canvas, this.labelsSide[3], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
    rowY += this.listRowHeight;
    if (!(rowY > this.getMyRectHeight())) {
      int lineY = rowY;
      DrawUtil.linePaint.setColor(-10000537);
      DrawUtil.gridPaint.setColor(-10000537);

      int x;
      for (x = this.getMyRectX() + 1; x < this.getMyRectX() + this.getMyRectWidth() - 1; x += 3) {
        DrawUtil.drawLine(x, this.getMyRectY() + lineY, x, this.getMyRectY() + lineY, canvas);
      }

      // The row after a dotted line starts one pitch minus a padding below it, the same spacing
      // drawFutureTexts uses between its groups.
      rowY = this.listRowHeight - TextUtil.padding + lineY;
      if (!(rowY > this.getMyRectHeight())) {
        TextUtil.drawTextAligned(canvas, this.labelsSide[4], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
        rowY += this.listRowHeight;
        if (!(rowY > this.getMyRectHeight())) {
          TextUtil.drawTextAligned(canvas, this.labelsSide[5], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
          rowY += this.listRowHeight;
          if (!(rowY > this.getMyRectHeight())) {
            TextUtil.drawTextAligned(canvas, this.labelsSide[6], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
            rowY += this.listRowHeight;
            if (!(rowY > this.getMyRectHeight())) {
              TextUtil.drawTextAligned(canvas, this.labelsSide[7], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
              rowY += this.listRowHeight;
              if (!(rowY > this.getMyRectHeight())) {
                TextUtil.drawTextAligned(canvas, this.labelsSide[8], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
                rowY += this.listRowHeight;
                if (!(rowY > this.getMyRectHeight())) {
                  lineY = rowY;
                  DrawUtil.linePaint.setColor(-10000537);

                  for (x = this.getMyRectX() + 1; x < this.getMyRectX() + this.getMyRectWidth() - 1; x += 3) {
                    DrawUtil.drawLine(x, this.getMyRectY() + lineY, x, this.getMyRectY() + lineY, canvas);
                  }

                  rowY = this.listRowHeight - TextUtil.padding + lineY;
                  if (!(rowY > this.getMyRectHeight())) {
                    TextUtil.drawTextAligned(canvas, this.labelsSide[9], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
                    rowY += this.listRowHeight;
                    if (!(rowY > this.getMyRectHeight())) {
                      TextUtil.drawTextAligned(canvas, this.labelsSide[10], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
                      rowY += this.listRowHeight;
                      if (!(rowY > this.getMyRectHeight())) {
                        TextUtil.drawTextAligned(canvas, this.labelsSide[11], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
                        rowY += this.listRowHeight;
                        if (!(rowY > this.getMyRectHeight())) {
                          TextUtil.drawTextAligned(canvas, this.labelsSide[12], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
                          if (rowY + this.listRowHeight > this.getMyRectHeight()) {
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Draws futureTexts on the rows of drawSideLabels: two values side by side in rows 0 and 1,
   * single values in rows 2 and 3, then 6 to 10 and 11 to 14 after the dotted gaps.
   */
  private void drawFutureTexts(Canvas canvas) {
    if (this.futureTexts != null) {
      int rowY = this.listRowHeight - TextUtil.padding;

      for (int i = 0; i < 6; ++i) {
        // Indices 0 to 3 share two rows, the first of each pair ending two character widths left
        // of the second; steps 2 and 3 of the loop draw nothing and do not advance.
        if (i < 2) {
          DrawUtil.labelPaint.setColor(this.futureTextColors[i * 2]);
          TextUtil.drawTextSized(canvas, this.futureTexts[i * 2], this.getMyRectX() + this.getMyRectWidth() - 4 - TextUtil.charWidth * 2, this.getMyRectY() + rowY, 24);
          DrawUtil.labelPaint.setColor(this.futureTextColors[i * 2 + 1]);
          TextUtil.drawTextSized(canvas, this.futureTexts[i * 2 + 1], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
          rowY += this.listRowHeight;
        } else if (i >= 4) {
          DrawUtil.labelPaint.setColor(this.futureTextColors[i]);
          TextUtil.drawTextSized(canvas, this.futureTexts[i], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
          rowY += this.listRowHeight;
        }
      }

      // Skips the dotted line: after four rows the next value lands where drawSideLabels puts its
      // fifth label.
      rowY += this.listRowHeight - TextUtil.padding;

      int i;
      for (i = 6; i < 11; ++i) {
        DrawUtil.labelPaint.setColor(this.futureTextColors[i]);
        TextUtil.drawTextSized(canvas, this.futureTexts[i], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
        rowY += this.listRowHeight;
      }

      rowY = this.listRowHeight - TextUtil.padding + rowY;

      for (i = 11; i < 15; ++i) {
        DrawUtil.labelPaint.setColor(this.futureTextColors[i]);
        TextUtil.drawTextSized(canvas, this.futureTexts[i], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
        rowY += this.listRowHeight;
      }

    }
  }

  /**
   * Draws labelsBottom for mode 11 of the 7/8/17 family: a dotted line on the first row, then
   * groups of five and four labels split by another dotted line, each row after the line drawn
   * only while it fits in the rect height.
   */
  private void drawBottomLabels(Canvas canvas) {
    int rowY;
    int lineY;
    rowY = this.listRowHeight - TextUtil.padding;
    lineY = rowY;
    DrawUtil.linePaint.setColor(-10000537);
    DrawUtil.gridPaint.setColor(-10000537);

    int x;
    for (x = this.getMyRectX() + 1; x < this.getMyRectX() + this.getMyRectWidth() - 1; x += 3) {
      DrawUtil.drawLine(x, this.getMyRectY() + lineY, x, this.getMyRectY() + lineY, canvas);
    }

    // The first label sits one pitch minus a padding below the dotted line, which drawFutureLabels
    // matches by starting at twice that offset.
    rowY = this.listRowHeight - TextUtil.padding + rowY;
    if (!(rowY > this.getMyRectHeight())) {
      TextUtil.drawTextAligned(canvas, this.labelsBottom[0], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
      rowY += this.listRowHeight;
      if (!(rowY > this.getMyRectHeight())) {
        TextUtil.drawTextAligned(canvas, this.labelsBottom[1], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
        rowY += this.listRowHeight;
        if (!(rowY > this.getMyRectHeight())) {
          TextUtil.drawTextAligned(canvas, this.labelsBottom[2], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
          rowY += this.listRowHeight;
          if (!(rowY > this.getMyRectHeight())) {
            TextUtil.drawTextAligned(canvas, this.labelsBottom[3], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
            rowY += this.listRowHeight;
            if (!(rowY > this.getMyRectHeight())) {
              TextUtil.drawTextAligned(canvas, this.labelsBottom[4], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
              rowY += this.listRowHeight;
              if (!(rowY > this.getMyRectHeight())) {
                lineY = rowY;
                DrawUtil.linePaint.setColor(-10000537);

                for (x = this.getMyRectX() + 1; x < this.getMyRectX() + this.getMyRectWidth() - 1; x += 3) {
                  DrawUtil.drawLine(x, this.getMyRectY() + lineY, x, this.getMyRectY() + lineY, canvas);
                }

                rowY = this.listRowHeight - TextUtil.padding + rowY;
                if (!(rowY > this.getMyRectHeight())) {
                  TextUtil.drawTextAligned(canvas, this.labelsBottom[5], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
                  rowY += this.listRowHeight;
                  if (!(rowY > this.getMyRectHeight())) {
                    TextUtil.drawTextAligned(canvas, this.labelsBottom[6], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
                    rowY += this.listRowHeight;
                    if (!(rowY > this.getMyRectHeight())) {
                      TextUtil.drawTextAligned(canvas, this.labelsBottom[7], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
                      rowY += this.listRowHeight;
                      if (!(rowY > this.getMyRectHeight())) {
                        TextUtil.drawTextAligned(canvas, this.labelsBottom[8], this.getMyRectX() + 1, this.getMyRectY() + rowY, 20);
                        if (rowY + this.listRowHeight > this.getMyRectHeight()) {
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Draws futureLabelTexts 6 to 10 beside labelsBottom 0 to 4 and 11 to 14 beside labelsBottom 5
   * to 8; slots 0 to 5 are not read here.
   */
  private void drawFutureLabels(Canvas canvas) {
    if (this.futureLabelTexts != null) {
      int rowY = this.listRowHeight - TextUtil.padding;
      rowY = this.listRowHeight - TextUtil.padding + rowY;

      for (int i = 6; i < 11; ++i) {
        DrawUtil.labelPaint.setColor(this.futureLabelColors[i]);
        TextUtil.drawTextSized(canvas, this.futureLabelTexts[i], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
        rowY += this.listRowHeight;
      }

      // Skips the second dotted line by the same pitch-minus-padding step drawBottomLabels uses.
      rowY = this.listRowHeight - TextUtil.padding + rowY;

      for (int i = 11; i < 15; ++i) {
        DrawUtil.labelPaint.setColor(this.futureLabelColors[i]);
        TextUtil.drawTextSized(canvas, this.futureLabelTexts[i], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, 24);
        rowY += this.listRowHeight;
      }

    }
  }

  /**
   * Draws the type 0 mode 1 list, one row per indexDetailRows entry rowStep apart, with column 0
   * at the left, column 1 plus a suffix in the middle and column 3 at the right. Inside a
   * ScrollView the drawing is limited to the visible band minus 2 px at top and bottom, and the
   * band edges are then painted over in the background color.
   */
  private void drawIndexDetail(Canvas canvas) {
    if (this.indexDetailRows != null) {
      int step = this.rowStep;
      View parent = (View) this.getParent();
      boolean clipped;
      int bottom;
      int top;
      if (parent != null && parent instanceof ScrollView) {
        Rect rect = new Rect();
        parent.getDrawingRect(rect);
        top = rect.top;
        bottom = rect.bottom;
        clipped = true;
      } else {
        bottom = 0;
        top = 0;
        clipped = false;
      }

      canvas.save();
      if (clipped) {
        DrawUtil.clipRect(this.getMyRectX(), top + 2, this.getMyRectWidth(), bottom - 4 - top, canvas);
      }

      float rowY = Util.passFloat(6.0F);
      if (this.indexDetailRows != null) {
        for (int i = 0; i < this.indexDetailRows.length; ++i) {
          // Column 2 must parse as an int: 0 and 2 use one color, 1 and 3 another, and each picks
          // its own suffix. Any other value draws no middle text and leaves textPaint in the color
          // of the previous row.
          switch (Integer.parseInt(this.indexDetailRows[i][2])) {
            case 0:
              this.textPaint.setColor(-44460);
              DrawUtil.drawText(this.indexDetailRows[i][1] + this.activity.getResources().getString(R.string.riseSideLabel), this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + rowY, Align.CENTER, canvas, this.textPaint);
              break;
            case 1:
              this.textPaint.setColor(-11337902);
              DrawUtil.drawText(this.indexDetailRows[i][1] + this.activity.getResources().getString(R.string.fallSideLabel), this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + rowY, Align.CENTER, canvas, this.textPaint);
              break;
            case 2:
              this.textPaint.setColor(-44460);
              DrawUtil.drawText(this.indexDetailRows[i][1] + this.activity.getResources().getString(R.string.riseTypeLabel), this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + rowY, Align.CENTER, canvas, this.textPaint);
              break;
            case 3:
              this.textPaint.setColor(-11337902);
              DrawUtil.drawText(this.indexDetailRows[i][1] + this.activity.getResources().getString(R.string.fallTypeLabel), this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + rowY, Align.CENTER, canvas, this.textPaint);
              break;
            default:
              break;
          }

          // The left and right columns take whatever color the switch left on textPaint, so a row
          // reads in one color.
          DrawUtil.drawText(this.indexDetailRows[i][0], this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
          DrawUtil.drawText(this.indexDetailRows[i][3], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
          rowY += (float) step;
        }
      }

      canvas.restore();
      if (clipped) {
        canvas.save();
        DrawUtil.clipRect(this.getMyRectX(), top, this.getMyRectWidth(), bottom - top, canvas);
        DrawUtil.linePaint.setColor(this.activity.getResources().getColor(R.color.panelBackground));
        canvas.drawLine(this.getMyRectX() + 1, top + 1, this.getMyRectX() + this.getMyRectWidth() - 2, top + 1, DrawUtil.linePaint);
        canvas.drawLine(this.getMyRectX() + 1, bottom - 1, this.getMyRectX() + this.getMyRectWidth() - 2, bottom - 1, DrawUtil.linePaint);
        canvas.restore();
      }
    }

  }

  /**
   * Draws eight summary rows from stockBigTrade, a dotted line, and then one row per
   * stockDetailRows entry rowStep apart, limited to the ScrollView band like drawIndexDetail. The
   * eight summary rows are why expandForDetail adds 8 to the row count.
   */
  private void drawStockDetail(Canvas canvas) {
    int step = this.rowStep;
    View parent = (View) this.getParent();
    boolean clipped;
    int top;
    int bottom;
    if (parent != null && parent instanceof ScrollView) {
      Rect rect = new Rect();
      parent.getDrawingRect(rect);
      top = rect.top;
      bottom = rect.bottom;
      clipped = true;
    } else {
      clipped = false;
      top = 0;
      bottom = 0;
    }

    canvas.save();
    if (clipped) {
      DrawUtil.clipRect(this.getMyRectX(), top + 2, this.getMyRectWidth(), bottom - 4 - top, canvas);
    }

    float rowY = Util.passFloat(6.0F);
    this.textPaint.setColor(-65536);
    DrawUtil.drawText(this.activity.getResources().getString(R.string.firstRiseLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
    // The rows read stockBigTrade in the order 2, 1, 0, 8, then 5, 4, 3, 9, each with its own
    // label and color.
    DrawUtil.drawText(TextUtil.formatCount(this.stockBigTrade[2]), this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
    rowY = (float) step + rowY;
    this.textPaint.setColor(-113084);
    DrawUtil.drawText(this.activity.getResources().getString(R.string.secondRiseLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(TextUtil.formatCount(this.stockBigTrade[1]), this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
    rowY = (float) step + rowY;
    this.textPaint.setColor(-96375);
    DrawUtil.drawText(this.activity.getResources().getString(R.string.thirdRiseLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(TextUtil.formatCount(this.stockBigTrade[0]), this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
    rowY = (float) step + rowY;
    this.textPaint.setColor(-44460);
    DrawUtil.drawText(this.activity.getResources().getString(R.string.riseTypeLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
    StringBuffer buffer = new StringBuffer();
    // A zero count prints "--"; any other value prints the number followed by the count unit.
    if (this.stockBigTrade[8] == 0) {
      buffer.append("--");
    } else {
      buffer.append(this.stockBigTrade[8]).append(this.activity.getResources().getString(R.string.countUnit));
    }

    DrawUtil.drawText(buffer.toString(), this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
    rowY = (float) step + rowY;
    this.textPaint.setColor(-16711936);
    DrawUtil.drawText(this.activity.getResources().getString(R.string.firstFallLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(TextUtil.formatCount(this.stockBigTrade[5]), this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
    rowY = (float) step + rowY;
    this.textPaint.setColor(-12386490);
    DrawUtil.drawText(this.activity.getResources().getString(R.string.secondFallLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(TextUtil.formatCount(this.stockBigTrade[4]), this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
    rowY = (float) step + rowY;
    this.textPaint.setColor(-7733623);
    DrawUtil.drawText(this.activity.getResources().getString(R.string.thirdFallLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
    DrawUtil.drawText(TextUtil.formatCount(this.stockBigTrade[3]), this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
    rowY = (float) step + rowY;
    this.textPaint.setColor(-11337902);
    DrawUtil.drawText(this.activity.getResources().getString(R.string.fallTypeLabel), this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
    buffer = new StringBuffer();
    if (this.stockBigTrade[9] == 0) {
      buffer.append("--");
    } else {
      buffer.append(this.stockBigTrade[9]).append(this.activity.getResources().getString(R.string.countUnit));
    }

    DrawUtil.drawText(buffer.toString(), this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
    float lineY = (float) step + rowY;
    DrawUtil.gridPaint.setColor(-10000537);

    // The separator is a dotted run of DrawUtil.drawDotLine calls every 3 px, stopping 3 px short
    // of the right edge.
    for (int x = this.getMyRectX() + 1; x < this.getMyRectX() + this.getMyRectWidth() - 3; x += 3) {
      DrawUtil.drawDotLine(x, this.getMyRectY() + lineY, x, this.getMyRectY() + lineY, canvas);
    }

    rowY = lineY + Util.passInt(3);
    if (this.stockDetailRows != null) {
      for (int i = 0; i < this.stockDetailRows.length; ++i) {
        // Column 1 picks only the middle label and the color; columns 0 and 2 are drawn at the
        // left and right in that color, and other values keep the previous color with no middle
        // label.
        switch (Integer.parseInt(this.stockDetailRows[i][1])) {
          case 0:
            this.textPaint.setColor(-44460);
            DrawUtil.drawText(this.activity.getResources().getString(R.string.riseSideLabel), this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + rowY, Align.CENTER, canvas, this.textPaint);
            break;
          case 1:
            this.textPaint.setColor(-11337902);
            DrawUtil.drawText(this.activity.getResources().getString(R.string.fallSideLabel), this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + rowY, Align.CENTER, canvas, this.textPaint);
            break;
          case 2:
            this.textPaint.setColor(-44460);
            DrawUtil.drawText(this.activity.getResources().getString(R.string.riseTypeLabel), this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + rowY, Align.CENTER, canvas, this.textPaint);
            break;
          case 3:
            this.textPaint.setColor(-11337902);
            DrawUtil.drawText(this.activity.getResources().getString(R.string.fallTypeLabel), this.getMyRectX() + (this.getMyRectWidth() >> 1), this.getMyRectY() + rowY, Align.CENTER, canvas, this.textPaint);
            break;
          default:
            break;
        }

        DrawUtil.drawText(this.stockDetailRows[i][0], this.getMyRectX() + 1, this.getMyRectY() + rowY, Align.LEFT, canvas, this.textPaint);
        DrawUtil.drawText(this.stockDetailRows[i][2], this.getMyRectX() + this.getMyRectWidth() - 4, this.getMyRectY() + rowY, Align.RIGHT, canvas, this.textPaint);
        rowY += (float) step;
      }
    }

    canvas.restore();
    if (clipped) {
      canvas.save();
      DrawUtil.clipRect(this.getMyRectX(), top, this.getMyRectWidth(), bottom - top, canvas);
      DrawUtil.linePaint.setColor(this.activity.getResources().getColor(R.color.panelBackground));
      canvas.drawLine(this.getMyRectX() + 1, top + 1, this.getMyRectX() + this.getMyRectWidth() - 2, top + 1, DrawUtil.linePaint);
      canvas.drawLine(this.getMyRectX() + 1, bottom - 1, this.getMyRectX() + this.getMyRectWidth() - 2, bottom - 1, DrawUtil.linePaint);
      canvas.restore();
    }

  }

  /**
   * In mode 2, grows the rect to hold every trade row at the minimum row height of 7 plus padding.
   * With 30 rows, padding 10 and header 1 the height is 17 * 30 + 5 + 1 = 516; the rect only
   * grows, never shrinks.
   */
  public void expandForTrades() {
    if (this.mode == 2 && this.tradeRows != null) {
      int height = (7 + TextUtil.padding) * this.tradeRows.length + 5 + this.headerOffset;
      if (height > this.getMyRect().getHeight()) {
        this.getMyRect().setHeight(height);
        // Reruns the layout on the grown rect so row metrics and layout params follow the new
        // height, passing the host class from the last applyLayout.
        this.applyLayout(this.getMyRect(), this.hostClass);
      }
    }

  }

  /**
   * Marks the big-trade row under the point for highlighting. It acts only in mode 0, and only for
   * types other than 0, 7, 8 and 17, which are the types whose onDraw path draws the big-trade
   * panel. A point between rows or outside the rect leaves hoverIndex as it was, and so does any
   * point before bigTradeColors is set.
   */
  @Override
  public void onSelectAt(int px, int py) {
    if (this.getMyRect().intersects(px, py)) {
      if (this.panelType == 0 || this.panelType == 7 || this.panelType == 8 || this.panelType == 17 || this.mode != 0 || this.bigTradeColors == null) {
        return;
      }

      int auxIndex = -1;
      // Recomputes the row height and gap with the formulas of drawBigTrade, so hit bands line up
      // with the drawn rows.
      this.bigTradeRowHeight = ((this.getMyRectHeight() - this.headerOffset) / 2 - TextUtil.padding * 5) / 5;
      int topGap = ((this.getMyRectHeight() - this.headerOffset) / 2 - TextUtil.padding * 5 - this.bigTradeRowHeight * 4) / 2;
      if (topGap <= 0) {
        topGap = 1;
      }

      int i;
      for (i = 0; i < this.bigTradeColors.length / 2; ++i) {
        // Row i's band runs from its own top to the next row's top, so it covers the row and the
        // padding below it: with the numbers traced in drawBigTrade, upper row 0 spans 16 to 56 px
        // below the rect top.
        int itemTop = this.getMyRectY() + this.headerOffset + (this.bigTradeRowHeight + TextUtil.padding) * i + topGap;
        int itemBottom = this.getMyRectY() + this.headerOffset + (this.bigTradeRowHeight + TextUtil.padding) * (i + 1) + topGap;
        if (py >= itemTop && py < itemBottom) {
          auxIndex = i;
          break;
        }
      }

      if (auxIndex == -1) {
        for (i = this.bigTradeColors.length / 2; i < this.bigTradeColors.length; ++i) {
          // Lower rows use the same fixed 5 as drawBigTrade, so the bands match the drawn rows.
          int itemTop = this.getMyRectY() + this.headerOffset + this.getMyRectHeight() / 2 + (this.bigTradeRowHeight + TextUtil.padding) * (i - 5) + topGap;
          int itemBottom = this.getMyRectY() + this.headerOffset + this.getMyRectHeight() / 2 + (this.bigTradeRowHeight + TextUtil.padding) * (i - 5 + 1) + topGap;
          if (py >= itemTop && py < itemBottom) {
            auxIndex = i;
            break;
          }
        }
      }

      if (auxIndex != -1) {
        this.hoverIndex = auxIndex;
        return;
      }
    }

  }

  /**
   * Lays the view out from a copy of the given rect; the expand methods later change the height of
   * the rect the view holds.
   */
  public void layoutWithRect(ClipRect rect, Class cls) {
    this.applyLayout(rect.copy(), cls);
  }

  /**
   * Builds the fifteen texts and colors of both future panels from one quote array and one level
   * array. futureStaticData must be set first, or the call returns with the arrays unchanged.
   * quote needs thirteen entries, and all prices are formatted with futureStaticData[1] as their
   * second argument.
   */
  public void setFutureData(int[] quote, int[] levels) {
    if (this.futureStaticData != null) {
      this.futureTexts = new String[15];
      this.futureLabelTexts = new String[15];
      this.futureTextColors = new int[15];
      this.futureLabelColors = new int[15];
      int price = quote[0];
      int decimals;
      // The value used for colors and changes comes from futureStaticData[7], or from
      // futureStaticData[3] when that slot is 0.
      if (this.futureStaticData[7] == 0) {
        decimals = this.futureStaticData[3];
      } else {
        decimals = this.futureStaticData[7];
      }

      // Slots 4 and 5 show the price and its change in the price's color in both panels; slot 6 of
      // futureTexts shows the scaled form of the same price.
      this.futureTexts[4] = TextUtil.formatPrice(price, this.futureStaticData[1]);
      this.futureLabelTexts[4] = this.futureTexts[4];
      this.futureTextColors[4] = TextUtil.colorFor(price, decimals);
      this.futureLabelColors[4] = this.futureTextColors[4];
      this.futureTexts[5] = TextUtil.formatChange(price, decimals);
      this.futureLabelTexts[5] = this.futureTexts[5];
      this.futureTextColors[5] = this.futureTextColors[4];
      this.futureLabelColors[5] = this.futureTextColors[4];
      this.futureTexts[6] = TextUtil.formatScaled(price, decimals, this.futureStaticData[1]);
      this.futureTextColors[6] = this.futureTextColors[5];
      // quote[2] and quote[3] go into label slots 6 and 7, each colored against the same
      // reference, and slot 9 shows their difference.
      this.futureLabelTexts[6] = TextUtil.formatPrice(quote[2], this.futureStaticData[1]);
      this.futureLabelColors[6] = TextUtil.colorFor(quote[2], decimals);
      this.futureLabelTexts[7] = TextUtil.formatPrice(quote[3], this.futureStaticData[1]);
      this.futureLabelColors[7] = TextUtil.colorFor(quote[3], decimals);
      this.futureLabelTexts[8] = TextUtil.formatPrice(this.futureStaticData[3], this.futureStaticData[1]);
      this.futureLabelColors[8] = -1;
      this.futureLabelTexts[9] = TextUtil.formatDiff(quote[2] - quote[3], decimals);
      this.futureLabelColors[9] = -1;
      this.futureTexts[8] = String.valueOf(quote[4]);
      this.futureTextColors[8] = -174;
      this.futureLabelTexts[11] = String.valueOf(quote[6]);
      this.futureLabelColors[11] = -16711936;
      // Slot 12 shows quote[4] minus quote[6], next to quote[6] in slot 11 of the label panel.
      int diff = quote[4] - quote[6];
      this.futureLabelTexts[12] = String.valueOf(diff);
      this.futureLabelColors[12] = -65536;
      this.futureTexts[9] = String.valueOf(quote[7]);
      this.futureTextColors[9] = -174;
      this.futureTexts[7] = TextUtil.formatPrice(quote[8], this.futureStaticData[1]);
      this.futureTextColors[7] = -1;
      int refPrice = quote[9];
      int firstAmount = quote[10];
      int secondAmount = quote[11];
      this.futureTexts[13] = TextUtil.formatPrice(refPrice, this.futureStaticData[1]);
      this.futureTextColors[13] = -1;
      this.futureTexts[10] = TextUtil.formatAmount(firstAmount);
      this.futureTextColors[10] = -1;
      this.futureTexts[11] = TextUtil.formatAmount(secondAmount);
      this.futureTextColors[11] = -1;
      // Slot 12 shows the first amount scaled by futureStaticData[6] with 0 as the third argument.
      this.futureTexts[12] = TextUtil.formatScaled(firstAmount, this.futureStaticData[6], 0);
      this.futureTextColors[12] = -1;
      this.futureLabelTexts[10] = TextUtil.formatPrice(quote[12], 2);
      this.futureLabelColors[10] = -1;
      // Takes a quarter of the array length as the pair count of each half, then reads the last
      // pair of the first half and the first pair of the second. With 20 entries, half is 5 and
      // lastPair 4, so slots 0 and 1 come from entries 8 and 9, and slots 2 and 3 from entries 10
      // and 11.
      int half = levels.length >> 2;
      int lastPair = half - 1;
      this.futureTexts[0] = TextUtil.formatPrice(levels[lastPair * 2], this.futureStaticData[1]);
      this.futureLabelTexts[0] = this.futureTexts[0];
      this.futureLabelColors[0] = TextUtil.colorFor(levels[lastPair * 2], decimals);
      this.futureTextColors[0] = this.futureLabelColors[0];
      this.futureTexts[1] = String.valueOf(levels[lastPair * 2 + 1]);
      this.futureLabelTexts[1] = this.futureTexts[1];
      this.futureLabelColors[1] = -256;
      this.futureTextColors[1] = -256;
      this.futureTexts[2] = TextUtil.formatPrice(levels[half * 2], this.futureStaticData[1]);
      this.futureLabelTexts[2] = this.futureTexts[2];
      this.futureTextColors[2] = this.futureLabelColors[2] = TextUtil.colorFor(levels[half * 2], decimals);
      this.futureTexts[3] = String.valueOf(levels[half * 2 + 1]);
      this.futureLabelTexts[3] = this.futureTexts[3];
      this.futureLabelColors[3] = -256;
      this.futureTextColors[3] = -256;
      // Slot 14 formats the chosen reference value itself, and label slots 13 and 14 repeat the
      // two static prices drawn in row 6 of drawPairedQuotes.
      this.futureTexts[14] = TextUtil.formatPrice(decimals, this.futureStaticData[1]);
      this.futureTextColors[14] = -1;
      this.futureLabelTexts[13] = TextUtil.formatPrice(this.futureStaticData[4], this.futureStaticData[1]);
      this.futureLabelColors[13] = -65536;
      this.futureLabelTexts[14] = TextUtil.formatPrice(this.futureStaticData[5], this.futureStaticData[1]);
      this.futureLabelColors[14] = -16711936;
    }

  }

  /**
   * Stores the arrays themselves, so changes the caller makes later show on the next draw.
   */
  public void setQuoteData(String[] texts, int[] colors) {
    this.quoteTexts = texts;
    this.quoteColors = colors;
  }

  /**
   * The four arrays are stored as given; the mode 11 drawing reads all of them together and needs
   * ten buy levels.
   */
  public void setLevelData(String[] sell, int[] sellColorsIn, String[] buy, int[] buyColorsIn) {
    this.sellData = sell;
    this.sellColors = sellColorsIn;
    this.buyData = buy;
    this.buyColors = buyColorsIn;
  }

  /**
   * Either level array may be null, which skips only that board's grid; a null info array skips
   * that board's content.
   */
  public void setBoardData(String[] leftInfo, String[] leftLevels, String[] rightInfo, String[] rightLevels) {
    this.leftBoardInfo = leftInfo;
    this.leftBoardLevels = leftLevels;
    this.rightBoardInfo = rightInfo;
    this.rightBoardLevels = rightLevels;
  }

  /**
   * Expansion happens only when mode is already 2 at this call, so setMode(2) must come first for
   * the rect to grow.
   */
  public void setTradeRows(String[][] rows, int[] midColors, int[] rightColors) {
    this.tradeRows = rows;
    this.tradeMidColors = midColors;
    this.tradeRightColors = rightColors;
    this.expandForTrades();
  }

  /**
   * Grows the rect to fit the detail list for type 1 mode 3 or type 0 mode 1. For type 1 the
   * height is passInt(9) plus rowStep times the row count plus 8 summary rows, plus the header;
   * with rowStep 20 and 12 rows that is 400 plus passInt(9) plus 1. The rect never shrinks.
   */
  public void expandForDetail() {
    if (this.panelType == 1) {
      if (this.mode == 3 && this.stockDetailRows != null) {
        int height = Util.passInt(9) + this.rowStep * (this.stockDetailRows.length + 8) + this.headerOffset;
        if (height > this.getMyRect().getHeight()) {
          this.getMyRect().setHeight(height);
          this.applyLayout(this.getMyRect(), this.hostClass);
        }
      }
    } else if (this.panelType == 0 && this.mode == 1 && this.indexDetailRows != null) {
      int height = Util.passInt(9) + this.rowStep * this.indexDetailRows.length + this.headerOffset;
      if (height > this.getMyRect().getHeight()) {
        this.getMyRect().setHeight(height);
        this.applyLayout(this.getMyRect(), this.hostClass);
      }
    }

  }

  /**
   * Sends the value of the big-trade row under the point to the activity under the same conditions
   * as onSelectAt, after clearing any highlight.
   */
  @Override
  public void onScrollAt(int px, int py) {
    // Clears the highlight before any check, so every scroll event removes it even when the point
    // misses.
    this.hoverIndex = -1;
    if (this.getMyRect().intersects(px, py)) {
      if (this.panelType == 0 || this.panelType == 7 || this.panelType == 8 || this.panelType == 17 || this.mode != 0 || this.bigTradeColors == null) {
        return;
      }

      int auxIndex = -1;
      this.bigTradeRowHeight = ((this.getMyRectHeight() - this.headerOffset) / 2 - TextUtil.padding * 5) / 5;
      int topGap = ((this.getMyRectHeight() - this.headerOffset) / 2 - TextUtil.padding * 5 - this.bigTradeRowHeight * 4) / 2;
      if (topGap <= 0) {
        topGap = 1;
      }

      int i;
      for (i = 0; i < this.bigTradeColors.length / 2; ++i) {
        int itemTop = this.getMyRectY() + this.headerOffset + (this.bigTradeRowHeight + TextUtil.padding) * i + topGap;
        int itemBottom = this.getMyRectY() + this.headerOffset + (this.bigTradeRowHeight + TextUtil.padding) * (i + 1) + topGap;
        if (py >= itemTop && py < itemBottom) {
          auxIndex = i;
          break;
        }
      }

      if (auxIndex == -1) {
        for (i = this.bigTradeColors.length / 2; i < this.bigTradeColors.length; ++i) {
          int itemTop = this.getMyRectY() + this.headerOffset + this.getMyRectHeight() / 2 + (this.bigTradeRowHeight + TextUtil.padding) * (i - 5) + topGap;
          int itemBottom = this.getMyRectY() + this.headerOffset + this.getMyRectHeight() / 2 + (this.bigTradeRowHeight + TextUtil.padding) * (i - 5 + 1) + topGap;
          if (py >= itemTop && py < itemBottom) {
            auxIndex = i;
            break;
          }
        }
      }

      // Rows 0 to 4 send side 1 and later rows side 0; the activity must implement ActionCallback,
      // or the cast throws ClassCastException.
      int side = 0;
      if (auxIndex != -1) {
        if (auxIndex <= 4) {
          side = 1;
        }

        ((ActionCallback) this.activity).onAction(this.activity, AppConfig.currentStockCode, this.bigTradeData[auxIndex * 2], side);

        return;
      }
    }

  }

  @Override
  public void onResize(int px, int py) {
  }

  /**
   * Loads the numeral and label arrays from resources, starts in type 1 mode 0, and sizes
   * textPaint from AppConfig.pageOffset, the same base lineHeight and rowStep add to.
   */
  public PriceGridView(Context context) {
    super(context);
    this.chineseNumerals = this.activity.getResources().getStringArray(R.array.numeralArray);
    this.labelsTop = this.activity.getResources().getStringArray(R.array.quoteLabelArray);
    this.labelsRight = this.activity.getResources().getStringArray(R.array.pairedLabelArray);
    this.labelsSide = this.activity.getResources().getStringArray(R.array.futureLabelArray);
    this.labelsBottom = this.activity.getResources().getStringArray(R.array.futureDetailLabelArray);
    this.mode = 0;
    this.panelType = 1;
    this.textPaint.setTextSize((float) AppConfig.pageOffset);
  }

  public int getMode() {
    return this.mode;
  }

  /**
   * Fills the background and dispatches on panelType and mode: type 0 draws its label-and-quote or
   * index layout, types 7, 8 and 17 draw the future panels for modes 0 and 11, and any other type
   * draws nothing more until quoteTexts is set. Modes without a case leave only the background.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Sets the text size of the shared DrawUtil.linePaint, which stays set for every later user of
    // that paint.
    DrawUtil.linePaint.setTextSize((float) AppConfig.listItemHeight);
    this.drawBackground(canvas);
    if (this.panelType == 0) {
      if (this.mode == 0) {
        this.drawLeftLabels(canvas);
        this.drawQuoteRows(canvas);
      } else if (this.mode == 1) {
        this.drawIndexDetail(canvas);
      }
    } else if (this.panelType != 7 && this.panelType != 8 && this.panelType != 17) {
      if (this.quoteTexts == null) {
        return;
      }

      switch (this.mode) {
        case 0:
          this.drawMidLine(canvas);
          this.drawBigTrade(canvas);
          break;
        case 1:
          this.drawRightLabels(canvas);
          this.drawPairedQuotes(canvas);
          break;
        case 2:
          this.drawTradeList(canvas);
          break;
        case 3:
          this.drawStockDetail(canvas);
          break;
        case 5:
          this.drawSixModePanel(canvas);
          break;
        // Order matters: drawBuyLevels computes buyLevelHeight before drawSellLevels reads it.
        case 11:
          this.drawGridLines(canvas);
          this.drawBuyLevels(canvas);
          this.drawSellLevels(canvas);
          this.drawBoardPanel(canvas);
          break;
        default:
          break;
      }
    } else {
      switch (this.mode) {
        case 0:
          this.drawSideLabels(canvas);
          this.drawFutureTexts(canvas);
          break;
        case 11:
          this.drawBottomLabels(canvas);
          this.drawFutureLabels(canvas);
          break;
        default:
          break;
      }
    }

  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    // Reports the rect size regardless of the measure specs, so a ScrollView parent scrolls over
    // the full height set by the expand methods.
    this.setMeasuredDimension(this.getMyRectWidth(), this.getMyRectHeight());
  }

  /**
   * Must be called before setFutureData, which returns without change while this array is null.
   */
  public void setFutureStaticData(int[] data) {
    this.futureStaticData = data;
  }

  /**
   * Triggers expandForDetail, so type and mode must be set first for the rect to grow.
   */
  public void setIndexDetailData(String[][] rows) {
    this.indexDetailRows = rows;
    this.expandForDetail();
  }

  /**
   * Changing the mode does not rerun the expand methods, so set it before the data setters when
   * the rect should grow.
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  /**
   * Needs twelve entries when mode 5 is drawn.
   */
  public void setModeSixData(String[] texts) {
    this.sixModeTexts = texts;
  }

  /**
   * Sets the rect without storing a host class or calling Util.applyLayoutParams. For orientation
   * value 1 the grid uses sixteen rows and thirteen paddings: with height 401 and padding 10,
   * gridRowHeight is (401 - 1 - 130) / 16 + 10 = 26, and columnWidth comes from screenWidth
   * instead of screenDensityPx.
   */
  @Override
  @Deprecated
  public void setMyRect(ClipRect rect) {
    super.setMyRect(rect);
    this.headerOffset = 1;
    if (this.activity.getScreenOrientation() == 1) {
      this.gridRowHeight = (this.getMyRect().getHeight() - this.headerOffset - TextUtil.padding * 13) / 16;
      this.gridRowHeight = this.gridRowHeight + TextUtil.padding;
      this.columnWidth = AppConfig.screenWidth * 130 / 100;
    } else {
      this.gridRowHeight = (this.getMyRect().getHeight() - this.headerOffset - TextUtil.padding * 7) / 10;
      this.gridRowHeight = this.gridRowHeight + TextUtil.padding;
      this.columnWidth = AppConfig.screenDensityPx * 105 / 100;
    }

    this.panelRowHeight = (this.getMyRect().getHeight() - TextUtil.padding * 12) / 16;
    this.panelRowHeight = this.panelRowHeight + TextUtil.padding;
    this.listRowHeight = (this.getMyRect().getHeight() - TextUtil.padding * 13) / 16;
    this.listRowHeight = this.listRowHeight + TextUtil.padding;
    this.scrollOffset = 0;
  }

  /**
   * Needs at least ten entries, read at indices 0 to 9 by drawStockDetail.
   */
  public void setStockBigTrade(int[] data) {
    this.stockBigTrade = data;
  }

  /**
   * Triggers expandForDetail, which grows the rect only for type 1 in mode 3.
   */
  public void setStockDetailData(String[][] rows) {
    this.stockDetailRows = rows;
    this.expandForDetail();
  }

  public void setType(int type) {
    this.panelType = type;
  }

  /**
   * A null colors array leaves the previous data in place; data must hold two strings per color.
   * The row height stored here is replaced the next time the rows are drawn or hit-tested.
   */
  public void setBigTradeData(String[] data, int[] colors) {
    if (colors != null) {
      this.bigTradeData = data;
      this.bigTradeColors = colors;
      this.bigTradeRowHeight = (this.getMyRectHeight() - this.bigTradeColors.length / 2 * TextUtil.padding) / (this.bigTradeColors.length / 2 + 1);
    }
  }
}

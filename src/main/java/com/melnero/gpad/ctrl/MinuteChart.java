/*
 * Draws an intraday minute chart as a custom view: a price panel with price and average-price
 * lines, a volume histogram below it and, in modes 2 and 3, a middle panel for one level-2 series
 * chosen by level2Kind. parseMinuteData decodes little-endian packets into minuteData, merges them
 * at insertPos and patches gaps through fillMissingData; the setData* level-2 parsers copy their
 * rows to that same insertPos, so they depend on the minute packet having been merged first.
 * setMode, setMyRect and attachRectTarget call updateLayout, which derives the panel geometry from
 * mode. onDraw then runs computeRanges, drawMinuteLines, the label, cursor and info passes in that
 * order. Taps and moves map an x position to a minute through setIndex, which sets infoFrames to
 * 30; the info panel or bubble counts that down once per draw.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.MyRectView;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.BrowserScreen;

public class MinuteChart extends MyRectView {

    /**
     * Layout mode. Modes 0, 2 and 4 use a left axis column fontSize*5 wide that holds labels and
     * the info panel. Modes 1, 3 and 5 use a 2-pixel axis with labels drawn inside the chart.
     * Modes 2 and 3 add the middle level-2 panel. Mode 6 disables drawing and touch handling.
     */
    private int mode;
    /**
     * Anti-aliased paint shared by every instance and every text helper, so each caller sets
     * color, size and alignment before drawing with it.
     */
    private static Paint paint = new Paint(1);
    /**
     * Set through setPriceRange; computeRanges centers the displayed range on closePrice from
     * these when stockType is not 0.
     */
    private int maxPrice;
    private int minPrice;
    private int packetCount;
    private int volMax;
    private int[] panelRect;
    private String[] captions;
    /**
     * One row per minute slot: [0] time as HHMM, [1] price, [2] average price, [3] per-minute
     * volume once fillMissingData has run, and [4] when dataColumns is 1. Rows after dataCount
     * stay null.
     */
    private int[][] minuteData;
    private int topMargin;
    /**
     * Panel geometry set by updateLayout. These are offsets from the view's rect, except
     * middleTop, which already includes getMyRectY().
     */
    private int axisWidth;
    private int chartWidth;
    private int priceHeight;
    private int lowerTop;
    private int lowerHeight;
    /**
     * middleTop already contains getMyRectY(), so ddxToY, tradeVolToY and buySellToY return canvas
     * coordinates, and their callers do not add the view's y again.
     */
    private int middleTop;
    private int middleHeight;
    /**
     * Cumulative value per minute slot; fillMissingData turns consecutive differences of these
     * into minuteData column 3.
     */
    private int[] extraValues;
    /**
     * Only index 6 is read: it serves as the previous value of column 4 when the first minute's
     * change is shown.
     */
    private int[] futureStaticData;
    private int closePrice;
    /**
     * Selected minute, or -1 for none; setIndex keeps it inside [-1, dataCount-1].
     */
    private int selectedIndex;
    /**
     * Number of remaining draws for which the cursor and info panel stay visible; setIndex sets it
     * to 30.
     */
    private int infoFrames;
    /**
     * Chooses the middle-panel series: 0 draws level2Ddx step bars, 1 draws level2TradeVol bars, 2
     * draws the two level2BuySell lines.
     */
    private int level2Kind;
    /**
     * Touch target covering the chart panels; onResize and onSelectAt ignore points outside it.
     */
    private ClipRect chartRect;
    /**
     * 20x20 marker placed by drawMinuteLines at the minute matching infoTime; tapping it opens the
     * browser screen, and getHasInfo reports whether it exists.
     */
    private ClipRect newsRect;
    /**
     * Displayed price range computed by computeRanges on each draw; priceToY maps between these
     * two values.
     */
    private int priceMax;
    private int priceMin;
    private int unusedCount;
    /**
     * Slot at which the latest minute packet was merged; the level-2 setters copy later packets to
     * this same slot.
     */
    private int insertPos;
    /**
     * Number of filled minute slots; drawing and setIndex work only on indices below it.
     */
    private int dataCount;
    /**
     * First header byte of each minute packet; 1 means records carry a fifth int and the info
     * panel shows two extra rows.
     */
    private int dataColumns;
    /**
     * labels, values and colors are parallel 7-slot arrays for the info panel and bubble; the last
     * two slots are shown only when dataColumns is 1.
     */
    private String[] labels;
    private String[] values;
    /**
     * Time axis labels drawn at the chart's left edge, at either side of its center, and at its
     * right edge.
     */
    private String[] timeLabels;
    private int[] colors;
    /**
     * 0 selects a percentage-based price range around closePrice, price labels without decimals,
     * and shortened volume labels with unit suffixes.
     */
    private int stockType;
    /**
     * Number of implied decimal digits in the integer prices, passed to the formatting helpers.
     */
    private byte decLen;
    private Path path;
    private int rowSpacing;
    /**
     * Level-2 series arrays are created with 241 rows on their first non-empty packet. Their max
     * and min fields only widen and are not cleared by reset().
     */
    private int[] level2TradeVol;
    private int tradeVolMax;
    private int tradeVolMin;
    private int[][] level2BuySell;
    private int buySellMax;
    private int buySellMin;
    private int[][] level2Ddx;
    private int ddxMax;
    private int ddxMin;
    /**
     * In modes 1, 3 and 5, value labels sit at the chart's right edge until the middle minute slot
     * is filled; onDraw then moves them to the left edge.
     */
    private boolean labelsRight;
    /**
     * Set by updateLayout so that the next drawMinuteLines recomputes newsRect even if infoTime
     * has not changed.
     */
    private boolean needRefresh;
    private boolean drawn;
    private int amount;
    /**
     * Slot count: 241 by default, recomputed from the session table in parseMinuteData when
     * AppConfig.marketType is 2.
     */
    public int minuteCount;
    /**
     * Price of the last filled minute as a formatted string and as an integer, updated at the end
     * of parseMinuteData.
     */
    private String currentPriceStr;
    private int currentPrice;
    /**
     * Position value from the packet header, mirrored into AppConfig.menuIndex.
     */
    private int position;
    /**
     * Minute time (HHMM) at which newsRect is placed. lastSignal remembers the infoTime that was
     * last used, so the marker is not rebuilt on every draw.
     */
    private int infoTime;
    private int lastSignal;
    private NinePatch popupPatch;
    /**
     * Bubble image cached by drawInfoBubble and redrawn only when selectedIndex differs from
     * cachedIndex.
     */
    Bitmap infoBitmap;
    Canvas infoCanvas;
    int cachedIndex;

    public MinuteChart(Context context) {
        super(context);
        this.minuteCount = 241;
        this.currentPriceStr = "";
        this.currentPrice = 0;
        this.position = 0;
        this.infoTime = 0;
        this.lastSignal = 0;
        this.level2Ddx = null;
        this.ddxMax = 0;
        this.ddxMin = 0;
        this.dataCount = 0;
        this.selectedIndex = -1;
        this.priceMax = 0;
        this.priceMin = 0;
        this.volMax = 0;
        this.unusedCount = 0;
        this.insertPos = 0;
        this.labels = new String[] { "时间", "现价", "涨幅", "均价", "现量", "持仓", "增仓" };
        this.values = new String[] { "", "", "", "", "", "", "" };
        this.timeLabels = new String[] { "09:30", "11:30", "13:00", "15:00" };
        this.colors = new int[] { -16777216, -16777216, -16777216, -16777216, -16777216, -16777216, -16777216 };
        this.level2TradeVol = null;
        this.tradeVolMax = 0;
        this.tradeVolMin = 0;
        this.level2BuySell = null;
        this.buySellMax = 0;
        this.buySellMin = 0;
        this.mode = 1;
        this.level2Kind = 1;
        this.labelsRight = true;
        this.needRefresh = false;
        this.path = null;
        this.cachedIndex = -1;
        // Replaces the literal labels above. values and colors have 7 slots and are indexed in
        // step with labels, so this resource array must have at most 7 entries, and at least 5.
        this.labels = this.activity.getResources().getStringArray(R.array.minuteLabels);
        this.drawn = false;
        this.path = new Path();
    }

    // Shortens a long integer string to its leading digits for display with a unit suffix
    private String formatPrice(final String str) {
        // Expects a digit string of at least 7 characters, which drawAxisLabels guarantees.
        // Strings of up to 9 digits are divided by 10^4 and longer ones by 10^8, then cut to 5
        // characters. Examples: "1234567" becomes "123.4567", then "123.4". "12345678" becomes
        // "1234.5", and the point at index 4 is dropped, giving "1234". "1234567890" becomes
        // "12.34".
        final String trim = str.trim();
        final int length = trim.length();
        String s = "";
        if (length < 10) {
            final StringBuffer sb = new StringBuffer();
            sb.append(trim.substring(0, length - 4)).append(".").append(trim.substring(length - 4, length));
            final String string = sb.toString();
            final StringBuffer sb2 = new StringBuffer();
            sb2.append(string.substring(0, 5));
            final String string2 = sb2.toString();
            // A point in the last kept position is dropped, and a trailing 0 is rebuilt as the
            // first four characters plus "0", which gives the same 5 characters.
            if (string2.charAt(4) == '.') {
                s = new StringBuffer().append(string2.substring(0, 4)).toString();
            }
            else if (string2.charAt(4) == '0') {
                s = new StringBuffer().append(string2.substring(0, 4)).append("0").toString();
            }
            else {
                s = new StringBuffer().append(string2.substring(0, 5)).toString();
            }
        }
        else {
            final StringBuffer sb3 = new StringBuffer();
            sb3.append(trim.substring(0, length - 8)).append(".").append(trim.substring(length - 8, length));
            final String string3 = sb3.toString();
            final StringBuffer sb4 = new StringBuffer();
            sb4.append(string3.substring(0, 5));
            final String string4 = sb4.toString();
            if (string4.charAt(4) == '.') {
                s = new StringBuffer().append(string4.substring(0, 4)).toString();
            }
            else if (string4.charAt(4) == '0') {
                s = new StringBuffer().append(string4.substring(0, 4)).append("0").toString();
            }
            else {
                s = new StringBuffer().append(string4.substring(0, 5)).toString();
            }
        }
        return s;
    }

    /**
     * Draws the panel frame, the panel separators, the dotted quarter and middle guides, and the
     * four time labels under the chart.
     */
    private void drawGrid(final Canvas canvas) {
        final int dx = this.getMyRectY();
        DrawUtil.rectPaint.setColor(-10000537);
        // Outer frame; the divider lines below split it into the price, volume and middle panels.
        DrawUtil.drawRect(this.getMyRectX() + 1, dx + this.topMargin + 2, this.getMyRectX() + this.getMyRectWidth() - 2, this.getMyRectHeight() - this.topMargin - 2, canvas);
        DrawUtil.linePaint.setColor(-10000537);
        DrawUtil.drawLine(this.getMyRectX() + 1, dx + this.lowerTop + 2, this.getMyRectX() + this.getMyRectWidth() - 2, dx + this.lowerTop + 2, canvas);
        DrawUtil.drawLine(this.getMyRectX() + 1, dx + this.lowerTop + this.lowerHeight, this.getMyRectX() + this.getMyRectWidth() - 2, dx + this.lowerTop + this.lowerHeight, canvas);
        DrawUtil.drawLine(this.getMyRectX() + this.axisWidth - 1, dx + this.topMargin, this.getMyRectX() + this.axisWidth - 1, dx + this.lowerTop + this.lowerHeight, canvas);
        DrawUtil.drawLine(this.getMyRectX() + this.axisWidth, dx + this.topMargin + this.priceHeight / 2, this.getMyRectX() + this.getMyRectWidth() - 2, dx + this.topMargin + this.priceHeight / 2, canvas);
        DrawUtil.drawLine(this.getMyRectX() + 1, dx + this.middleTop + this.middleHeight, this.getMyRectX() + this.getMyRectWidth() - 2, dx + this.middleTop + this.middleHeight, canvas);
        if (this.mode == 3 || this.mode == 2) {
            // In modes 2 and 3 the axis divider also runs down through the middle panel and its
            // title row.
            DrawUtil.drawLine(this.getMyRectX() + this.axisWidth - 1, dx + this.topMargin, this.getMyRectX() + this.axisWidth - 1, dx + this.lowerTop + this.lowerHeight + this.middleHeight + TextUtil.fontHeight, canvas);
        }
        // Y positions of the dotted horizontal guides: the three quarter lines of the price panel,
        // the middle of the volume panel, and the middle panel's center. The last entry omits dx
        // because middleTop already includes it.
        final int[] input = { dx + this.topMargin + this.priceHeight / 4, dx + this.topMargin + this.priceHeight / 2, dx + this.topMargin + this.priceHeight * 3 / 4, dx + this.lowerTop + this.lowerHeight / 2, this.middleTop + (this.middleHeight - TextUtil.fontHeight) / 2 };
        for (int i = 0; i < input.length; ++i) {
            final int n = input[i];
            // Dots are single-pixel lines spaced 3 pixels apart.
            for (int j = this.getMyRectX() + this.axisWidth + 1; j < this.getMyRectWidth() - 1; j += 3) {
                DrawUtil.drawLine(j, n, j, n, canvas);
            }
        }
        // Horizontal center of the chart; the dotted vertical guide and the two middle time labels
        // are placed against it.
        final int n2 = this.getMyRectX() + this.axisWidth + this.chartWidth / 2;
        for (int k = dx + this.topMargin + 1; k <= dx + this.topMargin + this.priceHeight + this.middleHeight; k += 3) {
            DrawUtil.drawLine(n2, k, n2, k, canvas);
        }
        for (int l = dx + this.lowerTop + 1; l <= dx + this.lowerTop + this.lowerHeight + this.middleHeight + TextUtil.fontHeight; l += 3) {
            DrawUtil.drawLine(n2, l, n2, l, canvas);
        }
        MinuteChart.paint.setColor(-65536);
        // Flag 10 is bits 8 and 2, so the label is right-aligned and vertically centered on this
        // point. Flag 6 on the next-but-one call lacks bit 8 and bit 1, so that label starts 2
        // pixels right of the center.
        drawAlignedTextAt(canvas, this.timeLabels[0], this.getMyRectX() + this.axisWidth - 1 - 2, this.getMyRectHeight() + dx - TextUtil.fontHeight, 10);
        drawAlignedTextAt(canvas, this.timeLabels[1], n2 - 2, this.getMyRectHeight() + dx - TextUtil.fontHeight, 10);
        drawAlignedTextAt(canvas, this.timeLabels[2], n2 + 2, this.getMyRectHeight() + dx - TextUtil.fontHeight, 6);
        drawAlignedTextAt(canvas, this.timeLabels[3], this.getMyRectX() + this.getMyRectWidth() - 2, this.getMyRectHeight() + dx - TextUtil.fontHeight, 10);
    }

    /**
     * Draws two volume scale labels: i=0 at the top of the volume panel shows n, and i=1 halfway
     * down shows n/2. Example: n=300 gives "300" and "150".
     */
    private void drawAxisLabels(final Canvas canvas, final int n, final int color) {
        DrawUtil.textPaint.setColor(color);
        final int dy = this.getMyRectY();
        for (int i = 0; i < 2; ++i) {
            final int n3 = this.lowerTop + 2 + (this.lowerHeight - TextUtil.fontHeight) * i / 2;
            String s2 = String.valueOf((2 - i) * n / 2);
            // For stockType 0, values of 7 to 9 digits are shortened with the ten-thousand unit
            // and longer ones with the hundred-million unit, using formatPrice.
            if (this.stockType == 0 && s2.length() >= 7) {
                if (s2.length() < 10) {
                    s2 = this.formatPrice(s2) + this.activity.getString(R.string.unitTenThousand);
                }
                else {
                    s2 = this.formatPrice(s2) + this.activity.getString(R.string.unitHundredMillion);
                }
            }
            // Modes 0, 2 and 4 right-align the labels against the left axis column. Modes 1, 3 and
            // 5 place them inside the chart, at the right or left edge depending on labelsRight.
            if (this.mode != 0 && this.mode != 2 && this.mode != 4) {
                if (this.mode == 1 || this.mode == 3 || this.mode == 5) {
                    if (this.labelsRight) {
                        TextUtil.drawString(canvas, s2, this.getMyRectX() + this.axisWidth + this.chartWidth - 3, dy + n3, 24);
                    }
                    else {
                        TextUtil.drawString(canvas, s2, this.getMyRectX() + this.axisWidth + 2, dy + n3, 20);
                    }
                }
            }
            else {
                TextUtil.drawString(canvas, s2, this.getMyRectX() + this.axisWidth - 3, dy + n3, 24);
            }
        }
    }

    /**
     * Draws five price labels from n at the top to n2 at the bottom in quarter steps, formatted
     * with n3 decimals. Example: n=1100 and n2=900 give 1100, 1050, 1000, 950 and 900. Negative
     * values are skipped.
     */
    private void drawPriceLabels(final Canvas canvas, final int n, final int n2, final int n3, final boolean b) {
        final int dy = this.getMyRectY();
        for (int i = 0; i < 5; ++i) {
            final int n4 = n - (n - n2) * i / 4;
            if (n4 >= 0) {
                final int n5 = this.topMargin + 2 + (this.priceHeight - TextUtil.fontHeight - 4) * i / 4;
                String s = TextUtil.formatFixed(n4, n3);
                if (this.stockType == 0) {
                    // stockType 0 removes the decimal point and the n3 digits after it.
                    s = s.substring(0, s.length() - n3 - 1);
                }
                if (b) {
                    int color = 0;
                    // With b set, the upper two labels share one color, the middle label a second
                    // and the lower two a third. Because computeRanges centers the range on
                    // closePrice, the middle label is the close price.
                    if (i < 2) {
                        color = -65536;
                    }
                    else if (i == 2) {
                        color = -1;
                    }
                    else {
                        color = -16711936;
                    }
                    DrawUtil.textPaint.setColor(color);
                }
                else {
                    DrawUtil.textPaint.setColor(-65536);
                }
                if (this.mode != 0 && this.mode != 2 && this.mode != 4) {
                    if (this.mode == 1 || this.mode == 3 || this.mode == 5) {
                        if (this.labelsRight) {
                            TextUtil.drawString(canvas, s, this.getMyRectX() + this.axisWidth + this.chartWidth - 3, dy + n5, 24);
                        }
                        else {
                            TextUtil.drawString(canvas, s, this.getMyRectX() + this.axisWidth + 2, dy + n5, 20);
                        }
                    }
                }
                else {
                    TextUtil.drawString(canvas, s, this.getMyRectX() + this.axisWidth - 3, dy + n5, 24);
                }
            }
        }
    }

    // Anchor flags: 8 right, 1 horizontal center, 0x20 bottom, 2 vertical center
    private static void drawAlignedText(final Canvas canvas, final String s, float n, float n2, int n3) {
        final int a = DrawUtil.stringWidth(s);
        if ((n3 & 0x8) != 0x0) {
            n -= a;
        }
        else if ((n3 & 0x1) != 0x0) {
            n -= a / 2;
        }
        if ((n3 & 0x20) != 0x0) {
            n2 -= TextUtil.fontHeight;
        }
        else if ((n3 & 0x2) != 0x0) {
            n2 -= TextUtil.fontHeight / 2;
        }
        String s2;
        if ((s2 = s) == null) {
            s2 = "--";
        }
        // Size and alignment are reset on each call because the static paint is shared with other
        // drawing code.
        MinuteChart.paint.setTextSize(TextUtil.fontSize);
        MinuteChart.paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(s2, n, n2 - MinuteChart.paint.getFontMetrics().ascent, MinuteChart.paint);
    }

    /**
     * Integer-coordinate form of drawAlignedText with the same anchor flags; it is used for the
     * grid labels, the info panel and the bubble.
     */
    private static void drawAlignedTextAt(final Canvas canvas, final String s, int n, int n2, int n3) {
        final int a = DrawUtil.stringWidth(s);
        if ((n3 & 0x8) != 0x0) {
            n -= a;
        }
        else if ((n3 & 0x1) != 0x0) {
            n -= a / 2;
        }
        if ((n3 & 0x20) != 0x0) {
            n2 -= TextUtil.fontHeight;
        }
        else if ((n3 & 0x2) != 0x0) {
            n2 -= TextUtil.fontHeight / 2;
        }
        n3 = n2;
        final int n4 = n;
        String s2;
        if ((s2 = s) == null) {
            s2 = "--";
        }
        MinuteChart.paint.setTextSize(TextUtil.fontSize);
        MinuteChart.paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(s2, n4, n3 - MinuteChart.paint.getFontMetrics().ascent, MinuteChart.paint);
    }

    private void drawNewsButton(final Canvas canvas) {
        if (this.newsRect != null) {
            this.newsRect.getLeft();
            this.newsRect.getTop();
        }
    }

    /**
     * Sets a copy returned by ClipRect.copy() as this view's rect instead of the caller's object,
     * then lays the view out.
     */
    public void attachRectTarget(final ClipRect clipRect, final Class klass) {
        this.attachRect(clipRect.copy(), klass);
    }

    /**
     * The rect must be set before updateLayout, because the layout reads
     * getMyRectX/Y/Width/Height.
     */
    private void attachRect(final ClipRect ptRect, final Class cls) {
        super.setMyRect(ptRect);
        Util.applyLayoutParams(cls, this, ptRect);
        this.updateLayout();
    }

    /**
     * Draws the crosshair for the selected minute while infoFrames is positive: a vertical line at
     * its x, a horizontal line at its price, and a time bubble at the bottom. The time bubble is a
     * nine-patch 4*fontHeight wide, centered on the line. Example x: axisWidth 2, chartWidth 480,
     * 241 slots and index 120 give 2 + 57600/241 = 241.
     */
    private void drawCursor(final Canvas canvas) {
        if (this.infoFrames <= 0) {
            return;
        }
        if (this.selectedIndex == -1) {
            return;
        }
        canvas.save();
        // The clip is limited to the view for the crosshair and undone by the restore at the end.
        DrawUtil.clipRect(this.getMyRectX(), this.getMyRectY(), this.getMyRectWidth(), this.getMyRectHeight(), canvas);
        final int myRectY = this.getMyRectY();
        final int n = this.axisWidth + this.chartWidth * this.selectedIndex / this.minuteData.length;
        DrawUtil.drawColorLine(this.getMyRectX() + n, myRectY + this.topMargin, this.getMyRectX() + n, myRectY + this.getMyRectHeight() - TextUtil.fontHeight * 2, -4625664, canvas);
        final int priceToY = this.priceToY(this.minuteData[this.selectedIndex][1] - this.priceMin, this.priceMax - this.priceMin);
        DrawUtil.drawColorLine(this.getMyRectX() + 1, myRectY + priceToY + 2, this.getMyRectX() + this.getMyRectWidth() - 2, priceToY + myRectY + 2, -4625664, canvas);
        final Rect rect = new Rect(this.getMyRectX() + n - TextUtil.fontHeight * 2, this.getMyRectY() + this.getMyRectHeight() - TextUtil.fontHeight * 2, this.getMyRectX() + n + TextUtil.fontHeight * 2, this.getMyRectY() + this.getMyRectHeight());
        this.popupPatch.draw(canvas, rect);
        String s;
        // A time of 0 marks a minute with no record, so dashes are shown instead of a formatted
        // time.
        if (this.minuteData[this.selectedIndex][0] == 0) {
            s = " - - ";
        }
        else {
            s = TextUtil.formatTime(this.minuteData[this.selectedIndex][0]);
        }
        MinuteChart.paint.setColor(-1);
        // Centers the text vertically using fontSize*displayDensity as its height.
        drawAlignedText(canvas, s, rect.left + (rect.right - rect.left >> 1), rect.top + (rect.bottom - rect.top - TextUtil.fontSize * AppConfig.displayDensity) / 2.0f, 1);
        canvas.restore();
    }

    /**
     * Draws the price and volume scale labels for the current range. In modes 1, 3 and 5 these sit
     * inside the chart, so they are left out while a minute is selected.
     */
    private void drawLastLine(final Canvas canvas) {
        if (this.selectedIndex != -1 && (this.mode == 1 || this.mode == 3 || this.mode == 5)) {
            return;
        }
        this.drawPriceLabels(canvas, this.priceMax, this.priceMin, this.decLen, true);
        this.drawAxisLabels(canvas, this.volMax, -256);
    }

    /**
     * Maps a ddx step into the middle panel, with ddxMax at the top and ddxMin (never above 0) at
     * the bottom. Example: ddxMax 30, ddxMin -10, middleHeight 80, middleTop 400. Then 30 maps to
     * 400, 0 to 400+30*80/40=460, and -10 to 480. A zero span is replaced by 1 to avoid dividing
     * by zero.
     */
    private int ddxToY(final int n) {
        int n2 = this.ddxMax + Math.abs(this.ddxMin);
        if (n2 == 0) {
            n2 = 1;
        }
        final int n3 = n2;
        final int n4 = (n < 0) ? (this.ddxMax + Math.abs(n)) : (this.ddxMax - n);
        final int middleTop = this.middleTop;
        return n4 * this.middleHeight / n3 + middleTop;
    }

    /**
     * Maps an offset n above priceMin, over span n2, to a y inside the price panel. n=0 gives the
     * bottom row and n=n2 the top. Example: topMargin 0, priceHeight 200, n=50, n2=200 gives
     * 199-49=150. The result is relative to the view, so callers add getMyRectY().
     */
    private int priceToY(final int n, final int n2) {
        return this.topMargin + this.priceHeight - 1 - (this.priceHeight - 1) * n / n2;
    }

    // Fills gaps in price and cumulative volume, then derives the volume of each minute
    private void fillMissingData() {
        try {
            // Forward pass: a zero price, average or cumulative value takes the previous minute's
            // value, and null rows are skipped. Any exception, such as a null previous row, ends
            // the pass silently.
            for (int i = 1; i < this.minuteData.length; ++i) {
                if (this.minuteData[i] != null) {
                    if (this.minuteData[i][1] == 0) {
                        this.minuteData[i][1] = this.minuteData[i - 1][1];
                    }
                    if (this.minuteData[i][2] == 0) {
                        this.minuteData[i][2] = this.minuteData[i - 1][2];
                    }
                    if (this.extraValues[i] == 0) {
                        this.extraValues[i] = this.extraValues[i - 1];
                    }
                }
            }
        }
        catch (final Exception ex) {}
        try {
            // Backward pass: zeros that remain take the following minute's value, which covers
            // leading minutes that have no earlier value. Any exception ends this pass.
            for (int j = this.minuteData.length - 2; j >= 0; --j) {
                if (this.minuteData[j] != null) {
                    if (this.minuteData[j][1] == 0) {
                        this.minuteData[j][1] = this.minuteData[j + 1][1];
                    }
                    if (this.minuteData[j][2] == 0) {
                        this.minuteData[j][2] = this.minuteData[j + 1][2];
                    }
                    if (this.extraValues[j] == 0) {
                        this.extraValues[j] = this.extraValues[j + 1];
                    }
                }
            }
        }
        catch (final Exception ex2) {}
        // If nothing supplied a first price, the first minute uses closePrice for both price and
        // average.
        if (this.minuteData[0][1] == 0) {
            this.minuteData[0][1] = this.closePrice;
            this.minuteData[0][2] = this.closePrice;
        }
        // Remaining zeros fall back to closePrice, and column 3 becomes the cumulative difference.
        // Example: extraValues 5000 then 5300 gives a volume of 300. Each row has its own try, so
        // a null row skips only itself, and row 0 keeps the value read from the packet.
        for (int k = this.minuteData.length - 1; k > 0; --k) {
            try {
                if (this.minuteData[k][1] == 0) {
                    this.minuteData[k][1] = this.closePrice;
                }
                if (this.minuteData[k][2] == 0) {
                    this.minuteData[k][2] = this.closePrice;
                }
                this.minuteData[k][3] = this.extraValues[k] - this.extraValues[k - 1];
            }
            catch (final Exception ex3) {}
        }
        this.minuteData[0][3] = this.minuteData[0][3];
    }

    /**
     * Writes the current level-2 series' max above and min below the middle panel, right-aligned
     * to the axis column. It writes them only in modes 0, 2 and 4, where that column exists.
     */
    private void drawLevel2Header(final Canvas canvas) {
        DrawUtil.textPaint.setColor(-65536);
        String s = "";
        String s2 = "";
        switch (this.level2Kind) {
            case 0: {
                // ddx bounds are shown with 3 decimals by TextUtil.formatDecimal, unlike the
                // integer volume bounds.
                s = TextUtil.formatDecimal(this.ddxMax, 3);
                s2 = TextUtil.formatDecimal(this.ddxMin, 3);
                break;
            }
            case 1: {
                s = String.valueOf(this.tradeVolMax);
                s2 = String.valueOf(this.tradeVolMin);
                break;
            }
            case 2: {
                s = String.valueOf(this.buySellMax);
                s2 = String.valueOf(this.buySellMin);
                break;
            }
            default:
                break;
        }
        if (this.mode != 0 && this.mode != 2 && this.mode != 4) {
            if (this.mode != 1 && this.mode != 3 && this.mode == 5) {}
        }
        else {
            TextUtil.drawString(canvas, s, this.getMyRectX() + this.axisWidth - 3, this.middleTop + 2 - TextUtil.fontHeight, 24);
            TextUtil.drawString(canvas, s2, this.getMyRectX() + this.axisWidth - 3, this.middleTop + this.middleHeight - 2, 40);
        }
    }

    /**
     * Same mapping as ddxToY, but inset by 2 pixels at the top and bottom. Example: tradeVolMax
     * 100, tradeVolMin -50, middleHeight 84, middleTop 400. Then 0 maps to 100*80/150+400+2=455.
     */
    private int tradeVolToY(final int n) {
        int n2 = this.tradeVolMax + Math.abs(this.tradeVolMin);
        if (n2 == 0) {
            n2 = 1;
        }
        final int n3 = n2;
        final int n4 = (n < 0) ? (this.tradeVolMax + Math.abs(n)) : (this.tradeVolMax - n);
        final int middleTop = this.middleTop;
        return n4 * (this.middleHeight - 4) / n3 + middleTop + 2;
    }

    /**
     * Maps a volume n over the range 0..n2 to a y in the volume panel, with 0 on the bottom row.
     * n2 is volMax, which computeRanges keeps at 2 or above.
     */
    private int volToY(final int n, final int n2) {
        return this.lowerTop + this.lowerHeight - 1 - (this.lowerHeight - 1) * n / n2;
    }

    /**
     * Scans the first dataCount minutes for the highest and lowest price and average and for the
     * largest volume, then replaces the price range with one centered on closePrice.
     */
    private void computeRanges() {
        this.priceMax = Integer.MIN_VALUE;
        this.priceMin = Integer.MAX_VALUE;
        this.volMax = Integer.MIN_VALUE;
        for (int i = 0; i < this.dataCount; ++i) {
            if (this.minuteData[i][1] > this.priceMax) {
                this.priceMax = this.minuteData[i][1];
            }
            if (this.minuteData[i][1] < this.priceMin) {
                this.priceMin = this.minuteData[i][1];
            }
            if (this.minuteData[i][2] > this.priceMax) {
                this.priceMax = this.minuteData[i][2];
            }
            if (this.minuteData[i][2] < this.priceMin) {
                this.priceMin = this.minuteData[i][2];
            }
            if (this.minuteData[i][3] > this.volMax) {
                this.volMax = this.minuteData[i][3];
            }
        }
        if (this.stockType == 0) {
            // Percentage branch. The largest deviation from close is rounded up to whole percent
            // plus one. Example: close 1000 with prices 980..1035 gives 35*100/1000+1=4, so the
            // range is 960..1040. A zero close gives the fixed range 0..2.
            final int max = Math.max(Math.abs(this.priceMax - this.closePrice), Math.abs(this.priceMin - this.closePrice));
            final int closePrice = this.closePrice;
            if (closePrice == 0) {
                this.priceMax = 2;
                this.priceMin = 0;
            }
            else {
                final int n = max * 100 / closePrice + 1;
                this.priceMax = closePrice + closePrice * n / 100;
                this.priceMin = closePrice - closePrice * n / 100;
            }
        }
        else {
            // For other stock types the scanned extremes are replaced by maxPrice and minPrice
            // from setPriceRange. The deviation, at least 2, is applied on both sides of close.
            // Example: close 500, max 520, min 490 gives 480..520.
            this.priceMax = this.maxPrice;
            this.priceMin = this.minPrice;
            final int max2 = Math.max(Math.abs(this.priceMax - this.closePrice), Math.abs(this.priceMin - this.closePrice));
            final int closePrice2 = this.closePrice;
            int n2 = max2;
            if (max2 < 2) {
                n2 = 2;
            }
            this.priceMax = closePrice2 + n2;
            this.priceMin = closePrice2 - n2;
        }
        // A floor of 2 keeps volToY from dividing by zero and gives drawAxisLabels at least the
        // labels 2 and 1.
        if (this.volMax < 2) {
            this.volMax = 2;
        }
    }

    /**
     * Draws, for each filled minute, the average line, the price line, the volume bar and the
     * middle-panel series. It also places newsRect. Each segment joins the previous minute's point
     * to the current one. The first segment starts at the first point, so it has zero length.
     */
    private void drawMinuteLines(final Canvas canvas) {
        int prevX = this.axisWidth;
        int prevPriceY = this.priceToY(this.minuteData[0][1] - this.priceMin, this.priceMax - this.priceMin);
        int prevAvgY = this.priceToY(this.minuteData[0][2] - this.priceMin, this.priceMax - this.priceMin);
        // Starting points for the middle-panel line series in modes 2 and 3, read from row 0
        // before the loop.
        int prevLevel2Y = 0;
        int prevLevel2Y2 = 0;
        if (this.mode == 3 || this.mode == 2) {
            switch (this.level2Kind) {
                case 0: {
                    if (this.level2Ddx != null) {
                        prevLevel2Y = this.ddxToY(this.level2Ddx[0][0]);
                    }
                    break;
                }
                case 2: {
                    if (this.level2BuySell != null) {
                        prevLevel2Y = this.buySellToY(this.level2BuySell[0][0]);
                        prevLevel2Y2 = this.buySellToY(this.level2BuySell[0][1]);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        for (int i = 0; i < this.dataCount; ++i) {
            // X spacing divides by the total slot count, not by dataCount, so a partial day fills
            // only the left part of the chart. Example: 241 slots and chartWidth 480 put minute
            // 120 at 2+239.
            final int x = this.axisWidth + this.chartWidth * i / this.minuteData.length;
            final int priceY = this.priceToY(this.minuteData[i][1] - this.priceMin, this.priceMax - this.priceMin);
            final int avgY = this.priceToY(this.minuteData[i][2] - this.priceMin, this.priceMax - this.priceMin);
            final int volY = this.volToY(this.minuteData[i][3], this.volMax);
            // The average line is drawn before the price line, so the price line lies on top where
            // they cross.
            DrawUtil.drawColorLine(this.getMyRectX() + prevX, prevAvgY + this.getMyRectY() + 2, this.getMyRectX() + x, this.getMyRectY() + avgY + 2, -4145152, canvas);
            DrawUtil.drawColorLine(this.getMyRectX() + prevX, this.getMyRectY() + prevPriceY + 2, this.getMyRectX() + x, this.getMyRectY() + priceY + 2, -1, canvas);
            // The marker is rebuilt when infoTime differs from lastSignal, or when needRefresh is
            // set and infoTime is nonzero. It goes at the minute whose time equals infoTime, or at
            // the last filled minute if none matched earlier. Recording lastSignal and clearing
            // needRefresh prevents a rebuild on the next draw.
            if ((this.lastSignal != this.infoTime || (this.infoTime != 0 && this.needRefresh)) && (this.minuteData[i][0] == this.infoTime || i == this.dataCount - 1)) {
                this.lastSignal = this.infoTime;
                // The marker is centered 10 pixels left of the previous minute's x and clamped
                // between the axis and the view's right edge less 10.
                int x3 = this.getMyRectX() + prevX - 10;
                if (x3 > this.getMyRectX() + this.getMyRectWidth() - 10) {
                    x3 = this.getMyRectX() + this.getMyRectWidth() - 10;
                }
                else if (x3 < this.getMyRectX() + this.axisWidth) {
                    x3 = this.getMyRectX() + this.axisWidth;
                }
                this.newsRect = new ClipRect(x3, this.getMyRectY() + this.topMargin + this.priceHeight / 2 - 10, 20, 20);
                this.needRefresh = false;
            }
            // A volume bar is drawn only when its top lies within the volume panel. The clip keeps
            // it below the panel's top separator.
            if (volY >= 0 && this.getMyRectY() + volY <= this.getMyRectY() + this.lowerTop + this.lowerHeight - 1) {
                canvas.save();
                DrawUtil.clipRect(0, this.lowerTop + 2, AppConfig.fullScreenWidth, this.lowerTop + this.lowerHeight, canvas);
                DrawUtil.drawColorLine(this.getMyRectX() + x, this.getMyRectY() + volY, this.getMyRectX() + x, this.getMyRectY() + this.lowerTop + this.lowerHeight - 1, -256, canvas);
                canvas.restore();
            }
            int level2Y = prevLevel2Y;
            int level2Y2 = prevLevel2Y2;
            if (this.mode == 3 || this.mode == 2) {
                switch (this.level2Kind) {
                    case 0: {
                        if (this.level2Ddx != null) {
                            level2Y = this.ddxToY(this.level2Ddx[i][0]);
                            // Case 0 draws a bar from the zero line to the minute's ddx step
                            // (column 1), colored by its sign. Case 1 does the same with the trade
                            // volume. Case 2 draws column 0 and column 1 of level2BuySell as two
                            // lines.
                            if (this.level2Ddx[i][1] >= 0) {
                                DrawUtil.linePaint.setColor(-65536);
                            }
                            else {
                                DrawUtil.linePaint.setColor(-11337729);
                            }
                            DrawUtil.drawLine(this.getMyRectX() + x, this.ddxToY(0), this.getMyRectX() + x, this.ddxToY(this.level2Ddx[i][1]), canvas);
                        }
                        break;
                    }
                    case 1: {
                        if (this.level2TradeVol != null) {
                            final int tradeVolY = this.tradeVolToY(this.level2TradeVol[i]);
                            if (this.level2TradeVol[i] >= 0) {
                                DrawUtil.linePaint.setColor(-65536);
                            }
                            else {
                                DrawUtil.linePaint.setColor(-11337729);
                            }
                            DrawUtil.drawLine(this.getMyRectX() + x, this.tradeVolToY(0), this.getMyRectX() + x, tradeVolY, canvas);
                        }
                        break;
                    }
                    case 2: {
                        if (this.level2BuySell != null) {
                            level2Y = this.buySellToY(this.level2BuySell[i][0]);
                            DrawUtil.linePaint.setColor(-65536);
                            DrawUtil.drawLine(this.getMyRectX() + prevX, prevLevel2Y, this.getMyRectX() + x, level2Y, canvas);
                            level2Y2 = this.buySellToY(this.level2BuySell[i][1]);
                            DrawUtil.linePaint.setColor(-16711936);
                            DrawUtil.drawLine(this.getMyRectX() + prevX, prevLevel2Y2, this.getMyRectX() + x, level2Y2, canvas);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // The current points become the previous points for the next minute's segments.
            prevLevel2Y2 = level2Y2;
            prevLevel2Y = level2Y;
            prevPriceY = priceY;
            prevX = x;
            prevAvgY = avgY;
        }
        this.drawn = true;
    }

    /**
     * Maps a buy/sell volume linearly from buySellMin at the panel bottom to buySellMax at the
     * top. Example: min 100, max 500, middleTop 400, middleHeight 80. Then 300 maps to
     * 480-200*80/400=440.
     */
    private int buySellToY(final int n) {
        int n2 = this.buySellMax - this.buySellMin;
        if (n2 == 0) {
            n2 = 1;
        }
        return this.middleTop + this.middleHeight - (n - this.buySellMin) * this.middleHeight / n2;
    }

    /**
     * In modes 2 and 3, writes the middle-panel titles and a value beside each title. The value
     * comes from the selected minute, or from the last filled minute when nothing is selected.
     * Reading row dataCount-1 or selectedIndex assumes the level-2 array has at least that many
     * rows.
     */
    private void drawLevel2Values(final Canvas canvas) {
        if (this.mode != 3 && this.mode != 2) {
            return;
        }
        this.drawLevel2Header(canvas);
        switch (this.level2Kind) {
            case 2: {
                TextUtil.drawTitle(canvas, this.activity.getString(R.string.buyVolLabel), this.getMyRectX() + this.axisWidth + this.chartWidth / 2, this.middleTop + 2 - TextUtil.fontHeight, 20);
                TextUtil.drawTitle(canvas, this.activity.getString(R.string.sellVolLabel), this.getMyRectX() + this.axisWidth, this.middleTop + 2 - TextUtil.fontHeight, 20);
                if (this.level2BuySell == null || this.level2BuySell.length == 0) {
                    break;
                }
                // The sell value is placed after the sell title, which sits at the axis. Its x is
                // the title's measured width plus 2.
                final int n = DrawUtil.measureText(this.activity.getString(R.string.sellVolLabel), TextUtil.fontHeight) + 2;
                if (this.selectedIndex == -1) {
                    DrawUtil.textPaint.setColor(-65536);
                    TextUtil.drawString(canvas, ":" + this.level2BuySell[this.dataCount - 1][0], this.getMyRectX() + this.axisWidth + this.chartWidth / 2 + TextUtil.fontHeight * 2, this.middleTop + 2 - TextUtil.fontHeight, 20);
                    DrawUtil.textPaint.setColor(-16711936);
                    TextUtil.drawString(canvas, ":" + this.level2BuySell[this.dataCount - 1][1], n + (this.getMyRectX() + this.axisWidth), this.middleTop + 2 - TextUtil.fontHeight, 20);
                    break;
                }
                DrawUtil.textPaint.setColor(-65536);
                TextUtil.drawString(canvas, ":" + this.level2BuySell[this.selectedIndex][0], this.getMyRectX() + this.axisWidth + this.chartWidth / 2 + TextUtil.fontHeight * 2, this.middleTop + 2 - TextUtil.fontHeight, 20);
                DrawUtil.textPaint.setColor(-16711936);
                TextUtil.drawString(canvas, ":" + this.level2BuySell[this.selectedIndex][1], n + (this.getMyRectX() + this.axisWidth), this.middleTop + 2 - TextUtil.fontHeight, 20);
                break;
            }
            case 0: {
                TextUtil.drawTitle(canvas, "ddx", this.getMyRectX() + this.axisWidth, this.middleTop + 2 - TextUtil.fontHeight, 20);
                TextUtil.drawTitle(canvas, this.activity.getString(R.string.ddxTotalLabel), this.getMyRectX() + this.axisWidth + this.chartWidth / 2, this.middleTop + 2 - TextUtil.fontHeight, 20);
                if (this.level2Ddx == null || this.level2Ddx.length == 0) {
                    break;
                }
                if (this.selectedIndex == -1) {
                    DrawUtil.textPaint.setColor(-1);
                    // The first title shows column 1 (the step from the previous minute) and the
                    // second title shows column 0 (the packet value), both scaled to 3 decimals.
                    TextUtil.drawString(canvas, ":" + TextUtil.formatScaled(this.level2Ddx[this.dataCount - 1][1], 3), this.getMyRectX() + this.axisWidth + TextUtil.fontHeight * 2, this.middleTop + 2 - TextUtil.fontHeight, 20);
                    DrawUtil.textPaint.setColor(-256);
                    TextUtil.drawString(canvas, ":" + TextUtil.formatScaled(this.level2Ddx[this.dataCount - 1][0], 3), this.getMyRectX() + this.axisWidth + this.chartWidth / 2 + TextUtil.fontHeight * 2, this.middleTop + 2 - TextUtil.fontHeight, 20);
                    break;
                }
                DrawUtil.textPaint.setColor(-1);
                TextUtil.drawString(canvas, ":" + TextUtil.formatScaled(this.level2Ddx[this.selectedIndex][1], 3), this.getMyRectX() + this.axisWidth + TextUtil.fontHeight * 2, this.middleTop + 2 - TextUtil.fontHeight, 20);
                DrawUtil.textPaint.setColor(-256);
                TextUtil.drawString(canvas, ":" + TextUtil.formatScaled(this.level2Ddx[this.selectedIndex][0], 3), this.getMyRectX() + this.axisWidth + this.chartWidth / 2 + TextUtil.fontHeight * 2, this.middleTop + 2 - TextUtil.fontHeight, 20);
                break;
            }
            case 1: {
                TextUtil.drawTitle(canvas, this.activity.getString(R.string.tradeVolLabel), this.getMyRectX() + this.axisWidth, this.middleTop + 2 - TextUtil.fontHeight, 20);
                if (this.level2TradeVol == null || this.level2TradeVol.length == 0) {
                    break;
                }
                if (this.selectedIndex == -1) {
                    DrawUtil.textPaint.setColor(-1);
                    TextUtil.drawString(canvas, ":" + this.level2TradeVol[this.dataCount - 1], this.getMyRectX() + this.axisWidth + TextUtil.fontHeight * 3, this.middleTop + 2 - TextUtil.fontHeight, 20);
                    break;
                }
                DrawUtil.textPaint.setColor(-1);
                TextUtil.drawString(canvas, ":" + this.level2TradeVol[this.selectedIndex], this.getMyRectX() + this.axisWidth + TextUtil.fontHeight * 3, this.middleTop + 2 - TextUtil.fontHeight, 20);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Info column for modes 0, 2 and 4. It fills values and colors for the selected minute and
     * draws them as label/value pairs in the left axis column over the top two thirds of the view.
     * It draws nothing unless infoFrames is positive and a minute is selected.
     */
    private void drawInfoPanel(final Canvas canvas) {
        if (this.infoFrames <= 0) {
            return;
        }
        if (this.selectedIndex == -1) {
            return;
        }
        // Time 0 marks an empty slot, so every shown value becomes a dash.
        if (this.minuteData[this.selectedIndex][0] == 0) {
            this.values[0] = "-";
            this.values[1] = "-";
            this.values[2] = "-";
            this.values[3] = "-";
            this.values[4] = "-";
            this.colors[0] = -1;
            this.colors[1] = -1;
            this.colors[2] = -1;
            this.colors[3] = -1;
            this.colors[4] = -1;
            if (this.dataColumns == 1) {
                this.values[5] = "-";
                this.colors[5] = -1;
                this.values[6] = "-";
                this.colors[6] = -1;
            }
        }
        else {
            this.values[0] = TextUtil.formatTime(this.minuteData[this.selectedIndex][0]);
            this.values[1] = TextUtil.formatDecimal(this.minuteData[this.selectedIndex][1], this.decLen);
            this.values[2] = TextUtil.formatChangeRate(this.minuteData[this.selectedIndex][1], this.closePrice);
            this.values[3] = TextUtil.formatDecimal(this.minuteData[this.selectedIndex][2], this.decLen);
            this.values[4] = String.valueOf(this.minuteData[this.selectedIndex][3]);
            this.colors[0] = -1;
            this.colors[1] = TextUtil.priceColor(this.minuteData[this.selectedIndex][1], this.closePrice);
            this.colors[2] = this.colors[1];
            this.colors[3] = TextUtil.priceColor(this.minuteData[this.selectedIndex][2], this.closePrice);
            this.colors[4] = -256;
            if (this.dataColumns == 1) {
                this.values[5] = String.valueOf(this.minuteData[this.selectedIndex][4]);
                this.colors[5] = -1;
                int n;
                // The change in column 4 is taken from the previous minute, or from
                // futureStaticData[6] for the first minute.
                if (this.selectedIndex == 0) {
                    n = this.minuteData[this.selectedIndex][4] - this.futureStaticData[6];
                }
                else {
                    n = this.minuteData[this.selectedIndex][4] - this.minuteData[this.selectedIndex - 1][4];
                }
                this.values[6] = String.valueOf(n);
                this.colors[6] = TextUtil.signColor(n);
            }
        }
        // Rows 5 and 6 are shown only for 5-column data.
        int length = this.labels.length - 2;
        if (this.dataColumns == 1) {
            length = this.labels.length;
        }
        // Spreads 2*length text lines over two thirds of the height. Example: height 300, length
        // 5, fontSize 20 gives (300-200)/11=9 pixels between lines. When the text does not fit,
        // spacing becomes 0 and the background is sized to the text.
        int n3 = (this.getMyRectHeight() - this.topMargin - 5) * 2 / 3;
        this.rowSpacing = (n3 - length * 2 * TextUtil.fontSize) / (length * 2 + 1);
        if (this.rowSpacing <= 0) {
            this.rowSpacing = 0;
            n3 = (TextUtil.fontHeight + this.rowSpacing) * length * 2 + 2;
        }
        int n4 = this.getMyRectY() + this.topMargin + this.rowSpacing;
        DrawUtil.rectPaint.setColor(-16777216);
        DrawUtil.fillRect(this.getMyRectX() + 1, this.getMyRectY() + this.topMargin + 1, this.axisWidth - 2, n3 - 2, canvas);
        for (int i = 0; i < length; ++i) {
            MinuteChart.paint.setColor(-1);
            drawAlignedTextAt(canvas, this.labels[i], this.getMyRectX() + 2, n4, 20);
            n4 += TextUtil.fontHeight + this.rowSpacing;
            MinuteChart.paint.setColor(this.colors[i]);
            // Values are right-aligned (flag 24 has bit 8) against the axis column's right edge
            // less 4. Labels use flag 20, which has neither bit 8 nor bit 1, so they stay
            // left-aligned.
            drawAlignedTextAt(canvas, this.values[i], this.axisWidth - 4, n4, 24);
            n4 += TextUtil.fontHeight + this.rowSpacing;
        }
        // Counting down here is what makes the cursor and panel disappear 30 draws after the last
        // setIndex.
        --this.infoFrames;
        if (this.infoFrames < 0) {
            this.infoFrames = 0;
        }
    }

    /**
     * Floating info bubble for modes 1, 3 and 5. It renders the selected minute's label/value
     * pairs into a cached translucent bitmap and draws that bitmap on the side of the chart away
     * from the cursor. With no selection it drops the cache.
     */
    private void drawInfoBubble(final Canvas canvas) {
        if (this.infoFrames <= 0) {
            return;
        }
        if (this.selectedIndex == -1) {
            if (this.infoBitmap != null) {
                this.infoBitmap = null;
            }
            if (this.infoCanvas != null) {
                this.infoCanvas = null;
            }
            this.cachedIndex = -1;
            return;
        }
        this.values[0] = TextUtil.formatTime(this.minuteData[this.selectedIndex][0]);
        this.values[1] = TextUtil.formatDecimal(this.minuteData[this.selectedIndex][1], this.decLen);
        this.values[2] = TextUtil.formatChangeRate(this.minuteData[this.selectedIndex][1], this.closePrice);
        this.values[3] = TextUtil.formatDecimal(this.minuteData[this.selectedIndex][2], this.decLen);
        this.values[4] = String.valueOf(this.minuteData[this.selectedIndex][3]);
        this.colors[0] = -1;
        this.colors[1] = TextUtil.priceColor(this.minuteData[this.selectedIndex][1], this.closePrice);
        this.colors[2] = this.colors[1];
        this.colors[3] = TextUtil.priceColor(this.minuteData[this.selectedIndex][2], this.closePrice);
        this.colors[4] = -256;
        int n2 = this.labels.length - 2;
        if (this.dataColumns == 1) {
            this.values[5] = String.valueOf(this.minuteData[this.selectedIndex][4]);
            this.colors[5] = -1;
            int n3;
            if (this.selectedIndex == 0) {
                n3 = this.minuteData[this.selectedIndex][4] - this.futureStaticData[6];
            }
            else {
                n3 = this.minuteData[this.selectedIndex][4] - this.minuteData[this.selectedIndex - 1][4];
            }
            this.values[6] = String.valueOf(n3);
            this.colors[6] = TextUtil.signColor(n3);
            n2 = this.labels.length;
        }
        int axisWidth;
        // When the selected x is past the chart's middle, the bubble goes at the left (axisWidth).
        // Otherwise it goes 6*fontSize from the right edge, so it does not cover the cursor.
        if (this.chartWidth * this.selectedIndex / this.minuteData.length + 1 > this.chartWidth / 2) {
            axisWidth = this.axisWidth;
        }
        else {
            axisWidth = this.getMyRectWidth() - TextUtil.fontSize * 6;
        }
        final int n4 = this.getMyRectY() + this.topMargin + 5;
        // Bubble height: each row needs two text lines plus 2 pixels. Example: fontHeight 20 and 5
        // rows give 42*5+4=214.
        final int n5 = (TextUtil.fontHeight * 2 + 2) * n2 + 4;
        // The bitmap is re-rendered only when the selection changes; between changes the cached
        // image is drawn again.
        if (this.selectedIndex != this.cachedIndex) {
            this.infoBitmap = Bitmap.createBitmap(TextUtil.fontSize * 6 - 1, n5 + 2, Bitmap.Config.ARGB_4444);
            this.infoCanvas = new Canvas(this.infoBitmap);
            this.cachedIndex = this.selectedIndex;
            MinuteChart.paint.setColor(-16777216);
            MinuteChart.paint.setAlpha(128);
            MinuteChart.paint.setStyle(Paint.Style.FILL);
            this.infoCanvas.drawRect(0.0f, 1.0f, (float)(TextUtil.fontSize * 6 + axisWidth - 2), (float)(n4 + n5 + 1), MinuteChart.paint);
            // Alpha is restored after the translucent fill because the static paint is shared with
            // all later text drawing.
            MinuteChart.paint.setAlpha(255);
            MinuteChart.paint.setColor(-6250336);
            MinuteChart.paint.setStyle(Paint.Style.STROKE);
            this.infoCanvas.drawRect(0.0f, 0.0f, (float)(TextUtil.fontSize * 6 + 0 - 1), (float)(n5 + 2), MinuteChart.paint);
            int n6 = 2;
            for (int i = 0; i < n2; ++i) {
                MinuteChart.paint.setColor(-1);
                drawAlignedTextAt(this.infoCanvas, this.labels[i], 2, n6 + 1, 20);
                n6 += TextUtil.fontHeight;
                MinuteChart.paint.setColor(this.colors[i]);
                drawAlignedTextAt(this.infoCanvas, this.values[i], TextUtil.fontSize * 5 - 3, n6 + 1, 24);
                n6 += TextUtil.fontHeight + 2;
            }
        }
        if (this.infoBitmap != null) {
            DrawUtil.drawBitmap(this.infoBitmap, axisWidth, n4 - 1, canvas);
        }
        --this.infoFrames;
        if (this.infoFrames < 0) {
            this.infoFrames = 0;
        }
    }

    public void release() {
    }

    /**
     * Rebuilds the cursor nine-patch and the panel geometry for the current mode and rect. It also
     * sets needRefresh so that the next draw repositions the news marker. Mode 6 changes nothing
     * except the nine-patch.
     */
    public void updateLayout() {
        final Bitmap decodeBitmap = Util.decodeBitmap(this.getResources(), R.drawable.cursorTimeBg);
        this.popupPatch = new NinePatch(decodeBitmap, decodeBitmap.getNinePatchChunk(), null);
        this.needRefresh = true;
        if (this.mode == 0 || this.mode == 2 || this.mode == 4) {
            this.axisWidth = TextUtil.fontSize * 5;
            this.chartWidth = this.getMyRectWidth() - this.axisWidth - 1;
            if (this.mode == 0 || this.mode == 4) {
                // Example for mode 0 or 4, with height 400, topMargin 0 and fontHeight 20. The
                // price panel gets 395*2/3=263 pixels, lowerTop is 264, and the volume panel gets
                // 400-264-1-40=95, leaving two text rows for the time labels.
                this.priceHeight = (this.getMyRectHeight() - this.topMargin - 5) * 2 / 3;
                this.lowerTop = this.topMargin + this.priceHeight + 1;
                this.lowerHeight = this.getMyRectHeight() - this.lowerTop - 1 - TextUtil.fontHeight * 2;
                this.chartRect = new ClipRect(this.getMyRectX() + this.axisWidth, this.getMyRectY() + this.topMargin, this.chartWidth, this.lowerTop + this.lowerHeight - this.topMargin);
            }
            else {
                // Example for mode 2, with the same height 400 and fontHeight 20. priceHeight is
                // 395/2+2=199, lowerTop is 200, and lowerHeight is 99-40=59. middleTop is the
                // view's y plus 279, and middleHeight is 400-200-59-60=81.
                this.priceHeight = (this.getMyRectHeight() - this.topMargin - 5) * 1 / 2 + 2;
                this.lowerTop = this.topMargin + this.priceHeight + 1;
                this.lowerHeight = this.priceHeight / 2 - TextUtil.fontHeight * 2;
                this.middleTop = this.getMyRectY() + this.topMargin + this.priceHeight + this.lowerHeight + 1 + TextUtil.fontHeight;
                this.middleHeight = this.getMyRectHeight() - this.lowerTop - this.lowerHeight - TextUtil.fontHeight * 3;
                this.chartRect = new ClipRect(this.getMyRectX() + this.axisWidth, this.getMyRectY() + this.topMargin, this.chartWidth, this.middleTop + this.middleHeight - this.topMargin);
            }
        }
        else if (this.mode == 1 || this.mode == 3 || this.mode == 5) {
            // Inside-label modes drop the top margin and use a 2-pixel axis, so the chart takes
            // almost the full width.
            this.topMargin = 0;
            this.axisWidth = 2;
            this.chartWidth = this.getMyRectWidth() - this.axisWidth - 1;
            if (this.mode == 1 || this.mode == 5) {
                this.priceHeight = (this.getMyRectHeight() - this.topMargin - 5) * 2 / 3;
                this.lowerTop = this.topMargin + this.priceHeight + 1;
                this.lowerHeight = this.getMyRectHeight() - this.lowerTop - 1 - TextUtil.fontHeight * 2;
                this.chartRect = new ClipRect(this.getMyRectX() + this.axisWidth, this.getMyRectY() + this.topMargin, this.chartWidth, this.lowerTop + this.lowerHeight - this.topMargin);
            }
            else {
                this.priceHeight = (this.getMyRectHeight() - this.topMargin - 5) * 1 / 2 + 2;
                this.lowerTop = this.topMargin + this.priceHeight + 1;
                this.lowerHeight = this.priceHeight / 2 - TextUtil.fontHeight * 2;
                this.middleTop = this.getMyRectY() + this.topMargin + this.priceHeight + this.lowerHeight + 1 + TextUtil.fontHeight;
                this.middleHeight = this.getMyRectHeight() - this.lowerTop - this.lowerHeight - TextUtil.fontHeight * 3;
                this.chartRect = new ClipRect(this.getMyRectX() + this.axisWidth, this.getMyRectY() + this.topMargin, this.chartWidth, this.middleTop + this.middleHeight - this.topMargin);
            }
        }
    }

    @Override
    protected void onMeasure(final int n, final int n2) {
        // The view always reports its assigned rect size, ignoring the measure specs.
        this.setMeasuredDimension(this.getMyRectWidth(), this.getMyRectHeight());
    }

    @Override
    public void onResize(final int n, final int n2) {
        if (this.mode == 6) {
            return;
        }
        if (!this.chartRect.intersects(n, n2)) {
            return;
        }
        // Maps the x position to a minute slot. Example: x 241, axisWidth 2, chartWidth 480 and
        // 241 slots give 240*241/480=120. setIndex turns positions past the filled data into no
        // selection.
        this.setIndex((n - this.axisWidth + 1) * this.minuteData.length / this.chartWidth);
    }

    @Override
    public void onScrollAt(final int n, final int n2) {
    }

    /**
     * A tap on the news marker opens BrowserScreen with the link under the "nexturl" key. Any
     * other tap inside chartRect selects a minute, as a move does.
     */
    @Override
    public void onSelectAt(final int n, final int n2) {
        if (this.mode == 6) {
            return;
        }
        if (this.newsRect != null && this.newsRect.intersects(n, n2)) {
            // The news link is built from AppConfig.currentStockCode split after its first two
            // characters, so currentStockCode must have at least two.
            final String string = "http://news.example/wap/news/stock/" + AppConfig.currentStockCode.substring(0, 2) + "/" + AppConfig.currentStockCode.substring(2, AppConfig.currentStockCode.length()) + "/index_gaoduan.html";
            final Bundle bundle = new Bundle();
            bundle.putString("nexturl", string);
            this.activity.startScreen(BrowserScreen.class, bundle);
        }
        else {
            if (!this.chartRect.intersects(n, n2)) {
                return;
            }
            this.setIndex((n - this.axisWidth + 1) * this.minuteData.length / this.chartWidth);
        }
    }

    public void setAmount(final int amount) {
        this.amount = amount;
    }

    public void setClosePrice(final int closePrice) {
        this.closePrice = closePrice;
    }

    public void setDataBuySellVol(final byte[] array) {
        // Packet layout: an unsigned short count, then two ints per row.
        final LittleEndianReader responseReader2 = new LittleEndianReader(array);
        final int[][] array2 = new int[responseReader2.readUnsignedShort()][2];
        for (int i = 0; i < array2.length; ++i) {
            final int int1 = responseReader2.readInt();
            final int int2 = responseReader2.readInt();
            array2[i][0] = int1;
            array2[i][1] = int2;
            this.buySellMax = Math.max(this.buySellMax, array2[i][0]);
            this.buySellMax = Math.max(this.buySellMax, array2[i][1]);
            // On the first row of the first packet, the minimum starts from column 0 alone. After
            // that it takes the smaller of both columns. The maximum starts at 0 and only grows.
            if (i == 0 && this.level2BuySell == null) {
                this.buySellMin = array2[i][0];
            }
            else {
                this.buySellMin = Math.min(this.buySellMin, array2[i][0]);
                this.buySellMin = Math.min(this.buySellMin, array2[i][1]);
            }
        }
        final int length = array2.length;
        if (length > 0) {
            // The first packet fills a new 241-row array from slot 0. Later packets overwrite from
            // insertPos, so the matching minute packet must be parsed first. A packet running past
            // slot 240 throws ArrayIndexOutOfBoundsException to the caller.
            if (this.level2BuySell == null) {
                this.level2BuySell = new int[241][2];
                System.arraycopy(array2, 0, this.level2BuySell, 0, length);
            }
            else {
                System.arraycopy(array2, 0, this.level2BuySell, this.insertPos, length);
            }
        }
    }

    /**
     * Column 0 holds the value read from the packet. Column 1 gets the step from the previous
     * minute, and ddxMax/ddxMin track only those steps. Both start at 0, so the range
     * always includes zero.
     */
    public void setDataDDX(final byte[] array) {
        final LittleEndianReader responseReader2 = new LittleEndianReader(array);
        final int[][] array2 = new int[responseReader2.readUnsignedShort()][2];
        for (int i = 0; i < array2.length; ++i) {
            // Column 0 holds signed 16-bit values.
            array2[i][0] = responseReader2.readShort();
        }
        final int length = array2.length;
        int offset = 0;
        if (length > 0) {
            if (this.level2Ddx == null) {
                this.level2Ddx = new int[241][2];
                System.arraycopy(array2, 0, this.level2Ddx, 0, length);
            }
            else {
                System.arraycopy(array2, 0, this.level2Ddx, this.insertPos, length);
                offset = this.insertPos;
            }
        }
        // For a later packet, j starts at 0, so the first new row's step uses the row just before
        // insertPos. For the first packet, row 0 keeps a step of 0. Example: values 10, 13, 9 give
        // steps 0, 3, -4, and ddxMax 3, ddxMin -4.
        for (int j = (offset > 0) ? 0 : 1; j < array2.length; ++j) {
            this.level2Ddx[offset + j][1] = this.level2Ddx[offset + j][0] - this.level2Ddx[offset + j - 1][0];
            this.ddxMax = Math.max(this.ddxMax, this.level2Ddx[offset + j][1]);
            this.ddxMin = Math.min(this.ddxMin, this.level2Ddx[offset + j][1]);
        }
    }

    public void setDataLen(final int n) {
        // Allocates the slot arrays with every row null; parseMinuteData fills rows by copying
        // record arrays in. dataCount is not changed here.
        this.minuteData = new int[n][];
        this.extraValues = new int[n];
    }

    public void setDataTradeVol(final byte[] array) {
        final LittleEndianReader responseReader2 = new LittleEndianReader(array);
        final int[] array2 = new int[responseReader2.readUnsignedShort()];
        for (int i = 0; i < array2.length; ++i) {
            // Values are 24-bit. tradeVolMax and tradeVolMin start at 0 and only widen, so the
            // range includes zero, which tradeVolToY uses as the bar baseline.
            array2[i] = responseReader2.readInt24();
            this.tradeVolMax = Math.max(this.tradeVolMax, array2[i]);
            this.tradeVolMin = Math.min(this.tradeVolMin, array2[i]);
        }
        final int length = array2.length;
        if (length > 0) {
            if (this.level2TradeVol == null) {
                this.level2TradeVol = new int[241];
                System.arraycopy(array2, 0, this.level2TradeVol, 0, length);
            }
            else {
                System.arraycopy(array2, 0, this.level2TradeVol, this.insertPos, length);
            }
        }
    }

    public void setFutureStaticData(final int[] futureStaticData) {
        this.futureStaticData = futureStaticData;
    }

    public int getPacketCount() {
        return this.packetCount;
    }

    /**
     * Ignored until some data exists. An index below -1 wraps to the last filled minute, and one
     * at or past dataCount clears the selection. Example: with dataCount 100, -2 gives 99 and 100
     * gives -1. Any call sets infoFrames to 30.
     */
    public void setIndex(int n) {
        if (this.dataCount == 0) {
            return;
        }
        if (n < -1) {
            n = this.dataCount - 1;
        }
        else if (n >= this.dataCount) {
            n = -1;
        }
        this.selectedIndex = n;
        this.infoFrames = 30;
    }

    public void setInfoTime(final int infoTime) {
        this.infoTime = infoTime;
    }

    public void setLevel2Kind(final int level2Kind) {
        this.level2Kind = level2Kind;
    }

    public void setMode(final int mode) {
        this.mode = mode;
        this.updateLayout();
    }

    @Deprecated
    @Override
    public void setMyRect(final ClipRect myRect) {
        // Setting the rect directly also recomputes the layout, because every panel size derives
        // from it.
        super.setMyRect(myRect);
        this.updateLayout();
    }

    public void setPanelRect(final int n, final int n2, final int n3, final int n4) {
        (this.panelRect = new int[4])[0] = n;
        this.panelRect[1] = n2;
        this.panelRect[2] = n3;
        this.panelRect[3] = n4;
    }

    public void setCaptions(final String s, final String s2, final String s3, final String s4) {
        (this.captions = new String[4])[0] = s;
        this.captions[1] = s2;
        this.captions[2] = s3;
        this.captions[3] = s4;
    }

    /**
     * First argument is the high, second the low; computeRanges uses them when stockType is not 0.
     */
    public void setPriceRange(final int n, final int n2) {
        this.maxPrice = n;
        this.minPrice = n2;
    }

    public void setStockType(final int stockType) {
        this.stockType = stockType;
    }

    /**
     * Clears the fill count and insert position, so the next minute packet is copied from slot 0.
     * Old rows and the level-2 arrays remain until they are overwritten. AppConfig.menuIndex is
     * cleared along with position.
     */
    public void reset() {
        this.dataCount = 0;
        this.position = 0;
        this.insertPos = 0;
        AppConfig.menuIndex = this.position;
    }

    /**
     * Times are HHMM integers: 1330 gives hour 13 and minute 30.
     */
    public int getHour(final int n) {
        return n / 100;
    }

    public int getMinute(final int n) {
        return n % 100;
    }

    public int getClosePrice() {
        return this.closePrice;
    }

    public int getCurrentPrice() {
        return this.currentPrice;
    }

    public String getCurrentPriceStr() {
        return this.currentPriceStr;
    }

    public byte getDecLen() {
        return this.decLen;
    }

    public boolean getHasInfo() {
        // True once drawMinuteLines has placed a news marker.
        return this.newsRect != null;
    }

    /**
     * These getters return the live level-2 arrays, so callers see later packet writes.
     */
    public int[][] getLevel2BUYSELL() {
        return this.level2BuySell;
    }

    public int[][] getLevel2DDX() {
        return this.level2Ddx;
    }

    public int[] getLevel2TRADEVOL() {
        return this.level2TradeVol;
    }

    public int getMinuteDataLen() {
        if (this.minuteData == null) {
            return 0;
        }
        return this.minuteData.length;
    }

    public int getMode() {
        return this.mode;
    }

    public int getPosition() {
        return this.position;
    }

    public int getZuidijia() {
        return this.minPrice;
    }

    public int getZuigaojia() {
        return this.maxPrice;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        DrawUtil.rectPaint.setTextSize(AppConfig.listItemHeight);
        canvas.save();
        // Mode 0 widens the clip by 15 pixels upward and 20 to the right. Other modes clip to the
        // AppConfig.fullScreenWidth width.
        if (this.mode == 0) {
            DrawUtil.clipRect(this.getMyRectX(), this.getMyRectY() - 15, this.getMyRectWidth() + 20, this.getMyRectHeight() + 15, canvas);
        }
        else if (this.mode == 3) {
            DrawUtil.clipRect(this.getMyRectX(), this.getMyRectY(), AppConfig.fullScreenWidth, this.getMyRectHeight(), canvas);
        }
        else {
            DrawUtil.clipRect(this.getMyRectX(), this.getMyRectY(), AppConfig.fullScreenWidth, this.getMyRectHeight(), canvas);
        }
        if (this.mode != 6) {
            if (this.mode != 0 && this.mode != 2 && this.mode != 4) {
                if (this.mode == 1 || this.mode == 3 || this.mode == 5) {
                    this.drawGrid(canvas);
                    this.drawNewsButton(canvas);
                    if (this.dataCount == 0) {
                        return;
                    }
                    // In inside-label modes, labels move to the chart's left edge once the middle
                    // slot holds a row.
                    if (this.minuteData[this.minuteData.length / 2] != null) {
                        this.labelsRight = false;
                    }
                    this.computeRanges();
                    this.drawMinuteLines(canvas);
                    this.drawLastLine(canvas);
                    this.drawLevel2Values(canvas);
                    this.drawCursor(canvas);
                    this.drawInfoBubble(canvas);
                }
            }
            else {
                this.drawGrid(canvas);
                this.drawNewsButton(canvas);
                if (this.dataCount == 0) {
                    return;
                }
                this.computeRanges();
                this.drawMinuteLines(canvas);
                this.drawLastLine(canvas);
                this.drawLevel2Values(canvas);
                this.drawCursor(canvas);
                this.drawInfoPanel(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Decodes one minute packet and merges it. The header is a byte dataColumns, two skipped
     * bytes, an unsigned short position and an unsigned short record count. A session table
     * follows for market type 2. Records are 4 or 5 ints each. Any exception stops parsing
     * silently, leaving fields already read updated.
     */
    public void parseMinuteData(final int n, final byte[] array, final byte decLen) {
        try {
            int i = 0;
            final LittleEndianReader responseReader2 = new LittleEndianReader(array);
            this.decLen = decLen;
            this.dataColumns = responseReader2.readByte();
            responseReader2.readByte();
            responseReader2.readByte();
            this.position = responseReader2.readUnsignedShort();
            // The position is mirrored into the shared AppConfig.menuIndex, and reset() clears
            // both.
            AppConfig.menuIndex = this.position;
            this.packetCount = responseReader2.readUnsignedShort();
            if (AppConfig.marketType == 2) {
                // Count the minutes of all trading sessions to size the data arrays
                final int interval = responseReader2.readByte();
                final int sessionCount = responseReader2.readUnsignedShort();
                int minutes = 0;
                for (int j = 0; j < sessionCount; ++j) {
                    final int start = responseReader2.readUnsignedShort();
                    final int end = responseReader2.readUnsignedShort();
                    final int hour = this.getHour(start);
                    final int hour2 = this.getHour(end);
                    final int minute = this.getMinute(start);
                    final int minute2 = this.getMinute(end);
                    int span;
                    if (hour <= hour2) {
                        span = minute2 - minute + (hour2 - hour) * 60;
                    }
                    else {
                        span = 60 - minute + (23 - hour) * 60 + (minute2 + hour2 * 60);
                    }
                    minutes = span / interval + minutes;
                }
                if (minutes < 0) {
                    minutes = 241;
                }
                ++minutes;
                this.minuteCount = minutes;
                // The slot arrays are reallocated only when the session minute count changes, so
                // earlier data survives packets with the same layout.
                if (this.minuteData == null || this.minuteData.length != this.minuteCount) {
                    this.setDataLen(this.minuteCount);
                }
            }
            if (this.packetCount == 0) {}
            int[][] records;
            if (this.dataColumns == 1) {
                records = new int[this.packetCount][5];
            }
            else {
                records = new int[this.packetCount][4];
            }
            for (; i < records.length; ++i) {
                records[i][0] = responseReader2.readInt();
                records[i][1] = responseReader2.readInt();
                // The record holds the cumulative value before the average price, so column 3 is
                // read before column 2.
                records[i][3] = responseReader2.readInt();
                records[i][2] = responseReader2.readInt();
                if (this.dataColumns == 1) {
                    records[i][4] = responseReader2.readInt();
                }
                // For the first packet, the raw cumulative values go straight to extraValues from
                // slot 0, matching where the records are copied below.
                if (this.dataCount == 0) {
                    this.extraValues[i] = records[i][3];
                }
                else {
                    // Later packets are written to extraValues below, at the same insert position
                    // as minuteData, once that position is found by matching the first record's
                    // time.
                }
            }
            final int length = records.length;
            if (length > 0) {
                // Searches backward for the filled minute whose time equals the packet's first
                // time and overwrites from there, replacing a partial last minute. Without a match
                // the packet is appended at dataCount. Example: dataCount 50 and row 49 at 1019,
                // with a 3-record packet starting at 1019, give insertPos 49 and dataCount 52.
                if (this.dataCount != 0) {
                    final int firstTime = records[0][0];
                    this.insertPos = this.dataCount;
                    for (int k = this.dataCount - 1; k >= 0; --k) {
                        if (this.minuteData[k][0] == firstTime) {
                            this.insertPos = k;
                            break;
                        }
                    }
                    for (int m = 0; m < length; ++m) {
                        this.extraValues[this.insertPos + m] = records[m][3];
                    }
                    System.arraycopy(records, 0, this.minuteData, this.insertPos, length);
                    // dataCount becomes the end of the new packet, so any slots filled past it
                    // fall outside the drawn range.
                    this.dataCount = this.insertPos + length;
                    this.fillMissingData();
                }
                else {
                    System.arraycopy(records, 0, this.minuteData, 0, length);
                    this.dataCount = length;
                    this.fillMissingData();
                }
            }
            // The current price comes from the last filled minute. With dataCount 0, index -1
            // throws and is absorbed by the catch.
            if (this.minuteData != null && this.minuteData.length >= this.dataCount) {
                this.currentPrice = this.minuteData[this.dataCount - 1][1];
                this.currentPriceStr = TextUtil.formatDecimal(this.minuteData[this.dataCount - 1][1], this.decLen);
            }
        }
        catch (final Exception ex) {}
    }
}

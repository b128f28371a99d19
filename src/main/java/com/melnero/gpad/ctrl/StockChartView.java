/*
 * Draws a stock chart: candles and moving averages above, and volume or one indicator chosen by
 * mode below, with a crosshair, a left-margin quote panel and two image buttons. setKlineData and
 * the other set...Data methods parse little-endian replies and then replace, prepend or splice
 * them onto the held per-bar arrays; setKlineData then rebuilds the derived series. startIndex,
 * visibleCount and barWidth pick the bars on screen. Zoom, scroll and setIndex move them, and at
 * the first bar zoomOut and scrollBy request older data, which applyPendingScroll settles when it
 * arrives. initLayout must run before onDraw, since it fixes every panel offset and hit rectangle.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.MyRectView;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.KlineScreen;
import com.melnero.gpad.view.MinuteScreen;

import java.util.Vector;

public class StockChartView extends MyRectView {

	/**
	 * Static, so every instance shares it. drawText and drawLabel reset its size and alignment on
	 * each call but not its colour, so callers set the colour first, as drawCrosshair and
	 * drawInfoPanel do.
	 */
	private static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Static, so the constructor and updateTitle overwrite it for every instance. drawDateAxis
	 * shows it in place of the date range when the screen orientation is not 0.
	 */
	private static String title = "\u65E5K\u7EBF";

	private String code;
	/**
	 * At 0, price-axis labels lose their fraction and volume-axis labels of seven or more digits
	 * are shortened. Set only through setStockType.
	 */
	private int stockType;
	/**
	 * Decimal places implied in the integer prices, passed to every price formatter. setKlineData
	 * replaces it on each non-empty reply.
	 */
	private int decimals;

	// Data arrays: [i][0]=date/time, [1]=open, [2]=high, [3]=low, [4]=close, [5..7]=extra columns
	private int[][] data;
	/**
	 * One entry per row of data, kept the same length through every merge in setKlineData.
	 * maxVolume, the volume bars and volumeMa are all read from it.
	 */
	private long[] volumes;
	// Price MA values
	private int[][] maValues;
	// Volume MA values
	private long[][] volumeMa;

	/**
	 * This and the offsets below are pixels relative to the view rectangle's origin. initLayout
	 * derives them from the font height and the rectangle, and the draw methods add getMyRectX and
	 * getMyRectY back in.
	 */
	private int leftMargin;
	private int plotWidth;
	private int topMargin;
	private int headerHeight;
	private int mainTop;
	private int mainHeight;
	private int subTop;
	private int subHeight;
	/**
	 * Number of bars that fit in plotWidth, plotWidth / barWidth. Bar i is drawn at x = leftMargin
	 * + (i - startIndex) * barWidth.
	 */
	private int visibleCount;
	/**
	 * Index into data of the leftmost drawn bar. drawMainChart scans rows from startIndex up to,
	 * but not including, startIndex + visibleCount, capped at data.length.
	 */
	private int startIndex;

	// Buttons and rects
	public ClipRect leftButton;
	/**
	 * Hit areas for the two bitmaps drawButtons paints. onSelectAt returns early for a tap inside
	 * either, so such taps never move the cursor.
	 */
	public ClipRect rightButton;
	public ClipRect headerLeftRect;
	public ClipRect headerRightRect;

	// 1 when the records carry a position column
	private int dataFormat;
	/**
	 * adjustDates, adjustScales and adjustOffsets are parallel arrays from setAdjustFactors.
	 * setKlineData's range tests compare each date with its neighbours, so they only match as
	 * intended when the dates ascend. The arrays must be set before daily data arrive, because the
	 * non-minute branches loop over adjustDates.
	 */
	private int[] adjustScales;
	private int[] adjustOffsets;
	private int[] adjustDates;
	/**
	 * 1 marks a bar whose date equals one of adjustDates. drawCandles draws a triangle for that
	 * bar with its base on the lower panel's top edge.
	 */
	private int[] exRightFlags;
	/**
	 * 0, 1 or 2, passed in with each kline reply. It picks how setKlineData rescales prices and
	 * which way drawCandles points the ex-right triangle.
	 */
	private int adjustMode;
	/**
	 * Set from the last record of the first batch loaded. Adjust mode 1 leaves that date unscaled,
	 * and getNowPosition returns it.
	 */
	private int latestDate;
	/**
	 * Draw counts left for the crosshair and quote panel. setIndex sets it to 30, each
	 * drawInfoPanel with a cursor takes one off, and both overlays stop drawing at 0.
	 */
	private int highlightTimer;
	/**
	 * Offset from a bar's left edge to its centre line, barWidth / 2 - 1: a width of 6 gives 2 and
	 * 8 gives 3. Wicks, average lines, indicator lines and the crosshair all use it.
	 */
	private int barCenterOffset;
	/**
	 * Records in the latest kline batch, not the total bars held. setSuplData sizes its arrays by
	 * it and reloadAll scrolls by it.
	 */
	private int totalCount;
	private int buttonWidth;
	private int buttonGap;
	/**
	 * tabWidth sizes the two header hit rectangles built in initLayout. Both rectangles stay null
	 * when the orientation is 1.
	 */
	private int tabWidth;
	private int tabTextWidth;
	private int tabHalfWidth;
	/**
	 * Nine-patch behind the crosshair price tip, decoded in initLayout, so drawCrosshair needs
	 * initLayout to have run first.
	 */
	private NinePatch tipBackground;
	private int[][] dmaValues;
	private int[][] wrValues;
	private int[][] bollValues;
	private int touchY;
	private int touchX;
	/**
	 * Public flag. While it is true, every set...Data method replaces its stored arrays instead of
	 * merging. reloadAll sets it, and this class never clears it.
	 */
	public boolean reset;
	/**
	 * True while a kline reply is parsed or older bars have been requested. zoomIn, zoomOut and
	 * scrollBy ignore input until setKlineData clears it.
	 */
	public boolean isReadData;
	/**
	 * Pixels per value unit, times 10000, set by drawSupl. With subHeight 102 and a padded range
	 * of 400, (100 * 10000) / 400 = 2500, so a value 200 above the minimum lands 200 * 2500 /
	 * 10000 = 50 px up.
	 */
	int suplScale;
	/**
	 * chartRect spans both panels right of the price axis, and subChartRect covers only the lower
	 * one. onSelectAt moves the cursor only for taps inside the first but outside the second.
	 */
	private ClipRect chartRect;
	private ClipRect subChartRect;
	private int price;
	private int close;
	private int pivotX;
	private int pivotY;
	private String statusText;
	private int scrollPosition;
	/**
	 * True when the latest kline batch starts before the held first date. The DDX, DDY, DDZ, SUPL
	 * and signal setters read it to decide whether to put their batch in front, so they must
	 * follow setKlineData for the same request.
	 */
	private boolean prepending;
	/**
	 * Chooses the title in updateTitle. The value 7 also makes setKlineData compute the BOLL, WR
	 * and DMA series, which modes 7, 6 and 8 draw from.
	 */
	private int kind;
	private String name;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Selects what onDraw puts in the lower panel. drawCandles draws volume bars only in modes 0
	 * and 7, and in mode 13 draws signal arrows on the candles instead. drawMaLines skips modes 7
	 * and 13.
	 */
	private int mode = 0;
	/**
	 * For minute data, dates go through UrlNavigator.formatPackedTime, the quote panel reads
	 * dateLabels, and setKlineData skips every price adjustment.
	 */
	private boolean isMinute = false;

	// MA periods
	private int[] maPeriods = new int[] { 5, 10, 20, 30 };
	/**
	 * These are defaults; the constructor replaces both arrays from resources. drawInfoPanel sizes
	 * its rows by the array in use and fills rows 0 to 8 for dataFormat 0 and 0 to 9 for 1, so
	 * these resources need 9 and 10 entries.
	 */
	private String[] quoteLabels = new String[] {
			"\u65F6", "\u5F00", "\u9AD8", "\u4F4E", "\u6536", "\u91CF", "\u989D", "\u6DA8", "\u624B"
	};
	/**
	 * Used when dataFormat is 1. In that format rows 6 to 9 hold the change, the position column,
	 * its change and the volume change.
	 */
	private String[] quoteLabelsExt = new String[] {
			"\u65F6", "\u5F00", "\u9AD8", "\u4F4E", "\u6536", "\u91CF", "\u6DA8", "\u6301", "\u589E", "\u589E\u91CF"
	};
	/**
	 * One colour per moving average. drawMaLines and drawVolume loop over this array and index
	 * maPeriods with the same counter, so the two arrays must stay the same length.
	 */
	private int[] maColors = new int[] {
			0xffffff00, 0xffff00ff, 0xff00ff00, 0xffffffff
	};

	private final int minBarWidth = 6;
	/**
	 * Pixel pitch per bar, body plus gap. It starts and resets at 6. zoomIn adds 2 while it is
	 * under 9, giving 6, 8, 10, and zoomOut takes 2 while it is over 3, giving 6, 4, 2.
	 */
	private int barWidth = 6;
	/**
	 * Screen slot under the cursor, counted from startIndex, not a row index. -1 means no cursor
	 * and -100 is set by scrollBy. Readers add startIndex to get the row.
	 */
	private int selectedIndex = -1;
	/**
	 * maxPrice, minPrice and maxVolume are rebuilt by drawMainChart on every draw from the visible
	 * rows, and every later draw step in onDraw scales against them.
	 */
	private int maxPrice = 0;
	private int minPrice = 0;
	private long maxVolume = 0L;
	/**
	 * Date text per row, kept the same length as data through every merge. For minute data it
	 * holds formatted times.
	 */
	private String[] dateLabels = null;
	private int reservedCount = 0;
	private int[][] macdValues = null;
	private int macdMax = 0;
	private int macdMin = 0;
	private int[][] kdjValues = null;
	private int[][] rsiValues = null;
	private int[][] biasValues = null;
	private int biasMax = 0;
	private int biasMin = 0;
	private int[] cciValues = null;
	private int cciMax = 0;
	private int cciMin = 0;
	private int ddxMax = 0;
	private int ddxMin = 0;
	private int ddyMax = 0;
	private int ddyMin = 0;
	private int ddzMin = 0;
	private int ddzMax = 0;
	private int[][] ddxValues = null;
	private int[][] ddyValues = null;
	private int[][] ddzValues = null;
	/**
	 * suplFlags and suplValues are sized by the latest kline batch in setSuplData. drawSupl adds
	 * 5000 to a stored value when it shows it.
	 */
	private int[] suplFlags = null;
	private int suplCount = 0;
	private int[] suplValues = null;
	/**
	 * Absolute change between neighbouring SUPL values. drawSupl rewrites it on each draw and uses
	 * its maximum to pad the range.
	 */
	private int[] suplDiffs = null;
	private int suplMin = 0;
	private int suplMax = 0;
	private int suplMaxDiff = 0;
	// Trade signal values per bar
	private int[][] tradeSignals = null;
	// Trade signal flags per bar, one bit per column
	private int[][] signalFlags = null;
	/**
	 * Entry 0 holds the first date of the first load or of the latest older batch. The screen
	 * reaches the same Vector through getPosition and setPosition.
	 */
	private Vector positions = new Vector();
	// -1 idle, 0 waiting for older data, 1 no older data arrived, 2 zoomed in
	private byte scrollState = -1;
	/**
	 * x offset from the view's left edge where the readouts under the lower panel begin. The
	 * constructor sets it.
	 */
	public int infoOffset = 0;
	private final String maPrefix = "MA";
	private final int maLabelGap = 10;
	/**
	 * Base for the quote panel's row 8 when dataFormat is 0. A value of 0 makes that row show '-'.
	 */
	private int totalVolume = 0;
	/**
	 * Tested with instanceof to choose which screen callback activity is cast to when older bars
	 * are requested.
	 */
	private Context context;
	/**
	 * Colours for the second and third readouts under the lower panel, read from resources once in
	 * the constructor.
	 */
	private int ma2Color;
	private int ma3Color;

	public StockChartView(Context context) {
		super(context);
		this.context = context;
		// Replaces the default label arrays and the static title. Since title is shared, building
		// another instance resets it for all instances.
		quoteLabels = activity.getResources().getStringArray(R.array.quoteLabels);
		quoteLabelsExt = activity.getResources().getStringArray(R.array.quoteLabelsExt);
		title = activity.getResources().getString(R.string.kindTitle7);
		// A title string 60 px wide at a 20 px font height gives 60 + 40 + 10 = 110.
		infoOffset = DrawUtil.textWidth(activity.getString(R.string.kindTitle5), TextUtil.fontHeight)
				+ TextUtil.fontHeight * 2 + 10;
		ma2Color = getResources().getColor(R.color.lineColor2);
		ma3Color = getResources().getColor(R.color.lineColor3);
	}

	private int valueToY(long value, long maxVal) {
		// Maps 0..maxVal from the lower panel's bottom row up to its top. subTop 200, subHeight
		// 101, maxVal 1000 and value 500 give 200 + 100 - 50 = 250. The product is taken in long,
		// and maxVal must be nonzero, which drawMainChart's floor of 2 provides.
		return subTop + subHeight - 1 - (int) ((subHeight - 1) * value / maxVal);
	}

	/**
	 * Turns a digit string into a short figure in ten-thousands (fewer than 10 digits) or
	 * hundred-millions (10 or more), cut to 5 characters. '1234567' becomes '123.4567' and then
	 * '123.4'. '12345678' gives '1234.', and the trailing point is dropped. '1234567890' gives
	 * '12.34'. A fifth character of '0' is kept, so '1200000' shows as '120.0'. Callers
	 * pass only strings of 7 or more digits; fewer than 4 would make substring throw.
	 */
	private String shortenVolume(String volumeStr) {
		String v = volumeStr.trim();
		int len = v.length();
		String result;
		if (len < 10) {
			StringBuffer sb = new StringBuffer();
			sb.append(v.substring(0, len - 4)).append(".").append(v.substring(len - 4, len));
			String full = sb.toString();
			// Each branch below starts a fresh buffer. When the fifth character is neither '.' nor
			// '0', sb still holds the five-character cut, and that becomes the result.
			sb = new StringBuffer();
			sb.append(full.substring(0, 5));
			String cut = sb.toString();
			if (cut.charAt(4) == '.') {
				sb = new StringBuffer();
				sb.append(cut.substring(0, 4));
			} else if (cut.charAt(4) == '0') {
				sb = new StringBuffer();
				sb.append(cut.substring(0, 4)).append("0");
			}
			result = sb.toString();
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(v.substring(0, len - 8)).append(".").append(v.substring(len - 8, len));
			String full = sb.toString();
			sb = new StringBuffer();
			sb.append(full.substring(0, 5));
			String cut = sb.toString();
			if (cut.charAt(4) == '.') {
				sb = new StringBuffer();
				sb.append(cut.substring(0, 4));
			} else if (cut.charAt(4) == '0') {
				sb = new StringBuffer();
				sb.append(cut.substring(0, 4)).append("0");
			}
			result = sb.toString();
		}
		return result;
	}

	private void drawGrid(Canvas canvas) {
		// Clears the whole view to black before any frame line is drawn.
		DrawUtil.fillRect(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), 0xff000000, canvas);

		int color = 0xff676767;

		// A height of mainHeight + 2 + subHeight starting at mainTop - 1 ends at subTop +
		// subHeight, because subTop = mainTop + mainHeight + 1, so one box frames both panels.
		DrawUtil.drawRect(getMyRectX(), getMyRectY() + mainTop - 1, getMyRectWidth() - 1, mainHeight + 2 + subHeight, color, canvas);

		DrawUtil.linePaint.setColor(color);
		// Divider on the free row between the price panel's last row and subTop.
		DrawUtil.drawLine(getMyRectX(), getMyRectY() + subTop - 1, getMyRectX() + getMyRectWidth() - 1, getMyRectY() + subTop - 1, canvas);
		// Left vertical divider
		DrawUtil.drawLine(getMyRectX() + leftMargin - 1, getMyRectY() + mainTop,
				getMyRectX() + leftMargin - 1, getMyRectY() + subTop + subHeight, canvas);

		// Dotted horizontal grid lines
		int[] gridYPositions = new int[] {
				getMyRectY() + mainTop + mainHeight / 4,
				getMyRectY() + mainTop + mainHeight / 2,
				getMyRectY() + mainTop + mainHeight * 3 / 4,
				getMyRectY() + subTop + subHeight / 2
		};

		for (int j = 0; j < gridYPositions.length; j++) {
			int gridY = gridYPositions[j];
			// Dots every 3 px, starting just right of the price axis, drawn as zero-length lines.
			for (int gridX = getMyRectX() + leftMargin + 1; gridX < getMyRectWidth() - 1; gridX += 3) {
				DrawUtil.drawLine(gridX, gridY, gridX, gridY, canvas);
			}
		}
	}

	private void drawPriceAxis(Canvas canvas, int high, int low, int dec, boolean colored) {
		// Five labels from high down to low in quarter steps: high 1200 and low 1000 give 1200,
		// 1150, 1100, 1050 and 1000. Negative values are skipped.
		for (int i = 0; i < 5; i++) {
			int price = high - (high - low) * i / 4;
			if (price < 0) {
				continue;
			}
			// Spreads the five labels over the main panel less one font height and 4 px, so the
			// last label still fits above the panel's bottom.
			int y = mainTop + 2 + (mainHeight - TextUtil.fontHeight - 4) * i / 4;
			String priceStr = TextUtil.formatNumber(price, dec);
			if (stockType == 0) {
				// Cuts the last dec + 1 characters. With dec 2, a five-character label keeps its
				// first two.
				priceStr = priceStr.substring(0, priceStr.length() - dec - 1);
			}
			int color;
			// drawMainChart passes false, so its labels all use the single red. The three-tier
			// colouring is reached only by a caller passing true.
			if (colored) {
				if (i < 2) {
					color = 0xff0000;
				} else if (i == 2) {
					color = 0xffffffff;
				} else {
					color = 0xff00ff00;
				}
			} else {
				color = 0xffff0000;
			}
			TextUtil.drawColorText(canvas, priceStr, getMyRectX() + leftMargin - 3, y + getMyRectY(), color, 24);
		}
	}

	private void drawVolumeAxis(Canvas canvas, long maxVol, int color) {
		for (int i = 0; i < 2; i++) {
			// Two labels: i = 0 shows maxVol near the panel top and i = 1 shows maxVol / 2 half
			// way down, for example 10000 and 5000.
			int y = subTop + 2 + (subHeight - TextUtil.fontHeight) * i / 2;
			String volStr = String.valueOf((2 - i) * maxVol / 2L);
			// For stockType 0, values of seven or more digits are shortened and given the unit
			// string for their range. 12345678 becomes 1234 with the ten-thousand unit, and
			// 1234567890 becomes 12.34 with the hundred-million unit.
			if (stockType == 0 && volStr.length() >= 7) {
				if (volStr.length() < 10) {
					volStr = shortenVolume(volStr) + this.activity.getString(R.string.unitTenThousand);
				} else {
					volStr = shortenVolume(volStr) + this.activity.getString(R.string.unitHundredMillion);
				}
			}
			TextUtil.drawColorText(canvas, volStr, getMyRectX() + leftMargin - 3, getMyRectY() + y, color, 24);
		}
	}

	private void drawText(Canvas canvas, String textView, float x, float y, int style) {
		// Style bits: 8 right-aligns at x, and otherwise 1 centres on x; 32 lifts the text a full
		// font height, and otherwise 2 lifts it half of one. 20 has none of these bits, so it
		// draws from the top-left; 24 has bit 8, so the text ends at x.
		int w = DrawUtil.stringWidth(textView);
		if ((style & 8) != 0) {
			x -= w;
		} else if ((style & 1) != 0) {
			x -= w / 2;
		}
		if ((style & 32) != 0) {
			y -= TextUtil.fontHeight;
		} else if ((style & 2) != 0) {
			y -= TextUtil.fontHeight / 2;
		}
		if (textView == null) {
			textView = "--";
		}
		textPaint.setTextSize(TextUtil.fontSize);
		textPaint.setTextAlign(Paint.Align.LEFT);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Android's font ascent is negative, so y - ascent moves the baseline down and y becomes
		// the top of the text.
		canvas.drawText(textView, x, y - fm.ascent, textPaint);
	}

	public static void drawLabel(Canvas canvas, String label, int x, int y, int style) {
		// Same placement rules as drawText, but static, so it can run without an instance. It uses
		// the shared static textPaint with whatever colour it currently has.
		int textWidth = DrawUtil.stringWidth(label);
		if ((style & 8) != 0) {
			x -= textWidth;
		} else if ((style & 1) != 0) {
			x -= textWidth / 2;
		}
		if ((style & 32) != 0) {
			y -= TextUtil.fontHeight;
		} else if ((style & 2) != 0) {
			y -= TextUtil.fontHeight / 2;
		}
		if (label == null) {
			label = "--";
		}
		textPaint.setTextSize(TextUtil.fontSize);
		textPaint.setTextAlign(Paint.Align.LEFT);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		canvas.drawText(label, x, y - fm.ascent, textPaint);
	}

	private void drawButtons(Canvas canvas) {
		canvas.save();
		// Each bitmap is clipped to its button rectangle inside its own save and restore. The
		// bitmap cannot paint past the rectangle, and the clip does not carry over to later
		// drawing.
		DrawUtil.clipRect(rightButton.getLeft(), rightButton.getTop(),
				rightButton.getWidth(), rightButton.getHeight(), canvas);
		DrawUtil.drawBitmap(AppConfig.splashBitmap, rightButton.getLeft(), rightButton.getTop(), canvas);
		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(leftButton.getLeft(), leftButton.getTop(),
				leftButton.getWidth(), leftButton.getHeight(), canvas);
		DrawUtil.drawBitmap(AppConfig.logoBitmap, leftButton.getLeft(), leftButton.getTop(), canvas);
		canvas.restore();
	}

	private void applyRectAndView(ClipRect myRect, Class overrideClass) {
		super.setMyRect(myRect);
		// initLayout runs after the rectangle is stored, because every offset and hit rectangle it
		// builds comes from the new size.
		Util.applyLayoutParams(overrideClass, this, myRect);
		initLayout();
	}

	/**
	 * Drawn only while highlightTimer runs and the cursor is on a bar; -1 (no cursor) and the -100
	 * scroll marker hide it. The index is clamped to the last row, so a cursor right of the data
	 * still lands on a bar.
	 */
	private void drawCrosshair(Canvas canvas) {
		if (highlightTimer <= 0 || maValues == null || selectedIndex == -1 || selectedIndex == -100) {
			return;
		}

		// Vertical line through the selected bar
		int lineX = leftMargin + selectedIndex * barWidth + barCenterOffset;
		// Vertical line through the bar centre, from the top of the price panel to the bottom of
		// the lower one. leftMargin 53, slot 4, barWidth 6 and centre offset 2 give x = 53 + 24 +
		// 2 = 79.
		DrawUtil.drawColorLine(getMyRectX() + lineX,
				getMyRectY() + mainTop,
				lineX + getMyRectX(),
				getMyRectY() + subTop + subHeight - 1,
				0xffb96b00, canvas);

		// Converts the slot to a row. The clamp to the last maValues row covers a cursor in the
		// empty space right of the data.
		int idx = selectedIndex + startIndex;
		if (idx > maValues.length - 1) {
			idx = maValues.length - 1;
		}
		if (idx < 0 || idx >= data.length) {
			return;
		}

		// Horizontal cursor line at close price
		int lineY = priceToY(data[idx][4] - minPrice, maxPrice - minPrice);
		// Horizontal line at the bar's close, using the scale drawMainChart set earlier in the
		// same onDraw.
		DrawUtil.drawColorLine(getMyRectX() + 1,
				getMyRectY() + lineY,
				getMyRectX() + getMyRectWidth() - 1,
				getMyRectY() + lineY,
				0xffb96b00, canvas);

		// Price tooltip box on the right side
		Rect tipRect = new Rect(getMyRectWidth() - TextUtil.fontHeight * 4,
				getMyRectY() + lineY - TextUtil.fontHeight,
				getMyRectWidth(),
				getMyRectY() + lineY + TextUtil.fontHeight);
		// Tip box four font heights wide at the right edge, two font heights tall and centred on
		// the line.
		tipBackground.draw(canvas, tipRect);

		String priceText = " - - ";
		// A row whose date field is 0 shows dashes instead of a price.
		if (data[idx][0] != 0) {
			priceText = TextUtil.formatValue(data[idx][4], decimals);
		}
		textPaint.setColor(0xffffffff);
		// Horizontal centre of the box; style 1 in drawText centres the text on it.
		int textX = tipRect.left + (tipRect.right - tipRect.left >> 1);
		// Centres the density-scaled font size within the box height, since drawText treats y as
		// the top of the text.
		float textY = tipRect.top + (tipRect.bottom - tipRect.top - TextUtil.fontSize * AppConfig.displayDensity) / 2.0F;
		drawText(canvas, priceText, textX, textY, 1);
	}

	private void applyPendingScroll(int extraCount) {
		// Finishes a zoomOut whose window ran past the first bar, after older bars were put in
		// front. Bars shrink by 2, and startIndex moves left by the extra bars that now fit and
		// right by the rows added. plotWidth 300, width 6 to 4, start 0 and 100 new rows give 50 -
		// 75 + 0 + 100 = 75.
		if (prepending && scrollState == 0) {
			int visCount = visibleCount;
			int startIdx = startIndex;
			selectedIndex = -1;
			if (barWidth > 3) {
				barWidth -= 2;
			}
			visibleCount = plotWidth / barWidth;
			barCenterOffset = barWidth / 2 - 1;
			startIndex = visCount - visibleCount + startIdx + extraCount;
			if (startIndex < 0) {
				startIndex = 0;
			}
		} else if (scrollState == 1) {
			// No older bars came back after a zoomOut request. Bars still shrink by 2, but not
			// below 6, and the right edge stays in place. Width 8 to 6 at plotWidth 300 takes
			// visible bars from 37 to 50, so start 0 becomes -13, clamped to 0.
			int visCount = visibleCount;
			int startIdx = startIndex;
			selectedIndex = -1;
			if (barWidth > 6) {
				barWidth -= 2;
				if (barWidth < 6) {
					barWidth = 6;
				}
			}
			visibleCount = plotWidth / barWidth;
			barCenterOffset = barWidth / 2 - 1;
			startIndex = visCount - visibleCount + startIdx;
			if (startIndex < 0) {
				startIndex = 0;
			}
		} else if (prepending && scrollState == -1) {
			// Older bars arrived after scrollBy hit the first bar. The old first row now sits at
			// extraCount, so starting there keeps the same bars on screen.
			startIndex = Math.max(0, extraCount);
		} else if (!prepending && scrollState == -1) {
			// First load or reset: the geometry is recomputed and the last visibleCount rows are
			// shown, so 200 rows with 50 visible start at 150.
			updateBarGeometry();
			startIndex = Math.max(0, extraCount - visibleCount);
		}
		// Always ends idle, so a later reply is not taken as belonging to the same request.
		scrollState = -1;
	}

	private void drawMainChart(Canvas canvas) {
		// Starts from the extremes so the first visible row sets all three values. Every later
		// step in onDraw scales against them, so this method must run first.
		maxPrice = Integer.MIN_VALUE;
		minPrice = Integer.MAX_VALUE;
		maxVolume = 0L;

		int endIdx = visibleCount + startIndex;
		if (visibleCount + startIndex > data.length) {
			endIdx = data.length;
		}

		for (int i = startIndex; i < endIdx; i++) {
			if (data[i][2] > maxPrice) {
				maxPrice = data[i][2];
			}
			if (data[i][3] < minPrice) {
				minPrice = data[i][3];
			}
			if (volumes[i] > maxVolume) {
				maxVolume = volumes[i];
			}
			// In mode 7 the BOLL bands widen the range; they are stored at ten times price scale,
			// hence the division by 10. Zeros, which fill the first rows of bollValues, are kept
			// out of the minimum.
			if (mode == 7 && bollValues != null && i < bollValues.length) {
				for (int b = 0; b < 3; b++) {
					if (maxPrice < bollValues[i][b] / 10) {
						maxPrice = bollValues[i][b] / 10;
					}
					if (minPrice > bollValues[i][b] / 10 && bollValues[i][b] != 0) {
						minPrice = bollValues[i][b] / 10;
					}
				}
			}
		}

		// Keeps a range of at least 4, so priceToY never divides by zero. If every high and low is
		// 1000, the minimum becomes 996.
		if (maxPrice - minPrice < 4) {
			minPrice = maxPrice - 4;
		}

		// A floor of 2 keeps valueToY's divisor nonzero and lets drawVolumeAxis halve it to a
		// whole number.
		if (maxVolume < 2L) {
			maxVolume = 2L;
		}

		// The axis labels and the moving-average legend are drawn only now, once the extents are
		// known.
		drawPriceAxis(canvas, maxPrice, minPrice, decimals, false);
		drawVolumeAxis(canvas, maxVolume, 0xffff0000);
		drawMaLegend(canvas);
	}

	private int getChange(int idx, int col) {
		// The first row has no previous close, so it is compared with its own open. Every other
		// row is compared with the previous row's close.
		if (idx == 0) {
			return TextUtil.compareColor(data[idx][col], data[idx][1]);
		}
		return TextUtil.compareColor(data[idx][col], data[idx - 1][4]);
	}

	private void scrollTo(int count) {
		// Recomputes the geometry, then shows the last visibleCount of count rows: count 200 with
		// 50 visible gives startIndex 150. With no data loaded, only the geometry changes.
		updateBarGeometry();
		if (data != null) {
			startIndex = Math.max(0, count - visibleCount);
		}
	}

	private void drawMaLegend(Canvas canvas) {
		if (maValues == null) {
			return;
		}

		// Shows the last row's averages unless a cursor is set. With a cursor it shows the
		// cursor's row, clamped to the last maValues row.
		int idx = maValues.length - 1;
		if (selectedIndex != -1 && selectedIndex != -100) {
			idx = selectedIndex + startIndex;
			if (idx > maValues.length - 1) {
				idx = maValues.length - 1;
			}
		}

		StringBuffer sb = new StringBuffer();
		int startY = topMargin + 2;
		int startX = leftMargin + 2;
		// Four equal columns, one per average; the loop assumes four periods.
		int colWidth = plotWidth / 4;

		for (int i = 0; i < 4; i++) {
			sb = new StringBuffer();
			sb.append("MA" + maPeriods[i] + ":");
			DrawUtil.fillPaint.setColor(0xffadadad);
			TextUtil.drawColorText(canvas, sb.toString(), startX + colWidth * i, startY, 0xffadadad, 20);
			// Estimates the label width as half a font size per character, then leaves a 10 px gap
			// before the value.
			int labelWidth = sb.toString().length() * TextUtil.fontSize / 2;
			TextUtil.drawColorText(canvas, new StringBuffer()
					.append(TextUtil.formatNumber(maValues[idx][i], decimals)).toString(),
					labelWidth + (colWidth * i + startX) + 10, startY, maColors[i], 20);
		}
	}

	private int priceToY(int value, int range) {
		// Maps a price already offset by minPrice onto the main panel, with 0 on the bottom row.
		// mainTop 27, mainHeight 201, range 200 and value 50 give 27 + 200 - 50 = 177. Values over
		// the range clamp to one row below the top; the bottom is not clamped, so callers clip.
		int y = mainTop + mainHeight - 1 - (mainHeight - 1) * value / range;
		if (y < mainTop + 1) {
			y = mainTop + 1;
		}
		return y;
	}

	private void drawCandles(Canvas canvas) {
		canvas.save();
		// Clips from the top of the price panel down, so the candles and the volume bars below
		// them share one clip.
		int clipTop = getMyRectY() + mainTop;
		DrawUtil.clipRect(getMyRectX(), clipTop, getMyRectWidth(), getMyRectHeight(), canvas);

		int endIdx = visibleCount + startIndex;
		if (visibleCount + startIndex > data.length) {
			endIdx = data.length;
		}

		int upColor = activity.getResources().getColor(R.color.riseColor);
		int downColor = activity.getResources().getColor(R.color.fallColor);

		// Keeps the previous bar's color when open, close and previous close are equal
		int candleColor = 0;
		for (int i = startIndex; i < endIdx; i++) {
			int x = leftMargin + (i - startIndex) * barWidth;

			// A candle rises when open < close and falls when open > close. When open equals
			// close, the close is compared with the previous row's close, and the first row counts
			// as rising.
			if (data[i][1] < data[i][4]) {
				candleColor = upColor;
			} else if (data[i][1] == data[i][4]) {
				if (i == 0) {
					candleColor = upColor;
				} else if (data[i][4] > data[i - 1][4]) {
					candleColor = upColor;
				} else if (data[i][4] < data[i - 1][4]) {
					candleColor = downColor;
				}
			} else {
				candleColor = downColor;
			}

			int volColor;
			// Volume colour follows the close against the previous close, with ties counting as
			// rising. The first row has no previous close and is drawn falling.
			if (i > 0 && data[i][4] >= data[i - 1][4]) {
				volColor = upColor;
			} else {
				volColor = downColor;
			}

			// y of open, high, low and close, in that order, from columns 1 to 4.
			int[] prices = new int[4];
			for (int j = 0; j < 4; j++) {
				prices[j] = priceToY(data[i][j + 1] - minPrice, maxPrice - minPrice);
			}

			int volY = valueToY(volumes[i], maxVolume);

			DrawUtil.fillPaint.setColor(candleColor);
			DrawUtil.linePaint.setColor(candleColor);

			// Wick lines
			if (data[i][1] != 0) {
				// Two strokes on the centre line, open to low and high to close, which together
				// cover the whole high-to-low range through the body.
				DrawUtil.drawLine(getMyRectX() + x + barCenterOffset, getMyRectY() + prices[0],
						getMyRectX() + x + barCenterOffset, getMyRectY() + prices[2], canvas);
				DrawUtil.drawLine(getMyRectX() + x + barCenterOffset, getMyRectY() + prices[1],
						getMyRectX() + x + barCenterOffset, getMyRectY() + prices[3], canvas);
			}

			if (candleColor == upColor) {
				// Rising candle: outlined body
				if (data[i][1] == 0) {
					// A row with open 0 ends the loop. Restoring here keeps save and restore
					// paired, and the rows after it are not drawn.
					canvas.restore();
					return;
				}
				int w2 = barWidth - 2;
				if (w2 <= 0) {
					w2 = 1;
				}
				// Rising body, outlined from the close's y, the higher point on screen, down to
				// the open's y.
				DrawUtil.drawRect(getMyRectX() + x, getMyRectY() + prices[3],
						w2, prices[0] - prices[3], candleColor, canvas);
			} else {
				// Falling candle: filled body
				if (data[i][1] == 0) {
					canvas.restore();
					return;
				}
				// Falling body, filled from the open's y down to the close's y and one pixel
				// taller, so a body whose two ys match is still 1 px tall.
				DrawUtil.fillRect(getMyRectX() + x, getMyRectY() + prices[0],
						barWidth - 1, prices[3] - prices[0] + 1, candleColor, canvas);
			}

			// Volume bars, or signal markers in mode 13
			if (volColor == upColor) {
				if (data[i][1] == 0) {
					canvas.restore();
					return;
				}
				int w2 = barWidth - 2;
				if (w2 <= 0) {
					w2 = 1;
				}
				// Modes 0 and 7 show volume bars, and mode 13 draws a signal arrow where column 0
				// of signalFlags changes. Other modes draw nothing here.
				if (mode != 0 && mode != 7) {
					if (mode == 13) {
						// This continue also skips the ex-right marker for the row.
						if (signalFlags == null || i >= signalFlags.length) {
							continue;
						}
						int prevSignal;
						if (i > 0) {
							prevSignal = signalFlags[i - 1][0];
						} else {
							prevSignal = -1;
						}
						if (signalFlags[i][0] == 1 && prevSignal == 0) {
							// An arrow is drawn where the flag turns from 0 to 1, and the opposite
							// arrow where it turns from 1 to 0. The first row compares with -1, so
							// it never gets one. This y reduces to prices[0], the open's y.
							DrawUtil.drawBitmapAnchored(AppConfig.upBitmap,
									getMyRectX() + x + (w2 >> 1),
									getMyRectY() + prices[3] + prices[0] - prices[3],
									17, canvas);
						} else if (signalFlags[i][0] == 0 && prevSignal == 1) {
							DrawUtil.drawBitmapAnchored(AppConfig.downBitmap,
									getMyRectX() + x + (w2 >> 1),
									getMyRectY() + prices[3],
									33, canvas);
						}
					}
				} else {
					// Outlined volume bar from the volume's y down to the bottom of the lower
					// panel.
					DrawUtil.drawRect(getMyRectX() + x, getMyRectY() + volY,
							w2, subTop + subHeight - 1 - volY, volColor, canvas);
				}
			} else {
				if (data[i][1] == 0) {
					canvas.restore();
					return;
				}
				if (mode != 0 && mode != 7) {
					if (mode == 13) {
						if (signalFlags == null || i >= signalFlags.length) {
							continue;
						}
						int prevSignal;
						if (i > 0) {
							prevSignal = signalFlags[i - 1][0];
						} else {
							prevSignal = -1;
						}
						if (signalFlags[i][0] == 1 && prevSignal == 0) {
							// This y reduces to prices[3] + 1, one pixel below the close's y.
							DrawUtil.drawBitmapAnchored(AppConfig.upBitmap,
									getMyRectX() + x + (barWidth - 1 >> 1),
									getMyRectY() + prices[0] + prices[3] - prices[0] + 1,
									17, canvas);
						} else if (signalFlags[i][0] == 0 && prevSignal == 1) {
							DrawUtil.drawBitmapAnchored(AppConfig.downBitmap,
									getMyRectX() + x + (barWidth - 1 >> 1),
									getMyRectY() + prices[0],
									33, canvas);
						}
					}
				} else {
					// Filled volume bar, one pixel taller than the outlined one.
					DrawUtil.fillRect(getMyRectX() + x, getMyRectY() + volY,
							barWidth - 1, subTop + subHeight - 1 - volY + 1, volColor, canvas);
				}
			}

			// Ex-right marker
			if (exRightFlags != null && i < exRightFlags.length && exRightFlags[i] == 1) {
				// Triangle two pixels wider than a bar, with its base on the lower panel's top
				// edge.
				int triW = barWidth + 2;
				int cx = getMyRectX() + x + (triW >> 1);
				int cy = getMyRectY() + subTop;

				// Mode 0 draws a grey triangle pointing up. Mode 1 points left and the other modes
				// point right, both in magenta.
				if (adjustMode == 0) {
					DrawUtil.fillPaint.setColor(0xff777777);
					DrawUtil.fillTriangle(cx, cy - triW, cx - (triW >> 1), cy, cx + (triW >> 1), cy, canvas);
				} else if (adjustMode == 1) {
					DrawUtil.fillPaint.setColor(0xffff00ff);
					DrawUtil.fillTriangle(cx - (triW >> 1), cy - (triW >> 1),
							cx + (triW >> 1), cy - triW,
							cx + (triW >> 1), cy, canvas);
				} else {
					DrawUtil.fillPaint.setColor(0xffff00ff);
					DrawUtil.fillTriangle(cx + (triW >> 1), cy - (triW >> 1),
							cx - (triW >> 1), cy - triW,
							cx - (triW >> 1), cy, canvas);
				}
			}
		}

		canvas.restore();
	}

	private void drawMaLines(Canvas canvas) {
		// Mode 7 draws BOLL bands in place of the averages, and mode 13 leaves the price panel to
		// its arrows.
		if (mode == 13 || mode == 7 || maValues == null) {
			return;
		}

		canvas.save();
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + mainTop, getMyRectWidth(), mainHeight, canvas);

		for (int m = 0; m < maColors.length; m++) {
			// Skips an average whose period is longer than the data, since none of its rows were
			// filled.
			if (data.length < maPeriods[m]) {
				continue;
			}

			DrawUtil.linePaint.setColor(maColors[m]);

			// Rows before period - 1 hold 0, so drawing starts at the first filled row or at the
			// window's left edge, whichever is later.
			int startI = Math.max(startIndex, maPeriods[m] - 1);
			int prevX = getMyRectX() + leftMargin + (startI - startIndex) * barWidth + barCenterOffset;
			int prevY = getMyRectY() + priceToY(maValues[startI][m] - minPrice, maxPrice - minPrice);

			// Runs to the end of data rather than to the end of the window; the clip drops
			// segments past the panel.
			for (int i = startI; i < data.length; i++) {
				int curX = getMyRectX() + leftMargin + (i - startIndex) * barWidth + barCenterOffset;
				int curY = getMyRectY() + priceToY(maValues[i][m] - minPrice, maxPrice - minPrice);
				// Zero rows break the line but still move the starting point forward.
				if (maValues[i][m] > 0) {
					DrawUtil.drawLine(prevX, prevY, curX, curY, canvas);
				}
				prevX = curX;
				prevY = curY;
			}
		}

		canvas.restore();
	}

	private void drawVolume(Canvas canvas) {
		canvas.save();
		// Draws the volume moving averages over the bars drawCandles left in the lower panel,
		// scaled by the same maxVolume.
		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		for (int m = 0; m < maColors.length; m++) {
			if (data.length < maPeriods[m]) {
				continue;
			}

			DrawUtil.linePaint.setColor(maColors[m]);

			int startI = Math.max(startIndex, maPeriods[m] - 1);
			int prevX = getMyRectX() + leftMargin + (startI - startIndex) * barWidth + barCenterOffset;
			// Uses the same start rule as drawMaLines: the first filled row or the left edge,
			// whichever is later.
			int prevY = getMyRectY() + valueToY(volumeMa[startI][m], maxVolume);

			for (int i = startI; i < data.length; i++) {
				int curX = getMyRectX() + leftMargin + (i - startIndex) * barWidth + barCenterOffset;
				int curY = getMyRectY() + valueToY(volumeMa[i][m], maxVolume);
				if (volumeMa[i][m] > 0L) {
					DrawUtil.drawLine(prevX, prevY, curX, curY, canvas);
				}
				prevX = curX;
				prevY = curY;
			}
		}

		canvas.restore();
	}

	private void updateBarGeometry() {
		// plotWidth 300 and barWidth 6 give 50 visible bars and a centre offset of 2.
		visibleCount = plotWidth / barWidth;
		barCenterOffset = barWidth / 2 - 1;
	}

	private void drawMacd(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		// The extents run from startIndex to the second-last row, not just the visible rows, and
		// include half of each bar value. Both start at 0, so the zero line is always in range.
		macdMax = 0;
		macdMin = 0;
		for (int i = startIndex; i < macdValues.length - 1; i++) {
			macdMax = Math.max(Math.max(Math.max(macdValues[i][2], macdValues[i][3]),
					macdValues[i][4] / 2), macdMax);
			macdMin = Math.min(Math.min(Math.min(macdValues[i][2], macdValues[i][3]),
					macdValues[i][4] / 2), macdMin);
		}

		// The range spans both signs: max 30 and min -10 give 40. If everything is zero there is
		// nothing to draw.
		int range = Math.abs(macdMax) + Math.abs(macdMin);
		if (range == 0) {
			canvas.restore();
			return;
		}

		int zeroY;
		// Distance of the zero line from the panel top. subHeight 100, min -10 and range 40 give
		// 100 - 25 = 75, and a value of 30 then sits at 75 - 75 = 0, the top. With no negatives,
		// the zero line is the panel bottom.
		if (macdMin < 0) {
			zeroY = subHeight - subHeight * Math.abs(macdMin) / range;
		} else {
			zeroY = subHeight;
		}

		for (int i = startIndex; i < macdValues.length; i++) {
			int prevX = getMyRectX() + leftMargin + (i - startIndex) * barWidth + barCenterOffset;
			int curX = getMyRectX() + leftMargin + (i + 1 - startIndex) * barWidth + barCenterOffset;

			if (i < macdValues.length - 1) {
				// DIFF line (white)
				DrawUtil.linePaint.setColor(0xffffffff);
				DrawUtil.drawLine(prevX,
						getMyRectY() + subTop + zeroY - subHeight * macdValues[i][2] / range,
						curX,
						getMyRectY() + subTop + zeroY - subHeight * macdValues[i + 1][2] / range,
						canvas);
				// DEA line (yellow)
				DrawUtil.linePaint.setColor(0xffffff00);
				DrawUtil.drawLine(prevX,
						getMyRectY() + subTop + zeroY - subHeight * macdValues[i][3] / range,
						curX,
						getMyRectY() + subTop + zeroY - subHeight * macdValues[i + 1][3] / range,
						canvas);
			}

			// Histogram bar
			int barY = getMyRectY() + subTop + zeroY;
			// Histogram bar drawn from the zero line at the row's centre, red for positive values
			// and cyan otherwise. It uses the full bar value, while the extents counted half of
			// it.
			if (macdValues[i][4] > 0) {
				DrawUtil.linePaint.setColor(0xffff5252);
			} else {
				DrawUtil.linePaint.setColor(0xff52ffff);
			}
			DrawUtil.drawLine(prevX, barY,
					prevX,
					barY - subHeight * macdValues[i][4] / range,
					canvas);
		}

		canvas.restore();

		// MACD axis labels
		canvas.save();
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);

		// Clears the volume-axis labels drawMainChart already wrote in this strip, then writes the
		// maximum, the minimum and the midpoint.
		DrawUtil.fillRect(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, 0xff000000, canvas);

		DrawUtil.fillPaint.setColor(0xffffff00);
		TextUtil.drawText(canvas, TextUtil.formatValue(macdMax, 2),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + 2, 24);
		TextUtil.drawText(canvas, TextUtil.formatValue(macdMin, 2),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight - 2, 40);
		TextUtil.drawText(canvas, TextUtil.formatValue((macdMax + macdMin) / 2, 2),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight / 2 - 2, 24);

		canvas.restore();

		// MACD values at cursor
		if (selectedIndex != -1 && selectedIndex != -100) {
			// Readout below the lower panel for the cursor's row. It shows only when a cursor is
			// set, unlike the DDX, DDY, DDZ and SUPL readouts, which fall back to the last row.
			int idx = selectedIndex + startIndex;
			int infoY = getMyRectY() + subTop + subHeight + 5;
			int infoX = getMyRectX() + infoOffset;

			DrawUtil.fillRect(infoX, infoY, getMyRectWidth(), AppConfig.listItemHeight, 0xff000000, canvas);
			DrawUtil.fillPaint.setColor(0xffffff00);
			TextUtil.drawLabelText(canvas, "DIFF: ", infoX, infoY, 20);
			infoX += DrawUtil.stringWidth("DIFF:: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(macdValues[idx][2], 2), infoX, infoY, 20);
			infoX += TextUtil.fontSize * 10;

			// Saves the shared text colour and puts it back after the coloured DEA part, so later
			// text keeps its colour.
			int savedColor = DrawUtil.textPaint.getColor();
			DrawUtil.textPaint.setColor(ma2Color);
			TextUtil.drawColorText(canvas, "DEA: ", infoX, infoY, ma2Color, 20);
			infoX += DrawUtil.stringWidth("DEA:: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(macdValues[idx][3], 2), infoX, infoY, 20);
			DrawUtil.textPaint.setColor(savedColor);
		}
	}

	private void computeDma() {
		// Column 0 is the 10-row average close minus the 50-row average close, both left at 0 for
		// the first 50 rows. Column 1 averages the last 10 values of column 0.
		dmaValues = new int[data.length][2];
		for (int i = 0; i < data.length; i++) {
			int ma10 = 0;
			if (i < 50) {
				ma10 = 0;
			} else {
				int sum = 0;
				for (int j = i - 10 + 1; j <= i; j++) {
					sum += data[j][4];
				}
				ma10 = sum / 10;
			}

			int ma50 = 0;
			if (i < 50) {
				ma50 = 0;
			} else {
				int sum = 0;
				for (int j = i - 50 + 1; j <= i; j++) {
					sum += data[j][4];
				}
				ma50 = sum / 50;
			}

			int diff = ma10 - ma50;
			dmaValues[i][0] = diff;

			// From row 60 on, the ten values averaged, rows 51 to 60, all lie past the zero-filled
			// start.
			if (i < 60) {
				dmaValues[i][1] = 0;
			} else {
				int sum = 0;
				for (int j = i - 10 + 1; j <= i; j++) {
					sum += dmaValues[j][0];
				}
				dmaValues[i][1] = sum / 10;
			}
		}
	}

	private void drawKdj(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		// KDJ values use a 0 to 1000 scale, so y = bottom - subHeight * v / 1000; a value of 500
		// in a 100 px panel sits 50 px up.
		for (int i = startIndex; i < kdjValues.length - 1; i++) {
			int prevX = getMyRectX() + leftMargin + (i - startIndex) * barWidth + barCenterOffset;
			int curX = getMyRectX() + leftMargin + (i + 1 - startIndex) * barWidth + barCenterOffset;

			// K line (white)
			DrawUtil.drawColorLine(prevX,
					getMyRectY() + subTop + subHeight - subHeight * kdjValues[i][0] / 1000,
					curX,
					getMyRectY() + subTop + subHeight - subHeight * kdjValues[i + 1][0] / 1000,
					0xffffffff, canvas);

			// D line (yellow)
			DrawUtil.drawColorLine(prevX,
					getMyRectY() + subTop + subHeight - subHeight * kdjValues[i][1] / 1000,
					curX,
					getMyRectY() + subTop + subHeight - subHeight * kdjValues[i + 1][1] / 1000,
					0xffffff00, canvas);

			// J line (magenta), clamped to the panel
			int prevJy = getMyRectY() + subTop + subHeight - subHeight * kdjValues[i][2] / 1000;
			// J = 3K - 2D can leave the 0 to 1000 range, so it is pinned to the panel's top or
			// bottom row. K and D are left to the clip.
			if (kdjValues[i][2] > 1000) {
				prevJy = getMyRectY() + subTop + 1;
			} else if (kdjValues[i][2] < 0) {
				prevJy = getMyRectY() + subTop + subHeight - 1;
			}

			int curJy = getMyRectY() + subTop + subHeight - subHeight * kdjValues[i + 1][2] / 1000;
			if (kdjValues[i + 1][2] > 1000) {
				curJy = getMyRectY() + subTop + 1;
			} else if (kdjValues[i + 1][2] < 0) {
				curJy = getMyRectY() + subTop + subHeight - 1;
			}

			DrawUtil.drawColorLine(prevX, prevJy, curX, curJy, 0xffff00ff, canvas);
		}

		canvas.restore();

		// KDJ axis labels
		canvas.save();
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillRect(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, 0xff000000, canvas);

		DrawUtil.fillPaint.setColor(0xffffff52);
		// Fixed labels for the ends and middle of the 0 to 1000 scale, written after clearing the
		// volume labels drawMainChart put here.
		TextUtil.drawText(canvas, TextUtil.formatValue(1000, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + 2, 24);
		TextUtil.drawText(canvas, TextUtil.formatNumber(0, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight - 2, 40);
		TextUtil.drawText(canvas, TextUtil.formatValue(500, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight / 2 - 2, 24);

		canvas.restore();

		// KDJ values at cursor
		if (selectedIndex != -1 && selectedIndex != -100) {
			int idx = selectedIndex + startIndex;
			int infoY = getMyRectY() + subTop + subHeight + 5;
			int infoX = getMyRectX() + infoOffset;

			DrawUtil.fillRect(infoX, infoY, getMyRectWidth(), AppConfig.listItemHeight, 0xff000000, canvas);
			DrawUtil.fillPaint.setColor(0xffcccc41);
			TextUtil.drawLabelText(canvas, "K: ", infoX, infoY, 20);
			infoX += DrawUtil.stringWidth("K:: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(kdjValues[idx][0], 1), infoX, infoY, 20);
			infoX += TextUtil.fontSize * 4;

			int savedColor = DrawUtil.textPaint.getColor();
			DrawUtil.textPaint.setColor(ma2Color);
			TextUtil.drawColorText(canvas, "D: ", infoX, infoY, ma2Color, 20);
			infoX += DrawUtil.stringWidth("D:: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(kdjValues[idx][1], 1), infoX, infoY, 20);
			infoX += TextUtil.fontSize * 4;

			DrawUtil.textPaint.setColor(ma3Color);
			TextUtil.drawColorText(canvas, "J: ", infoX, infoY, ma3Color, 20);
			infoX += DrawUtil.stringWidth("J: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(kdjValues[idx][2], 1), infoX, infoY, 20);
			DrawUtil.textPaint.setColor(savedColor);
		}
	}

	private void computeWr() {
		// Column 0 uses a 14-row window and column 1 a 28-row window; each stays 0 until its
		// window is full.
		wrValues = new int[data.length][2];
		for (int i = 0; i < data.length; i++) {
			// WR1 over 14 bars
			if (i < 14) {
				wrValues[i][0] = 0;
			} else {
				int lowest = 100000;
				int highest = 0;
				for (int j = i - 14 + 1; j <= i; j++) {
					if (highest < data[j][2]) {
						highest = data[j][2];
					}
					if (lowest > data[j][3]) {
						lowest = data[j][3];
					}
				}
				// How far the close sits below the window high, as a share of the window range
				// times 10000: high 1100, low 1000 and close 1050 give 5000. A flat window divides
				// by 1.
				wrValues[i][0] = (highest - data[i][4]) * 10000 / (highest == lowest ? 1 : highest - lowest);
			}

			// WR2 over 28 bars
			if (i < 28) {
				wrValues[i][1] = 0;
			} else {
				int lowest2 = 100000;
				int highest2 = 0;
				for (int j = i - 28 + 1; j <= i; j++) {
					if (highest2 < data[j][2]) {
						highest2 = data[j][2];
					}
					if (lowest2 > data[j][3]) {
						lowest2 = data[j][3];
					}
				}
				wrValues[i][1] = (highest2 - data[i][4]) * 10000 / (highest2 == lowest2 ? 1 : highest2 - lowest2);
			}
		}
	}

	private void drawRsi(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		// Uses the same 0 to 1000 scale as drawKdj; the third line is pinned inside the panel.
		for (int i = startIndex; i < rsiValues.length - 1; i++) {
			int prevX = getMyRectX() + leftMargin + (i - startIndex) * barWidth + barCenterOffset;
			int curX = getMyRectX() + leftMargin + (i + 1 - startIndex) * barWidth + barCenterOffset;

			// RSI1 (white)
			DrawUtil.drawColorLine(prevX,
					getMyRectY() + subTop + subHeight - subHeight * rsiValues[i][0] / 1000,
					curX,
					getMyRectY() + subTop + subHeight - subHeight * rsiValues[i + 1][0] / 1000,
					0xffffffff, canvas);

			// RSI2 (yellow)
			DrawUtil.drawColorLine(prevX,
					getMyRectY() + subTop + subHeight - subHeight * rsiValues[i][1] / 1000,
					curX,
					getMyRectY() + subTop + subHeight - subHeight * rsiValues[i + 1][1] / 1000,
					0xffffff00, canvas);

			// RSI3 (magenta), clamped to the panel
			int prevY = getMyRectY() + subTop + subHeight - subHeight * rsiValues[i][2] / 1000;
			if (rsiValues[i][2] > 1000) {
				prevY = getMyRectY() + subTop + 1;
			} else if (rsiValues[i][2] < 0) {
				prevY = getMyRectY() + subTop + subHeight - 1;
			}

			int curY = getMyRectY() + subTop + subHeight - subHeight * rsiValues[i + 1][2] / 1000;
			if (rsiValues[i + 1][2] > 1000) {
				curY = getMyRectY() + subTop + 1;
			} else if (rsiValues[i + 1][2] < 0) {
				curY = getMyRectY() + subTop + subHeight - 1;
			}

			DrawUtil.drawColorLine(prevX, prevY, curX, curY, 0xffff00ff, canvas);
		}

		canvas.restore();

		// RSI axis labels
		canvas.save();
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillRect(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, 0xff000000, canvas);

		DrawUtil.fillPaint.setColor(0xffffff52);
		TextUtil.drawText(canvas, TextUtil.formatValue(1000, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + 2, 24);
		TextUtil.drawText(canvas, TextUtil.formatNumber(0, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight - 2, 40);
		TextUtil.drawText(canvas, TextUtil.formatValue(500, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight / 2 - 2, 24);

		canvas.restore();

		// RSI values at cursor
		if (selectedIndex != -1 && selectedIndex != -100) {
			int idx = selectedIndex + startIndex;
			int infoY = getMyRectY() + subTop + subHeight + 5;
			int infoX = getMyRectX() + infoOffset;

			DrawUtil.fillRect(infoX, infoY, getMyRectWidth(), AppConfig.listItemHeight, 0xff000000, canvas);
			DrawUtil.fillPaint.setColor(0xffcccc41);
			TextUtil.drawLabelText(canvas, "RSI1: ", infoX, infoY, 20);
			infoX += DrawUtil.stringWidth("RSI1:: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(rsiValues[idx][0], 1), infoX, infoY, 20);
			infoX += TextUtil.fontSize * 3;

			int savedColor = DrawUtil.textPaint.getColor();
			DrawUtil.textPaint.setColor(ma2Color);
			TextUtil.drawColorText(canvas, "RSI2: ", infoX, infoY, ma2Color, 20);
			infoX += DrawUtil.stringWidth("RSI2:: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(rsiValues[idx][1], 1), infoX, infoY, 20);
			infoX += TextUtil.fontSize * 3;

			DrawUtil.textPaint.setColor(ma3Color);
			TextUtil.drawColorText(canvas, "RSI3: ", infoX, infoY, ma3Color, 20);
			infoX += DrawUtil.stringWidth("RSI3: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(rsiValues[idx][2], 1), infoX, infoY, 20);
			DrawUtil.textPaint.setColor(savedColor);
		}
	}

	private void computeBoll() {
		// Bands over 26 rows, stored at ten times price scale to keep a decimal.
		int period = 26;
		// With fewer rows than the period, it returns early and leaves bollValues as it was.
		if (data.length < period) {
			return;
		}

		bollValues = new int[data.length][3];

		for (int i = 0; i < period; i++) {
			bollValues[i][0] = 0;
			bollValues[i][1] = 0;
			bollValues[i][2] = 0;
		}

		for (int i = period; i < data.length; i++) {
			long sum = 0L;
			for (int j = i - period + 1; j <= i; j++) {
				sum += data[j][4];
			}
			// Average close at ten times scale: closes summing 26000 over 26 rows give 10000.
			int ma = (int) (sum * 10L / period);
			long sqSum = 0L;
			for (int j = i - period + 1; j <= i; j++) {
				// Squared deviation of each close from that average, also at ten times scale,
				// summed in long.
				sqSum += (data[j][4] * 10 - ma) * (data[j][4] * 10 - ma);
			}
			int sign = sqSum > 0L ? 1 : 0;
			// sqrt(sqSum * 100 / n) is ten times the standard deviation at ten times scale, so 2 *
			// stdDev / 10 below is two standard deviations. A flat window gives 0 and three equal
			// bands.
			int stdDev = (int) Math.sqrt(Math.abs(sqSum) * 100L / period);
			if (sign == 0) {
				stdDev *= -1;
			}
			int upper = 2 * stdDev / 10 + ma;
			int lower = ma - stdDev * 2 / 10;
			bollValues[i][0] = ma;
			bollValues[i][1] = upper;
			bollValues[i][2] = lower;
		}
	}

	private void drawBias(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		biasMax = 0;
		biasMin = 0;
		// Extents over three series from startIndex to the second-last row, both starting at 0.
		for (int i = startIndex; i < biasValues.length - 1; i++) {
			biasMax = Math.max(Math.max(Math.max(biasValues[i][0], biasValues[i][1]),
					biasValues[i][2]), biasMax);
			biasMin = Math.min(Math.min(Math.min(biasValues[i][0], biasValues[i][1]),
					biasValues[i][2]), biasMin);
		}

		int range = Math.abs(biasMax) + Math.abs(biasMin);
		if (range == 0) {
			canvas.restore();
			return;
		}

		int zeroY;
		// With negative values, the zero line sits |min| / range of the height above the bottom.
		// max 20 and min -20 in a 100 px panel put it 50 px below the top.
		if (biasMin < 0) {
			zeroY = subHeight - subHeight * Math.abs(biasMin) / range;
		} else {
			zeroY = 0;
		}

		for (int i = startIndex; i < biasValues.length - 1; i++) {
			int prevX = getMyRectX() + leftMargin + (i - startIndex) * barWidth + barCenterOffset;
			int curX = getMyRectX() + leftMargin + (i + 1 - startIndex) * barWidth + barCenterOffset;

			// BIAS1 (white)
			DrawUtil.drawColorLine(prevX,
					getMyRectY() + subTop + zeroY - subHeight * biasValues[i][0] / range,
					curX,
					getMyRectY() + subTop + zeroY - subHeight * biasValues[i + 1][0] / range,
					0xffffffff, canvas);

			// BIAS2 (yellow)
			DrawUtil.drawColorLine(prevX,
					getMyRectY() + subTop + zeroY - subHeight * biasValues[i][1] / range,
					curX,
					getMyRectY() + subTop + zeroY - subHeight * biasValues[i + 1][1] / range,
					0xffffff00, canvas);

			// BIAS3 (magenta)
			DrawUtil.drawColorLine(prevX,
					getMyRectY() + subTop + zeroY - subHeight * biasValues[i][2] / range,
					curX,
					getMyRectY() + subTop + zeroY - subHeight * biasValues[i + 1][2] / range,
					0xffff00ff, canvas);
		}

		canvas.restore();

		// BIAS axis labels
		canvas.save();
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillRect(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, 0xff000000, canvas);

		DrawUtil.fillPaint.setColor(0xffffff52);
		TextUtil.drawText(canvas, TextUtil.formatValue(biasMax, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + 2, 24);
		TextUtil.drawText(canvas, TextUtil.formatValue(biasMin, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight - 2, 40);
		TextUtil.drawText(canvas, TextUtil.formatValue((biasMax + biasMin) / 2, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight / 2 - 2, 24);

		canvas.restore();

		// BIAS values at cursor
		if (selectedIndex != -1 && selectedIndex != -100) {
			int idx = selectedIndex + startIndex;
			int infoY = getMyRectY() + subTop + subHeight + 5;
			int infoX = getMyRectX() + infoOffset;

			DrawUtil.fillRect(infoX, infoY, getMyRectWidth(), AppConfig.listItemHeight, 0xff000000, canvas);
			DrawUtil.fillPaint.setColor(0xffcccc41);
			TextUtil.drawLabelText(canvas, "BIAS1: ", infoX, infoY, 20);
			infoX += DrawUtil.stringWidth("BIAS1:: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(biasValues[idx][0], 1), infoX, infoY, 20);
			infoX += TextUtil.fontSize * 2;

			int savedColor = DrawUtil.textPaint.getColor();
			DrawUtil.textPaint.setColor(ma2Color);
			TextUtil.drawColorText(canvas, "BIAS2: ", infoX, infoY, ma2Color, 20);
			infoX += DrawUtil.stringWidth("BIAS2:: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(biasValues[idx][1], 1), infoX, infoY, 20);
			infoX += TextUtil.fontSize * 2;

			DrawUtil.textPaint.setColor(ma3Color);
			TextUtil.drawColorText(canvas, "BIAS3: ", infoX, infoY, ma3Color, 20);
			infoX += DrawUtil.stringWidth("BIAS3:: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(biasValues[idx][2], 1), infoX, infoY, 20);
			DrawUtil.textPaint.setColor(savedColor);
		}
	}

	private void computeMacd() {
		macdValues = new int[data.length][5];

		// [0] = EMA12, [1] = EMA26, [2] = DIFF, [3] = DEA, [4] = MACD
		macdValues[0][0] = data[0][4];
		macdValues[0][1] = data[0][4];
		// Seeding both averages with the first close makes row 0's DIFF, DEA and bar all 0.
		macdValues[0][2] = macdValues[0][0] - macdValues[0][1];
		macdValues[0][3] = macdValues[0][2];
		macdValues[0][4] = macdValues[0][2] - macdValues[0][3];

		for (int i = 1; i < data.length; i++) {
			// Integer EMAs, with each product truncated. A previous value of 1000 and a close of
			// 1130 give 846 + 173 = 1019 for the 12-period average.
			int ema12 = macdValues[i - 1][0] * 11 / 13 + data[i][4] * 2 / 13;
			int ema26 = macdValues[i - 1][1] * 25 / 27 + data[i][4] * 2 / 27;
			int diff = ema12 - ema26;
			// DEA gives the previous value a weight of 8/10 and the new DIFF 2/10.
			int dea = macdValues[i - 1][3] * 8 / 10 + diff * 2 / 10;
			macdValues[i][0] = ema12;
			macdValues[i][1] = ema26;
			macdValues[i][2] = diff;
			macdValues[i][3] = dea;
			// The bar is twice the gap between DIFF and DEA.
			macdValues[i][4] = (diff - dea) * 2;
		}
	}

	private void drawCci(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		cciMax = 0;
		cciMin = 0;
		// Extents over startIndex to the second-last row, both starting at 0, with the same
		// zero-line scaling as drawBias.
		for (int i = startIndex; i < cciValues.length - 1; i++) {
			cciMax = Math.max(cciValues[i], cciMax);
			cciMin = Math.min(cciValues[i], cciMin);
		}

		int range = Math.abs(cciMax) + Math.abs(cciMin);
		if (range == 0) {
			canvas.restore();
			return;
		}

		int zeroY;
		if (cciMin < 0) {
			zeroY = subHeight - subHeight * Math.abs(cciMin) / range;
		} else {
			zeroY = 0;
		}

		for (int i = startIndex; i < cciValues.length - 1; i++) {
			int prevX = getMyRectX() + leftMargin + (i - startIndex) * barWidth + barCenterOffset;
			int curX = getMyRectX() + leftMargin + (i + 1 - startIndex) * barWidth + barCenterOffset;

			DrawUtil.drawColorLine(prevX,
					getMyRectY() + subTop + zeroY - subHeight * cciValues[i] / range,
					curX,
					getMyRectY() + subTop + zeroY - subHeight * cciValues[i + 1] / range,
					0xffffffff, canvas);
		}

		canvas.restore();

		// CCI axis labels
		canvas.save();
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillRect(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, 0xff000000, canvas);

		DrawUtil.fillPaint.setColor(0xffffff52);
		TextUtil.drawText(canvas, TextUtil.formatValue(cciMax, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + 2, 24);
		TextUtil.drawText(canvas, TextUtil.formatValue(cciMin, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight - 2, 40);
		TextUtil.drawText(canvas, TextUtil.formatValue((cciMax + cciMin) / 2, 1),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight / 2 - 2, 24);

		canvas.restore();

		// CCI value at cursor
		if (selectedIndex != -1 && selectedIndex != -100) {
			int idx = selectedIndex + startIndex;
			int infoY = getMyRectY() + subTop + subHeight + 5;
			int infoX = getMyRectX() + infoOffset;

			DrawUtil.fillRect(infoX, infoY, getMyRectWidth(), AppConfig.listItemHeight, 0xff000000, canvas);
			DrawUtil.fillPaint.setColor(0xffcccc41);
			TextUtil.drawLabelText(canvas, "CCI: ", infoX, infoY, 20);
			infoX = DrawUtil.stringWidth("CCI:: ") + infoX;
			TextUtil.drawText(canvas, TextUtil.formatValue(cciValues[idx], 1), infoX, infoY, 20);
		}
	}

	private void computeKdj() {
		// Values use a 0 to 1000 scale; row 0 seeds K, D and J at 500, the middle.
		kdjValues = new int[data.length][3];

		kdjValues[0][0] = 500;
		kdjValues[0][1] = 500;
		kdjValues[0][2] = 500;

		int n = 9;
		int maxHigh = 0;
		int minLow = 0;

		for (int i = 1; i < data.length; i++) {
			// Scans the 9 rows ending at i, or fewer near the start because rows before 0 are
			// skipped. j = 0 seeds the high and low from row i itself.
			for (int j = 0; j < n; j++) {
				if (j == 0) {
					minLow = data[i - j][3];
					maxHigh = data[i - j][2];
				}
				if (i - j >= 0) {
					if (minLow > data[i - j][3]) {
						minLow = data[i - j][3];
					}
					if (maxHigh < data[i - j][2]) {
						maxHigh = data[i - j][2];
					}
				}
			}

			// RSV = (close - min) * 1000 / (max - min)
			int num = data[i][4] - minLow;
			int den = maxHigh - minLow;
			if (den == 0) {
				den = 1;
			}
			// Position of the close within the window range on the 0 to 1000 scale; a flat window
			// divides by 1.
			int rsv = num * 1000 / den;

			// K = 2/3 * prev_K + 1/3 * RSV
			int k = kdjValues[i - 1][0] * 2 / 3;
			// A previous K and D of 500 with RSV 800 give K = 333 + 266 = 599, D = 333 + 199 = 532
			// and J = 1797 - 1064 = 733.
			k = rsv / 3 + k;

			// D = 2/3 * prev_D + 1/3 * K
			int d = kdjValues[i - 1][1] * 2 / 3 + k / 3;

			kdjValues[i][0] = k;
			kdjValues[i][1] = d;
			// J = 3*K - 2*D
			kdjValues[i][2] = k * 3 - d * 2;
		}
	}

	private void drawDdx(Canvas canvas) {
		if (ddxValues == null) {
			return;
		}

		// Extents over row 0 of ddxValues from startIndex to its end; both start at 0.
		ddxMin = 0;
		ddxMax = 0;
		for (int i = startIndex; i < ddxValues[0].length; i++) {
			ddxMax = Math.max(ddxValues[0][i], ddxMax);
			ddxMin = Math.min(ddxValues[0][i], ddxMin);
		}

		int originX = getMyRectX() + leftMargin;
		int originY = getMyRectY() + subTop + 2;
		int chartWidth = plotWidth;
		int h = subHeight - 2;

		int maxMinSum = ddxMax + Math.abs(ddxMin);
		if (maxMinSum == 0) {
			maxMinSum = 1;
		}
		// Puts the zero line at the positive share of the height, but at least 12 px down. max
		// 300, min -100 and h 98 give 73.
		int zeroY = ddxMax * h / maxMinSum;
		if (zeroY < 12) {
			zeroY = 12;
		}
		int negHeight = h - zeroY;

		canvas.save();

		// Axis background
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillPaint.setColor(0xff000000);
		DrawUtil.fillArea(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, canvas);
		DrawUtil.textPaint.setColor(0xffff0000);

		TextUtil.drawText(canvas, "0.00",
				getMyRectX() + leftMargin - 3, originY + zeroY, 24);

		canvas.restore();
		canvas.save();

		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);
		DrawUtil.fillPaint.setColor(0xff000000);
		DrawUtil.fillArea(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		if (ddxValues == null || ddxValues.length == 0) {
			canvas.restore();
			return;
		}

		for (int i = startIndex; i < ddxValues[0].length; i++) {
			int relX = barWidth * (i - startIndex);
			int barHeight;
			if (ddxMax != 0) {
				// Bars of both signs scale by zeroY / ddxMax, so with those numbers -100 is drawn
				// 100 * 73 / 300 = 24 px tall. Every bar gets at least 1 px.
				barHeight = Math.abs(ddxValues[0][i]) * zeroY / ddxMax;
			} else {
				barHeight = 0;
			}
			if (barHeight <= 0) {
				barHeight = 1;
			}

			// Values at or above 0 are drawn red upward from the zero line, and values below it
			// cyan downward; each bar is stroked and filled.
			if (ddxValues[0][i] >= 0) {
				// Positive - red
				DrawUtil.fillPaint.setColor(0xffff0000);
				DrawUtil.strokeRect(originX + relX, originY + zeroY - barHeight,
						barWidth - 2, barHeight, canvas);
				DrawUtil.fillArea(relX + originX, originY + zeroY - barHeight,
						barWidth - 2, barHeight, canvas);
			} else {
				// Negative - cyan
				DrawUtil.fillPaint.setColor(0xff52ffff);
				DrawUtil.strokeRect(originX + relX, originY + zeroY,
						barWidth - 2, barHeight, canvas);
				DrawUtil.fillArea(relX + originX, originY + zeroY,
						barWidth - 2, barHeight, canvas);
			}
		}

		int idx;
		// Readout for the cursor's row, or for the last row when there is no cursor or a scroll is
		// in progress.
		if (selectedIndex < 0) {
			idx = data.length - 1;
		} else {
			idx = selectedIndex + startIndex;
		}

		canvas.restore();

		// Current value at cursor
		int infoY = getMyRectY() + subTop + subHeight + 5;
		int infoX = getMyRectX() + leftMargin + plotWidth / 2 - 10;
		TextUtil.drawLabelText(canvas, "DDX:", infoX, infoY, 24);
		infoX = infoX + (TextUtil.fontSize * 3 + 7);
		// An index past the end of ddxValues throws here, and the value is left undrawn.
		try {
			TextUtil.drawText(canvas, TextUtil.formatFixed(ddxValues[0][idx], 3), infoX, infoY, 24);
		} catch (Exception e) {
			// value not available for this bar
		}
	}

	private void computeRsi() {
		// up6, up12, up24 and the down sums carry across rows, but each row rewrites them in its
		// inner loop.
		int up6 = 0;
		int up12 = 0;
		int up24 = 0;
		int down6 = 0;
		int down12 = 0;
		int down24 = 0;
		rsiValues = new int[data.length][3];
		rsiValues[0][0] = 0;
		rsiValues[0][1] = 0;
		rsiValues[0][2] = 0;

		for (int i = 1; i < data.length; i++) {
			int downSum = 0;
			int upSum = 0;

			// Walks back over up to 24 close-to-close changes ending at row i; near the start
			// fewer changes are available.
			for (int j = 0; j < 24 && i - j > 0; j++) {
				int diff = data[i - j][4] - data[i - j - 1][4];
				if (diff > 0) {
					upSum += diff;
				} else {
					downSum += diff;
				}
				// The running sums end as the totals over the first 6, 12 and 24 changes, or fewer
				// near the start. Downs are summed as negatives and stored as their absolute
				// value.
				if (j < 6) {
					down6 = Math.abs(downSum);
					up6 = upSum;
				}
				if (j < 12) {
					down12 = Math.abs(downSum);
					up12 = upSum;
				}
				if (j < 24) {
					down24 = Math.abs(downSum);
					up24 = upSum;
				}
			}

			// RSI1
			if (up6 + down6 == 0) {
				rsiValues[i][0] = 0;
			} else {
				// Up moves as a share of all moves on a 0 to 1000 scale: up 30 and down 10 give
				// 750. No movement gives 0.
				rsiValues[i][0] = up6 * 1000 / (up6 + down6);
			}
			// RSI2
			if (up12 + down12 == 0) {
				rsiValues[i][1] = 0;
			} else {
				rsiValues[i][1] = up12 * 1000 / (up12 + down12);
			}
			// RSI3
			if (up24 + down24 == 0) {
				rsiValues[i][2] = 0;
			} else {
				rsiValues[i][2] = up24 * 1000 / (up24 + down24);
			}
		}
	}

	private void drawDdy(Canvas canvas) {
		if (ddyValues == null) {
			return;
		}

		// Uses the same extents, zero line and bar scaling as drawDdx, applied to ddyValues.
		ddyMin = 0;
		ddyMax = 0;
		for (int i = startIndex; i < ddyValues[0].length; i++) {
			ddyMax = Math.max(ddyValues[0][i], ddyMax);
			ddyMin = Math.min(ddyValues[0][i], ddyMin);
		}

		int originX = getMyRectX() + leftMargin;
		int originY = getMyRectY() + subTop + 2;
		int chartWidth = plotWidth;
		int h = subHeight - 2;

		int maxMinSum = ddyMax + Math.abs(ddyMin);
		if (maxMinSum == 0) {
			maxMinSum = 1;
		}
		int zeroY = ddyMax * h / maxMinSum;
		if (zeroY < 12) {
			zeroY = 12;
		}
		int negHeight = h - zeroY;

		canvas.save();

		// Axis background
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillPaint.setColor(0xff000000);
		DrawUtil.fillArea(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, canvas);
		DrawUtil.textPaint.setColor(0xffff0000);

		TextUtil.drawText(canvas, "0.00",
				getMyRectX() + leftMargin - 3, originY + zeroY, 24);

		canvas.restore();
		canvas.save();

		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);
		DrawUtil.fillPaint.setColor(0xff000000);
		DrawUtil.fillArea(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		if (ddyValues == null || ddyValues.length == 0) {
			canvas.restore();
			return;
		}

		for (int i = startIndex; i < ddyValues[0].length; i++) {
			int relX = barWidth * (i - startIndex);
			int barHeight;
			if (ddyMax != 0) {
				barHeight = Math.abs(ddyValues[0][i]) * zeroY / ddyMax;
			} else {
				barHeight = 0;
			}
			if (barHeight <= 0) {
				barHeight = 1;
			}

			if (ddyValues[0][i] >= 0) {
				DrawUtil.fillPaint.setColor(0xffff0000);
				DrawUtil.strokeRect(originX + relX, originY + zeroY - barHeight,
						barWidth - 2, barHeight, canvas);
				DrawUtil.fillArea(relX + originX, originY + zeroY - barHeight,
						barWidth - 2, barHeight, canvas);
			} else {
				DrawUtil.fillPaint.setColor(0xff52ffff);
				DrawUtil.strokeRect(originX + relX, originY + zeroY,
						barWidth - 2, barHeight, canvas);
				DrawUtil.fillArea(relX + originX, originY + zeroY,
						barWidth - 2, barHeight, canvas);
			}
		}

		canvas.restore();

		// Current value at cursor
		int idx;
		if (selectedIndex < 0) {
			idx = data.length - 1;
		} else {
			idx = selectedIndex + startIndex;
		}

		int infoY = getMyRectY() + subTop + subHeight + 5;
		int infoX = getMyRectX() + leftMargin + plotWidth / 2 - 10;
		TextUtil.drawLabelText(canvas, "DDY:", infoX, infoY, 24);
		infoX = infoX + (TextUtil.fontSize * 3 + 7);
		try {
			TextUtil.drawText(canvas, TextUtil.formatFixed(ddyValues[0][idx], 3), infoX, infoY, 24);
		} catch (Exception e) {
			// value not available for this bar
		}
	}

	private void computeBias() {
		// Three deviations of the close from its 6, 12 and 24-row averages, in thousandths.
		biasValues = new int[data.length][3];

		biasValues[0][0] = 0;
		biasValues[0][1] = 0;
		biasValues[0][2] = 0;

		int ma24 = 0;
		int ma12 = 0;
		int ma6 = 0;

		for (int i = 1; i < data.length; i++) {
			int close = data[i][4];
			int biasSum = 0;

			// The averages run over rows ending at i and stop before row 0, so row 1 averages only
			// itself; near the start fewer rows are used.
			for (int j = 0; j < 24 && i - j > 0; j++) {
				biasSum += data[i - j][4];
				if (j < 6) {
					ma6 = biasSum / (j + 1);
				}
				if (j < 12) {
					ma12 = biasSum / (j + 1);
				}
				if (j < 24) {
					ma24 = biasSum / (j + 1);
				}
			}

			// A close of 1050 over an average of 1000 gives (1050 - 1000) * 1000 / 1000 = 50.
			biasValues[i][0] = (close - ma6) * 1000 / ma6;
			biasValues[i][1] = (close - ma12) * 1000 / ma12;
			biasValues[i][2] = (close - ma24) * 1000 / ma24;
		}
	}

	private void drawDdz(Canvas canvas) {
		if (ddzValues == null || ddzValues.length == 0) {
			return;
		}

		// Extents over row 0 of ddzValues. Both start at 0, and the maximum is then held at no
		// less than 0.
		ddzMin = 0;
		ddzMax = 0;
		for (int i = startIndex; i < ddzValues[0].length; i++) {
			ddzMax = Math.max(ddzValues[0][i], ddzMax);
			ddzMin = Math.min(ddzValues[0][i], ddzMin);
		}
		ddzMax = ddzMax < 0 ? 0 : ddzMax;

		canvas.save();

		int originX = getMyRectX() + leftMargin;
		int originY = getMyRectY() + subTop + 2;
		int w = plotWidth;
		int h = subHeight - 2;

		// All-zero data would give a zero divisor, so the maximum becomes 1.
		if (ddzMax == 0 && ddzMin == 0) {
			ddzMax = 1;
		}

		// Puts the zero line at the maximum's share of the height: max 30, min -10 and h 98 give
		// 73, leaving 25 px below it for negatives.
		int zeroY = ddzMax * h / (ddzMax + Math.abs(ddzMin));
		int negH = h - zeroY;

		int labelY = originY + zeroY;
		if (labelY > subTop + subHeight - TextUtil.fontHeight) {
			labelY = subTop + subHeight - TextUtil.fontHeight;
		}

		// Axis background
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillPaint.setColor(0xff000000);
		DrawUtil.fillArea(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, canvas);
		DrawUtil.textPaint.setColor(0xffff0000);

		// "0.00" at zero level
		TextUtil.drawText(canvas, "0.00",
				getMyRectX() + leftMargin - 3, labelY, 24);

		canvas.restore();
		canvas.save();

		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);
		DrawUtil.fillPaint.setColor(0xff000000);
		DrawUtil.fillArea(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		// Zero line
		DrawUtil.linePaint.setColor(0xffc00000);
		DrawUtil.drawLine(originX,
				originY + zeroY,
				w + originX,
				originY + zeroY,
				canvas);

		for (int i = startIndex; i < ddzValues[0].length - 1; i++) {
			int x1 = originX + (i - startIndex) * barWidth;
			int y1;
			// Positive values scale against the maximum into the zeroY px above the line; 15 with
			// max 30 sits at 73 - 36 = 37.
			if (ddzValues[0][i] > 0) {
				y1 = 0;
				try {
					y1 = zeroY - ddzValues[0][i] * zeroY / ddzMax;
				} catch (Exception e) {
					// keep 0
				}
			} else {
				// Zero and negative values scale against |min| into the negH px below the line. If
				// the division fails, the offset stays 0, the panel top.
				y1 = 0;
				try {
					y1 = Math.abs(ddzValues[0][i]) * negH / Math.abs(ddzMin) + zeroY;
				} catch (Exception e) {
					// keep 0
				}
			}
			int curY1 = originY + y1;

			int x2 = originX + (i + 1 - startIndex) * barWidth;
			int y2;
			if (ddzValues[0][i + 1] > 0) {
				y2 = 0;
				try {
					y2 = zeroY - ddzValues[0][i + 1] * zeroY / ddzMax;
				} catch (Exception e) {
					// keep 0
				}
			} else {
				y2 = 0;
				try {
					y2 = Math.abs(ddzValues[0][i + 1]) * negH / Math.abs(ddzMin) + zeroY;
				} catch (Exception e) {
					// keep 0
				}
			}
			int curY2 = y2 + originY;

			DrawUtil.linePaint.setColor(0xffffffff);
			DrawUtil.drawLine(x1, curY1, x2, curY2, canvas);
		}

		canvas.restore();

		// Current value at cursor
		int idx;
		if (selectedIndex < 0) {
			idx = data.length - 1;
		} else {
			idx = selectedIndex + startIndex;
		}

		int infoY = getMyRectY() + subTop + subHeight + 2;
		int infoX = getMyRectX() + leftMargin + plotWidth / 2 - 10;
		TextUtil.drawLabelText(canvas, "DDZ: ", infoX, infoY, 24);
		infoX = infoX + (TextUtil.fontSize * 3 + 7);
		try {
			TextUtil.drawText(canvas, TextUtil.formatFixed(ddzValues[0][idx], 3), infoX, infoY, 24);
		} catch (Exception e) {
			// value not available for this bar
		}
	}

	private void computeCci() {
		// One value per row at ten times scale, over a 14-row window that is shorter near the
		// start.
		cciValues = new int[data.length];
		int period = 14;
		int avgDev = 0;
		int lastMa = 0;

		for (int i = 0; i < data.length; i++) {
			int sum = 0;
			// lastMa ends as the average close of the window.
			for (int j = 0; j < period && i - j >= 0; j++) {
				sum += data[i - j][4];
				lastMa = sum / (j + 1);
			}
			int devSum = 0;
			// avgDev ends as the mean absolute distance of the window's closes from that average.
			for (int j = 0; j < period && i - j >= 0; j++) {
				devSum += Math.abs(lastMa - data[i - j][4]);
				avgDev = devSum / (j + 1);
			}
			// Typical price: the mean of high, low and close.
			int tp = (data[i][2] + data[i][3] + data[i][4]) / 3;
			cciValues[i] = 0;
			if (avgDev != 0) {
				// (tp - ma) * 2000 / 3 / avgDev equals (tp - ma) / (0.015 * avgDev) times 10. tp
				// 1030, ma 1000 and avgDev 20 give 1000. A zero deviation leaves the value at 0.
				cciValues[i] = (tp - lastMa) * 2000 / 3 / avgDev;
			}
		}
	}

	private void drawSupl(Canvas canvas) {
		if (suplValues == null) {
			return;
		}

		int endIdx;
		// Only the visible rows, capped at the data held, shape the SUPL scale.
		if (visibleCount + startIndex > suplValues.length) {
			endIdx = suplValues.length;
		} else {
			endIdx = visibleCount + startIndex;
		}

		suplMin = 0;
		suplMax = 0;
		// Tracks the minimum and maximum over the window, plus the largest change between
		// neighbours, which pads the range.
		for (int i = startIndex; i < endIdx; i++) {
			suplMax = Math.max(suplValues[i], suplMax);
			suplMin = Math.min(suplValues[i], suplMin);
			if (i > 0) {
				// Row i's change is stored at index i - 1; the last visible change does not count
				// toward the padding.
				suplDiffs[i - 1] = Math.abs(suplValues[i] - suplValues[i - 1]);
				if (i >= startIndex && i < endIdx - 1) {
					suplMaxDiff = Math.max(suplDiffs[i - 1], suplMaxDiff);
				}
			} else {
				suplDiffs[0] = 0;
				suplMaxDiff = 0;
			}
		}

		// Stored values are 5000 below what is shown, so the extents move up by 5000 and then
		// widen by the largest change on each side.
		suplMin += 5000;
		suplMax += 5000;
		suplMin -= suplMaxDiff;
		suplMax += suplMaxDiff;

		int priceRange = suplMax - suplMin == 0 ? 1 : suplMax - suplMin;

		// Pixels per unit, times 10000, over the padded range.
		suplScale = (subHeight - 2) * 10000 / priceRange;

		int originX = getMyRectX() + leftMargin + 2;
		int originY = getMyRectY() + subTop + 2;
		int h = subHeight - 2;

		canvas.save();

		// Axis labels
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillRect(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, 0xff000000, canvas);

		DrawUtil.textPaint.setColor(0xffff0000);
		TextUtil.drawText(canvas, "" + TextUtil.formatFixed(suplMax, 2),
				getMyRectX() + leftMargin - 3, originY, 24);
		TextUtil.drawText(canvas, "" + TextUtil.formatFixed((suplMax + suplMin) / 2, 2),
				getMyRectX() + leftMargin - 3, h / 2 + originY, 10);
		TextUtil.drawText(canvas, "" + TextUtil.formatFixed(suplMin, 2),
				getMyRectX() + leftMargin - 3, originY + h, 40);

		canvas.restore();
		canvas.save();

		// Both extents at 5000 means all-zero values and no change. The minimum then drops to 0
		// for the drawing below, after the labels were already written.
		if (suplMax == 5000 && suplMin == 5000) {
			suplMin = 0;
		}

		int baseY = getMyRectY() + subTop + h;
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth(), subHeight, canvas);

		for (int i = startIndex; i < endIdx; i++) {
			int x1 = (i - startIndex) * barWidth + originX;
			int x2 = originX + (i - startIndex + 1) * barWidth;

			// Value line (orange)
			if (i < endIdx - 1) {
				// Since suplMin = rawMin + 5000 - maxDiff, a value v sits v - rawMin + maxDiff
				// units above the bottom, so the window's lowest value rests maxDiff up.
				DrawUtil.drawColorLine(x1,
						baseY - (suplValues[i] - suplMin + 5000) * suplScale / 10000,
						x2,
						baseY - (suplValues[i + 1] - suplMin + 5000) * suplScale / 10000,
						0xfff59300, canvas);
			}

			int diff;
			// Change from the previous row, taken as 0 for the first row or when fewer than two
			// values arrived.
			if (i == 0) {
				diff = 0;
			} else if (suplCount > 1) {
				diff = suplValues[i] - suplValues[i - 1];
			} else {
				diff = 0;
			}

			// Bar width grows with the size of the change
			int absDiff = Math.abs(diff);
			int width = 0;
			int halfBar = this.barCenterOffset;
			// Bigger changes get wider bars. Changes below 50, from 50 to 99, from 100 to 199 and
			// from 200 up get half, one, one and a half and two centre offsets. With barWidth 6
			// the offset is 2, giving 1, 2, 3 and 4 px; a bar is never under 1 px.
			if (absDiff >= 0 && absDiff < 50) {
				width = halfBar / 2;
			}
			if (absDiff >= 50 && absDiff < 100) {
				width = halfBar;
			}
			if (absDiff >= 100 && absDiff < 200) {
				width = halfBar * 3 / 2;
			}
			if (absDiff >= 200) {
				width = halfBar * 2;
			}
			if (width < 1) {
				width = 1;
			}

			// The bar runs from the current value to the value plus the change, so it extends
			// upward for a rise and downward for a fall, and is at least 1 px tall.
			int prevY = baseY - (suplValues[i] + diff - suplMin + 5000) * suplScale / 10000;
			int curY = baseY - (suplValues[i] - suplMin + 5000) * suplScale / 10000;
			int lineH = Math.abs(curY - prevY);
			if (lineH == 0) {
				lineH = 1;
			}

			// Falls and zero changes are cyan and rises are red; a bar 1 px wide is drawn as a
			// line.
			if (diff <= 0) {
				// Falling - cyan
				if (width > 1) {
					DrawUtil.fillRect(x1 - width / 2, curY, width, lineH, 0xff00ffff, canvas);
				} else {
					DrawUtil.drawColorLine(x1, curY, x1, prevY, 0xff00ffff, canvas);
				}
			} else {
				// Rising - red
				if (width > 1) {
					DrawUtil.fillRect(x1 - width / 2, prevY, width, lineH, 0xffff0000, canvas);
				} else {
					DrawUtil.drawColorLine(x1, prevY, x1, curY, 0xffff0000, canvas);
				}
			}
		}

		canvas.restore();

		// Current value at cursor
		int idx;
		if (selectedIndex < 0) {
			idx = data.length - 1;
		} else {
			idx = selectedIndex + startIndex;
		}

		int infoY = getMyRectY() + subTop + subHeight + 5;
		int infoX = getMyRectX() + leftMargin + plotWidth / 2 - 10;
		DrawUtil.fillPaint.setColor(0xff000000);
		TextUtil.drawLabelText(canvas, "SUPL: ", infoX, infoY, 24);
		infoX += DrawUtil.stringWidth("SUPL: ");
		// The readout shows the stored value plus 5000. A row past the arrays, or unset flags,
		// throws and leaves the value undrawn.
		try {
			DrawUtil.textPaint.setColor(0xffffffff);
			int flag = suplFlags[idx];
			TextUtil.drawText(canvas, TextUtil.formatFixed(suplValues[idx] + 5000, 2), infoX, infoY, 24);
		} catch (Exception e) {
			// value not available for this bar
		}
	}

	private void drawSignalInfo(Canvas canvas) {
		// Uses the cursor's row, or the last row when there is no cursor or a scroll is in
		// progress.
		int idx;
		if (selectedIndex < 0) {
			idx = data.length - 1;
		} else {
			idx = selectedIndex + startIndex;
		}

		canvas.save();

		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop, getMyRectWidth(), subHeight, canvas);
		DrawUtil.fillPaint.setColor(0xff000000);
		DrawUtil.fillArea(getMyRectX(), getMyRectY() + subTop, getMyRectWidth(), subHeight, canvas);

		int left = getMyRectX() + 2;
		int rectY = getMyRectY();
		int top = subTop;

		// Any exception, such as unset signal arrays or a row past their end, stops the remaining
		// rows; the canvas is still restored after the catch.
		try {
			// Row 1: trend state
			int rowY = rectY + top + 2;

			TextUtil.drawInfoText(canvas, activity.getString(R.string.trendLabel), left, rowY, 20);
			left += DrawUtil.infoTextWidth(activity.getString(R.string.trendLabel));

			// Row 1 reports column 0 of signalFlags. It shows a turn-on or turn-off text when the
			// flag differs from the previous row and a stay text otherwise. The first row compares
			// with -1, so it always reads as staying.
			if (signalFlags[idx][0] == 1) {
				if ((idx > 0 ? signalFlags[idx - 1][0] : -1) == 0) {
					TextUtil.drawInfoText(canvas, activity.getString(R.string.trendTurnOn), left, rowY, 20);
					left += DrawUtil.infoTextWidth(activity.getString(R.string.trendTurnOn));
				} else {
					TextUtil.drawInfoText(canvas, activity.getString(R.string.trendStayOn), left, rowY, 20);
					left += DrawUtil.infoTextWidth(activity.getString(R.string.trendStayOn));
				}

				TextUtil.drawInfoText(canvas, activity.getString(R.string.thresholdOn) + "<", left, rowY, 20);
				left += DrawUtil.infoTextWidth(activity.getString(R.string.thresholdOn) + "<");

				DrawUtil.textPaint.setColor(0xffffff00);
				TextUtil.drawInfoText(canvas, TextUtil.formatFixed(tradeSignals[idx][0], 2), left, rowY, 20);
				// Advances by the width of a fixed six-character sample rather than the value
				// drawn, so the suffix starts at the same x on every row.
				left += DrawUtil.infoTextWidth("100.00");
				TextUtil.drawInfoText(canvas, activity.getString(R.string.trendOnSuffix), left, rowY, 20);
			} else {
				if ((idx > 0 ? signalFlags[idx - 1][0] : -1) == 1) {
					TextUtil.drawInfoText(canvas, activity.getString(R.string.trendTurnOff), left, rowY, 20);
					left += DrawUtil.infoTextWidth(activity.getString(R.string.trendTurnOff));
				} else {
					TextUtil.drawInfoText(canvas, activity.getString(R.string.trendStayOff), left, rowY, 20);
					left += DrawUtil.infoTextWidth(activity.getString(R.string.trendStayOff));
				}

				TextUtil.drawInfoText(canvas, activity.getString(R.string.thresholdOff) + "<", left, rowY, 20);
				left += DrawUtil.infoTextWidth(activity.getString(R.string.thresholdOff) + "<");

				DrawUtil.textPaint.setColor(0xffffff00);
				TextUtil.drawInfoText(canvas, TextUtil.formatFixed(tradeSignals[idx][1], 2), left, rowY, 20);
				left += DrawUtil.infoTextWidth("100.00");
				TextUtil.drawInfoText(canvas, activity.getString(R.string.trendOffSuffix), left, rowY, 20);
			}

			// Row 2: signal state
			left = getMyRectX() + 2;
			rowY += TextUtil.fontHeight + 5;
			TextUtil.drawInfoText(canvas, activity.getString(R.string.signalLabel), left, rowY, 20);
			left += DrawUtil.infoTextWidth(activity.getString(R.string.signalLabel));

			// Row 2 reports column 1, with thresholds from tradeSignals columns 2 and 3; it has no
			// turn text.
			if (signalFlags[idx][1] == 1) {
				TextUtil.drawInfoText(canvas, activity.getString(R.string.signalOn), left, rowY, 20);
				left += DrawUtil.infoTextWidth(activity.getString(R.string.signalOn));

				TextUtil.drawInfoText(canvas, activity.getString(R.string.thresholdOn) + "<", left, rowY, 20);
				left += DrawUtil.infoTextWidth(activity.getString(R.string.thresholdOn) + "<");

				DrawUtil.textPaint.setColor(0xffffff00);
				TextUtil.drawInfoText(canvas, TextUtil.formatFixed(tradeSignals[idx][2], 2), left, rowY, 20);
				left += DrawUtil.infoTextWidth("100.00");
				TextUtil.drawInfoText(canvas, activity.getString(R.string.signalOnSuffix), left, rowY, 20);
			} else {
				TextUtil.drawInfoText(canvas, activity.getString(R.string.signalOff), left, rowY, 20);
				left += DrawUtil.infoTextWidth(activity.getString(R.string.signalOff));

				TextUtil.drawInfoText(canvas, activity.getString(R.string.thresholdOff) + "<", left, rowY, 20);
				left += DrawUtil.infoTextWidth(activity.getString(R.string.thresholdOff) + "<");

				DrawUtil.textPaint.setColor(0xffffff00);
				TextUtil.drawInfoText(canvas, TextUtil.formatFixed(tradeSignals[idx][3], 2), left, rowY, 20);
				left += DrawUtil.infoTextWidth("100.00");
				TextUtil.drawInfoText(canvas, activity.getString(R.string.signalOffSuffix), left, rowY, 20);
			}

			// Row 3: average value
			left = getMyRectX() + 2;
			rowY += TextUtil.fontHeight + 5;
			// Row 3 shows tradeSignals column 4 between a prefix and a suffix from resources.
			TextUtil.drawInfoText(canvas, activity.getString(R.string.averagePrefix)
					+ TextUtil.formatFixed(tradeSignals[idx][4], 2)
					+ activity.getString(R.string.averageSuffix), left, rowY, 20);

		} catch (Exception e) {
			// signal data not available for this bar
		}

		canvas.restore();
	}

	private void drawDma(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		// Extents over both columns from startIndex to the second-last row. high starts at 0, so
		// it is never negative.
		int high = 0;
		int low = Integer.MAX_VALUE;
		for (int i = startIndex; i < dmaValues.length - 1; i++) {
			if (high < dmaValues[i][0]) {
				high = dmaValues[i][0];
			}
			if (high < dmaValues[i][1]) {
				high = dmaValues[i][1];
			}
			if (low > dmaValues[i][0]) {
				low = dmaValues[i][0];
			}
			if (low > dmaValues[i][1]) {
				low = dmaValues[i][1];
			}
		}

		int range = high - low;
		// A flat range divides by 1 instead of 0.
		if (range == 0) {
			range = 1;
		}
		for (int i = startIndex; i < dmaValues.length - 1; i++) {
			int prevX = getMyRectX() + leftMargin + (i - startIndex) * barWidth + barCenterOffset;
			int curX = getMyRectX() + leftMargin + (i + 1 - startIndex) * barWidth + barCenterOffset;
			// Column 0 is filled only from row 50 and column 1 only from row 60, so earlier
			// segments are skipped.
			if (i >= 50) {
				// DDD line (white)
				DrawUtil.linePaint.setColor(0xffffffff);
				DrawUtil.drawLine(prevX,
						getMyRectY() + subTop + subHeight - subHeight * (dmaValues[i][0] - low) / range,
						curX,
						getMyRectY() + subTop + subHeight - subHeight * (dmaValues[i + 1][0] - low) / range,
						canvas);
				if (i >= 60) {
					// AMA line (yellow)
					DrawUtil.linePaint.setColor(0xffffff00);
					DrawUtil.drawLine(prevX,
							getMyRectY() + subTop + subHeight - subHeight * (dmaValues[i][1] - low) / range,
							curX,
							getMyRectY() + subTop + subHeight - subHeight * (dmaValues[i + 1][1] - low) / range,
							canvas);
				}
			}
		}

		canvas.restore();

		// DMA axis labels
		canvas.save();
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillPaint.setColor(0xff000000);
		DrawUtil.fillArea(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, canvas);
		DrawUtil.textPaint.setARGB(255, 255, 255, 82);
		TextUtil.drawAccentText(canvas, TextUtil.formatValue(high, 2),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + 2, 24);
		TextUtil.drawAccentText(canvas, TextUtil.formatNumber(low, 2),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight - 2, 40);
		TextUtil.drawAccentText(canvas, TextUtil.formatValue((low + high) / 2, 2),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight / 2 - 2, 10);
		canvas.restore();

		// DMA values at cursor
		if (selectedIndex != -1 && selectedIndex != -100) {
			int idx = selectedIndex + startIndex;
			int infoY = getMyRectY() + subTop + subHeight + 2;
			int infoX = getMyRectX() + infoOffset;

			DrawUtil.fillPaint.setColor(0xff000000);
			DrawUtil.fillArea(infoX, infoY, getMyRectWidth(), AppConfig.listItemHeight, canvas);
			// Readout for the cursor's row, with the text placed half a list-item height down.
			TextUtil.drawLabelText(canvas, "DDD: ", infoX, AppConfig.listItemHeight / 2 + infoY, 6);
			infoX += DrawUtil.stringWidth("DDD: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(dmaValues[idx][0], 2), infoX,
					AppConfig.listItemHeight / 2 + infoY, 6);
			infoX += TextUtil.fontSize * 7;
			TextUtil.drawColorText(canvas, "AMA: ", infoX, infoY + AppConfig.listItemHeight / 2, ma2Color, 6);
			infoX += DrawUtil.stringWidth("AMA: ");
			TextUtil.drawColorText(canvas, TextUtil.formatValue(dmaValues[idx][1], 2), infoX,
					infoY + AppConfig.listItemHeight / 2, ma2Color, 6);
		}
	}

	private void drawWr(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight, canvas);

		// Extents over both columns from startIndex to the second-last row; the values use a 0 to
		// 10000 scale.
		int high = 0;
		int low = Integer.MAX_VALUE;
		for (int i = startIndex; i < wrValues.length - 1; i++) {
			if (high < wrValues[i][0]) {
				high = wrValues[i][0];
			}
			if (high < wrValues[i][1]) {
				high = wrValues[i][1];
			}
			if (low > wrValues[i][0]) {
				low = wrValues[i][0];
			}
			if (low > wrValues[i][1]) {
				low = wrValues[i][1];
			}
		}

		int range = high - low;
		// A flat range returns before the labels and the readout are drawn.
		if (range == 0) {
			canvas.restore();
			return;
		}

		for (int i = startIndex; i < wrValues.length - 1; i++) {
			int prevX = getMyRectX() + leftMargin + (i - startIndex) * barWidth + barCenterOffset;
			int curX = getMyRectX() + leftMargin + (i + 1 - startIndex) * barWidth + barCenterOffset;
			// WR1 (white)
			DrawUtil.linePaint.setColor(0xffffffff);
			// Min-max scale, with low at the bottom and high at the top: with low 0, range 10000
			// and a 100 px panel, 2500 sits 25 px up.
			DrawUtil.drawLine(prevX,
					getMyRectY() + subTop + subHeight - subHeight * (wrValues[i][0] - low) / range,
					curX,
					getMyRectY() + subTop + subHeight - subHeight * (wrValues[i + 1][0] - low) / range,
					canvas);
			// WR2 (yellow)
			DrawUtil.linePaint.setColor(0xffffff00);
			DrawUtil.drawLine(prevX,
					getMyRectY() + subTop + subHeight - subHeight * (wrValues[i][1] - low) / range,
					curX,
					getMyRectY() + subTop + subHeight - subHeight * (wrValues[i + 1][1] - low) / range,
					canvas);
		}

		canvas.restore();

		// WR axis labels
		canvas.save();
		DrawUtil.clipRect(getMyRectX(), getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 2, subHeight, canvas);
		DrawUtil.fillPaint.setColor(0xff000000);
		DrawUtil.fillArea(getMyRectX() + 1, getMyRectY() + subTop,
				getMyRectWidth() - plotWidth - 1, subHeight, canvas);
		DrawUtil.textPaint.setARGB(255, 255, 255, 82);
		TextUtil.drawAccentText(canvas, TextUtil.formatValue(high, 2),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + 2, 24);
		TextUtil.drawAccentText(canvas, TextUtil.formatNumber(low, 2),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight - 2, 40);
		TextUtil.drawAccentText(canvas, TextUtil.formatValue((low + high) / 2, 2),
				getMyRectX() + leftMargin - 3, getMyRectY() + subTop + subHeight / 2 - 2, 10);
		canvas.restore();

		// WR values at cursor
		if (selectedIndex != -1 && selectedIndex != -100) {
			int idx = selectedIndex + startIndex;
			int infoY = getMyRectY() + subTop + subHeight + 5;
			int infoX = getMyRectX() + infoOffset;

			DrawUtil.fillPaint.setColor(0xff000000);
			DrawUtil.fillArea(infoX, infoY, getMyRectWidth(), getMyRectHeight() - (subTop + subHeight), canvas);
			TextUtil.drawLabelText(canvas, "WR1: ", infoX, infoY, 20);
			infoX += DrawUtil.stringWidth("WR1: ");
			TextUtil.drawText(canvas, TextUtil.formatValue(wrValues[idx][0], 2), infoX, infoY, 20);
			infoX += TextUtil.fontSize * 7;
			DrawUtil.textPaint.setARGB(255, 204, 204, 65);
			int savedColor = DrawUtil.textPaint.getColor();
			DrawUtil.textPaint.setColor(ma2Color);
			TextUtil.drawAccentText(canvas, "WR2: ", infoX, infoY, 20);
			infoX += DrawUtil.stringWidth("WR2: ");
			TextUtil.drawAccentText(canvas, TextUtil.formatValue(wrValues[idx][1], 2), infoX, infoY, 20);
			DrawUtil.textPaint.setColor(savedColor);
		}
	}

	private void drawBoll(Canvas canvas) {
		if (bollValues == null) {
			return;
		}

		canvas.save();
		int[] lineColors = new int[] { 0xffffffff, 0xffffff00, 0xffff00ff };
		DrawUtil.clipRect(getMyRectX() + leftMargin, getMyRectY() + mainTop, plotWidth, mainHeight, canvas);
		for (int b = 0; b < lineColors.length; b++) {
			// Needs at least 26 rows, the BOLL period.
			if (data.length >= 26) {
				DrawUtil.linePaint.setColor(lineColors[b]);
				// Row 26 is the first filled row, because computeBoll leaves rows 0 to 25 at 0.
				int startI = Math.max(startIndex, 26);
				if (startI < bollValues.length && startI >= 0) {
					int prevX = getMyRectX() + leftMargin + (startI - startIndex) * barWidth + barCenterOffset;
					// The bands are at ten times scale, so the price extents are multiplied by 10
					// to match.
					int prevY = getMyRectY() + priceToY(bollValues[startI][b] - minPrice * 10, maxPrice * 10 - minPrice * 10);
					while (startI < bollValues.length) {
						int curX = getMyRectX() + leftMargin + (startI - startIndex) * barWidth + barCenterOffset;
						int curY = getMyRectY() + priceToY(bollValues[startI][b] - minPrice * 10, maxPrice * 10 - minPrice * 10);
						if (bollValues[startI][b] > 0) {
							DrawUtil.drawLine(prevX, prevY, curX, curY, canvas);
						}
						startI++;
						prevY = curY;
						prevX = curX;
					}
				}
			}
		}
		canvas.restore();

		// BOLL values at cursor
		if (selectedIndex != -1 && selectedIndex != -100) {
			int infoX = infoOffset + getMyRectX();
			int infoY = getMyRectY() + subTop + subHeight + 5;
			DrawUtil.fillPaint.setColor(0xff000000);
			DrawUtil.fillArea(infoX, infoY, getMyRectWidth(), getMyRectHeight() - (subTop + subHeight), canvas);
			String[] labels = new String[] { "MID: ", "UPP: ", "LOW: " };
			for (int b = 0; b < 3; b++) {
				DrawUtil.textPaint.setColor(lineColors[b]);
				TextUtil.drawAccentText(canvas, labels[b], infoX, infoY, 20);
				int valueX = infoX + (DrawUtil.stringWidth(labels[b]) + 2);
				// Three values in their band colours, each spaced four font sizes past its label.
				TextUtil.drawText(canvas, TextUtil.formatValue(bollValues[selectedIndex + startIndex][b], 3), valueX, infoY, 20);
				infoX = valueX + TextUtil.fontSize * 4;
			}
		}
	}

	private void drawDateAxis(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), canvas);

		// Orientation 0 shows the first visible date at the left and the last loaded date at the
		// right; any other orientation shows the title instead.
		if (activity.getScreenOrientation() == 0) {
			DrawUtil.textPaint.setColor(0xffdddddd);
			// Drops the first four digits and puts '/' after the next two, so an eight-digit value
			// abcdefgh shows as ef/gh. Minute data is formatted by UrlNavigator instead.
			String dateStr = String.valueOf(data[startIndex][0]).substring(4);
			dateStr = dateStr.substring(0, 2) + "/" + dateStr.substring(2);
			TextUtil.drawText(canvas,
					isMinute ? UrlNavigator.formatPackedTime(data[startIndex][0]) : dateStr,
					getMyRectX() + leftMargin, getMyRectY() + subTop + subHeight + 5, 17);

			// The right label reads the last row of data, not the last visible row.
			dateStr = String.valueOf(data[data.length - 1][0]).substring(4);
			dateStr = dateStr.substring(0, 2) + "/" + dateStr.substring(2);
			TextUtil.drawText(canvas,
					isMinute ? UrlNavigator.formatPackedTime(data[data.length - 1][0]) : dateStr,
					getMyRectX() + getMyRectWidth() - 2, getMyRectY() + subTop + subHeight + 5, 24);
		} else {
			TextUtil.drawColorText(canvas, title, getMyRectX() + 1, getMyRectY() + subTop + subHeight + 5, 0xfff39105, 20);
		}
		canvas.restore();
	}

	private void drawPlaceholder(Canvas canvas) {
	}

	private void drawInfoPanel(Canvas canvas) {
		// Runs only while highlightTimer lasts. With the timer at 0, nothing here runs, including
		// the decrement.
		if (highlightTimer <= 0 || maValues == null) {
			return;
		}

		int rowCount = quoteLabels.length;
		String[] labelRef = quoteLabels;
		// dataFormat 1 switches to the ten-row label set and its position-based rows.
		if (dataFormat == 1) {
			rowCount = quoteLabelsExt.length;
			labelRef = quoteLabelsExt;
		}

		String[] rowText = new String[rowCount];
		int[] rowColor = new int[rowCount];

		// With no cursor, or with the scroll marker, the method returns before anything is drawn
		// or the timer is touched.
		if (selectedIndex == -1 || selectedIndex == -100) {
			return;
		}

		int selRow = selectedIndex + startIndex;
		if (selRow > maValues.length - 1) {
			selRow = maValues.length - 1;
		}
		if (selRow < 0 || selRow >= data.length) {
			return;
		}

		// Row 0: Time
		rowText[0] = String.valueOf(data[selRow][0]);
		// Drops the first two digits of the date, so an eight-digit value shows its last six.
		rowText[0] = rowText[0].substring(2, rowText[0].length());
		if (isMinute) {
			// Minute rows show their date label from the sixth character on.
			rowText[0] = dateLabels[selRow];
			rowText[0] = rowText[0].substring(5, rowText[0].length());
		}
		// Open, High, Low, Close, Volume
		rowText[1] = TextUtil.formatValue(data[selRow][1], decimals);
		rowText[2] = TextUtil.formatValue(data[selRow][2], decimals);
		rowText[3] = TextUtil.formatValue(data[selRow][3], decimals);
		rowText[4] = TextUtil.formatValue(data[selRow][4], decimals);
		rowText[5] = String.valueOf(volumes[selRow]);

		rowColor[0] = 0xffffffff;
		// Open, high, low and close take their colours from getChange against the previous close.
		rowColor[1] = getChange(selRow, 1);
		rowColor[2] = getChange(selRow, 2);
		rowColor[3] = getChange(selRow, 3);
		rowColor[4] = getChange(selRow, 4);
		rowColor[5] = 0xffffff00;

		if (dataFormat == 0) {
			// Amount, change percent and turnover rows
			rowText[6] = String.valueOf(data[selRow][6]) + "000000";
			rowColor[6] = 0xff00ffff;

			if (selRow > 0) {
				// Change percent against the previous close; the first row has none and is left
				// blank.
				rowText[7] = TextUtil.formatPercent(data[selRow][4], data[selRow - 1][4]);
				rowColor[7] = TextUtil.compareColor(data[selRow][4], data[selRow - 1][4]);
			} else {
				rowText[7] = "";
				rowColor[7] = 0;
			}

			if (totalVolume != 0) {
				// formatPercent of the bar's volume plus totalVolume over totalVolume; a total of
				// 0 shows '-'.
				rowText[8] = TextUtil.formatPercent((int) volumes[selRow] + totalVolume, totalVolume);
				rowColor[8] = 0xffffffff;
			} else {
				rowText[8] = "-";
				rowColor[8] = 0xffffffff;
			}
		} else {
			// Change, position, position change and volume change rows
			if (selRow > 0) {
				// Change against the previous close, left blank for the first row.
				rowText[6] = TextUtil.formatDelta(data[selRow][4], data[selRow - 1][4], decimals);
				rowColor[6] = TextUtil.compareColor(data[selRow][4], data[selRow - 1][4]);
			} else {
				rowText[6] = "";
				rowColor[6] = 0;
			}
			rowText[7] = String.valueOf(data[selRow][7]);
			rowColor[7] = 0xffffffff;

			int position2;
			// Position change from the previous row, 0 for the first row. Row 9 does the same for
			// volume.
			if (selRow == 0) {
				position2 = 0;
			} else {
				position2 = data[selRow][7] - data[selRow - 1][7];
			}
			rowText[8] = String.valueOf(position2);
			rowColor[8] = TextUtil.signColor(position2);

			long volumeDiff;
			if (selRow == 0) {
				volumeDiff = 0L;
			} else {
				volumeDiff = volumes[selRow] - volumes[selRow - 1];
			}
			rowText[9] = String.valueOf(volumeDiff);
			rowColor[9] = TextUtil.signColor((int) volumeDiff);
		}

		// Layout
		int panelHeight = this.getMyRectHeight() - mainTop - 2 - TextUtil.fontHeight - 5;

		// Spreads the rows evenly. A 300 px panel, font height 20 and 9 rows give (300 - 180) / 10
		// = 12 px gaps, so the rows start 12 px down and repeat every 32 px.
		int itemHeight = (panelHeight - TextUtil.fontHeight * rowText.length) / (rowText.length + 1);

		// Clear area
		DrawUtil.fillRect(getMyRectX() + 1, getMyRectY() + mainTop + 1, leftMargin - 2, panelHeight, 0xff000000, canvas);

		int drawY = getMyRectY() + mainTop + 1 + itemHeight;

		for (int i = 0; i < rowText.length; i++) {
			// Volume, and amount in dataFormat 0, may be shortened. Under seven characters they
			// show as they are, under ten with the ten-thousand unit, and otherwise with the
			// hundred-million unit.
			if (i == 5 || (i == 6 && dataFormat == 0)) {
				textPaint.setColor(0xffffffff);
				drawText(canvas, labelRef[i], getMyRectX() + 1, drawY + 1, 20);
				if (rowText[i].length() < 7) {
					textPaint.setColor(rowColor[i]);
					drawText(canvas, rowText[i], getMyRectX() + leftMargin - 1, drawY + 1, 24);
				} else if (rowText[i].length() < 10) {
					textPaint.setColor(0xffffffff);
					drawText(canvas, this.activity.getString(R.string.unitTenThousand),
							leftMargin - 2 - TextUtil.fontHeight - getMyRectX(), drawY + 1 - 2, 20);
					textPaint.setColor(rowColor[i]);
					drawText(canvas, shortenVolume(rowText[i]),
							leftMargin - 2 - TextUtil.fontHeight - getMyRectX(), drawY + 1, 24);
				} else {
					textPaint.setColor(0xffffffff);
					drawText(canvas, this.activity.getString(R.string.unitHundredMillion),
							leftMargin - 2 - TextUtil.fontHeight - getMyRectX(), drawY + 1 - 2, 20);
					textPaint.setColor(rowColor[i]);
					drawText(canvas, shortenVolume(rowText[i]),
							leftMargin - 2 - TextUtil.fontHeight - getMyRectX(), drawY + 1, 24);
				}
				drawY += TextUtil.fontHeight + itemHeight;
			} else {
				textPaint.setColor(0xffffffff);
				drawText(canvas, labelRef[i], getMyRectX() + 1, drawY + 1, 20);
				textPaint.setColor(rowColor[i]);
				// Labels use style 20 and are drawn from the top-left at the view's left edge;
				// values use style 24 and are right-aligned against the price axis.
				drawText(canvas, rowText[i], getMyRectX() + leftMargin - 2, drawY + 1, 24);
				drawY += TextUtil.fontHeight + itemHeight;
			}
		}

		// Each drawn frame with a cursor uses up one count. At 0, this panel and the crosshair
		// stop drawing until setIndex restarts the count.
		highlightTimer--;
		if (highlightTimer < 0) {
			highlightTimer = 0;
		}
	}

	public void initLayout() {
		// Decoded each time the layout is rebuilt; drawCrosshair draws the tip box with it.
		Bitmap tipBitmap = Util.decodeBitmap(getResources(), R.drawable.priceTip);
		tipBackground = new NinePatch(tipBitmap, tipBitmap.getNinePatchChunk(), null);

		scrollPosition = 0;
		// The price axis is five font sizes plus 3 px wide; the plot takes the rest of the width
		// less the frame pixel.
		leftMargin = TextUtil.fontSize * 5 + 3;
		plotWidth = getMyRectWidth() - leftMargin - 1;
		topMargin = 0;
		headerHeight = topMargin + 6 + TextUtil.fontHeight;
		mainTop = topMargin + headerHeight + 1;
		// Below the header and above the date strip, the price panel gets two thirds of the height
		// and the lower panel the rest. A height of 400 and font height 20 give mainTop 27,
		// mainHeight (400 - 52) * 2 / 3 = 232, subTop 260 and subHeight 115.
		mainHeight = (getMyRectHeight() - mainTop - TextUtil.fontHeight - 5) * 2 / 3;
		subTop = mainTop + mainHeight + 1;
		subHeight = getMyRectHeight() - subTop - TextUtil.fontHeight - 5;

		// Hit rectangles in absolute coordinates: chartRect from the price panel's top to the
		// lower panel's bottom, and subChartRect the lower panel alone.
		chartRect = new ClipRect(getMyRectX() + leftMargin, getMyRectY() + mainTop, plotWidth, subTop + subHeight - mainTop);
		subChartRect = new ClipRect(getMyRectX() + leftMargin, getMyRectY() + subTop, plotWidth, subHeight);

		// The buttons straddle the divider between the panels. The right one is flush with the
		// view's right edge and the left one sits 6 px to its left; both take their y from the
		// logo bitmap's height.
		int buttonY = getMyRectY() + subTop - AppConfig.logoBitmap.getHeight() / 2;
		int rightX = getMyRectWidth() - AppConfig.splashBitmap.getWidth();
		int leftX = rightX - AppConfig.logoBitmap.getWidth() - 6;

		leftButton = new ClipRect(leftX, buttonY, AppConfig.logoBitmap.getWidth(), AppConfig.logoBitmap.getHeight());
		rightButton = new ClipRect(rightX, buttonY, AppConfig.splashBitmap.getWidth(), AppConfig.splashBitmap.getHeight());

		buttonWidth = AppConfig.screenWidth * 120 / 100;
		buttonGap = AppConfig.screenWidth * 200 / 100;
		// Orientation 1 has no header tabs, so onSelectAt skips their tests. Otherwise two equal
		// tabs sit side by side from tabsLeft, each as tall as the header.
		if (activity.getScreenOrientation() == 1) {
			headerLeftRect = null;
			headerRightRect = null;
		} else {
			int tabsLeft = AppConfig.screenWidth * 230 / 100;
			tabWidth = AppConfig.screenWidth * 45 / 100;
			tabTextWidth = (tabsLeft >> 1) - 4 - (AppConfig.leftArrowBitmap.getWidth() << 1);
			tabHalfWidth = tabsLeft >> 1;

			int leftX2 = tabsLeft + getMyRectX();
			int topY = getMyRectY();
			int colHeight = mainTop;
			int rightX2 = tabWidth + leftX2;

			headerLeftRect = new ClipRect(leftX2, topY, tabWidth, colHeight);
			headerRightRect = new ClipRect(rightX2, topY, tabWidth, colHeight);
		}

		// Runs last, because plotWidth has just changed.
		updateBarGeometry();
	}

	@Override
	public void onSelect(int key) {
		if (data == null) {
			return;
		}
		// 21, 22 and 23 are Android's D-pad left, right and centre key codes. Left and right move
		// the cursor one slot, and centre closes the activity.
		if (key == 21) {
			setIndex(selectedIndex - 1);
		} else if (key == 22) {
			setIndex(selectedIndex + 1);
		} else if (key == 23) {
			activity.finish();
		}
	}

	@Override
	public void onSelectAt(int x, int y) {
		touchY = y;
		touchX = x;

		// Taps on the buttons or header tabs return without moving the cursor.
		if (leftButton.intersects(x, y)) {
			return;
		}
		if (rightButton.intersects(x, y)) {
			return;
		}
		if (headerLeftRect != null && headerLeftRect.intersects(x, y)) {
			return;
		}
		if (headerRightRect != null && headerRightRect.intersects(x, y)) {
			return;
		}

		// In the price panel the tap selects slot (x - leftMargin) / barWidth; taps in the lower
		// panel change nothing.
		if (chartRect.intersects(x, y)) {
			if (subChartRect.intersects(x, y)) {
				return;
			}
			setIndex((x - leftMargin) / barWidth);
		} else {
			// A tap outside the chart clears the cursor and both overlays.
			highlightTimer = 0;
			selectedIndex = -1;
		}
	}

	public void setRect(ClipRect myRect, Class overrideClass) {
		// Stores a copy() of the rectangle, then lays out for it.
		ClipRect clipRect = myRect.copy();
		applyRectAndView(clipRect, overrideClass);
	}

	public void setStockInfo(String paramString1, String paramString2) {
		this.name = paramString1;
		this.code = paramString2;
	}

	public void setDdxData(byte[] bytes, int count) {
		if (bytes != null) {
			// Reply format: an unsigned 16-bit count, then per item an int time and a 16-bit
			// value. The times are only logged; the values fill row 0 of a four-row array.
			LittleEndianReader reader = new LittleEndianReader(bytes);
			int itemCount = reader.readUnsignedShort();
			if (itemCount > 0) {
				int[] times = new int[itemCount];
				int[][] values = new int[4][itemCount];

				for (int i = 0; i < itemCount; i++) {
					times[i] = reader.readInt();
					Logger.log("ddx day[" + i + "] = " + times[i]);
					values[0][i] = reader.readShort();
				}

				// First data or a reset replaces the array, and an older batch goes in front; any
				// other batch is dropped.
				if (ddxValues == null || reset) {
					ddxValues = values;
				} else if (ddxValues != null && prepending) {
					int[][] merged = new int[4][itemCount + ddxValues[0].length];
					int oldLen = ddxValues[0].length;
					for (int i = 0; i < merged.length; i++) {
						System.arraycopy(values[i], 0, merged[i], 0, itemCount);
						System.arraycopy(ddxValues[i], 0, merged[i], itemCount, oldLen);
					}
					ddxValues = merged;
				}
			}
		}
	}

	public void setKlineData(byte[] bytes, int decimals, int adjustMode) {
		// Stored before the empty-reply check, so even an empty reply changes the adjustment mode.
		this.adjustMode = adjustMode;
		if (bytes != null && bytes.length != 0) {
			Logger.log("set data begin");
			isReadData = true;

			LittleEndianReader reader = new LittleEndianReader(bytes);
			this.decimals = decimals;
			// Header: a format byte, where 1 adds a position column to each record, then an
			// unsigned 16-bit record count.
			dataFormat = reader.readByte();

			this.totalCount = reader.readUnsignedShort();
			// Cleared for each reply; only a first date earlier than the held first date sets it
			// again.
			prepending = false;
			if (totalCount > 0) {
				// Each record fills columns 0 to 7; column 7 stays 0 unless dataFormat is 1.
				int[][] klineArr = new int[totalCount][8];
				long[] newVolumes = new long[totalCount];
				String[] date = new String[totalCount];
				int[] newExRightFlags = new int[totalCount];

				for (int i = 0; i < totalCount; i++) {
					klineArr[i][0] = reader.readInt();

					if (i == 0 && data != null) {
						Logger.log(klineArr[i][0] + "------" + data[0][0]);
						// A batch starting at or after the held first date is a refresh; a batch
						// starting before it holds older bars that go in front.
						if (klineArr[i][0] >= data[0][0]) {
							Logger.log("all ready have this data");
							prepending = false;
						} else {
							Logger.log("add data on head");
							prepending = true;
						}
					}

					// The first load, or an older batch, records its first date in positions entry
					// 0.
					if (i == 0 && (prepending || data == null)) {
						if (positions.size() < 1) {
							positions.add(new Integer(klineArr[i][0]));
						} else {
							positions.set(0, new Integer(klineArr[i][0]));
						}
					} else if (data == null && i == totalCount - 1) {
						// On first load, the last record's date becomes latestDate, unless the
						// batch has a single record, which takes the branch above.
						latestDate = klineArr[i][0];
					}

					date[i] = Integer.toString(klineArr[i][0]);
					Logger.log("day[" + i + "]=" + date[i]);
					if (isMinute) {
						date[i] = UrlNavigator.formatPackedTime(klineArr[i][0]);
					}
					klineArr[i][1] = reader.readInt();
					klineArr[i][2] = reader.readInt();
					klineArr[i][3] = reader.readInt();
					klineArr[i][4] = reader.readInt();
					// Volume is unpacked from an int. Column 5 holds it in units of 10000, while
					// volumes keeps the full value.
					newVolumes[i] = TextUtil.unpackLong(reader.readInt());
					klineArr[i][5] = (int) (newVolumes[i] / 10000L);
					// Amount, also packed, is kept in column 6 divided by 100.
					klineArr[i][6] = (int) (TextUtil.unpackLong(reader.readInt()) / 100L);
					if (dataFormat == 1) {
						klineArr[i][7] = reader.readInt();
					}

					// Minute records get no adjustment and no ex-right marks.
					if (isMinute) {
						continue;
					}

					// Apply adjustment factors and mark ex-right dates
					if (adjustMode == 1) {
						statusText = this.activity.getString(R.string.adjustLabelMode1);
						// Mode 1 scales every date except latestDate by the factor of the first
						// adjust date after it. Dates before adjustDates[0] use factor 0, and
						// dates between adjust dates j - 1 and j use factor j. A date equal to an
						// adjust date is only marked.
						int date_val = klineArr[i][0];
						if (date_val != latestDate) {
							for (int j = 0; j < adjustDates.length; j++) {
								if (date_val == adjustDates[j]) {
									newExRightFlags[i] = 1;
									Logger.log("t=" + date_val);
								}
								if (j == 0 && date_val < adjustDates[j]) {
									// Price times scale, plus offset times 100, over 10000: a
									// price of 1000 with scale 9000 and offset 50 gives (9000000 +
									// 5000) / 10000 = 900.
									klineArr[i][1] = (klineArr[i][1] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
									klineArr[i][2] = (klineArr[i][2] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
									klineArr[i][3] = (klineArr[i][3] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
									klineArr[i][4] = (klineArr[i][4] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
								} else if (j > 0 && date_val > adjustDates[j - 1] && date_val < adjustDates[j]) {
									klineArr[i][1] = (klineArr[i][1] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
									klineArr[i][2] = (klineArr[i][2] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
									klineArr[i][3] = (klineArr[i][3] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
									klineArr[i][4] = (klineArr[i][4] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
								}
							}
						}
					} else if (adjustMode == 2) {
						statusText = this.activity.getString(R.string.adjustLabelMode2);
						// Mode 2 scales from each adjust date forward. Dates from adjust date j up
						// to, but not including, j + 1 use factor j; dates on or after the last
						// adjust date use the last factor; dates before the first are left as they
						// are.
						int date_val = klineArr[i][0];
						for (int j = 0; j < adjustDates.length; j++) {
							if (date_val == adjustDates[j]) {
								newExRightFlags[i] = 1;
								Logger.log("t=" + date_val);
							}
							if (j == adjustDates.length - 1 && date_val >= adjustDates[j]) {
								klineArr[i][1] = (klineArr[i][1] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
								klineArr[i][2] = (klineArr[i][2] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
								klineArr[i][3] = (klineArr[i][3] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
								klineArr[i][4] = (klineArr[i][4] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
							} else if (j < adjustDates.length - 1 && date_val >= adjustDates[j] && date_val < adjustDates[j + 1]) {
								klineArr[i][1] = (klineArr[i][1] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
								klineArr[i][2] = (klineArr[i][2] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
								klineArr[i][3] = (klineArr[i][3] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
								klineArr[i][4] = (klineArr[i][4] * adjustScales[j] + adjustOffsets[j] * 100) / 10000;
							}
						}
					} else {
						// With no adjustment, only the ex-right marks are set.
						for (int j = 0; j < adjustDates.length; j++) {
							int date_val = klineArr[i][0];
							if (date_val == adjustDates[j]) {
								newExRightFlags[i] = 1;
								Logger.log("t=" + date_val);
							}
						}
						statusText = this.activity.getString(R.string.adjustLabelNone);
					}
				}

				// With data held and no reset, the batch is merged; otherwise it replaces
				// everything.
				if (data != null && !reset) {
					if (data == null || !prepending) {
						Logger.log("refresh");
						// Refresh: finds the last held row dated like the batch's first record and
						// replaces rows from there on; with no match the whole batch is appended.
						// 100 held rows and a 3-record batch starting at row 98's date give 98 + 3
						// = 101 rows. startIndex is not changed.
						int flagIdx = klineArr[0][0];
						int mergeLen = data.length;
						int j = data.length - 1;
						while (j >= 0) {
							if (data[j][0] == flagIdx) {
								mergeLen = j;
								break;
							}
							j--;
						}
						int[][] merged = new int[mergeLen + totalCount][];
						System.arraycopy(data, 0, merged, 0, mergeLen);
						System.arraycopy(klineArr, 0, merged, mergeLen, totalCount);

						long[] mergedVols = new long[mergeLen + totalCount];
						System.arraycopy(this.volumes, 0, mergedVols, 0, mergeLen);
						System.arraycopy(newVolumes, 0, mergedVols, mergeLen, totalCount);
						String[] mergedDates = new String[mergeLen + totalCount];
						System.arraycopy(dateLabels, 0, mergedDates, 0, mergeLen);
						System.arraycopy(date, 0, mergedDates, mergeLen, totalCount);

						int[] mergedExRight = new int[mergeLen + totalCount];
						System.arraycopy(this.exRightFlags, 0, mergedExRight, 0, mergeLen);
						System.arraycopy(newExRightFlags, 0, mergedExRight, mergeLen, totalCount);

						data = merged;
						this.volumes = mergedVols;
						dateLabels = mergedDates;
						this.exRightFlags = mergedExRight;

						// BOLL, WR and DMA are rebuilt only for kind 7. A failure in one is
						// printed and does not stop the others.
						if (kind == 7) {
							try {
								computeBoll();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							try {
								computeWr();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							try {
								computeDma();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					} else {
						Logger.log("isAddData");
						// Older bars: the batch goes in front of every parallel array, then
						// applyPendingScroll places the window.
						int oldLen = data.length;
						int newLen = oldLen + totalCount;

						int[][] merged = new int[newLen][];
						System.arraycopy(klineArr, 0, merged, 0, totalCount);
						System.arraycopy(data, 0, merged, totalCount, oldLen);

						long[] mergedVols = new long[newLen];
						System.arraycopy(newVolumes, 0, mergedVols, 0, totalCount);
						System.arraycopy(this.volumes, 0, mergedVols, totalCount, oldLen);

						String[] mergedDates = new String[newLen];
						System.arraycopy(date, 0, mergedDates, 0, totalCount);
						System.arraycopy(dateLabels, 0, mergedDates, totalCount, oldLen);

						int[] mergedExRight = new int[newLen];
						System.arraycopy(newExRightFlags, 0, mergedExRight, 0, totalCount);
						System.arraycopy(this.exRightFlags, 0, mergedExRight, totalCount, oldLen);

						data = merged;
						this.volumes = mergedVols;
						dateLabels = mergedDates;
						this.exRightFlags = mergedExRight;

						applyPendingScroll(totalCount);

						if (kind == 7) {
							try {
								computeBoll();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							try {
								computeWr();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							try {
								computeDma();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				} else {
					Logger.log("isReset");
					// Reset or first load: the batch becomes the data, and applyPendingScroll
					// places the window.
					data = klineArr;
					this.volumes = newVolumes;
					dateLabels = date;
					this.exRightFlags = newExRightFlags;
					applyPendingScroll(totalCount);

					if (kind == 7) {
						try {
							computeBoll();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							computeWr();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							computeDma();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

				// Moving averages of the close by a sliding sum: each step adds the new row and
				// drops the row one period behind. Rows before period - 1 stay 0.
				this.maValues = new int[data.length][maPeriods.length];
				for (int k = 0; k < maPeriods.length; k++) {
					int sum = 0;
					for (int n = 0; n < data.length; n++) {
						if (n >= maPeriods[k]) {
							sum -= data[n - maPeriods[k]][4];
						}
						sum += data[n][4];
						if (n >= maPeriods[k] - 1) {
							// The average is taken at ten times scale before roundTenth: five
							// closes summing 5012 give 50120 / 5 = 10024.
							maValues[n][k] = TextUtil.roundTenth(sum * 10 / Math.min(n + 1, maPeriods[k]));
						}
					}
				}
				// Volume averages use the same sliding sum, in long and without the scaling.
				volumeMa = new long[data.length][maPeriods.length];
				for (int k = 0; k < maPeriods.length; k++) {
					long sum = 0L;
					for (int n = 0; n < data.length; n++) {
						if (n >= maPeriods[k]) {
							sum -= this.volumes[n - maPeriods[k]];
						}
						sum += this.volumes[n];
						if (n >= maPeriods[k] - 1) {
							volumeMa[n][k] = sum / Math.min(n + 1, maPeriods[k]);
						}
					}
				}
			}

			// Rebuilt on every non-empty reply, from the whole data array.
			computeMacd();
			computeKdj();
			computeRsi();
			computeBias();
			computeCci();
			updateTitle();
			isReadData = false;
			Logger.log("set data end");
		} else {
			// An empty reply answers a request for older bars. After a zoomOut request, the
			// limited zoom runs through applyPendingScroll; otherwise the request is just dropped.
			// In both cases input is unblocked.
			if (bytes != null && bytes.length == 0) {
				if (scrollState == 0) {
					scrollState = 1;
					applyPendingScroll(0);
				} else {
					scrollState = -1;
				}
			}
			isReadData = false;
		}
	}

	public void setAdjustFactors(int[] dates, int[] scales, int[] offsets) {
		// Parallel arrays read by setKlineData; they must be set before daily data arrive.
		adjustDates = dates;
		adjustScales = scales;
		adjustOffsets = offsets;
	}

	public void reloadAll() {
		// Returns to the default width at the end of the last batch and sets reset, so the next
		// replies replace every stored array.
		startIndex = 0;
		barWidth = 6;
		scrollTo(totalCount);
		reset = true;
	}

	@Override
	public void onScrollAt(int x, int y) {
	}

	public void setDdyData(byte[] bytes, int count) {
		if (bytes != null) {
			// Same format and merge rules as setDdxData.
			LittleEndianReader reader = new LittleEndianReader(bytes);
			int itemCount = reader.readUnsignedShort();
			if (itemCount > 0) {
				int[] times = new int[itemCount];
				int[][] values = new int[4][itemCount];

				for (int i = 0; i < itemCount; i++) {
					times[i] = reader.readInt();
					values[0][i] = reader.readShort();
				}

				if (ddyValues == null || reset) {
					ddyValues = values;
				} else if (ddyValues != null && prepending) {
					int[][] merged = new int[4][itemCount + ddyValues[0].length];
					int oldLen = ddyValues[0].length;
					for (int i = 0; i < merged.length; i++) {
						System.arraycopy(values[i], 0, merged[i], 0, itemCount);
						System.arraycopy(ddyValues[i], 0, merged[i], itemCount, oldLen);
					}
					ddyValues = merged;
				}
			}
		}
	}

	public void updateTitle() {
		// Kinds without a case, such as 6, keep the current title.
		switch (kind) {
		case 1:
			title = activity.getString(R.string.kindTitle1);
			break;
		case 2:
			title = activity.getString(R.string.kindTitle2);
			break;
		case 3:
			title = activity.getString(R.string.kindTitle3);
			break;
		case 4:
			title = activity.getString(R.string.kindTitle4);
			break;
		case 5:
			title = activity.getString(R.string.kindTitle5);
			break;
		case 7:
			title = activity.getString(R.string.kindTitle7);
			break;
		case 8:
			title = activity.getString(R.string.kindTitle8);
			break;
		case 9:
			title = activity.getString(R.string.kindTitle9);
			break;
		default:
			break;
		}
	}

	public void scrollBy(int direction) {
		// Ignored while a reply is being parsed or older bars are awaited.
		if (isReadData) {
			Logger.log("isReadData = " + isReadData);
			return;
		}
		// -100 hides the crosshair and the quote panel while scrolling; the DDX, DDY, DDZ, SUPL
		// and signal readouts then show the last row.
		selectedIndex = -100;
		// 5 moves one bar toward newer rows and 6 one bar toward older ones. At the first row, 6
		// asks the screen for older data instead.
		if (direction == 5) {
			if (startIndex + visibleCount < data.length) {
				startIndex++;
			}
		} else if (direction == 6) {
			if (startIndex > 0) {
				startIndex--;
			} else {
				// Already at the oldest bar: request older data
				scrollState = -1;
				// With scrollState -1, applyPendingScroll starts the window at the batch size,
				// which keeps the same bars in view.
				isReadData = true;
				if (context instanceof KlineScreen) {
					((KlineScreen) activity).onPositionSelected(5);
				} else {
					((MinuteScreen) activity).onKlinePositionChanged(5);
				}
			}
		}
	}

	@Override
	public void onResize(int x, int y) {
		// Acts as a drag: inside the chart it moves the cursor to the slot under x, and elsewhere
		// in the view it stops the overlays.
		if (this.getMyRect().intersects(x, y)) {
			if (chartRect.intersects(x, y)) {
				setIndex((x - leftMargin) / barWidth);
			} else {
				highlightTimer = 0;
			}
		}
	}

	public void setDdzData(byte[] bytes, int count) {
		if (bytes != null) {
			// Reply format: an unsigned 16-bit count, then per item an int time, a 24-bit value
			// and a byte. Row 0 gets the values and row 1 the bytes.
			LittleEndianReader reader = new LittleEndianReader(bytes);
			int itemCount = reader.readUnsignedShort();
			if (itemCount > 0) {
				int[] times = new int[itemCount];
				int[][] values = new int[2][itemCount];

				for (int i = 0; i < itemCount; i++) {
					times[i] = reader.readInt();
					Logger.log("ddz day[" + i + "] = " + times[i]);
					values[0][i] = reader.readInt24();
					values[1][i] = reader.readByte();
				}

				// Same replace, prepend or drop rules as setDdxData.
				if (ddzValues == null || reset) {
					ddzValues = values;
				} else if (ddzValues != null && prepending) {
					int[][] merged = new int[2][itemCount + ddzValues[0].length];
					int oldLen = ddzValues[0].length;
					for (int i = 0; i < merged.length; i++) {
						System.arraycopy(values[i], 0, merged[i], 0, itemCount);
						System.arraycopy(ddzValues[i], 0, merged[i], itemCount, oldLen);
					}
					ddzValues = merged;
				}
			}
		}
	}

	public void clearData() {
		// onDraw then stops after the grid; the other stored arrays are kept.
		data = null;
		selectedIndex = -1;
	}

	public void setPivot(int x, int y) {
		pivotX = x;
		pivotY = y;
	}

	public void setSuplData(byte[] bytes, int count) {
		if (bytes != null) {
			// Reply format: an unsigned 16-bit count, then per item an int flag and a 16-bit
			// value.
			LittleEndianReader reader = new LittleEndianReader(bytes);
			int itemCount = reader.readUnsignedShort();
			if (itemCount > 0) {
				// Sized by totalCount, the latest kline batch, so this must follow setKlineData
				// for the same range. Rows past the reply's count stay 0, and reply items past
				// totalCount are not read.
				int[] flags = new int[totalCount];
				int[] values = new int[totalCount];
				suplMax = 0;
				suplMin = 0;
				suplMaxDiff = 0;

				int[] diffs;
				// One slot per change between neighbours, and at least one slot; drawSupl fills
				// it.
				if (itemCount > 1) {
					diffs = new int[itemCount - 1];
				} else {
					diffs = new int[1];
				}

				for (int i = 0; i < totalCount; i++) {
					if (i < itemCount) {
						flags[i] = reader.readInt();
						values[i] = reader.readShort();
					} else {
						values[i] = 0;
					}
				}

				// Same replace or prepend rules as the other series; suplCount adds the reply's
				// count.
				if (suplValues == null || reset) {
					suplFlags = flags;
					suplValues = values;
					suplDiffs = diffs;
					suplCount = itemCount;
				} else if (suplValues != null && prepending) {
					int[] mergedValues = new int[values.length + suplValues.length];
					System.arraycopy(values, 0, mergedValues, 0, values.length);
					System.arraycopy(suplValues, 0, mergedValues, values.length, suplValues.length);
					int[] mergedFlags = new int[flags.length + suplFlags.length];
					System.arraycopy(flags, 0, mergedFlags, 0, flags.length);
					System.arraycopy(suplFlags, 0, mergedFlags, flags.length, suplFlags.length);
					int[] mergedDiffs = new int[diffs.length + suplDiffs.length];
					System.arraycopy(diffs, 0, mergedDiffs, 0, diffs.length);
					System.arraycopy(suplDiffs, 0, mergedDiffs, diffs.length, suplDiffs.length);
					suplFlags = mergedFlags;
					suplValues = mergedValues;
					suplDiffs = mergedDiffs;
					suplCount += itemCount;
				}
			}
		}
	}

	public void zoomIn() {
		if (isReadData) {
			return;
		}
		// Keeps the right edge fixed while the bars grow.
		int oldVisibleCount = visibleCount;
		int oldStartIndex = startIndex;
		selectedIndex = -1;

		// Expand bar size
		if (barWidth < 9) {
			// Grows 6 to 8 to 10 and then stops.
			barWidth += 2;
		}

		visibleCount = plotWidth / barWidth;
		barCenterOffset = barWidth / 2 - 1;
		// startIndex moves right by the bars that no longer fit, then is clamped to the data.
		// plotWidth 300 and width 6 to 8 take the visible bars from 50 to 37, so a start of 150
		// becomes 163.
		startIndex = oldVisibleCount - visibleCount + oldStartIndex;
		int maxStart = Math.max(0, data.length - visibleCount);
		if (startIndex < 0) {
			startIndex = 0;
		} else if (startIndex > maxStart) {
			startIndex = maxStart;
		}
		// Marks the last action as a zoom in.
		scrollState = 2;
	}

	public void setSignalData(byte[] bytes, int count) {
		if (bytes != null) {
			LittleEndianReader reader = new LittleEndianReader(bytes);
			int total = reader.readUnsignedShort();
			int[][] flags = new int[total][3];
			int[][] values = new int[total][5];
			Logger.log("count = " + total);

			for (int i = 0; i < total; i++) {
				int flagByte = reader.readByte();
				flags[i][0] = (flagByte & 0x01) != 0 ? 1 : 0;
				flags[i][1] = (flagByte & 0x02) != 0 ? 1 : 0;
				flags[i][2] = (flagByte & 0x04) != 0 ? 1 : 0;
				values[i][0] = reader.readInt();
				values[i][1] = reader.readInt();
				values[i][2] = reader.readInt();
				values[i][3] = reader.readInt();
				values[i][4] = reader.readShort();
			}

			if (signalFlags == null || reset) {
				signalFlags = flags;
				tradeSignals = values;
			} else if (signalFlags != null && prepending) {
				int[][] mergedFlags = new int[flags.length + signalFlags.length][3];
				for (int i = 0; i < flags.length; i++) {
					System.out.println("temp[" + i + "]= " + flags[i][0] + ";" + flags[i][1] + ";" + flags[i][2]);
				}
				for (int i = 0; i < signalFlags.length; i++) {
					System.out.println("tag[" + i + "]= " + signalFlags[i][0] + ";" + signalFlags[i][1] + ";" + signalFlags[i][2]);
				}
				System.arraycopy(flags, 0, mergedFlags, 0, flags.length);
				System.arraycopy(signalFlags, 0, mergedFlags, flags.length, signalFlags.length);
				for (int i = 0; i < mergedFlags.length; i++) {
					System.out.println("d[" + i + "]= " + mergedFlags[i][0] + ";" + mergedFlags[i][1] + ";" + mergedFlags[i][2]);
				}

				int[][] mergedValues = new int[values.length + tradeSignals.length][5];
				System.arraycopy(values, 0, mergedValues, 0, values.length);
				System.arraycopy(tradeSignals, 0, mergedValues, values.length, tradeSignals.length);
				signalFlags = mergedFlags;
				tradeSignals = mergedValues;
			}
		}
	}

	public void zoomOut() {
		if (isReadData) {
			return;
		}
		// Computes the new width and window first, and commits them only if the window stays
		// within the data.
		int newStartIndex = startIndex;

		// Shrink bar size
		int newBarWidth = barWidth;
		if (newBarWidth > 3) {
			newBarWidth -= 2;
		}

		// plotWidth 300 and width 6 to 4 take the visible bars from 50 to 75, so startIndex falls
		// by 25; from 10 that gives -15, and older bars are requested.
		int newVisibleCount = plotWidth / newBarWidth;
		newStartIndex -= newVisibleCount - visibleCount;

		if (newStartIndex < 0) {
			// Not enough bars to the left: request older data
			scrollState = 0;
			// The geometry is left as it is. applyPendingScroll finishes the zoom when the reply
			// arrives: it shrinks by 2 after older bars, or to no less than 6 after an empty
			// reply.
			isReadData = true;
			if (context instanceof KlineScreen) {
				((KlineScreen) activity).onPositionSelected(5);
			} else {
				((MinuteScreen) activity).onKlinePositionChanged(5);
			}
			return;
		}

		// Enough rows lie to the left, so the new width and window are committed.
		visibleCount = newVisibleCount;
		barWidth = newBarWidth;
		barCenterOffset = barWidth / 2 - 1;
		startIndex = newStartIndex;
	}

	public void onPause() {
	}

	public int[][] getBS() {
		return tradeSignals;
	}

	public int[][] getDDX() {
		return ddxValues;
	}

	public int[][] getDDY() {
		return ddyValues;
	}

	public int[][] getDDZ() {
		return ddzValues;
	}

	public int getMaxSize() {
		// Constant 200.
		return 200;
	}

	public int getMode() {
		return mode;
	}

	public int getNowPosition() {
		return latestDate;
	}

	public Vector getPosition() {
		return positions;
	}

	public int[] getSUPL() {
		return suplValues;
	}

	public int getSize() {
		// Visible slots plus maPeriods[1] - 1: plotWidth 300 and width 6 give 50 + 9 = 59.
		return plotWidth / barWidth + maPeriods[1] - 1;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		// Clears the view to black before anything else.
		DrawUtil.clipRect(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), canvas);
		DrawUtil.fillRect(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), 0xff000000, canvas);
		canvas.restore();

		drawGrid(canvas);

		// Without data, only the frame and grid show.
		if (data == null) {
			return;
		}

		// drawMainChart must come first, because it sets the price and volume extents that every
		// step after it scales by.
		drawMainChart(canvas);
		drawCandles(canvas);
		drawMaLines(canvas);
		drawDateAxis(canvas);
		drawPlaceholder(canvas);

		// One lower panel per mode. Mode 7 draws the volume averages and then the BOLL bands in
		// the price panel, and mode 13 gets its text from drawSignalInfo further down.
		if (mode == 0) {
			drawVolume(canvas);
		} else if (mode == 1) {
			drawMacd(canvas);
		} else if (mode == 2) {
			drawKdj(canvas);
		} else if (mode == 3) {
			drawRsi(canvas);
		} else if (mode == 4) {
			drawBias(canvas);
		} else if (mode == 5) {
			drawCci(canvas);
		} else if (mode == 9) {
			drawDdx(canvas);
		} else if (mode == 10) {
			drawDdy(canvas);
		} else if (mode == 11) {
			drawDdz(canvas);
		} else if (mode == 12) {
			drawSupl(canvas);
		} else if (mode == 6) {
			drawWr(canvas);
		} else if (mode == 8) {
			drawDma(canvas);
		} else if (mode == 7) {
			drawVolume(canvas);
			drawBoll(canvas);
		}

		// The crosshair and quote panel come after the panels, so they draw over them.
		drawCrosshair(canvas);
		drawInfoPanel(canvas);

		if (mode == 13) {
			drawSignalInfo(canvas);
		}

		// Buttons are drawn last, over everything, before the base class draws.
		drawButtons(canvas);

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always takes the rectangle's size, whatever the parent asks for.
		setMeasuredDimension(getMyRectWidth(), getMyRectHeight());
	}

	public void setClose(int paramInt) {
		this.close = paramInt;
	}

	public void setIndex(int index) {
		if (data != null && data.length != 0) {
			// maxStart and lastIndex give the last usable slot: visibleCount - 1, or data.length -
			// 1 when fewer rows are held. 30 rows and 50 slots give 29.
			int maxStart = Math.max(0, data.length - visibleCount);
			int lastIndex = data.length - maxStart - 1;
			// -100 stops the overlays but is still stored as the slot.
			if (index == -100) {
				highlightTimer = 0;
			} else {
				// Going past the last slot scrolls one row right when more rows lie there; either
				// way the cursor stays on the last slot.
				if (index > lastIndex) {
					if (startIndex + visibleCount < data.length) {
						startIndex++;
						index = lastIndex;
					} else {
						index = lastIndex;
					}
				} else if (index < 0) {
					// Going before slot 0 scrolls one row left when possible and pins the cursor
					// to slot 0.
					if (startIndex > 0) {
						startIndex--;
					}
					index = 0;
				}
				// Restarts the overlay count that drawInfoPanel uses up.
				highlightTimer = 30;
			}
			selectedIndex = index;
		}
	}

	public void setIsMin(boolean paramBoolean) {
		this.isMinute = paramBoolean;
	}

	public void setKind(int paramInt) {
		kind = paramInt;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	@Deprecated
	public void setMyRect(ClipRect paramClipRect) {
		// Rebuilds the layout for the new rectangle, as setRect does.
		super.setMyRect(paramClipRect);
		initLayout();
	}

	public void setPosition(Vector paramVector) {
		// Replaces the Vector whose entry 0 setKlineData updates.
		this.positions = paramVector;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setStockType(int paramInt) {
		this.stockType = paramInt;
	}

	public void setTotalVol(int total) {
		// Base for the quote panel's row 8 when dataFormat is 0.
		totalVolume = total;
	}
}

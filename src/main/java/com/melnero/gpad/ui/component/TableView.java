/*
 * Draws and scrolls a data table as a custom Android view with one or two frozen left columns,
 * horizontally scrolling columns and an optional right icon column. Rows enter through addRowData
 * into rowList and rowColors and are capped at 65 while paging is enabled, while the column-data
 * methods fill keyed vectors. Touches pass through handleTouch and shouldIntercept into scrollBy,
 * fling or onTap, and onDraw advances flings via computeScroll. updateScrollState turns the shared
 * scroll offsets into the visible row and column window and requests further pages from the host
 * StateListener. A layout setter, then setHeaders, must run before rows are added or drawn.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.TouchVelocityTracker;
import com.melnero.gpad.util.Util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Scrollable table with frozen left columns, an optional right icon column
 * and loading of further rows above or below the shown ones.
 */
public class TableView extends MyRectView {
	
	/**
	 * Padding added to header-derived column widths and to the default width; it is multiplied by
	 * scaleFactor wherever it is used.
	 */
	private static final int padding = Util.passInt(15);
	/**
	 * Space added to each body cell's measured text width when measureColumns sizes a column.
	 */
	private static final int cellPadding = Util.passInt(5);
	
	private static final int bodyTextSize = AppConfig.smallTextSize;
	private static final int headerTextSize = AppConfig.smallTextSize;
	private static final int titleTextSize = AppConfig.mediumTextSize;
	
	/**
	 * Unscaled room for two lines of title-sized text plus 10 pixels, so stacked frozen cells fit;
	 * drawing uses scaledRowHeight, and the header shares the same height.
	 */
	public static final int rowHeight = titleTextSize * 2 + 10;
	public static final int headerHeight = rowHeight;
	
	/**
	 * Keys of the columnCells vectors; addColumnData and getColumnCells map their column indexes
	 * through this array, and onTap checks the size of the key-0 vector before reporting row
	 * clicks.
	 */
	public static final int[] columnKeys = new int[] {0, 1, 2};
	
	public static final int[] pairKeys = { 0, 1 };
	
	public static final int[] defaultKeys = { 0, 1, 2 };
	
	/************** Class members *******************************************************/
	
	private Context context;
	/**
	 * Deceleration in pixels per second squared: pixels per inch (density times 160) times gravity
	 * in inches per second squared (386.0878) times the platform scroll friction. fling,
	 * updateFling and getCurrVelocity derive duration, distance and the falling velocity from it.
	 */
	private final float physicalCoeff;
	
	private Paint bodyPaint;
	private Paint headerPaint;
	
	private Paint plainPaint;
	
	private Paint rightPaint;//paint for the second line of stacked cells
	
	private NinePatch rowHighlightPatch;
	private NinePatch headerSelectedPatch;
	private NinePatch headerPatch;
	
	/************** Members about scroll ************************************************/
	
	private int headerBgType = 0;
	
	private int contentAlign = 1;//default alignment is centered
	/**
	 * Per-column widths in pixels; null means every column is defaultColumnWidth wide and the
	 * offset helpers fall back to multiplication. measureColumns points this at measuredWidths, so
	 * both names share one array.
	 */
	private int[] columnWidths = null;
	
	/**
	 * Visible window as 0-based row and display-column indexes, recomputed by updateScrollState;
	 * lastRow can point past the loaded rows when a loading row is in view, so draw loops also
	 * check dataRowCount.
	 */
	private int firstRow = 0;
	private int lastRow = 0;
	private int firstCol = 0;
	private int lastCol = 0;
	
	/**
	 * 1-based row under the last touch, 0 when none; getSelection subtracts one.
	 */
	private int selectedRow = 0;
	/**
	 * Display column of the last header tap or of setClickHeadColumn; it marks the sorted header
	 * and is mapped through columnMap before it indexes clickable.
	 */
	private int clickedColumn = 0;
	
	private int arrowWidth = 6;
	private int arrowHeight = 10;
	
	/**
	 * Density-scaled thresholds: a release must exceed minFlingDistance pixels per second on its
	 * faster axis to fling, the tracker caps velocity at maxFlingVelocity, and touchSlop is the
	 * move distance that starts a drag.
	 */
	private int minFlingDistance;
	private int maxFlingVelocity;
	private int touchSlop;
	
	private ClipRect headerRect;//position of the table header
	private ClipRect bodyRect;//position of the content
	private ClipRect rightColumnRect;//position of the right icon column
	
	/**
	 * Header area across the full width, including the icon column, used as the target of the
	 * header background.
	 */
	private RectF headerBounds = null;
	
	/**
	 * Set in the constructor: the default width is four body-text sizes plus padding, and the row
	 * and header heights are the constants times scaleFactor.
	 */
	private int defaultColumnWidth;
	private int scaledRowHeight;
	private int scaledHeaderHeight;
	
	/************** Members about the data *********************************************/
	
	private String[] headers = null;
	/**
	 * One String[] per loaded row with one cell per data column; rowColors holds the matching
	 * int[] of text colors at the same index, and every trim or insert touches both together.
	 */
	private Vector rowList = new Vector();
	private Vector rowColors = new Vector();
	
	/**
	 * Content size in pixels set by updateBounds; totalHeight also lets shouldIntercept ignore
	 * moves below the last row when nothing scrolls vertically.
	 */
	private int totalHeight = 0;
	private int totalWidth = 0;
	
	/**
	 * Number of left columns that stay put while the others scroll; the frozen-cell drawing
	 * handles the values 1 and 2.
	 */
	private int frozenColumnCount = 2;
	
	/**
	 * Maps a display column to a data column index, set together with visibleColumnCount; null
	 * means display and data columns coincide.
	 */
	private byte[] columnMap = null;
	
	/**
	 * Indexed by data column; true marks a header that can be tapped for sorting and is drawn with
	 * a trailing asterisk.
	 */
	private boolean[] clickable = null;
	
	/**
	 * Number of display columns to draw; updateBounds sets it to the header count whenever no
	 * columnMap is set.
	 */
	private int visibleColumnCount = 0;
	
	/************** Members about background pictures **********************************/
	
	private int beginY = 0;
	/**
	 * Offsets subtracted from event coordinates in handleTouch and shouldIntercept, so touches are
	 * compared in the same space as the table rectangles.
	 */
	private int beginX = 0;
    
	private Bitmap headerBitmap = null;
	private Bitmap highlightBitmap = null;
	private Bitmap headerSelectedBitmap = null;
	private Bitmap spinnerBitmap = null;
    private Bitmap ascIcon = null;
    private Bitmap descIcon = null;
    
    /**************** Members used for loading data dynamically *****************************/
    
    private boolean canLoadBelow = false;//used for pagination
    private boolean canLoadAbove = false;//used for pagination;
    
    /**
     * Scratch bitmap and canvas that hold one rotated copy of the spinner, created in setupLayout
     * at the spinner's size.
     */
    private Bitmap spinnerFrame = null;
    private Canvas spinnerCanvas = null;
    /**
     * Row count as of the last updateBounds; addRows compares it with the incoming batch before
     * any new row is stored.
     */
    private int dataRowCount = 0;
    /**
     * Size of the last batch passed to addRows; extendDown and extendUp shift the scroll offset by
     * this many rows.
     */
    private int pendingRowCount = 0;
    
    /**
     * Position produced by updateFling, copied into scrollOffsetX and scrollOffsetY by
     * computeScroll when it changes.
     */
    private int curScrollX = 0;
	private int curScrollY = 0;
    
	// total number of rows
	private int totalCount = 0;
	
	// insert mode,=2header/=3footer
	private int insertMode = 3;
	
	// sendId
	private int sendId;
	
	// sort indicator of the clicked header, 0 shows ascIcon
	private int sortDirection = -1;	
		
	// Begin depiction of data:The beginning of the data
	private int beginId;
	// Begin depiction of data:The end of the data
	private int endId;	

	// toast shows the current range of rows demonstrated on the current interface
	private Toast pageToast;

	// bitmap of the right button
	private Bitmap rightBitmap;
	private Bitmap rightBitmapActive;
	
	// right text
	private String rightLabel;
	
	// right Bitmap width on the right side
	private int rightBitmapWidth = 0;

	// row hovered or not
	private boolean rowHovered = false;
	
	// right icon hovered or not
	private boolean rightIconHovered = false;

	// used for loading data in pages
	private int loadThreshold = 0;
	
	// index of the code column
	private int codeColumn = -1;
	
	// index of the name column
	private int nameColumn = -1;
	
	// font scaling factor
	private float scaleFactor = 1;
	
	/************** Members about the scrolling animation for scroll view *****************************/
	
	private boolean expandable;
	
	/**
	 * 0 after scrollTo moved the table, 1 while a fling runs, 2 after a touch down with no
	 * movement yet; handleTouch treats a release in mode 2 as a tap.
	 */
	private int scrollMode;
	/**
	 * Animation start and end offsets; fling clamps finalX and finalY into the scroll bounds, and
	 * finishScroll jumps straight to them.
	 */
	private int startX;
	private int startY;
	private int finalX;
	private int finalY;
	/**
	 * Scroll bounds from updateBounds: maxX and maxY are 0 (content at its start), the minimums
	 * are negative by the overflow, and updateScrollLimits widens the Y range by one row per
	 * loading row.
	 */
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
    private long startTimeMs;
    private boolean scrollDisabled;
	/**
	 * Content offset added to every drawn x and y; negative values move the content up or left.
	 */
	protected int scrollOffsetX;
	protected int scrollOffsetY;
	private int duration;
	private boolean scrollFinished = true; // no scroll runs before the first fling (as android.widget.Scroller)
	
	private float flingFactor;
	
	// Initial velocity
	private float startVelocity;
	
	/**
	 * Parameters of the eased mode-0 animation in updateFling; setFinalX and setFinalY derive
	 * deltaX and deltaY.
	 */
	private float animScaleX;
	private float deltaX;
	private float deltaY;
	private float flingScale;
	
	/**
	 * Last touch point relative to beginX and beginY; each move measures its delta from it and
	 * then overwrites it.
	 */
	private float downX;
	private float downY;
	
	/**
	 * True once shouldIntercept saw movement past touchSlop, or a touch landed during a fling; on
	 * release it selects fling handling over tap handling.
	 */
	private boolean dragging;
	
	/************** Used for moving touch point **********************************************************/
	
	private TouchVelocityTracker velocityTracker;
	/**
	 * Last movement direction, one of the DIR constants or 0; updateScrollState requests pages
	 * only for DIR_UP and DIR_DOWN.
	 */
	private int scrollDirection;
	private float unitX = 0;
	private float unitY = 1;
	/**
	 * DIR_UP means the content moves up (offset decreasing, later rows coming into view); DIR_DOWN
	 * the reverse.
	 */
	private int DIR_UP = 1;
	private int DIR_DOWN = 2;
	private int DIR_LEFT = 3;
	private int DIR_RIGHT = 4;
	
	// background color for grid
	private final int gridColor;
	
	public TableView(Context context) {
		this(context, 1);
	}

	/**
	 * @param context
	 * @param scaleFactor
	 */
	public TableView(Context context, float scaleFactor) {
		super(context);

		this.context = context;
		this.scaleFactor = scaleFactor;
		this.physicalCoeff = context.getResources().getDisplayMetrics().density
				* 160.0f * 386.0878f * ViewConfiguration.getScrollFriction();

		bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Text sizes are scaled by scaleFactor and truncated to whole pixels.
		bodyPaint.setTextSize((int) ( bodyTextSize * scaleFactor ));

		headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		headerPaint.setTextSize((int) ( headerTextSize * scaleFactor) );
		headerPaint.setFakeBoldText(true);

		plainPaint = new Paint();
		
		rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rightPaint.setTextSize((int) ( titleTextSize * scaleFactor ));
		rightPaint.setFakeBoldText(true);

		// get scaled touch slop from view configuration
		final ViewConfiguration configuration = ViewConfiguration.get(this.context);
		final float density = context.getResources().getDisplayMetrics().density;

		// Thresholds in dp rounded to the nearest pixel; at density 2 these are 100 and 8000.
		minFlingDistance = (int) (50 * density + 0.5f);
		maxFlingVelocity = (int) (4000 * density + 0.5f);
		touchSlop = configuration.getScaledTouchSlop();

		defaultColumnWidth = (int) (( bodyTextSize * 4 + padding ) * scaleFactor);
		scaledRowHeight = (int) ( rowHeight * scaleFactor );
		scaledHeaderHeight = (int) ( headerHeight * scaleFactor);
		curScrollX = 0;
		curScrollY = 0;

		// Only key 0 of columnCells is created here, so onTap can read its size before any column
		// data arrives; other keys are created on demand by vectorFor.
		textsById = new Hashtable();
		colorsById = new Hashtable();
		columnCells = new Hashtable();
		columnCells.put(columnKeys[0], new Vector());
		// One toast is reused for every page message; showPageToast replaces its view each time.
		pageToast = Toast.makeText(this.activity, "", Toast.LENGTH_SHORT);
		this.rightBitmapWidth = 0;

		this.rowHovered = false;
		this.rightIconHovered = false;
		
		
		this.gridColor = this.context.getResources().getColor(R.color.gridLine);
	}
	
	/**
	 * Eased progress curve: the input is scaled by flingFactor, below 1 it follows value minus (1
	 * - e^-value), reaching 1/e at 1, above 1 it approaches 1 exponentially from 1/e, and the
	 * result is multiplied by flingScale. updateFling applies it in mode 0.
	 */
	private float flingCurve(float value) {
		value *= flingFactor;

		if (value < 1.0F) {
			value -= (1.0F - (float) Math.exp(-value));
		} else {
			value = (1.0F - (float) Math.exp(1.0F - value))
					* (1.0F - (1.0F / (float) Math.exp(1.0F)))
					+ (1.0F / (float) Math.exp(1.0F));
		}

		value *= flingScale;
		return value;
	}
	
	/**
	 * initialize vector
	 * @param key
	 * @param hashtable
	 * @return
	 */
	private Vector vectorFor(int key, Hashtable hashtable) {
		// Get-or-create: returns the vector stored under the boxed key, inserting an empty one
		// first when absent, so callers never receive null and later lookups find it.
		Vector vector;
		Integer keyValue = key;
		
		if ((vector = (Vector) hashtable.get(keyValue)) == null){
			vector = new Vector();
			hashtable.put(keyValue, vector);
		}

		return vector;
	}
	
	/**
	 * get vector for a column key
	 * @param key
	 * @param hashtable
	 * @return
	 */
	private Vector vectorForKey(int key, Hashtable hashtable) {
		// Same get-or-create lookup as vectorFor; the color paths go through this one.
		Vector vector;
		Integer keyValue = key;
		if ((vector = (Vector) hashtable.get(keyValue)) == null) {
			vector = new Vector();
			hashtable.put(keyValue, vector);
		}

		return vector;
	}
	
	/**
	 * Draws a scroll hint arrow; orientation 0 points left, otherwise right.
	 * @param orientation
	 * @param startX
	 * @param startY
	 * @param width
	 * @param height
	 * @param canvas
	 */
	private void drawSortArrow(int orientation, int startX, int startY, int width, int height,
			Canvas canvas) {
		
		// Orientation 0 puts the tip at the left edge, halfway down, with the base on the right;
		// any other value puts the tip on the right. Both stay one pixel inside the box.
		if (orientation == 0) {
			
			int y1 = startY + height / 2;
			
			int x1 = startX + width;
			
			DrawUtil.paint.setColor(0xff00ffff);
			DrawUtil.fillTriangle(startX + 1, y1, x1, startY + 1, x1, startY + height - 1,
					canvas);

		} else {
			int y2 = height / 2 + startY;
			
			DrawUtil.paint.setColor(0xff00ffff);
			DrawUtil.fillTriangle(startX + width - 1, y2, startX + 1,
					startY + 1, startX + 1, startY + height - 1, canvas);

		}

	}
	
	/**
	 * Draws a loading row at (i, j): the label right of the spinner, then the spinner turned 30
	 * degrees further than last time. The angle advances only per call, so the spinner turns as
	 * fast as the view is redrawn.
	 */
	private void drawLoading(Canvas canvas, int i, int j) {
		
		canvas.save();
		
		bodyPaint.setColor(Color.WHITE);
		
		// The shift binds after the subtraction, so this adds half of (row height minus text size)
		// and centres the label vertically.
		DrawUtil.drawText("载入中...", i + spinnerBitmap.getWidth(),
				j + (scaledRowHeight - bodyTextSize >> 1), Paint.Align.LEFT, canvas, bodyPaint);

		spinnerCanvas.save();
		// Clearing the frame and wrapping the rotation in save/restore means only the current
		// angle is drawn and rotations do not pile up on spinnerCanvas.
		spinnerFrame.eraseColor(Color.TRANSPARENT);

		spinnerCanvas.rotate(spinnerAngle, spinnerFrame.getWidth() / 2, spinnerFrame.getHeight() / 2);
		spinnerAngle = (spinnerAngle + 30) % 360;
		spinnerCanvas.drawBitmap(spinnerBitmap, 0, 0, plainPaint);
		
		spinnerCanvas.restore();

		canvas.drawBitmap(spinnerFrame, i, j, plainPaint);
		canvas.restore();
	}
	
	/**
	 * align 1 centres the text in maxWidth, 8 right-aligns it at startX + maxWidth, any other
	 * value left-aligns at startX; every case offsets y by half the spare row height. Null text
	 * draws nothing, other text is drawn bold.
	 */
	private void drawCell(Canvas canvas, String s, int startX, int startY, int align,
			int color, int maxWidth) {

		if (s != null) {

			bodyPaint.setFakeBoldText(true);
			bodyPaint.setColor(color);

			if (align == 1) {
				DrawUtil.drawText(s,
						(startX + maxWidth / 2),
						startY + (scaledRowHeight - bodyTextSize) / 2, Paint.Align.CENTER, canvas, bodyPaint);
			} else if (align == 8) {
				DrawUtil.drawText(s,
						(startX + (maxWidth )),
						startY + (scaledRowHeight - bodyTextSize) / 2, Paint.Align.RIGHT, canvas, bodyPaint);
			} else {
				DrawUtil.drawText(s,
						(startX ),
						startY + (scaledRowHeight - bodyTextSize) / 2, Paint.Align.LEFT, canvas, bodyPaint);
			}
			
		}

	}
	
	/**
	 * Draws s1 centred in column 0 with headerPaint and s2 centred in column 1 with bodyPaint,
	 * side by side on one row; positions come from getColumnWidth(0) and getColumnWidth(1).
	 * Nothing is drawn if either text is null.
	 */
	private void drawTwoLineCell(Canvas canvas, String s1, String s2, int startX, int startY,
			int alignment, int headerColor, int color, int maxWidth) {

		if (s1 == null || s2 == null) {
			return;
		}

		bodyPaint.setFakeBoldText(false);
		bodyPaint.setColor(color);
		headerPaint.setColor(headerColor);
		DrawUtil.drawText(s1, startX +
				getColumnWidth(0) / 2, startY +
						(this.scaledRowHeight - (int) ( headerTextSize * scaleFactor )) / 2,
				Paint.Align.CENTER, canvas, this.headerPaint);
		
		DrawUtil.drawText(s2, (startX + getColumnWidth(0)) +
				getColumnWidth(1) / 2, startY +
						(this.scaledRowHeight - (int) ( bodyTextSize * scaleFactor )) / 2, 
						Paint.Align.CENTER, canvas, this.bodyPaint);
	}

	/**
	 * Data added to the vector
	 */
	private void appendRows(int[] columns, String[][] data) {
		// Adds per-column arrays, data[i] holding the new cells of column columns[i], keeping at
		// most 65 per vector; overflow is measured on the first listed column. Example: 60 stored
		// and 10 arriving gives 5 to drop; insertMode 3 drops 5 from the front and appends,
		// insertMode 2 drops indexes 59 down to 55 and inserts at the front. With scrolling
		// disabled nothing is dropped.
		Vector v = null;

		if (scrollDisabled == false) {
			int additionalRows = data[0].length;
			int existingRows = vectorFor(columnKeys[columns[0]], columnCells)
					.size();

			if (existingRows + additionalRows > 65) {
				int overflow = additionalRows
						+ existingRows - 65;

				if (insertMode == 3) {
					for (int i = 0; i < columns.length; i++) {
						v = vectorFor(columnKeys[columns[i]], columnCells);

						for (int j = 0; j < overflow; j++) {
							v.removeElementAt(0);
						}
					}
				} else if (insertMode == 2) {
					int start = existingRows - 1 - overflow;

					if (start <= 0) {
						start = 0;
					}

					for (int i = 0; i < columns.length; i++) {
						v = vectorFor(columnKeys[columns[i]], columnCells);

						for (int j = existingRows - 1; j > start; j--) {
							v.removeElementAt(v.size() - 1);
						}
					}
				}
			}
		}

		for (int i = 0; i < columns.length; i++) {
			v = vectorFor(columnKeys[columns[i]], columnCells);

			for (int j = 0; j < data[i].length; j++) {
				if (insertMode == 3) {
					v.add(data[i][j]);
				} else if (insertMode == 2) {
					// Inserting at j rather than 0 keeps the incoming batch in its own order ahead
					// of the older cells.
					v.add(j, data[i][j]);
				}
			}
		}

	}
	
	/**
	 * Adds texts and colors by key.
	 * @param keys
	 * @param items
	 * @param color
	 */
	private void appendRowsWithColors(int[] keys, String[][] items, int[][] color) {
		// Applies the 65-entry cap and insert rules of appendRows in step to each key's text
		// vector in textsById and color vector in colorsById; keys are used directly rather than
		// through columnKeys, and items[i] and color[i] must be equally long.
		Vector textVector = null;
		Vector colorArray = null;

		if (scrollDisabled == false) {
			int incomingRows = items[0].length;
			int existingRows = vectorFor(keys[0], textsById).size();

			if (existingRows + incomingRows > 65) {
				int numToDelete = incomingRows + existingRows - 65;

				if (insertMode == 3) {
					for (int i = 0; i < keys.length; i++) {
						textVector = vectorFor(keys[i], textsById);
						colorArray = vectorForKey(keys[i], colorsById);

						for (int k = 0; k < numToDelete; k++) {
							textVector.removeElementAt(0);
						}

						for (int m = 0; m < numToDelete; m++) {
							colorArray.removeElementAt(0);
						}
					}
				} else if (insertMode == 2) {
					int removalIndex = existingRows - 1 - numToDelete;
					if (removalIndex <= 0) {
						removalIndex = 0;
					}

					for (int i = 0; i < keys.length; i++) {
						textVector = vectorFor(keys[i], textsById);
						colorArray = vectorForKey(keys[i], colorsById);

						for (int k = existingRows - 1; k > removalIndex; k--) {
							textVector.removeElementAt(textVector.size() - 1);
						}

						for (int m = existingRows - 1; m > removalIndex; m--) {
							colorArray.removeElementAt(colorArray.size() - 1);
						}
					}
				}
			}
		}

		for (int i = 0; i < keys.length; i++) {
			textVector = vectorFor(keys[i], textsById);
			colorArray = vectorForKey(keys[i], colorsById);

			for (int j = 0; j < items[i].length; j++) {
				if (insertMode == 3) {
					textVector.add(items[i][j]);
					colorArray.add(Integer.valueOf(color[i][j]));
				} else if (insertMode == 2) {
					textVector.add(j, items[i][j]);
					colorArray.add(j, Integer.valueOf(color[i][j]));
				}
			}
		}
	}
	
	/**
	 * Determines the width of every column from the data and the headers.
	 *   
	 * @param data
	 */
	private void measureColumns(String[][] data) {
		// Grows column widths to fit data[row][column]: each column keeps the larger of its
		// earlier width and every cell's text width plus cellPadding, then is raised to the
		// header-based width. measuredWidths survives until clearRows, so widths only grow across
		// pages. headers must be set and each row needs at least headers.length cells.
		if (data != null && data.length > 0) {
			if (this.measuredWidths == null) {
				this.measuredWidths = new int[this.headers.length];
			}
			
			for (int m = 0; m < headers.length; m++) {
				
				int width = this.measuredWidths[m];
				
				for (int n = 0; n < data.length; n++) {
				// 最大宽度
					if (data[n][m] == null) {
						// Null cells are replaced in the caller's array, so later drawing and
						// truncation see text.
						data[n][m] = "--";
					}
					int iTemp = (int) this.bodyPaint.measureText(data[n][m]);
					if (width <= iTemp + cellPadding) {
						width = iTemp + cellPadding;
					}
				}

				this.measuredWidths[m] = width;
			}
			for (int i = 0; i < headers.length; i++) {
				
				// Header-based width: the header text width plus scaled padding when the text is
				// wider than defaultColumnWidth minus that padding, else defaultColumnWidth. With
				// default 100 and padding 15, a 90-pixel header yields 105 and a 50-pixel header
				// 100.
				int colWidth = (defaultColumnWidth - (int) ( padding * this.scaleFactor )) < this.bodyPaint.measureText(headers[i]) ?
						(int) this.bodyPaint.measureText(headers[i]) + (int) ( padding * this.scaleFactor ) : defaultColumnWidth;
				
				this.measuredWidths[i] = this.measuredWidths[i] > colWidth ?
						this.measuredWidths[i] : colWidth;
			}
			
			// columnWidths now aliases measuredWidths, so every width lookup sees later growth.
			this.columnWidths = this.measuredWidths;
		}
	}
	
	/**
	 * Replaces the rows; long names are shortened so that they
	 * fit in their column.
	 */
	private void replaceRows(String[][] data, int[][] color) {
		// Overwrites rowList and rowColors from index 0 and appends where the new data is longer;
		// rows past data.length keep their old contents. Bounds are recomputed before the limits,
		// since updateBounds resets the Y range that updateScrollLimits then widens.
		for (int i = 0; i < data.length; i++) {
			// Drops the last character until the name fits its column, measured at the unscaled
			// body text size, but never shortens it below 4 characters.
			while (this.nameColumn != -1
					&& DrawUtil.textWidthForSize(data[i][nameColumn], bodyTextSize) > getColumnWidth(nameColumn)
					&& data[i][nameColumn].length() > 4) {
				data[i][nameColumn] = data[i][nameColumn].substring(0, data[i][nameColumn]
						.length() - 1);
			}
			// Code cells longer than 2 characters pass through UrlNavigator.stripMarketPrefix and
			// are stored back.
			if (codeColumn != -1 && data[i][codeColumn].length() > 2) {
				data[i][codeColumn] = UrlNavigator.stripMarketPrefix(data[i][codeColumn]);
			}

			if (rowList.size() > i) {
				rowList.set(i, data[i]);
				rowColors.set(i, color[i]);
			} else {
				rowList.add(data[i]);
				rowColors.add(color[i]);
			}

		}

		updateBounds();
		updateScrollLimits();

	}
	
	/**
	 * Two-line的cell 大首行和小次行
	 */
	private void drawStackedCell(Canvas canvas, String h0, String h1, int x, int y, int align,
			int headerColor, int color, int maxWidth) {

		// Two lines centred in maxWidth: h0 near the row top in bodyPaint with headerColor, h1
		// lower in the larger rightPaint with color, one scaled title height plus 3 above the row
		// bottom. Nothing is drawn if either text is null.
		if (h0 == null || h1 == null) {
			return;
		}

		bodyPaint.setFakeBoldText(false);
		bodyPaint.setColor(headerColor);
		rightPaint.setColor(color);
		int hh = y;
		

		DrawUtil.drawText(h0, x + maxWidth / 2, hh + (int) ( 3 * scaleFactor ), Paint.Align.CENTER,
				canvas, bodyPaint);
		
		DrawUtil.drawText(h1, x + maxWidth / 2, hh + (this.scaledRowHeight - (int) (( titleTextSize + 3 ) * this.scaleFactor )),
				Paint.Align.CENTER, canvas, rightPaint);
	}
	
	/**
	 * Dynamic loading data add rows; if there would be more than 
	 * 65 rows, rows are deleted at the opposite end
	 * header<-->footer
	 */
	private void addRows(String[][] data, int[][] color) {
		// Adds a page of rows under the 65-row cap, counted against dataRowCount, then derives the
		// 0-based id range held. Example, insertMode 3: 60 held, 20 arriving with sendId 60; 15
		// are dropped from the front, 20 appended, dataRowCount becomes 65, endId 79 and beginId
		// 15.
		if (scrollDisabled == false) {
			pendingRowCount = data.length;
			// 大于65 prepare to delete rows in
			// header<-->footer
			if (dataRowCount + pendingRowCount > 65) {
				int overflow = (dataRowCount + pendingRowCount)
						- 65;

				if (insertMode == 3) {
					for (int i = 0; i < overflow; i++) {
						rowList.removeElementAt(0);
						rowColors.removeElementAt(0);
					}
				} else if (insertMode == 2) {
					int removeIndex = (dataRowCount - 1) - overflow;

					if (removeIndex <= 0) {
						removeIndex = 0;
					}

					for (int i = dataRowCount - 1; i > removeIndex; i--) {
						rowList.removeElementAt(rowList.size() - 1);
						rowColors.removeElementAt(rowColors.size() - 1);
					}
				}

			}
		}

		for (int i = 0; i < data.length; i++) {

			while (nameColumn != -1
					&& DrawUtil.textWidthForSize(data[i][nameColumn], bodyTextSize) > getColumnWidth(nameColumn)
					&& data[i][nameColumn].length() > 4) {
				data[i][nameColumn] = data[i][nameColumn].substring(0, data[i][nameColumn]
						.length() - 1);
			}

			if (codeColumn != -1 && data[i][codeColumn].length() > 2) {
				data[i][codeColumn] = UrlNavigator.stripMarketPrefix(data[i][codeColumn]);

			}

			if (insertMode == 3) {
				rowList.add(data[i]);
				rowColors.add(color[i]);
			} else if (insertMode == 2) {
				rowList.add(i, data[i]);
				rowColors.add(i, color[i]);
			}

		}

		// updateBounds refreshes dataRowCount to the new size before the id range below uses it.
		updateBounds();

		if (insertMode == 3) {
			this.endId = sendId + data.length - 1;
			this.beginId = dataRowCount > 0 ? (this.endId - dataRowCount + 1)
					: 0;
		} else {
			// With insertMode 2 the batch starts the buffer, so sendId is the first id and the
			// range spans dataRowCount rows from it.
			this.beginId = sendId;
			this.endId = (this.beginId + dataRowCount - 1);
		}

		updateScrollLimits();
	}
	
	/**
	 * Set the number of rows according to column keys.
	 * @param columns
	 * @param data
	 */
	private void setColumnRows(int[] columns, String[][] data) {
		// Overwrites cells by row index for each listed column and appends beyond the current
		// length, with no 65-row cap.
		for (int i = 0; i < columns.length; i++) {
			Vector v = vectorFor(columnKeys[columns[i]], columnCells);

			for (int j = 0; j < data[i].length; j++) {
				if (v.size() > j) {
					v.set(j, data[i][j]);
				} else {
					v.add(data[i][j]);
				}
			}
		}
	}

	/**
	 * Sets texts and colors by key.
	 * @param keys 
	 * @param rows 
	 * @param colors
	 */
	private void setRowsWithColors(int[] keys, String[][] rows, int[][] colors) {
		// Overwrites or extends each key's text and color vectors in step, with no 65-row cap.
		for (int i = 0; i < keys.length; i++) {

			Vector textVector = vectorFor(keys[i], textsById);
			Vector colorArray = vectorForKey(keys[i], colorsById);

			for (int j = 0; j < rows[i].length; j++) {
				if (textVector.size() > j) {
					textVector.set(j, rows[i][j]);
				} else {
					textVector.add(rows[i][j]);
				}

				if (colorArray.size() > j) {
					colorArray.set(j, colors[i][j]);
				} else {
					colorArray.add(Integer.valueOf(colors[i][j]));
				}

			}
		}
	}
	
	/**
	 * set the bounds of the control and its parts, and load the pictures
	 * @param bounds
	 * @param bitmapWidth
	 * @param layoutClass
	 */
	private void setupLayout(ClipRect bounds, int bitmapWidth, Class layoutClass) {

		
		// Stores the rectangle and splits it into the header along the top, the body below it and
		// the icon column at the right, both of the first two narrowed by rightBitmapWidth.
		// loadThreshold is 65 minus the rows a screen can touch: a 300-pixel body with 50-pixel
		// rows gives 65 - 7 = 58, a 320-pixel body 65 - 8 = 57.
		Util.applyLayoutParams(layoutClass, this, bounds);
		
		this.setMyRect(bounds);
		this.rightBitmapWidth = bitmapWidth;
		
		this.rightColumnRect = new ClipRect(getMyRectWidth() - this.rightBitmapWidth + 1, 
				this.getMyRectY() + this.scaledHeaderHeight, 
				this.rightBitmapWidth, 
				this.getMyRectHeight() - this.scaledHeaderHeight);
		
		this.headerRect = new ClipRect(this.getMyRectX(), this.getMyRectY(), 
				this.getMyRectWidth() - this.rightBitmapWidth, this.scaledHeaderHeight);
		
		this.bodyRect = new ClipRect( this.getMyRectX(), 
				this.getMyRectY() + this.scaledHeaderHeight, 
				this.getMyRectWidth() - this.rightBitmapWidth, 
				this.getMyRectHeight() - this.scaledHeaderHeight);
		
		headerBounds = new RectF(this.getMyRectX(), this.getMyRectY(),
				this.getMyRectX() + this.getMyRectWidth(), this.getMyRectY()
						+ this.scaledHeaderHeight);
		
		loadThreshold = 65 - (
				this.bodyRect.getHeight() % this.scaledRowHeight == 0 ? 
						this.bodyRect.getHeight() / this.scaledRowHeight + 1
				:
				this.bodyRect.getHeight() / this.scaledRowHeight + 2);
		
		highlightBitmap = Util.decodeBitmap(this.activity.getResources(), R.drawable.rowHighlight);
		headerSelectedBitmap = Util.decodeBitmap(this.activity.getResources(), R.drawable.headerSelected);
		headerBitmap = Util.decodeBitmap(this.activity.getResources(), R.drawable.headerBackground);
		// The patch chunk comes from the decoded resource, so these drawables have to be
		// nine-patch images.
		rowHighlightPatch = new NinePatch(highlightBitmap,
				highlightBitmap.getNinePatchChunk(),
				null);
		
		headerSelectedPatch = new NinePatch(headerSelectedBitmap,
				headerSelectedBitmap.getNinePatchChunk(),
				null);
		
		headerPatch = new NinePatch(headerBitmap,
				headerBitmap.getNinePatchChunk(),
				null);
		
		ascIcon = Util.loadBitmap
				(activity.getResources(), R.drawable.sortAsc);
		descIcon = Util.loadBitmap
				(activity.getResources(), R.drawable.sortDesc);
		
		// The spinner is scaled by scaledRowHeight / 30 in both axes to fit a row, and the frame
		// bitmap gets the same size to hold rotated copies.
		float rate = scaledRowHeight / 30.0F;
		
		spinnerBitmap = Util.loadScaledBitmap
				(activity.getResources(), R.drawable.loadingSpinner, rate, rate);
	
		spinnerFrame = Bitmap.createBitmap(spinnerBitmap.getWidth(),
				spinnerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		spinnerCanvas = new Canvas(spinnerFrame);
		
		spinnerCanvas.drawBitmap(spinnerBitmap, 0, 0, plainPaint);
		spinnerCanvas.save(Canvas.ALL_SAVE_FLAG);
		spinnerCanvas.restore();
	}
	
	/**
	 * Converts a y coordinate to a 1-based row number.
	 * param y
	 * returns
	 */
	private int rowIndexAt( int y ){
		
		// Converts a y to a 1-based row: y relative to the body top, minus the Y offset, divided
		// by the row height and rounded up. With 50-pixel rows and offset -120, a touch 40 pixels
		// below the body top gives 160, 3 remainder 10, so row 4, which is rowList index 3.
		int result;
		
		y -= this.bodyRect.getTop();
		
		result = (y - this.scrollOffsetY) / this.scaledRowHeight;
		
		if( (y - this.scrollOffsetY) % this.scaledRowHeight != 0 ){
			result += 1;
		}
		
		return result;
	}
	
	
	
	/**
	 * Routes a tap by area: the header picks a column and runs onHeaderClick; the body and the
	 * icon column report a 0-based row to the host StateListener with 0 or 1 as last argument. Row
	 * clicks are reported only when the key-0 vector of columnCells is non-empty and the row lies
	 * within its size.
	 */
	private void onTap( int x, int y ){
		
		if( this.headerRect.intersects(x, y) ){// clicking on the header
		     
			this.clickedColumn = columnAt(x);
		     
			this.onHeaderClick();
		     
			this.rowHovered = false;
			this.rightIconHovered = false;
		     
		}else if( this.bodyRect.intersects(x, y) ){
			
			this.selectedRow = rowIndexAt( y );
			
			this.rowHovered = false;
			this.rightIconHovered = false;
			
	    	if( ( (Vector)columnCells.get(columnKeys[0]) ).size() > 0 ){
	    		if( (this.selectedRow - 1) < ( (Vector)columnCells.get(columnKeys[0]) ).size() ){
	    			if( this.activity instanceof StateListener ){
	    				( (StateListener) this.activity ).onRowClick(this, this.selectedRow - 1, 0);
	    			}
	    		}
	    	}
			
		}else if( this.rightColumnRect.intersects(x, y) ){
			       
			this.selectedRow = rowIndexAt( y );
			
			this.rowHovered = false;
			this.rightIconHovered = false;
			
	    	if( ( (Vector)columnCells.get(columnKeys[0]) ).size() > 0 ){
	    		if( (this.selectedRow - 1) < ( (Vector)columnCells.get(columnKeys[0]) ).size() ){
	    			if( this.activity instanceof StateListener ){
	    				( (StateListener) this.activity ).onRowClick(this, this.selectedRow - 1, 1);
	    			}
	    		}
	    	}
		}
	}
	
	
	
	/**
	 * Marks the pressed row for the highlight (body) or for the pressed icon (icon column); a
	 * header touch marks nothing.
	 */
	private void onTouchDown(int x, int y) {
		if (this.bodyRect.intersects(x, y)) {

			this.selectedRow = rowIndexAt( y );

			this.rowHovered = true;
			
		} else if (this.rightColumnRect.intersects(x, y)) {

			this.selectedRow = rowIndexAt( y );

			this.rightIconHovered = true;
			
		}
	}
	
	/**
	 * The current X is converted to the column number.
	 * @param x
	 * @return column number
	 */
	private int columnAt(int x) {
		// Finds the display column under x by removing the scroll offset and searching the
		// cumulative right edges; x is not made relative to the rectangle. Widths 80, 60, 100 and
		// offset -50: x 100 becomes 150, inside [140, 240), so column 2. With default widths it
		// divides instead, and x up to one default width gives 0.
		int res = 0;

		if (columnWidths != null) {
			for (int i = 0; i < columnWidths.length; i++) {
				if (x - scrollOffsetX >= columnOffset(i - 1)
						&& x - scrollOffsetX < columnOffset(i)) {
					res = i;
					break;
				}
			}
		} else {
			if (x > defaultColumnWidth) {
				res = (x - scrollOffsetX) % defaultColumnWidth == 0 ? ((x - scrollOffsetX) / defaultColumnWidth - 1)
						: ((x - scrollOffsetX) / defaultColumnWidth);
			}
		}
		return res;

	}
	
	/**
	 * ColumnWidth
	 * @param column
	 * @return column width
	 */

	private int getColumnWidth(int column) {
		// An index past the width array gives 0, so such a column takes no space; without an array
		// every column is defaultColumnWidth wide.
		if (columnWidths != null) {
			if (column >= columnWidths.length) {
				return 0;
			} else {
				return columnWidths[column];
			}
		} else {
			return defaultColumnWidth;
		}
	}
	
	/**
	 * Right edge of a column, relative to the first column.
	 */
	private int columnOffset(int column) {
		// Cumulative width through column, i.e. its right edge; -1 gives 0, which is why callers
		// use columnOffset(i - 1) as column i's left edge. With widths 80, 60, 100: 0 gives 80, 1
		// gives 140, any index past the end 240.
		int res = 0;
		if (column >= 0) {
			if (columnWidths != null) {
				if (column >= columnWidths.length) {
					for (int x : columnWidths) {
						res += x;
					}
				} else {
					for (int i = 0; i <= column; i++) {
						res += columnWidths[i];
					}
				}
			} else {
				res = defaultColumnWidth * (1 + column);
			}
		}
		return res;

	}
	
	/**
	 * Texts by key
	 */
	private Hashtable textsById;
	
	/**
	 * Colors by key
	 */
	private Hashtable colorsById;
	
	/**
	 * Clear columnCells
	 */
	private void clearColumnCells() {
		// Each vector is emptied but its key kept, so later lookups such as onTap's read of key 0
		// still find a vector.
		Enumeration e = columnCells.keys();
		Integer k;
		while (e.hasMoreElements()) {
			k = (Integer) e.nextElement();
			
			((Vector) columnCells.get(k)).removeAllElements();
		}
	}
	
	/**
	 * Clear colorsById and textsById
	 */
	private void clearRowCells() {
		// Color and text vectors are emptied but their keys kept, so drawBody still finds the
		// key-0 text vector after a clear.
		Enumeration e = colorsById.keys();
		Integer k;
		while (e.hasMoreElements()) {
			k = (Integer) e.nextElement();
			((Vector) colorsById.get(k)).removeAllElements();
		}
		e = textsById.keys();
		while (e.hasMoreElements()) {
			k = (Integer) e.nextElement();
			((Vector) textsById.get(k)).removeAllElements();
		}
	}
	
	
	// cells of the columns added by addColumnData
	private Hashtable columnCells;
	
	/**
	 * Returns the last column accord to scroll bar position
	 * 
	 * @return 计算出的末列
	 */
	private int computeLastCol() {
		// The visible right edge in content space is the body width minus the X offset; the result
		// is the column containing it, or the last column once everything fits. Default width 100,
		// body 480: offset -100 gives 580 and column 5; offset -120 gives exactly 600, which also
		// yields 5.
		int res = 0;
		if (columnWidths != null) {
			for (int i = 0; i < columnWidths.length; i++) {
				if ((this.bodyRect.getWidth() - scrollOffsetX) >= columnOffset(columnWidths.length - 1)) {
					res = columnWidths.length - 1;
					break;
				} else if ((this.bodyRect.getWidth() - scrollOffsetX) >= columnOffset(i - 1)
						&& (this.bodyRect.getWidth() - scrollOffsetX) < columnOffset(i)) {
					res = i;
					break;
				}
			}
		} else {
			res = (this.bodyRect.getWidth() - scrollOffsetX) % defaultColumnWidth == 0 ? ((this.bodyRect
					.getWidth()
					- scrollOffsetX) / defaultColumnWidth - 1)
					: ((this.bodyRect.getWidth() - scrollOffsetX) / defaultColumnWidth + 1 - 1);
		}
		return res;
	}
	
	/**
	 * Returns the first column accord to scroll bar position
	 * 
	 * @return a int.
	 */
	private int computeFirstCol() {
		// Column containing the left edge, found from the absolute X offset; with default width
		// 100, offset -250 gives column 2.
		int res = 0;
		if (columnWidths != null) {
			for (int i = 0; i < columnWidths.length; i++) {
				if (Math.abs(scrollOffsetX) >= columnOffset(i - 1)
						&& Math.abs(scrollOffsetX) < columnOffset(i)) {
					res = i;
					break;
				}
			}
		} else {
			res = Math.abs(scrollOffsetX) / defaultColumnWidth;
		}
		return res;
	}
	
	/**
	 * Find name and code in the header
	 */
	private void findNameAndCodeColumns() {
		// Scans the headers for the two fixed texts whose indexes go into nameColumn and
		// codeColumn, returning after two matches; an index that is not found keeps its previous
		// value.
		if (headers != null) {
			int c = 0;
			for (int i = 0; i < headers.length; i++) {
				if (headers[i].equals("名称")) {
					nameColumn = i;
					c++;
					if (c >= 2) {
						return;
					}
				}
				if (headers[i].equals("代码")) {
					codeColumn = i;
					c++;
					if (c >= 2) {
						return;
					}
				}
			}
		}
	}


	/**
	 * Spinner rotation in degrees, advanced by 30 and wrapped at 360 on each drawLoading call.
	 */
	int spinnerAngle = 0;


	/**
	 * Widths grown by measureColumns across calls; clearRows sets this to null so the next data is
	 * measured from scratch.
	 */
	private int[] measuredWidths = null;


	/**
	 * Rolls to the bottom.
	 */
	public void scrollToBottom() {
		
			// resetScrollY stops any fling and clears the direction, so jumping to minY shows the
			// last rows without updateScrollState treating the jump as a drag that needs a page.
			this.resetScrollY();

			this.scrollOffsetY = minY;
			this.updateScrollState();
	
			this.scrollDirection = 0;

	}


	/**
	 * Called when scroll by flings.
	 * 
	 * @param startX X coordinate of the initial touch, in screen coordinate
	 * @param startY Y coordinate of the initial touch, in screen coordinate
	 * @param velocityX The velocity of the fling in the X direction, measured in pixels per second.
	 * @param velocityY The velocity of the fling in the Y direction, measured in pixels per second.
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY) {
		// Starts a fling from the given offsets: the direction follows the faster axis, duration
		// is velocity over deceleration, distance is velocity squared over twice the deceleration,
		// projected on the velocity's unit vector. 2000 px/s against 4000 px/s² lasts 500 ms and
		// covers 500 px; the end point is clamped into the bounds.
		this.scrollMode = 1;
		this.scrollFinished = false;
		float velocity = (float) Math.hypot(velocityX, velocityY);

		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			if (velocityX < 0) {
				this.scrollDirection = this.DIR_LEFT;
			} else {
				this.scrollDirection = this.DIR_RIGHT;
			}
		} else {
			if (velocityY < 0) {
				this.scrollDirection = this.DIR_UP;
			} else {
				this.scrollDirection = this.DIR_DOWN;
			}
		}

		this.startVelocity = velocity;
		this.duration = (int) (1000.0F * startVelocity / this.physicalCoeff);
		this.startTimeMs = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		// Zero velocity would divide by zero, so both unit components fall back to 1; the duration
		// is then 0 and the fling ends on the next update.
		this.unitX = (startVelocity == 0) ? 1.0F : velocityX / startVelocity;
		this.unitY = (startVelocity == 0) ? 1.0F : velocityY / startVelocity;
		int totalDistance = (int) (startVelocity * startVelocity / (2 * this.physicalCoeff));
		this.finalX = Math.round(totalDistance * this.unitX) + startX;
		this.finalX = Math.min(finalX, this.maxX);
		this.finalX = Math.max(finalX, this.minX);

		this.finalY = Math.round(totalDistance * this.unitY) + startY;
		this.finalY = Math.min(finalY, this.maxY);
		this.finalY = Math.max(finalY, this.minY);
	}
	
	/**
	 * Data added by column keys.
	 * 
	 * @param sendId 1 appends the data, otherwise it is replaced
	 * @param column
	 * @param data
	 */
	public void addColumnData(int sendId, int[] column, String[][] data) {
		// Empty input is ignored. sendId 1 with scrolling enabled appends under the 65-row cap;
		// any other value overwrites from row 0. data is indexed [column][row], the reverse of
		// addRowData.
		if (data == null || data.length == 0) {
			return;
		}

		if (sendId == 1 && scrollDisabled == false) {
			appendRows(column, data);
		} else {
			setColumnRows(column, data);
		}
	}
	
	/**
	 * Data added by keys together with the colors of the texts.
	 * 
	 * @param type 1 appends the data, otherwise it is replaced
	 * @param column
	 * @param data
	 * @param color
	 */
	public void addColumnDataWithColors(int type, int[] column, String[][] data, int[][] color) {
		// Same routing as addColumnData, with color[i][j] stored alongside items[i][j] under the
		// same key.
		if (data == null || data.length == 0) {
			return;
		}

		if (type == 1 && scrollDisabled == false) {
			appendRowsWithColors(column, data, color);
		} else {
			setRowsWithColors(column, data, color);
		}
	}
	
	/**
	 * Set Row Data
	 * @param sendId 1 adds the rows, otherwise they are replaced
	 * @param data
	 * @param color
	 */
	public void addRowData(int sendId, String[][] data, int[][] color) {
		// Widths are measured before the rows are stored, so name truncation in addRows and
		// replaceRows compares against the widened columns. data is indexed [row][column].
		if (data == null || data.length == 0) {
			return;
		}
		
			measureColumns(data);
			
			if (sendId == 1) {
				addRows(data, color);
				
			} else {
				replaceRows(data, color);
				
		}
	}
	
	/**
	 * Draw the header, the frozen column titles and the grid.
	 * 
	 * @param canvas
	 */
	public void drawHeaderAndGrid(Canvas canvas) {

		// Draws in three passes: clipped scrolling header titles, then the unclipped frozen titles
		// and the icon-column label, then a grid line under each visible loaded row. headers and
		// the bitmaps from setupLayout must already exist.
		canvas.save();

		final int contentx = this.scrollOffsetX;
		final int contenty = this.scrollOffsetY;
		// draw header background
		
		if (this.headerBgType == 0) {

			this.headerPatch.draw(canvas, headerBounds);

		} else if (this.headerBgType == 1) {
			// Type 1 fills the header and then the whole table rectangle in flat gray; other types
			// draw no header background.
			DrawUtil.fillRect(headerBounds.left, headerBounds.top,
					(headerBounds.right - headerBounds.left),
					(headerBounds.bottom - headerBounds.top), 0xff636363, canvas);

			DrawUtil.fillRect(this.getMyRect().getLeft(),
					this.getMyRect().getTop(), this.getMyRect().getWidth(),
					this.getMyRect().getHeight(), 0xff636363, canvas);
		}

		/** 锁定列 */
		int left = columnOffset(frozenColumnCount - 1);

		Rect clipRect = new Rect(
				left,
				this.getMyRectY(),
				this.getMyRectWidth() - rightBitmapWidth,
				this.getMyRectY() + this.scaledHeaderHeight);

		canvas.clipRect(clipRect);

		// Titles start at display column frozenColumnCount + firstCol; with a columnMap the loop
		// stops at visibleColumnCount and reads the mapped header.
		bodyPaint.setFakeBoldText(false);
		// 头部绘制
		for (int i = frozenColumnCount + firstCol; i < headers.length; i++) {
			String header = null;
			if (columnMap != null) {
				if (i >= visibleColumnCount) {
					break;
				}

				header = headers[columnMap[i]];
			} else {
				header = headers[i];
			}
			
			bodyPaint.setColor(Color.WHITE);

			int colX;
			int colWidth = getColumnWidth(i);
			
			// clickable columns get a "*" after their title
			boolean markClickable = false;

			int stw = DrawUtil.textWidth(header, bodyPaint);
			int stw1 = DrawUtil.textWidth(header + "*", bodyPaint);

			int sortColumn = clickedColumn;

			if (columnMap != null) {
				sortColumn = columnMap[clickedColumn];
			}

			// The sorted header gets the selected background and the ascending icon when
			// sortDirection is 0, otherwise the descending one; its text is centred together with
			// the icon width.
			if (clickedColumn == i && clickable != null && clickable[sortColumn]) {

				RectF selectedRect = new RectF(
						(this.getMyRectX() + contentx)
								+ columnOffset(clickedColumn - 1),
						this.getMyRectY(),
						(this.getMyRectX() + contentx)
								+ columnOffset(clickedColumn - 1)
								+ getColumnWidth(clickedColumn),
						this.getMyRectY() + this.scaledHeaderHeight);

				headerSelectedPatch.draw(canvas, selectedRect);

				colX = (this.getMyRectX() + contentx)
						+ columnOffset(i - 1)
						+ ((colWidth - stw - ascIcon.getWidth()) >> 1);

				if (sortDirection == 0) {
					DrawUtil.drawBitmap(ascIcon, colX + stw + 2, this.getMyRectY()
							+ ((this.scaledHeaderHeight - ascIcon.getHeight()) >> 1), canvas);
				} else {
					DrawUtil.drawBitmap(descIcon, colX + stw + 2, this.getMyRectY()
							+ ((this.scaledHeaderHeight - descIcon.getHeight()) >> 1), canvas);
				}

				markClickable = false;

			} else if (clickable != null && clickable[columnMap != null ? columnMap[i] : i]) {
				// Clickable headers are centred by the width of the text with the asterisk
				// appended, so text and marker stay centred together.
				colX = (this.getMyRectX() + contentx) + columnOffset(i - 1)
						+ ((colWidth - stw1) >> 1);
				markClickable = true;
			} else {
				colX = (this.getMyRectX() + contentx) + columnOffset(i - 1)
						+ ((colWidth - stw) >> 1);
				markClickable = false;
			}

			if (markClickable) {
				DrawUtil.drawText(header + "*", colX, this.getMyRectY()
						+ ((this.scaledHeaderHeight - bodyTextSize) >> 1), Paint.Align.LEFT, canvas, bodyPaint);
			} else {
				DrawUtil.drawText(header, colX, this.getMyRectY()
						+ ((this.scaledHeaderHeight - bodyTextSize) >> 1), Paint.Align.LEFT, canvas, bodyPaint);
			}
		}

		canvas.restore();
		
		bodyPaint.setFakeBoldText(false);
		// Set Code,Set Column Name
		bodyPaint.setColor(Color.WHITE);

		// Frozen titles are drawn after restore, outside the scrolling clip, centred in column 0
		// and, with two frozen columns, in column 1.
		int codeX = this.getMyRectX();
		codeX += getColumnWidth(0) / 2;
		DrawUtil.drawText(this.headers[0], codeX, this.getMyRectY()
				+ (this.scaledRowHeight - bodyTextSize) / 2, Paint.Align.CENTER, canvas,
				bodyPaint);

		if (this.frozenColumnCount == 2) {
			codeX = this.getMyRectX() + getColumnWidth(0);
			codeX += getColumnWidth(1) / 2;

			DrawUtil.drawText(headers[1], codeX, this.getMyRectY()
					+ (this.scaledRowHeight - bodyTextSize) / 2, Paint.Align.CENTER, canvas,
					bodyPaint);
		}

		// lastRow may point at a loading row, so grid lines stop at the last loaded row; with no
		// rows lRow is -1 and the loop is skipped.
		int lRow = this.lastRow;

		if (lRow > dataRowCount - 1) {
			lRow = dataRowCount - 1;

		}

		if (rightBitmapWidth > 0 && rightBitmap != null && rightLabel != null) {

			canvas.save();

			final int x = getMyRectWidth() - rightBitmapWidth;
			final int right = getMyRectWidth();
			final int top = this.getMyRectY();
			final int bottom = this.getMyRectY() + this.scaledHeaderHeight;

			clipRect = new Rect(x, top, right, bottom);
			canvas.clipRect(clipRect);

			bodyPaint.setFakeBoldText(false);
			bodyPaint.setColor(this.activity.getResources().getColor(
					R.color.rightHeaderText));

			DrawUtil.drawText(rightLabel, x + (rightBitmapWidth >> 1), top
					+ ((this.scaledHeaderHeight - bodyTextSize) >> 1), Paint.Align.CENTER, canvas,
					bodyPaint);

			canvas.restore();
			
		}
		// bottom border of every visible row
		canvas.save();

		clipRect = new Rect(this.getMyRectX(), 
				this.bodyRect.getTop(), 
				this.getMyRectX() + this.getMyRectWidth(), 
				this.getMyRectY() + this.getMyRectHeight());
		canvas.clipRect(clipRect);
		

		// Row i's line lies (i + 1) row heights below the body top plus the Y offset, i.e. at the
		// row's bottom edge.
		for (int i = firstRow ; i <= lRow && lRow >= 0; i++) {
			DrawUtil.drawLine(this.getMyRectX(),
					this.bodyRect.getTop() + contenty
							+ scaledRowHeight * (i + 1), this.getMyRectWidth(),
					this.bodyRect.getTop() + contenty
							+ scaledRowHeight * (i + 1), gridColor, canvas);
		}
		canvas.restore();

	}
	
	/**
	 * Draw body's columns cells
	 * @param canvas
	 */
	public void drawBody(Canvas canvas) {
		// Draws the pressed highlight, scrolling cells, frozen cells, right icons, loading rows
		// and left and right scroll arrows, each clipped in its own save/restore so clips do not
		// leak between passes. Nothing is drawn while no rows are loaded.
		String currentText;
		int currentAlignment;
		int currentColor;

		int currentX;
		int currentY;
		
		if (rowList == null || rowList.size() == 0) {
			return;
		}

		canvas.save();

		// selectedRow is 1-based, so row n's highlight starts n - 1 row heights below the body top
		// plus the Y offset.
		if (this.rowHovered && this.dataRowCount > 0) {
			if (this.selectedRow > 0 && this.selectedRow <= rowList.size()) {

				int top = this.bodyRect.getTop() + (this.scaledRowHeight * (this.selectedRow - 1)
						+ this.scrollOffsetY);

				RectF highLightRect = new RectF(this.getMyRectX(), top,
						this.getMyRectWidth(), top + scaledRowHeight);

				this.rowHighlightPatch.draw(canvas, highLightRect);

			}

		}

		int left = columnOffset(this.frozenColumnCount - 1);

		Rect clipRect = new Rect(
				left,
				this.bodyRect.getTop(),
				this.getMyRectWidth() - rightBitmapWidth,
				this.getMyRectY() + this.getMyRectHeight());
		canvas.clipRect(clipRect);
		
		final int scrollX = this.scrollOffsetX;
		final int scrollY = this.scrollOffsetY;

		// Same display-column window as the header pass; column 0 is skipped and reaching
		// visibleColumnCount ends the loop.
		for (int j = (frozenColumnCount + firstCol); j <= lastCol; j++) {

			if (j == 0) {
				continue;
			}
			if (j >= visibleColumnCount) {
				break;
			}

			for (int i = firstRow; i <= lastRow && i < dataRowCount; i++) {
				
				// Empty row arrays draw nothing; other rows supply their cell and color through
				// columnMap when one is set.
				if (((String[]) rowList.elementAt(i)).length <= 0) {
					continue;
				}

				if (this.columnMap != null) {
					currentText = ((String[]) rowList.elementAt(i))[columnMap[j]];
					currentAlignment = this.contentAlign;

					currentColor = ((int[]) rowColors.elementAt(i))[columnMap[j]];
				} else {
					currentText = ((String[]) this.rowList.elementAt(i))[j];
					currentAlignment = this.contentAlign;

					currentColor = ((int[]) rowColors.elementAt(i))[j];

				}

				// Cell x is the column's left edge shifted by the X offset; y is the row's top
				// shifted by the Y offset.
				currentX = (this.getMyRectX() + scrollX) + columnOffset(j - 1);
				currentY = this.bodyRect.getTop() + scrollY
						+ (this.scaledRowHeight * i);

				this.drawCell(canvas, currentText, currentX, currentY,
						currentAlignment, currentColor, getColumnWidth(j));
				
			}
		}

		canvas.restore();

		canvas.save();

		int letf = this.getMyRectX();
		clipRect = new Rect(
				letf,
				this.bodyRect.getTop(),
				letf
						+ columnOffset(this.frozenColumnCount - 1),
				this.getMyRectY() + this.getMyRectHeight());

		canvas.clipRect(clipRect);
		int l = this.lastRow;

		if (l > dataRowCount - 1) {
			l = dataRowCount - 1;
		}

		for (int i = firstRow; i <= l && i < dataRowCount; i++) {

			if (((String[]) this.rowList.elementAt(i)).length <= 0) {
				continue;
			}

			// With one frozen column, a key-0 vector in textsById turns the cell into a stacked
			// pair: the row's first cell above the keyed text, colored from rowColors and
			// colorsById, so both key-0 vectors need an entry for every drawn row.
			if (this.frozenColumnCount == 1) {

				if (this.textsById.get(0) != null) {

					this.drawStackedCell(canvas,
							((String[]) this.rowList.elementAt(i))[0],
							(String) ((Vector) this.textsById.get(0)).get(i),
							this.getMyRectX(),
							this.bodyRect.getTop() + this.scrollOffsetY
									+ (i * this.scaledRowHeight), 1,
							((int[]) this.rowColors.elementAt(i))[0],
							((Integer) ((Vector) this.colorsById.get(0))
									.get(i)).intValue(), getColumnWidth(0));
				} else {

					this.drawCell(canvas,
							((String[]) this.rowList.elementAt(i))[0],
							this.getMyRectX(),
							this.bodyRect.getTop() + this.scrollOffsetY
									+ (i * this.scaledRowHeight), 1,
							((int[]) this.rowColors.elementAt(i))[0],
							getColumnWidth(0));

				}
			} else if (frozenColumnCount == 2) {
				// With two frozen columns both first cells share one line: column 0 in the
				// frozen-text resource color, column 1 in the row's own color.
				this.drawTwoLineCell(canvas,
						((String[]) rowList.elementAt(i))[0],
						((String[]) this.rowList.elementAt(i))[1],
						this.getMyRectX(), this.bodyRect.getTop()
								+ this.scrollOffsetY
								+ (i * this.scaledRowHeight),
						1, this.context.getResources().getColor(R.color.frozenColumnText),
						((int[]) rowColors.elementAt(i))[1], 0);
			}

		}

		canvas.restore();
		if (rightBitmapWidth > 0 && rightBitmap != null && rightLabel != null) {
			canvas.save();
			final int x = getMyRectWidth() - rightBitmapWidth;
			final int right = getMyRectWidth();
			final int top = this.bodyRect.getTop();
			final int bottom = this.getMyRectY()
					+ this.getMyRectHeight();
			clipRect = new Rect(x, top, right, bottom);
			canvas.clipRect(clipRect);
			int z = this.lastRow;

			if (z > dataRowCount - 1) {
				z = dataRowCount - 1;
			}

			// 可以点击右方小图标有效区域
			for (int i = firstRow; i <= z && i < dataRowCount; i++) {

				// The pressed icon variant marks the row touched in the icon column until release
				// clears rightIconHovered.
				if (this.rightIconHovered && (this.selectedRow - 1) == i) {

					DrawUtil.drawBitmap(this.rightBitmapActive, x
									+ (((this.rightBitmapWidth - this.rightBitmapActive
											.getWidth()) >> 1)),

							(this.bodyRect.getTop() + this.scrollOffsetY + (this.scaledRowHeight * i))
									+ ((this.scaledRowHeight - this.rightBitmapActive.getHeight()) >> 1),
							canvas);

				} else {

					DrawUtil.drawBitmap(this.rightBitmap, x
									+ (((this.rightBitmapWidth - this.rightBitmap
											.getWidth()) >> 1)),

							(this.bodyRect.getTop() + this.scrollOffsetY + (this.scaledRowHeight * i))
									+ ((this.scaledRowHeight - this.rightBitmap.getHeight()) >> 1),
							canvas);
				}

			}

			canvas.restore();
			
		}

		// updateScrollState raises expandable when it requests a page; while set, a loading row is
		// drawn just below the last row or just above the first, with a yellow separator line.
		if (this.expandable) {

			if (this.canLoadBelow && lastRow >= dataRowCount) {
				drawLoading(canvas, this.getMyRectX(),
						this.bodyRect.getTop() + this.scrollOffsetY
								+ (this.scaledRowHeight * dataRowCount));

				DrawUtil.drawLine(this.getMyRectX(),
						this.bodyRect.getTop() + this.scrollOffsetY
								+ (this.scaledRowHeight * (dataRowCount + 1)),
						this.getMyRectWidth(), this.bodyRect.getTop()
								+ this.scrollOffsetY
								+ (this.scaledRowHeight * (dataRowCount + 1)),
						0xffffff00, canvas);
			}

			if (this.canLoadAbove && this.scrollOffsetY > 0
					&& this.firstRow == 0) {
				drawLoading(canvas,
						this.getMyRectX(),
						(this.bodyRect.getTop() + this.scrollOffsetY - this.scaledRowHeight));

				DrawUtil.drawLine(this.getMyRectX(), this.bodyRect.getTop()
									+ this.scrollOffsetY, this.getMyRectWidth(),
						this.bodyRect.getTop() + this.scrollOffsetY,
						0xffffff00, canvas);
			}

		}

		// Draw arrows
		if (this.lastCol < (this.visibleColumnCount - 1)) {
			// A right arrow appears while display columns lie beyond lastCol, and a left arrow
			// once the first scrolling column has been scrolled away.
			drawSortArrow(1, this.getMyRectX()
					+ this.getMyRectWidth() - this.arrowWidth
					- this.rightBitmapWidth, this.getMyRectY() + 1,
					this.arrowWidth, this.arrowHeight, canvas);
		}
		
		if (this.firstCol > 0) {
			// draw left arrows
			drawSortArrow(0, this.getMyRectX()
					+ this.columnOffset(this.frozenColumnCount - 1) + 1,
					this.getMyRectY() + 1, this.arrowWidth, this.arrowHeight,
					canvas);
		}

	}
	
	
	/**
	 * Setup with the right icon column.
	 * @param bounds
	 * @param layoutClass
	 */
	public void setupLayoutWithIconFor(ClipRect bounds, Class layoutClass) {
		
		// Loads the normal and pressed icons and a fixed default label only when not already set,
		// then makes the right column as wide as the icon bitmap.
		if (this.rightBitmap == null)
			this.rightBitmap = Util.loadBitmap(this.activity.getResources(),
						R.drawable.rightButton);

		if (this.rightBitmapActive == null)
			this.rightBitmapActive = Util.loadBitmap(
					this.activity.getResources(), R.drawable.rightButtonPressed);

		if (rightLabel == null)
			this.rightLabel = "成份";
		
		setupLayout(bounds.copy(), this.rightBitmap.getWidth(), layoutClass);
	}

	/**
	 * Lays the table out with bitmapWidth pixels reserved for the icon column; the overload below
	 * reserves none.
	 */
	public void setLayout(ClipRect bounds, int bitmapWidth, Class layoutClass) {
		setupLayout(bounds.copy(), bitmapWidth, layoutClass);
	}
	
	
	public void setLayout(ClipRect bounds, Class layoutClass) {
		setupLayout(bounds.copy(), 0, layoutClass);
	}
	
	/**
	 * Obtains the cells of a column.
	 * @param i
	 * @return the cells.
	 */
	public Vector getColumnCells(int i) {
		// i is mapped through columnKeys, so it must be 0 to 2; keys other than 0 give null until
		// column data has been added for them.
		return (Vector) this.columnCells.get(columnKeys[i]);
	}
	
	/********************** Following methods for ScrollView ****************************************************/
	
	/* Handle touch event */
	
	public boolean handleTouch(MotionEvent ev) {
		// Coordinates are made relative with beginX and beginY, and touches outside the table only
		// clear the hover flags. A down finishes any fling, records the point and arms a tap
		// (scrollMode 2); a move past touchSlop drags along the dominant axis; a release flings
		// when dragging, otherwise delivers a tap if nothing scrolled since the down.
		boolean eventConsumed = true;

		// A down that starts at a screen edge is left unconsumed.
		if (ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getEdgeFlags() != 0) {
			eventConsumed = false;
			return eventConsumed;
		}

		if (velocityTracker == null) {
			velocityTracker = TouchVelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);

		int action = ev.getAction();
		float x = ev.getX() - this.beginX;
		float y = ev.getY() - this.beginY;

		if(this.getMyRect().intersects((int) x, (int) y) == false){
			this.rowHovered = false;
			this.rightIconHovered = false;
			
		    return true;
		}
		
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			this.shouldIntercept(ev);
			if (!isScrollFinished()) {
				this.finishScroll(); // Let the user grab the list a tad
										// faster
			}
			scrollMode = 2;
			
			this.downX = x;
			this.downY = y;

			this.onTouchDown((int)x, (int)y);

			break;
		case MotionEvent.ACTION_UP:
			// inertial sliding animation
			if (dragging == true) {
				final TouchVelocityTracker tracker = velocityTracker;
				// Velocities are in pixels per second, capped at maxFlingVelocity; only the faster
				// axis is flung, and only when it exceeds minFlingDistance.
				tracker.computeVelocity(1000, maxFlingVelocity);

				int initialVelocityX = (int) tracker.getXVelocity();
				int initialVelocityY = (int) tracker.getYVelocity();

				if (Math.abs(initialVelocityX) > Math.abs(initialVelocityY)) {
					if (Math.abs(initialVelocityX) > minFlingDistance) {
						fling(scrollOffsetX, scrollOffsetY, initialVelocityX,
								0);
					}
				} else {
					if (Math.abs(initialVelocityY) > minFlingDistance) {
						fling(scrollOffsetX, scrollOffsetY, 0,
								initialVelocityY);
					}
				}

				this.dragging = false;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}

				// Release clears the pressed row; the page toast is shown here only when no fling
				// started and the last move was vertical, since a fling shows it when it stops.
				this.selectedRow = 0;

				if (this.scrollMode != 1) {
					if( this.scrollDirection == DIR_DOWN || 
							this.scrollDirection == DIR_UP ){
						this.showPageToast();
					}
				}
				
			} else if( this.scrollMode == 2 ) {
				// scrollMode is still 2 only if no scrollTo ran since the down, so this release is
				// a tap without movement.
				this.onTap((int)x, (int)y);
				
			}

			this.dragging = false;

			break;

		case MotionEvent.ACTION_MOVE:
			this.shouldIntercept(ev);
			
			if (this.dragging == true){
				// Delta from the previous move point; positive means the finger moved right or
				// down, which raises the offset toward its maximum of 0.
				int deltaX = (int) (-this.downX + x);
				int deltaY = (int) (-this.downY + y);
				
				this.downX = x;
				this.downY = y;

				Log.w("tableCtrl", "deltaX = " + deltaX + ";" + "deltaY = " + deltaY);
				// Only the larger axis of each move is applied.
				if( Math.abs(deltaX) >= Math.abs(deltaY) ){
					
					// A move that would pass a bound pins the offset there and clears the
					// direction after the state update.
					if ((this.scrollOffsetX + deltaX) >= this.maxX
							&& deltaX >= 0) {
						this.scrollOffsetX = maxX;
						this.updateScrollState();
						this.scrollDirection = 0;
					} else if ((this.scrollOffsetX + deltaX) <= this.minX
							&& deltaX < 0) {
						this.scrollOffsetX = this.minX;
						this.updateScrollState();
						this.scrollDirection = 0;
					} else {
						this.scrollBy(deltaX, 0);
					}
					
				}else{
					if ((this.scrollOffsetY + deltaY) >= this.maxY
							&& deltaY >= 0) {
						this.scrollOffsetY = maxY;
						this.updateScrollState();
						this.scrollDirection = 0;
					} else if (this.scrollOffsetY + deltaY <= this.minY
							&& deltaY < 0) {
						this.scrollOffsetY = this.minY;
						this.updateScrollState();
						this.scrollDirection = 0;
					} else {
						this.scrollBy(0, deltaY);
					}
					
					
				}
				
				this.selectedRow = 0;
			}

			break;
		}
		return eventConsumed;
	}

	
	public void updateScrollLimits() {
		// Sets the load flags from the held ids: rows remain below when endId is before totalCount
		// - 1, above when beginId is above 0; with scrolling disabled both stay false. Each true
		// flag lets the offset travel one row further for the loading row. minY and maxY change
		// relative to their current values, so updateBounds must reset them first.
		this.canLoadBelow = false;
		this.canLoadAbove = false;
		
		if (this.scrollDisabled == false) {
			if (this.endId < this.totalCount - 1) {
				this.canLoadBelow = true;
			}

			if (this.beginId > 0) {
				this.canLoadAbove = true;
			}
		}
		
		if (this.canLoadBelow){
			this.minY -= this.scaledRowHeight;
		}
		if (this.canLoadAbove){
			this.maxY += this.scaledRowHeight;
		}
		
		this.updateScrollState();
	}

	/**
	 * Applies the fling position only when it changed and posts another redraw while updateFling
	 * reports progress; onDraw calls this each frame.
	 */
	@Override
	public void computeScroll() {
		if (updateFling()) {
			int oldX = this.scrollOffsetX;
			int oldY = this.scrollOffsetY;
			int x = getCurrX();
			int y = getCurrY();

			if (x != oldX || y != oldY) {
				this.scrollOffsetX = x;
				this.scrollOffsetY = y;
				
				this.updateScrollState();
			}

			// Keep on drawing until the animation has finished.
			postInvalidate();
		}
	}

	/**
	 * Zeroing finalX first makes finishScroll's jump to the final point land on 0 as well.
	 */
	public void resetScrollX() {
		this.finalX = 0;
		this.scrollOffsetX = 0;
		this.finishScroll();
		this.updateScrollState();
	}

	public void resetScrollY() {
		this.finalY = 0;
		this.scrollOffsetY = 0;
		this.finishScroll();
		this.updateScrollState();
	}

	/**
	 * Empties row, color and keyed column data and forgets measured widths; scroll bounds and ids
	 * stay as they are until new rows arrive.
	 */
	public void clearRows() {
		if (this.rowList != null) {
			this.rowList.removeAllElements();
			this.rowColors.removeAllElements();
			
			clearColumnCells();
			
			clearRowCells();
			
			this.dataRowCount = 0;
			this.measuredWidths = null;
		}
	}

	/**
	 * Column 0 never starts a sort; the display column is mapped to its data column, and the host
	 * StateListener hears of it only when that column is clickable.
	 */
	public void onHeaderClick() {

		if (this.clickable != null && this.clickedColumn > 0 && clickedColumn < visibleColumnCount) {

			int realIndex;

			if (this.columnMap != null) {
				realIndex = this.columnMap[this.clickedColumn];
			} else {
				realIndex = this.clickedColumn;
			}

			if (this.clickable[realIndex]) {

				if (this.activity instanceof StateListener) {
					( (StateListener) this.activity ).onSortColumnClick(realIndex);
				}
			}
		}
	}

	public int getBeginId() {
		return this.beginId;
	}

	public boolean isSorted() {
		return this.sortDirection != -1;
	}

	public void setSelectionActive(boolean active) {
		this.rowHovered = active;
	}

	public Vector getColor() {
		return this.rowColors;
	}

	public int getCount() {
		return this.rowList.size();
	}

	/**
	 * Start velocity minus deceleration times elapsed seconds.
	 */
	public float getCurrVelocity() {
		return this.startVelocity - ((this.physicalCoeff * elapsedMs()) / 1000.0f);
	}

	public final int getCurrX() {
		return this.curScrollX;
	}

	public final int getCurrY() {
		return this.curScrollY;
	}

	public Vector getData() {
		return this.rowList;
	}

	public int getDataLength() {
		return this.dataRowCount;
	}

	public final int getDuration() {
		return this.duration;
	}

	public int getEndId() {

		return this.endId;
	}

	public final int getFinalX() {
		return this.finalX;
	}

	public final int getFinalY() {
		return this.finalY;
	}

	public String[] getHeaders() {
		return this.headers;
	}

	public Bitmap getRightBitmap() {
		return this.rightBitmap;
	}

	/**
	 * Gives -1 when no row is selected, since release resets selectedRow to 0.
	 */
	public int getSelection() {
		return this.selectedRow - 1;
	}

	public int getSendId() {
		return this.sendId;
	}

	// initial x
	public final int getStartX() {
		return this.startX;
	}

	
	// initial y
	public final int getStartY() {
		return this.startY;
	}

	/**
	 * Recomputes the visible window and may request a page. firstRow is 0 while the offset is
	 * positive (loading row above in view), else the offset divided by the row height; lastRow is
	 * the row holding the bottom edge. Body 300, rows 50, offset -120: firstRow 2, bottom 420
	 * gives lastRow 8; an exact 400 gives 7.
	 */
	public void updateScrollState() {
		// compute the firstRow
		if (this.scrollOffsetY > 0) {
			this.firstRow = 0;
		} else {
			this.firstRow = Math.abs(this.scrollOffsetY) / this.scaledRowHeight;
		}

		this.lastRow = (this.bodyRect.getHeight() - this.scrollOffsetY)
				% this.scaledRowHeight == 0 ? ((this.bodyRect.getHeight() - this.scrollOffsetY)
				/ this.scaledRowHeight - 1)
				: ((this.bodyRect.getHeight() - this.scrollOffsetY) / this.scaledRowHeight + 1 - 1);

		this.firstCol = this.computeFirstCol();
		this.lastCol = this.computeLastCol();

		// asks the listener for more rows when scrolled past the loaded ones
		if( this.expandable == false ){
			// No request is made while expandable is true. Moving up past the last loaded row with
			// rows remaining requests rows below (insertMode 3) and pins at minY, bringing the
			// loading row fully into view; moving down above the first row requests rows above
			// (insertMode 2) and pins at maxY.
			if (this.canLoadBelow && this.lastRow >= this.dataRowCount) {
				if( this.scrollDirection == DIR_UP ){
					this.expandable = true;
					this.insertMode = 3;
					
					if( this.activity instanceof StateListener ){
						( (StateListener) this.activity ).onPageAction(this.insertMode);
					}
					
					this.scrollOffsetY = this.minY;
					this.finishScroll();
					this.showPageToast();
				}
			}
			else if (this.canLoadAbove && this.scrollOffsetY > 0 && this.firstRow == 0) {
				if( this.scrollDirection == DIR_DOWN ){
					this.expandable = true;
					this.insertMode = 2;
					
					if( this.activity instanceof StateListener ){
						( (StateListener) this.activity ).onPageAction(this.insertMode);
					}
					
					this.scrollOffsetY = this.maxY;
					this.finishScroll();
					this.showPageToast();
				}
			}
		}

	}

	/**
	 * Shows the 1-based range on screen and the total: beginId 20, firstRow 2 and lastRow 8 give
	 * 21 to 29, with the end capped at totalCount. Nothing is shown until setAllLength sets a
	 * positive total; a fresh view is inflated for each toast.
	 */
	public void showPageToast() {
		if (this.totalCount > 0) {
			final int pageBegin = this.beginId + this.firstRow + 1;
			int pageEnd = this.beginId + this.lastRow + 1;

			if (pageEnd > this.totalCount) {
				pageEnd = this.totalCount;
			}

			View view = LayoutInflater.from(this.context).inflate(
					R.layout.pageToast, null);

			TextView tv = (TextView) view.findViewById(R.id.pageToastText);
			tv.setText("当前显示:" + pageBegin + " ~ " + pageEnd + " 总共: "
					+ this.totalCount);

			this.pageToast.setView(view);
			this.pageToast.setGravity(Gravity.CENTER, 0, -60);
			this.pageToast.show();
		}
	}

	/**
	 * Moves the offset back by pendingRowCount rows, 1000 pixels for 20 rows of 50, but only once
	 * firstRow has reached loadThreshold, i.e. the view lies within the last screenful of a 65-row
	 * buffer.
	 */
	public void extendDown() {
		if (this.firstRow >= this.loadThreshold) {
			this.scrollOffsetY += (this.pendingRowCount * this.scaledRowHeight);
			this.updateScrollState();
		}

	}
	public void extendUp() {
		// Rows inserted at the front push the old ones down by pendingRowCount places; subtracting
		// that many row heights keeps the previously shown rows on screen.
		this.scrollOffsetY -= (this.pendingRowCount * this.scaledRowHeight);
		this.updateScrollState();

	}
	public boolean hasMoreBelow() {
		return this.endId < this.totalCount - 1;

	}

	/**
	 * A negative column is never clickable; otherwise the column is mapped through columnMap
	 * before clickable is read.
	 */
	public boolean isHeaderClickable() {
		if (this.clickedColumn < 0) {
			return false;
		} else if (this.clickable != null && this.clickable[this.columnMap != null ? this.columnMap[this.clickedColumn] : this.clickedColumn]) {
			return true;
		}

		return false;

	}

	public void onRefresh() {
		
	}
	
	
	/**
	 * Header and grid first, then the body so cells and the highlight sit over the grid, then
	 * computeScroll to advance any fling and queue the next frame.
	 */
	@Override
	public void onDraw(Canvas canvas){
		this.drawHeaderAndGrid(canvas);
		this.drawBody(canvas);
		this.computeScroll();
		
	}
			
	/**
	 * Measure the width and height of the control.
	 * 
	 * @param w    horizontal space requirements as imposed by the parent.
	 * The requirements are encoded with {@link android.view.View.MeasureSpec}.
	 * @param h     vertical space requirements as imposed by the parent.
	 * The requirements are encoded with {@link android.view.View.MeasureSpec}.
	 *
	 */
	@Override
	protected void onMeasure(int w, int h) {
		// The parent's measure specs are ignored; the size is the rectangle given to the layout
		// setter.
		setMeasuredDimension(this.getMyRectWidth(), this.getMyRectHeight());
	}

	
	/********************* Following methods for Scroller ****************************************************/
	
	
	public int elapsedMs() {
		// Milliseconds since the current fling started, on the animation clock.
		return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTimeMs);
	}

	public final boolean isScrollFinished() {
		return this.scrollFinished;
	}

	/**
	 * Advances the animation and returns true while computeScroll should apply a new position.
	 * Mode 1 first stops at a bound it already presses against, showing the page toast for
	 * vertical flings and returning false; otherwise distance is v·t - a·t²/2, so v 2000 and a
	 * 4000 at 0.25 s give 375 pixels, projected on the unit vector and clamped. Mode 0 eases
	 * deltaX and deltaY through flingCurve.
	 */
	public boolean updateFling() {
		if (!this.scrollFinished) {
			
			int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTimeMs);
			float distance;
			
			if (timePassed < this.duration) {
				
				switch (this.scrollMode) {
				
				case 0: {
					distance = this.flingCurve((timePassed * this.animScaleX));
					this.curScrollX = (startX + Math.round((this.deltaX * distance)));
					this.curScrollY = (startY + Math.round((this.deltaY * distance)));
					break;
				}
				case 1: {
					if( this.scrollOffsetX >= this.maxX &&
							this.scrollDirection == this.DIR_RIGHT ){
						this.scrollOffsetX = this.maxX;
						this.updateScrollState();
						this.finishScroll();
						return false;
						
					}else if( this.scrollOffsetX <= this.minX &&
							this.scrollDirection == this.DIR_LEFT ){
						this.scrollOffsetX = this.minX;
						this.updateScrollState();
						this.finishScroll();
						return false;
						
					}else if( this.scrollOffsetY <= this.minY &&
							this.scrollDirection == this.DIR_UP ){
						this.scrollOffsetY = this.minY;
						this.updateScrollState();
						this.finishScroll();
						this.showPageToast();
						return false;
						
					}else if( this.scrollOffsetY >= this.maxY &&
							this.scrollDirection == this.DIR_DOWN ){
						this.scrollOffsetY = this.maxY;
						this.updateScrollState();
						this.finishScroll();
						this.showPageToast();
						return false;
					}
					
					float timePassedSeconds = timePassed / 1000.0F;
					
					distance = ( startVelocity * timePassedSeconds
							- ( timePassedSeconds * ( this.physicalCoeff * timePassedSeconds) / 2.0f ) );
					
					this.curScrollX = (this.startX + Math.round((this.unitX * distance)));
					this.curScrollX = Math.min(this.curScrollX, maxX);
					this.curScrollX = Math.max(this.curScrollX, minX);
					
					this.curScrollY = (this.startY + Math.round((this.unitY * distance)));
					this.curScrollY = Math.min(this.curScrollY, this.maxY);
					this.curScrollY = Math.max(this.curScrollY, this.minY);
					break;
				}
				}
				return true;

			} else {
				// Past the duration it jumps to the final point and still returns true once, so
				// computeScroll applies that last position before the scroll counts as finished.
				if( this.scrollDirection == this.DIR_UP ||
						this.scrollDirection == this.DIR_DOWN ){
					this.showPageToast();
				}
				
				this.curScrollX = this.finalX;
				this.curScrollY = this.finalY;
				
				this.scrollFinished = true;
				
				return true;
			}

		}
		return false;
	}
	
	/**
	 * Ends at the final point and clears the direction, so following updateScrollState calls see
	 * no drag direction.
	 */
	public void finishScroll() {
		this.curScrollX = this.finalX;
		this.curScrollY = this.finalY;
		this.scrollFinished = true;

		this.scrollDirection = 0;
	}
	
	/**
	 * Move the point x/y
	 */
	@Override
	public void scrollBy(int distanceX, int distanceY) {
		// Records the direction before moving: the vertical sign is checked first, then the
		// horizontal one, and a zero move records DIR_LEFT.
		if( distanceY > 0 ){
			this.scrollDirection = this.DIR_DOWN;
		}else if( distanceY < 0 ){
			this.scrollDirection = this.DIR_UP;
		}else if( distanceX > 0 ){
			this.scrollDirection = this.DIR_RIGHT;
		}else{
			this.scrollDirection = this.DIR_LEFT;
		}
		
		scrollTo(this.scrollOffsetX + distanceX,
				this.scrollOffsetY + distanceY);
	}
	
	/**
	 * scrollTo
	 * @param x
	 * @param y
	 */
	@Override
	public void scrollTo(int x, int y) {

		// A real move sets scrollMode to 0, which also cancels a pending tap in handleTouch, and
		// refreshes the visible window.
		if (this.scrollOffsetX != x || this.scrollOffsetY != y) {
			scrollMode = 0;
			
			this.scrollOffsetX = x;
			this.scrollOffsetY = y;
			this.updateScrollState();
		}
	}

	public void setAllLength(int length) {
		this.totalCount = length;
	}

	public void setBeginX(int beginX) {
		this.beginX = beginX;
	}

	public void setBeginY(int beginY) {
		this.beginY = beginY;
	}

	public void setCanClick(boolean[] can) {
		this.clickable = can;

	}

	public void setClickHeadColumn(int columnNo) {
		this.clickedColumn = columnNo;

	}

	public void setContentAlign(int align) {
		this.contentAlign = align;

	}

	/**
	 * Aims the mode-0 animation at finalX: deltaX is measured from the current startX and the
	 * scroll is marked running.
	 */
	public void setFinalX(int finalX) {
		this.finalX = finalX;
		this.deltaX = (this.finalX - this.startX);
		this.scrollFinished = false;
	}
	
	/**
	 * Update finalY
	 * @param finalY
	 */
	public void setFinalY(int finalY) {
		// Aims the mode-0 animation at finalY, with deltaY measured from startY, and marks the
		// scroll running.
		this.finalY = finalY;
		this.deltaY = (this.finalY - this.startY);
		this.scrollFinished = false;
	}

	public void setHeaderBgType(int type) {
		this.headerBgType = type;
	}

	/**
	 * Sets the starting widths: a header wider than defaultColumnWidth less scaled padding gets
	 * its text width plus that padding, others the default. If no header needed more, columnWidths
	 * becomes null and the default-width arithmetic is used everywhere; the name and code columns
	 * are located last.
	 */
	public void setHeaders(String[] header) {
		this.headers = header;
		
		this.columnWidths = new int[this.headers.length];
		
		boolean needSetColumnWidths = false;
		
		for (int i = 0; i < this.headers.length; i++) {
			
			boolean isEnough = 
					(defaultColumnWidth - (int) ( padding * this.scaleFactor )) < 
					this.bodyPaint.measureText(this.headers[i]);
			
			if (isEnough) {
				this.columnWidths[i] = (int) this.bodyPaint.measureText(this.headers[i])
						+ (int) ( padding * this.scaleFactor );
				needSetColumnWidths = true;
				
			} else {
				this.columnWidths[i] = defaultColumnWidth;
			}
		}
		
		if (needSetColumnWidths == false) {
			this.columnWidths = null;
		}
		
		this.findNameAndCodeColumns();

	}

	public void setItemNum(int number) {
	}

	public void setRightBitmapWidth(int width) {
		this.rightBitmapWidth = width;
	}

	/**
	 * true turns paging off: no trimming to 65 rows, column data is overwritten rather than
	 * appended, and no loading rows or page requests appear.
	 */
	public void setScroll(boolean b) {
		this.scrollDisabled = b;
	}

	public void setSendId(int sendId) {
		this.sendId = sendId;
	}

	public void setTurn(int sortDir) {
		this.sortDirection = sortDir;

	}

	@Override
	public void setVisible(boolean visible) {
	}

	public void setmLeftAptoticColumnNumber(int n) {
		this.frozenColumnCount = n;

	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;

	}

	/**
	 * columnMap[i] gives the data column of display column i; visibleColumnCount bounds the
	 * display columns, and updateBounds keeps it only while a map is set.
	 */
	public void setColumnMap(byte[] columnMap, int visibleColumnCount) {
		this.columnMap = columnMap;
		this.visibleColumnCount = visibleColumnCount;
	}

	// Decides whether a touch starts dragging the table
	public boolean shouldIntercept(MotionEvent ev) {
		// Decides whether the gesture is a drag. A down records the start point and counts as a
		// drag only while a fling is still running; a move becomes a drag once its larger axis
		// passes touchSlop, and stays one for later moves.
		final int action = ev.getAction();
		
		if (action == MotionEvent.ACTION_MOVE && dragging) {
			return true;
		}

		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN: {

			float x = ev.getX() - beginX;
			float y = ev.getY() - beginY;

			this.downX = x;
			this.downY = y;

			dragging = isScrollFinished() ? false : true;
			break;
		}

		case MotionEvent.ACTION_MOVE: {

			float x = ev.getX() - beginX;
			float y = ev.getY() - beginY;
			// no vertical scrolling and the touch is below the rows
			if (((minY == maxY) && (y > this.bodyRect.getTop() + totalHeight))) {
				dragging = false;
				break;
			}

			int xDiff = (int) Math.abs(x - this.downX);
			int yDiff = (int) Math.abs(y - this.downY);

			if (xDiff > yDiff) {
				if (xDiff > touchSlop) {
					dragging = true;
				}

			} else if (xDiff <= yDiff && yDiff > touchSlop) {
				dragging = true;
			}
			break;
		}

		}

		return dragging;
	}
	/**
	 * Update the bounds.
	 */
	public void updateBounds() {
		// Derives dataRowCount, content size and scroll bounds from rowList; with no rows nothing
		// changes. Each minimum is minus the overflow past the body: totalHeight 1000 in a
		// 300-pixel body gives minY -700, and content that fits collapses the range to 0. minX is
		// additionally offset by the rectangle's X.
		if (rowList == null || rowList.size() == 0) {
			return;
		}

		this.dataRowCount = rowList.size();
		
		if (columnMap == null) {
			visibleColumnCount = this.headers.length;

		}
		
		// calculate size of content
		this.totalWidth = columnOffset(this.visibleColumnCount - 1);
		this.totalHeight = this.scaledRowHeight * dataRowCount;

		// set min x & y
		maxX = 0;
		if (this.totalWidth > this.bodyRect.getWidth()) {
			minX = this.getMyRectX()
					- (this.totalWidth - this.bodyRect
							.getWidth());
		} else {
			minX = maxX;
		}

		maxY = 0;
		if (this.totalHeight > this.bodyRect.getHeight()) {
			minY = 0
					- (this.totalHeight - this.bodyRect
							.getHeight());
		} else {
			minY = maxY;
		}

	}
}

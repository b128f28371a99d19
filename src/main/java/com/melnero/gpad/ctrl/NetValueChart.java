/*
 * Draws a two-series line chart inside the rectangle held by MyRectView, with a selection driven
 * by keys or touch and an info box for the selected row. loadData parses rows of three ints and
 * fills zero gaps. bind or setMyRect must run before drawing or touch handling, because
 * layoutRects sets the plot geometry that both of them read. onDraw paints the frame and grid,
 * then, only when rows exist, it finds the value range, draws both lines, the edge labels, the
 * selection line and the info box, in that order. selectedIndex is the shared state: setIndex
 * changes it for the key and touch handlers, and the drawing code reads it.
 */
package com.melnero.gpad.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.ui.component.MyRectView;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.Util;

public class NetValueChart extends MyRectView
{
	private int position = 0;
	/**
	 * Column 0 is printed as the row's label under the axis and in the box; columns 1 and 2 are
	 * the two plotted series. It is null until loadData runs.
	 */
	private int[][] data = null; //日期，净值，累计
	/**
	 * Equals data.length after loadData. reset sets it to 0 without dropping data, which is enough
	 * to stop onDraw after the grid and to make setIndex ignore input.
	 */
	private int dataCount = 0; //有效数据点数量
	/**
	 * -1 means nothing is selected; otherwise it is a row index below dataCount, which setIndex
	 * keeps true.
	 */
	private int selectedIndex = -1; //当前选择数据点
	/**
	 * drawYScale recomputes this pair on every draw over both series, and drawLines reads it, so
	 * drawLines must run after drawYScale.
	 */
	private int maxValue = 0; //Y轴最大值
	private int minValue = 0; //Y轴最小值
	/**
	 * Holds absolute coordinates with the rect origin added, unlike plotTop and leftMargin, which
	 * are offsets within the rect. It is null until layoutRects runs, and the touch handlers do
	 * nothing while it is null.
	 */
	private ClipRect plotRect; //图形区域
	/**
	 * A 50 by 50 square at the plot's top-left corner; onScrollAt ignores touches inside it while
	 * hasInfo is true.
	 */
	private ClipRect touchRect; //显示信息时不响应触摸的区域
	private boolean hasInfo; //是否显示信息
	/**
	 * leftMargin, plotTop, plotWidth and plotHeight are all set together by layoutRects from the
	 * current rect and the text metrics.
	 */
	private int leftMargin; //左边距
	private int plotTop; //顶边距
	private int plotWidth; //绘图区域宽度
	private int plotHeight; //绘图区域高度
	private int spareA = 0;
	private int spareB = 0;
	private byte decimals; //小数点位数
	/**
	 * The row whose label is printed under the plot's left edge; within the shown methods only
	 * reset writes it.
	 */
	private int firstIndex = 0; //显示首条数据位置
	/**
	 * The constructor replaces these with a resource array. Its length sets the number of info-box
	 * rows, and valueTexts and valueColors have five slots, so the array must hold at most five
	 * labels.
	 */
	private String[] labels = { "日期", "净值", "累计"}; //信息项目标签
	/**
	 * drawInfoBox fills only the first three slots.
	 */
	private String[] valueTexts = { "", "", "", "", "" }; //信息项目数值 
	private int[] valueColors = { 0, 0, 0, 0, 0}; //信息项目数值颜色
	private long spareLong = 0L;
	private boolean spareFlag = true;
	
	public NetValueChart(Context context)
	{
		super(context);
		// Loads the labels from the string-array resource ColorIds.idP through the inherited
		// activity, replacing the defaults above.
		labels = activity.getResources().getStringArray(ColorIds.idP);
		for(String str : labels) {
			System.out.println(str + "wjyyyyy");
		}
		
		
	}

	/**
	 * 绘制网格
	 * @param g 绘图
	 */
	private void drawGrid(Canvas g)
	{
		
		
		// Fills the band from plotTop down the plot height across the whole rect width, then the
		// plot area, both in one colour. The -1 starts both fills a pixel above plotTop.
		DrawUtil.fillPaint.setColor(0xffc00000);
		DrawUtil.fillRect(getMyRectX() + 1, getMyRectY() + plotTop - 1, getMyRectWidth() - 2, plotHeight, g);
		DrawUtil.fillRect(getMyRectX() + leftMargin + 1, getMyRectY() + plotTop - 1, plotWidth - 1, plotHeight, g);

		//绘制虚线
		DrawUtil.linePaint.setColor(0xffa00000);
		// Draws three dotted horizontal lines at one, two and three quarters of plotHeight, each
		// dot a zero-length line every 3 pixels. plotHeight / 4 truncates first, so with
		// plotHeight 201 the lines sit 50, 100 and 150 below plotTop.
		for(int n = 0; n < 3; n++)
		{
			for(int index = getMyRectX() + leftMargin + 1; index < getMyRectX() + getMyRectWidth() - 1; index += 3)
			{
				DrawUtil.drawLine(index, getMyRectY() + plotTop + plotHeight / 4 * (n + 1), index, getMyRectY()
						+ plotTop + plotHeight / 4 * (n + 1), g);
			}
		}
	}

	/**
	 * 绘制Y轴刻度指示及标注
	 * @param g 绘图
	 * @param max 数据最大值
	 * @param min 数据最小值
	 * @param decimals 数据小数点位数
	 * @param hasTrend 未使用
	 */
	private void drawAxisLabels(Canvas g, int max, int min, int decimals, boolean hasTrend)
	{
		for(int index = 0; index < 5; index++)
		{
			// Five labels step evenly from max down to min: max 1200 and min 1000 give 1200, 1150,
			// 1100, 1050, 1000. Negative values get no label.
			int value = max - (max - min) * index / 4;
			if(value >= 0)
			{
				// Spreads the label tops over plotHeight minus one text line and 4 pixels, so the
				// bottom label still fits inside the plot.
				int y = plotTop + 2 + (plotHeight - TextUtil.lineHeight - 4) * index / 4;
				String str = TextUtil.formatValue(value, decimals);
				DrawUtil.textPaint.setColor(0xffff0000);
				//24：右、上对齐
				TextUtil.drawAlignedText(g, str, getMyRectX() + leftMargin - 3, y + getMyRectY(), 24);
			}
		}

		
		// Prints the last row's net value above the plot's left corner, in the strip that plotTop
		// reserves.
		DrawUtil.textPaint.setColor(0xffffffff);
		//36：左、下对齐
		TextUtil.drawAlignedText(g, TextUtil.formatValue(data[dataCount-1][1], decimals), getMyRectX()
				+ leftMargin, getMyRectY() + plotTop - 3, 36);
	}

	/**
	 * 绘制当前选择位置
	 * @param g 绘图
	 */
	private void drawSelection(Canvas g)
	{
		if(selectedIndex != -1)
		{
			// Uses the same x formula as drawLines, so the line passes through the selected point.
			int index = leftMargin + 1 + plotWidth * selectedIndex / data.length;
			//竖线
			DrawUtil.linePaint.setColor(0xffa0a0a0);
			DrawUtil.drawLine(getMyRectX() + index, getMyRectY() + plotTop, (index) + getMyRectX(), getMyRectY() + plotTop + plotHeight - 2, g);

			
			
		}
	}

	/**
	 * 根据边框设置参数、布局控件
	 * 
	 */
	private void attach(ClipRect r, Class sclass)
	{
		// Calls the superclass setMyRect rather than the override, then runs layoutRects once,
		// after the layout params are applied.
		super.setMyRect(r);
		Util.applyLayoutParams(sclass,this, r);
		layoutRects();
	}

	/**
	 * 设置子控件矩形位置与尺寸
	 */
	private void layoutRects()
	{
		// Four character widths hold the Y labels; plotTop keeps a text line plus 8 pixels above,
		// and plotHeight a line plus 5 below for the labels. A 300 by 200 rect with charWidth 10
		// and lineHeight 20 gives leftMargin 40, plotWidth 259, plotTop 28 and plotHeight 147.
		leftMargin = TextUtil.charWidth * 4;
		plotWidth = getMyRectWidth() - leftMargin - 1;
		plotTop = TextUtil.lineHeight + 8;
		plotHeight = getMyRectHeight() - plotTop - TextUtil.lineHeight - 5;

		plotRect = new ClipRect(getMyRectX() + leftMargin, getMyRectY() + plotTop, plotWidth, plotHeight);
		touchRect = new ClipRect(getMyRectX() + leftMargin, getMyRectY() + plotTop, 50, 50);
	}

	/**
	 * 绘制Y轴
	 * @param g 绘图对象
	 */
	private void drawYScale(Canvas g)
	{
		// These sentinels let the first row set both bounds. onDraw calls this method only when
		// dataCount > 0, so both sentinels are always replaced.
		maxValue = Integer.MIN_VALUE;
		minValue = Integer.MAX_VALUE;

		for(int index = 0; index < dataCount; index++)
		{
			if(data[index][1] > maxValue)
			{
				maxValue = data[index][1];
			}
			if(data[index][1] < minValue)
			{
				minValue = data[index][1];
			}
			if(data[index][2] > maxValue)
			{
				maxValue = data[index][2];
			}
			if(data[index][2] < minValue)
			{
				minValue = data[index][2];
			}
		}
		
		drawAxisLabels(g, maxValue, minValue, decimals, true);
	}

	/**
	 * 根据给定价格与价格范围，返回图形控件中的Y坐标，
	 * @param price 价格
	 * @param _delta 价格范围（即最高价 - 最低价）
	 * @return Y坐标
	 */
	private int priceToY(int price, int _delta)
	{
		// price is an offset above the minimum; an offset of 0 maps to the plot's bottom row and
		// _delta to plotTop. A _delta of 0 maps to the bottom row. With plotHeight 201, _delta 100
		// and price 50 this gives plotTop + 100.
		return plotTop + plotHeight - 1 - (plotHeight - 1) * (price) / (_delta == 0 ? 1 : _delta);
	}

	/**
	 * 补齐数值为0的数据点
	 */
	private void fillGaps()
	{
		//补头
		try
		{
			// The forward pass copies the previous row into a zero, so runs of zeros fill from the
			// left: 5,0,0,7 becomes 5,5,5,7. Index 0 is skipped.
			for(int i = 1; i < data.length; i++)
			{
				// Only columns 1 and 2 are filled, so a zero label stays zero. Null rows are
				// skipped, but a null neighbour throws, and the catch then ends that pass early.
				if(data[i] != null)
				{
					if(data[i][1] == 0)
					{
						data[i][1] = data[i - 1][1];
					}
					
					if(data[i][2] == 0)
					{
						data[i][2] = data[i - 1][2];
					}
				}
			}
		}
		catch(Exception ex)
		{}
		//补尾
		try
		{
			// The backward pass fills zeros that the forward pass left, chiefly a leading run:
			// 0,0,4,0 becomes 0,0,4,4 and then 4,4,4,4. Starting at length - 2 keeps i + 1 in
			// range, and with fewer than two rows neither loop runs.
			for(int i = data.length - 2; i >= 0; i--)
			{
				if(data[i] != null)
				{
					if(data[i][1] == 0)
					{
						data[i][1] = data[i + 1][1];
					}
					
					if(data[i][2] == 0)
					{
						data[i][2] = data[i + 1][2];
					}
				}
			}
		}
		catch(Exception ex)
		{}
	}

	/**
	 * 绘制净值线与累计净值线
	 * @param g 绘图对象
	 */
	private void drawLines(Canvas g)
	{
		// Starts at the first row's own point, so the first iteration draws a zero-length segment
		// and each later one joins row index - 1 to row index.
		int lastX = leftMargin + 1;
		int lastY = priceToY(data[0][1] - minValue, maxValue - minValue);
		int lastAvrY = priceToY(data[0][2] - minValue, maxValue - minValue);
		for(int index = 0; index < dataCount; index++)
		{
			// Spreads the rows over plotWidth by data.length; with plotWidth 259 and 10 rows, row
			// 9 lands 233 pixels past leftMargin + 1.
			int nowX = leftMargin + 1 + plotWidth * index / data.length;
			//画线
			int nowY = priceToY(data[index][1] - minValue, maxValue - minValue);
			int avrY = priceToY(data[index][2] - minValue, maxValue - minValue);
			
			//累计净值线
			DrawUtil.linePaint.setColor(0xffffff00);
			DrawUtil.drawLine(lastX + getMyRectX(), lastAvrY + getMyRectY(), nowX + getMyRectX(), avrY
					+ getMyRectY(), g);
			//净值线
			DrawUtil.linePaint.setColor(0xffffffff);
			DrawUtil.drawLine(lastX + getMyRectX(), lastY + getMyRectY(), nowX + getMyRectX(), nowY + getMyRectY(), g);
			
			
			lastX = nowX;
			lastY = nowY;
			lastAvrY = avrY;
		}
	}

	/**
	 * 绘制横轴信息栏，显示第一条与最后一条数据时间
	 * @param g 绘图
	 */
	private void drawEdgeLabels(Canvas g)
	{
		DrawUtil.textPaint.setColor(0xffdddddd);
		//17：水平居中、上对齐；24：右、上对齐
		TextUtil.drawAlignedText(g, String.valueOf(data[firstIndex][0]), getMyRectX() + leftMargin, getMyRectY()
				+ plotTop + plotHeight + 2, 17);
		TextUtil.drawAlignedText(g, String.valueOf(data[data.length - 1][0]),
				getMyRectX() + getMyRectWidth() - 2, getMyRectY() + plotTop + plotHeight + 2, 24);		
	}

	/**
	 * 绘制信息栏
	 * @param g 绘图对象
	 */
	private void drawInfoBox(Canvas g)
	{
		if(selectedIndex != -1)
		{
			// A zero in column 0 makes every field print a dash; both branches set the same
			// colours.
			if(data[selectedIndex][0] == 0)
			{
				valueTexts[0] = "-";
				valueTexts[1] = "-";
				valueTexts[2] = "-";
				valueColors[0] = 0xffffffff;
				valueColors[1] = 0xffffffff;
				valueColors[2] = 0xffffff00;
			}
			else
			{
				valueTexts[0] = String.valueOf(data[selectedIndex][0]);
				
				
				valueTexts[1] = TextUtil.formatDecimal(data[selectedIndex][1], decimals);
				
				valueTexts[2] = TextUtil.formatDecimal(data[selectedIndex][2], decimals);
				

				valueColors[0] = 0xffffffff;
				valueColors[1] = 0xffffffff;
				valueColors[2] = 0xffffff00;

			}

			// Places the box away from the selection. A point in the right half of the plot puts
			// the box at the plot's left edge; otherwise it sits five character widths from the
			// rect's right. With plotWidth 259 and 10 rows, index 5 gives x 129, and 130 > 129
			// picks the left side.
			int x = plotWidth * selectedIndex / data.length;
			if((x) + 1 > plotWidth / 2)
			{
				x = getMyRectX() + leftMargin;
			}
			else
			{
				x = getMyRectX() + getMyRectWidth() - TextUtil.charWidth * 5;
			}
			int y = getMyRectY() + plotTop;
			// Each label takes a label line, a value line and 2 pixels, so three labels with
			// lineHeight 20 make the box 3 * 42 + 4 = 130 high.
			int height = (TextUtil.lineHeight + TextUtil.lineHeight + 2) * labels.length + 4;
			
			DrawUtil.fillPaint.setColor(0xff404040);
			DrawUtil.drawFrame(x, y, TextUtil.charWidth * 2 + leftMargin - 1, height + 1, g);
			DrawUtil.fillPaint.setColor(0xffa0a0a0);
			
			
			DrawUtil.fillRect(x, y - 1, TextUtil.charWidth * 2 + leftMargin - 1, height + 2, g);
			int start = y + 2;
			//20：左、上对齐
			for(int n = 0; n < labels.length; n++)
			{
				TextUtil.drawText(g, labels[n], x + 2, start, 20);
				start += TextUtil.lineHeight;
				DrawUtil.textPaint.setColor(valueColors[n]);
				TextUtil.drawAlignedText(g, valueTexts[n], x + 2, start, 20);
				start += TextUtil.lineHeight + 2;
				
				
			}
			
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// interface definitions                                                                            //
	//////////////////////////////////////////////////////////////////////////////////////////////////////


	public void reset()
	{
		// Leaves data and selectedIndex as they are. With dataCount 0, nothing past the grid draws
		// and setIndex ignores input until loadData runs again.
		dataCount = 0;
		position = 0;
		firstIndex = 0;
		// The zero position is also published to AppConfig.menuIndex.
		AppConfig.menuIndex = position;
	}

	@Override
	public void onSelect(int keyCode)
	{
		// Left and right step the selection through setIndex, which wraps. From none (-1), left
		// goes to the last row and right goes to row 0; right from the last row returns to none.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				setIndex(selectedIndex - 1);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				setIndex(selectedIndex + 1);
				break;
			}
		}		
	}

	@Override
	public void onSelectAt(int x, int y)
	{
		
	}

	public void bind(ClipRect r,Class sclass)
	{
		
		attach(r.copy(),sclass);
	}

	public void loadData(byte[] src, byte decimals)
	{
		// The buffer holds an unsigned 16-bit row count followed by three 32-bit ints per row, so
		// 3 rows take 2 + 3 * 12 = 38 bytes.
		LittleEndianReader reader = new LittleEndianReader(src);
		this.decimals = decimals;
		// Clears the selection first, because an old index may lie past the new rows.
		selectedIndex = -1;
		dataCount = reader.readUnsignedShort();
		data = new int[dataCount][3];
		//读取数据
		for(int n = 0; n < data.length; n++)
		{
			data[n][0] = reader.readInt();
			data[n][1] = reader.readInt();
			data[n][2] = reader.readInt();
			
		}
		//补齐数值为0的数据点
		fillGaps();
		
	}

	@Override
	public void onScroll(int step)
	{
		
	}

	@Override
	public void onScrollAt(int x, int y)
	{
		// Needs layout and data first. It maps x back to a row with the inverse of the x formula
		// in drawLines: with leftMargin 40, plotWidth 259 and 10 rows, a touch 170 pixels into the
		// rect gives (170 - 41) * 10 / 259 = 4. A touch outside the plot clears the selection.
		if(touchRect != null && plotRect != null && data != null)
		{
			if(!touchRect.intersects(x, y) || !hasInfo)
			{
				if(plotRect.intersects(x, y))
				{
					setIndex((x - getMyRectX() - leftMargin - 1) * data.length / plotWidth);
				}
				else
				{
					setIndex(-1);
				}
			}
		}
	}

	@Override
	public void onResize(int x, int y)
	{
		if(touchRect != null && plotRect != null && data != null)
		{
			// Uses the same mapping as onScrollAt, but always skips touchRect whatever hasInfo is,
			// and a point outside the plot leaves the selection unchanged.
			if(!touchRect.intersects(x, y))
			{
				if(plotRect.intersects(x, y))
				{
					setIndex((x - getMyRectX() - leftMargin - 1) * data.length / plotWidth);
				}
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// public methods                                                                                   //
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public void clearSelection()
	{
	
	}

	public boolean getHasInfo()
	{
		return hasInfo;
	}

	public int getLastPositionAvgPrice()
	{
		int result = 0;
		try
		{
			// Reads column 2 of the last loaded row. With no data, the index -1 or the null array
			// throws, and the catch leaves the result at 0.
			result = data[dataCount - 1][2];
		}
		catch(Exception ex)
		{}
		return result;
	}

	public int getPosition()
	{
		return position;
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// public methods, override MyRectView                                                              //
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onDraw(Canvas g)
	{
		// The frame and grid draw even with no data. drawYScale must come before drawLines because
		// it sets the value range, and the selection and info box come last so they sit on top.
		DrawUtil.drawBox(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(), g);
		drawGrid(g);
		if(dataCount == 0)
		{
			return;
		}
		drawYScale(g);
			
		drawLines(g);
		drawEdgeLabels(g);
		drawSelection(g);
		drawInfoBox(g);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// protected methods, override MyRectView                                                           //
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Reports the rect size as the measured size, whatever the parent offers.
		setMeasuredDimension(getMyRectWidth(), getMyRectHeight());
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// methods                                                                                          //
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public void setIndex(int index)
	{
		// Does nothing when there are no rows. Any index below -1 wraps to the last row, and any
		// index at or past dataCount becomes -1, so stepping cycles -1, 0, …, dataCount - 1, -1.
		if(dataCount == 0)
		{
			return;
		}

		if(index < -1)
		{
			index = dataCount - 1;
		}
		else if(index >= dataCount)
		{
			index = -1;
		}

		selectedIndex = index;
		
	}
	
	@Override
	@Deprecated
    public void setMyRect(ClipRect myRect){
		// Unlike bind, this skips Util.applyLayoutParams and only rebuilds the plot geometry from
		// the new rect.
		super.setMyRect(myRect);
		layoutRects();
	}
}

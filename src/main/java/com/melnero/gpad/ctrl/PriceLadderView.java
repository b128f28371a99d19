/*
 * Draws a ten-row order ladder on a canvas and turns taps on it into a chosen price. Rows 0–4 are
 * sell levels and rows 5–9 are buy levels, taken in pairs from levelData (price at 2*row, size at
 * 2*row+1), with each row's price colored by priceColors; two summary fields sit below the ladder.
 * All geometry comes from the rect set by bindView, and setLevelData supplies the data. onSelectAt
 * maps a y coordinate to a row, keeps its price and redraws once with that row highlighted.
 * onScrollAt then hands the kept price to the PriceListener and clears the highlight.
 */
package com.melnero.gpad.ctrl;

import com.melnero.gpad.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.ui.component.MyRectView;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.Util;

public class PriceLadderView extends MyRectView {

    /**
     * Gap above the ladder inside the rect; it starts at 0, applyRect sets it to 1, and every row
     * and divider position adds it.
     */
    private int topOffset = 0;
    private int barOffset = 0;
    private String levelNames[] = {"一", "二", "三", "四", "五"};
    private String[] fieldLabels = { "最新：", "昨收：", "涨停：", "跌停："};
    private String[] fieldValues = { "--","--","--","--"};
    private int[] fieldColors = {-4144960, -4144960, -4144960, -4144960};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Class bindClass = null;
    //目前选中的那项
    private int selectedIndex = -1;
    //选种项目的背景颜色
    private int highlightColor = -346065;
    
    /**
     * Receives selectedPrice in onScrollAt; while it is null a tapped price is only kept here.
     */
    private PriceListener priceListener = null;
    
    /**
     * Price text of the last tapped row, read from levelData[2*row]; it is kept until another
     * valid tap replaces it.
     */
    String selectedPrice = null;

    /**
     * 五档颜色，从最上档到最下档
     */
    private int priceColors[] = null;
    /**
     * 五档数据，从最上档到最下档
     */
    private String levelData[] = null;
    private float sellRatio = 5.0f/12.0f;//卖出的部分占总高度的比例
    /**
     * Fraction of the height at which the summary fields start, matching the lower divider drawn
     * at 5/6.
     */
    private float fieldRatio = 5.0f/6.0f;
    
    private int layoutScale=1;

    public PriceLadderView(Context context) {
        super(context);
        this.paint.setTextSize(AppConfig.pageOffset);
    }

    private void drawBackground(Canvas canvas) {
        // Fills from barOffset down, one pixel short of the rect's height, with the quote
        // background color.
        DrawUtil.fillRect(getMyRectX(), getMyRectY()+barOffset, getMyRectWidth(), getMyRectHeight()-1-barOffset, getContext().getResources().getColor(R.color.quoteBackground), canvas);
    }


    /**
     * 画出卖出、买入和底部字段之间的分隔线
     *
     * @param canvas 画布
     */
    private void drawDividers(Canvas canvas) {
        // 1.卖出跟买入之间画一根直线
        canvas.drawLine(getMyRectX()+1, getMyRectY()+topOffset + (getMyRectHeight()-topOffset)*5.0f/12.0f, getMyRectX() + getMyRectWidth()-2,
                getMyRectY()+topOffset + (getMyRectHeight()-topOffset)*5.0f/12.0f, DrawUtil.paint);
        // 2.买出 和 所有字段串之间划一条直线
        canvas.drawLine(getMyRectX()+1, getMyRectY()+topOffset + (getMyRectHeight()-topOffset)*5.0f/6.0f, getMyRectX() + getMyRectWidth()-2,
                getMyRectY()+topOffset + (getMyRectHeight()-topOffset)*5.0f/6.0f, DrawUtil.paint);
    }

    /**
     * 应用坐标和对应的透视绑定类
     *
     * @param customClipRect 裁剪坐标
     * @param onClass        透视绑定类
     */
    private void applyRect(ClipRect customClipRect, Class onClass) {
    	// Stores the rect in the base view, then Util.applyLayoutParams sizes this view for
    	// onClass; rowHeight is integer math on screen density, so 100 gives 105 and 3 gives 3.
    	super.setMyRect(customClipRect);
        this.bindClass = onClass;
        Util.applyLayoutParams(onClass, this, customClipRect);
        this.topOffset = 1;
        this.barOffset=0;
        this.rowHeight=AppConfig.screenDensityPx*105/100;
    }
    
    private int rowHeight;

    /**
     * @param dataIndex 每条记录的index 指示每条纪录显示在第几行
     */
    private void selectPrice(int dataIndex) {
        // Rows outside 0–9, or no data yet, leave selectedPrice unchanged; row 7 reads its price
        // from levelData[14].
        if(dataIndex<0||dataIndex>=10||this.levelData==null){
            return;
        }
        this.selectedPrice=this.levelData[dataIndex*2];
    }

    /**
     * 画五档信息
     *
     * @param canvas 画布
     */
    private void drawLevels(Canvas canvas) {

        if(this.priceColors==null){//五档颜色为空的时候则为非法数据
            return;
        }

        // Saving before the clip and restoring at the end keeps the clip from affecting later
        // drawing on the same canvas.
        canvas.save();
        DrawUtil.clipRect(getMyRectX(), getMyRectY(), getMyRectWidth(), getMyRectHeight(),
                canvas);

        int leftX = getMyRectX() + 4;

        // Splits what is left of the sell area after five text lines into five gaps; e.g. height
        // 361, topOffset 1, lineHeight 20: 360*5/12=150, and (150-100)/5 gives 10.
        rowSpacing=(int)(((getMyRectHeight()-topOffset)*this.sellRatio-TextUtil.lineHeight*5)/5.0f);
        // Half of the leftover after five lines and four gaps centers the rows: (150-100-40)/2
        // gives 5; the next line clamps it to at least 1.
        int smallOffest=(int)(((getMyRectHeight()-topOffset)*this.sellRatio-TextUtil.lineHeight*5-rowSpacing*4)/2.0f);
        smallOffest=smallOffest<=0?1:smallOffest;
        
        // The first half of priceColors are sell rows drawn top-down; the label counts down, so
        // with ten colors row 0 reads 卖 plus levelNames[4].
        for (int i = 0; i < this.priceColors.length / 2; i++) {
        	
            // 1.绘制级别
            this.paint.setColor(-4144960);
            DrawUtil.drawText("卖" + this.levelNames[this.priceColors.length/2 - i-1], leftX,
                    getMyRectY() + topOffset + (rowSpacing+ TextUtil.lineHeight) * i + smallOffest, Paint.Align.LEFT, canvas, this.paint);
            // 2.绘制数量
            DrawUtil.drawText(this.levelData[i*2 + 1] + "", getMyRectX() + getMyRectWidth() - 4,
                    getMyRectY() + topOffset + (rowSpacing + TextUtil.lineHeight) * i + smallOffest, Paint.Align.RIGHT, canvas, this.paint);
            // 3.绘制价格
            this.paint.setColor(this.priceColors[i]);
            DrawUtil.drawText(this.levelData[i*2], getMyRectWidth() / 2+getMyRectX(),
                    getMyRectY() + topOffset + (rowSpacing + TextUtil.lineHeight) * i + smallOffest, Paint.Align.CENTER, canvas, this.paint);
            // 如果选中的是当前行,就在当前行画上选中色
            if (i == selectedIndex) {

            	// The highlight starts at the row's top, without smallOffest, and spans one gap
            	// plus one line height.
            	DrawUtil.drawHighlight(leftX, getMyRectY() + topOffset + (rowSpacing + TextUtil.lineHeight) * i, getMyRectWidth() -4, rowSpacing
                        + TextUtil.lineHeight, highlightColor, canvas);
            	
                // Clearing the selection right after painting it means the highlight shows for
                // this one draw only; a later redraw without a new tap draws the row plain.
                selectedIndex = -1;

            }
        }
        // Buy rows start at sellRatio of the full height; with ten colors i runs 5..9, so (i-5)
        // gives buy rows 0..4 and labels from levelNames[0] to levelNames[4].
        for (int i = this.priceColors.length / 2; i < this.priceColors.length; i++) {
        	

            this.paint.setColor(-4144960);
            DrawUtil.drawText("买" + this.levelNames[i - this.priceColors.length / 2 + 1-1], leftX,
                    getMyRectY() + topOffset + getMyRectHeight() * sellRatio+ (rowSpacing + TextUtil.lineHeight) * (i - 5)+smallOffest, Paint.Align.LEFT, canvas, this.paint);

            DrawUtil.drawText(this.levelData[i*2 + 1] + "", getMyRectX() + getMyRectWidth() - 4,
                    getMyRectY() + topOffset + getMyRectHeight() * sellRatio + (rowSpacing + TextUtil.lineHeight) * (i - 5) +smallOffest, Paint.Align.RIGHT, canvas, this.paint);

            this.paint.setColor(this.priceColors[i]);
            DrawUtil.drawText(this.levelData[i*2], getMyRectWidth() / 2+getMyRectX(),
                    getMyRectY() + topOffset + getMyRectHeight() * sellRatio + (rowSpacing + TextUtil.lineHeight) * (i - 5)+smallOffest, Paint.Align.CENTER, canvas, this.paint);

            // For ten colors this expression equals i, matching the indices 5..9 that onSelectAt
            // produces for buy rows.
            if(i-this.priceColors.length / 2 + 5==selectedIndex){
            	DrawUtil.drawHighlight(leftX,
                (int)(getMyRectY() + topOffset + getMyRectHeight() * sellRatio + (rowSpacing + TextUtil.lineHeight) * (i - 5)),
                getMyRectWidth() - 4, rowSpacing + TextUtil.lineHeight, highlightColor, canvas);
            	
                selectedIndex = -1;
            }

        }

        //绘制底部字段串
        
        int x=getMyRectX();
        int w=getMyRectWidth();
        
        // Only the first two label/value pairs are drawn, the second one gap plus one line height
        // below the first.
        float baseY=getMyRectY()+topOffset+getMyRectHeight()*fieldRatio+smallOffest;
        this.paint.setColor(-4144960);
        String label0=fieldLabels[0];
        DrawUtil.drawText(label0,
                leftX,baseY,
                Paint.Align.LEFT, canvas, this.paint);
        
        this.paint.setColor(this.fieldColors[0]);
        DrawUtil
        .drawText(this.fieldValues[0], w-4+x, baseY , Paint.Align.RIGHT, canvas,
                this.paint);
        
        this.paint.setColor(-4144960);
        label0=fieldLabels[1];
        DrawUtil.drawText(label0,
                leftX,baseY+(this.rowSpacing+ TextUtil.lineHeight),
                Paint.Align.LEFT, canvas, this.paint);
        this.paint.setColor(this.fieldColors[1]);
        DrawUtil
        .drawText(this.fieldValues[1], w-4+x,(this.rowSpacing+ TextUtil.lineHeight)+baseY, Paint.Align.RIGHT, canvas,
                this.paint);

        //最终恢复成白色
        this.paint.setColor(-4144960);
        canvas.restore();
    }

    /**
     * Nulling the colors is enough to make drawLevels skip every row; setLevelData with non-null
     * colors must run before anything reappears.
     */
    public void clearData() {
        this.levelData = null;
        this.priceColors = null;
        this.selectedIndex = -1;
    }

    /**
     * 计算选中项目的下标
     *
     * @param x 侦听到的横坐标
     * @param y 侦听到的纵坐标
     */
    @Override
    public void onSelectAt(int x, int y) {
        // 测试坐标点和表格的起始位置，确定是否点在表格内部
    	int startSellY=   (int)(getMyRectY() + topOffset+(getMyRectHeight()-topOffset)*5.0f/6.0f);  
    	// Same spacing and centering formulas as drawLevels, so tap rows line up with drawn rows.
    	int spacing=(int)(((getMyRectHeight()-topOffset)*this.sellRatio-TextUtil.lineHeight*5)/5.0f);
     	int smallOffest=(int)(((getMyRectHeight()-topOffset)*this.sellRatio-TextUtil.lineHeight*5-spacing*4)/2.0f);
    	smallOffest=smallOffest<=0?1:smallOffest;
    	int startBuyPriceY=  (int)(getMyRectY() + topOffset + getMyRectHeight() * sellRatio +smallOffest) ;
    	
        int index;
        // With the numbers above and the rect at y 0, buy rows start at 156 and the lower divider
        // sits at 301; y=80 gives (80-6)/30=2, a sell row; y=200 gives (200-156)/30+5=6; y=310
        // gives -1.
        if (y < startBuyPriceY ) {
            index = (y - (getMyRectY() + topOffset +smallOffest)) / (spacing + TextUtil.lineHeight);
        } else if (y < startSellY) {
            index = (y - startBuyPriceY) / (spacing + TextUtil.lineHeight) + 5;
        } else {
            index = -1;
        }
        // Only indices 0–9 change the selection; any other result leaves it as it was.
        if (index >= 0 && index < 10) {
            this.selectedIndex = index;
            selectPrice(index);
            invalidate();
        }
    }

    public void bindView(ClipRect customClipRect, Class onClass) {
        applyRect(customClipRect.copy(), onClass);
    }

    /**
     * 将五档数据传进来 非法的数据为空
     *
     * @param levelData  五档字段串
     * @param priceColor 价格颜色
     */
    public void setLevelData(String[] levelData, int[] priceColor) {
        // Data is only taken when colors are non-null; otherwise the previous data stays, and
        // drawLevels treats null colors as no data.
        if (priceColor != null) {
            this.levelData = levelData;
            this.priceColors = priceColor;
            // 计算行间距
           rowSpacing = (getMyRectHeight()  
                    - (this.priceColors.length/2)* TextUtil.lineHeight)
                    / (this.priceColors.length/2 + 1);

        }
    }

    @Override
    public void onScrollAt(int x, int y) {
    	// Without data nothing happens; otherwise the kept price, if any, goes to the listener
    	// before the highlight is cleared and the view redrawn.
    	if (this.levelData != null ) {
    		if(this.priceListener!=null&&this.selectedPrice!=null){
    			this.priceListener.setPrice(this.selectedPrice);
    		}
            selectedIndex = -1;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // DrawUtil.paint is shared, so its text size is set on every draw before drawDividers uses
        // it; the background is drawn first so dividers and text land on top of it.
        DrawUtil.paint.setTextSize(com.melnero.gpad.AppConfig.listItemHeight);
        // 画背景
        this.drawBackground(canvas);
        this.drawDividers(canvas);
        this.drawLevels(canvas);
    }
    
    private  int rowSpacing;
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes only from the rect given through bindView; the parent's measure specs are
        // not consulted.
        setMeasuredDimension( getMyRectWidth(),  getMyRectHeight()
        		);
    }

    
    /**
     * drawLevels reads entries 0 and 1 of this array as the colors of the two drawn field values.
     */
    public void setCommFieldsColors(int[] colors){
    	this.fieldColors=colors;
    }

    
    /**
     * Only a non-null array of exactly four values replaces the fields; anything else keeps the
     * previous ones, initially "--".
     */
    public void setCommFileds(String[] fields){
    	if(fields!=null&&fields.length==4){
    		this.fieldValues=fields;
    	}
    }

	public void setPriceListener(PriceListener priceListener) {
		this.priceListener = priceListener;
	}
}
